/*
 * Writes a 1600x1200 red PNG into the app's cache dir and passes it to ImageCache.compressToCache
 * for slot 1. It then checks the size cap, the null result for a source that cannot be read, and
 * that clearCache deletes the file.
 */
package com.tallatix.av.weplate.util2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {

    @Test
    public void feedbackPictureIsCompressedIntoTheCacheAndCleared() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // The second argument is the slot; slot 1 is used again below, so the second call meets a
        // file already in that slot.
        File cached = ImageCache.compressToCache(Uri.fromFile(picture), 1);

        assertTrue(cached.length() > 0);
        // The compressed file must fit in 200 × 1024 = 204,800 bytes.
        assertTrue(cached.length() <= 200 * 1024);
        // a picture that cannot be read gives no file, not the earlier picture of that slot
        assertNull(ImageCache.compressToCache(Uri.fromFile(new File(picture.getParent(), "gone.png")), 1));
        ImageCache.clearCache();
        assertFalse(cached.exists());
    }
}
