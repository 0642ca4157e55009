/*
 * Tests the picture selector on pictures stored in Robolectric's MediaStore. The static helpers
 * are shared with the clip-screen tests. mediaStoreHolds stores PNGs of the given sizes and grants
 * read access. openSelector starts the selector and pumps the looper until its grid has cells. tap
 * finds a picture's cell by Uri and clicks it. The tests cover returning a tapped picture as the
 * result, and taking a photo through a fake camera app.
 */
package com.tallatix.av.weplate.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;

import androidx.recyclerview.widget.RecyclerView;

import com.brimerex.video.editor.mvmaker.R;
import com.donkingliang.imageselector.adapter.ImageAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class PicSelectorActivityTest {

    @Test
    public void listsMediaStorePicturesAndReturnsTheTappedOne() throws Exception {
        // Two pictures are stored, 40×30 and 30×60.
        List<Uri> uris = mediaStoreHolds(40, 30, 30, 60);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

        PicSelectorActivity.startForTool(caller, 1, false);
        PicSelectorActivity selector = openSelector(shadowOf(caller).getNextStartedActivityForResult().intent);
        RecyclerView grid = selector.findViewById(R.id.rv_image);
        // With these start arguments the grid holds exactly the two pictures, with no additional
        // cell.
        assertEquals(2, grid.getAdapter().getItemCount());
        tap(selector, uris.get(1));

        assertTrue(selector.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        // The result intent carries the tapped picture's Uri under "result".
        assertEquals(uris.get(1), shadowOf(selector).getResultIntent().getParcelableExtra("result"));
    }

    @Test
    public void aPhotoFromTheCameraIsSelectedAndEnablesConfirm() throws Exception {
        mediaStoreHolds(40, 30);
        Application app = RuntimeEnvironment.getApplication();
        // Two things are needed for a capture activity to be found: the CAMERA permission, and a
        // fake activity whose filter adds CATEGORY_DEFAULT. Implicit activity intents only resolve
        // to filters that carry that category.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capture);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

        PicSelectorActivity.start(caller, 3, true);
        PicSelectorActivity selector = openSelector(shadowOf(caller).getNextStartedActivityForResult().intent);
        RecyclerView grid = selector.findViewById(R.id.rv_image);
        // The cell at position 0 starts the capture. The looper idle lets any posted start run
        // before the intent is read.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent taking = shadowOf(selector).getNextStartedActivityForResult().intent;
        // The test stands in for the camera app. It writes a 30×40 JPEG to the Uri the selector
        // passed as EXTRA_OUTPUT, then reports RESULT_OK.
        try (OutputStream out = app.getContentResolver().openOutputStream(taking.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            ImageIO.write(new BufferedImage(30, 40, BufferedImage.TYPE_INT_RGB), "jpg", out);
        }
        shadowOf(selector).receiveResult(taking, Activity.RESULT_OK, null);

        assertTrue(selector.btnConfirm.isEnabled());
        // The captured photo must be selected exactly once, which enables confirm.
        assertEquals(1, ((ImageAdapter) grid.getAdapter()).getSelectImages().get(0).getSelectCount());
    }

    /**
     * Saves PNG pictures of the given sizes (width, height, ...) into MediaStore as a camera app
     * would, and lets the app read them; returns their content Uris.
     */
    public static List<Uri> mediaStoreHolds(int... sizes) throws Exception {
        // Sizes are read in pairs, so an odd count throws on sizes[i + 1]. For example, (40, 30,
        // 30, 60) stores IMG_0.png at 40×30 and IMG_2.png at 30×60, because i steps by 2.
        Application app = RuntimeEnvironment.getApplication();
        ContentResolver resolver = app.getContentResolver();
        List<Uri> uris = new ArrayList<>();
        for (int i = 0; i < sizes.length; i += 2) {
            ContentValues row = new ContentValues();
            row.put(Media.DISPLAY_NAME, "IMG_" + i + ".png");
            row.put(Media.RELATIVE_PATH, "DCIM/Camera/");
            row.put(Media.MIME_TYPE, "image/png");
            Uri uri = resolver.insert(Media.EXTERNAL_CONTENT_URI, row);
            try (OutputStream out = resolver.openOutputStream(uri)) {
                ImageIO.write(new BufferedImage(sizes[i], sizes[i + 1], BufferedImage.TYPE_INT_RGB), "png", out);
            }
            uris.add(uri);
        }
        // Read access is granted only after the pictures are stored, and before any selector is
        // opened.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        return uris;
    }

    /** Starts the selector and waits until its grid shows MediaStore's pictures. */
    public static PicSelectorActivity openSelector(Intent intent) throws InterruptedException {
        PicSelectorActivity selector = Robolectric.buildActivity(PicSelectorActivity.class, intent).setup().get();
        RecyclerView grid = selector.findViewById(R.id.rv_image);
        // This gives up after 200 rounds without failing. A grid that never fills is returned as
        // it is, and the caller's next lookup fails instead.
        for (int i = 0; i < 200 && grid.getChildCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return selector;
    }

    /** Taps the grid's cell that shows this picture. */
    public static void tap(PicSelectorActivity selector, Uri picture) {
        RecyclerView grid = selector.findViewById(R.id.rv_image);
        ImageAdapter adapter = (ImageAdapter) grid.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Every cell whose picture matches is clicked. An unknown Uri clicks nothing and
            // raises no error.
            if (picture.equals(adapter.getFirstVisibleImage(i).getUri())) {
                grid.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        // The idle runs whatever the click posted, such as finishing or starting the next screen.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
