/*
 * Compresses picked images into numbered JPEG files in the app's external cache directory and
 * shows such files in image views. compressToCache first reads only the bounds, picks a sample
 * size from the screen width, decodes, shrinks toward 200 KB and writes image_<position>.jpg.
 * deleteCachedImage and clearCache remove those same files by position.
 */
package com.tallatix.av.weplate.util2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import app.util.BitmapUtils;
import app.util.DisplayUtils;
import app.util.Logger;

import com.tallatix.av.weplate.App;
import com.tallatix.av.weplate.format.FileSizeFormatter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.net.URI;

public class ImageCache {

    /**
     * Returns null for a null uri, or when decoding or saving fails.
     */
    public static File compressToCache(Uri uri, int position) {
        if (uri == null) {
            return null;
        }

        // For position 2 the target is <external cache>/image_2.jpg, so calling again with the
        // same position reuses that name.
        File compressFile = new File(getCacheDirectory(), buildImageName(position));

        Bitmap outBitmap = null;
        try {
            final BitmapFactory.Options tmpOptions = new BitmapFactory.Options();
            // The bounds-only pass fills outWidth and outHeight without decoding pixels, and the
            // sample size is based on them.
            tmpOptions.inJustDecodeBounds = true;
            outBitmap = BitmapUtils.decodeUri(App.getInstance(), uri, tmpOptions);
            Logger.logDebug("source file path is =" + uri.getPath());

            Logger.logDebug("source bitmap size is =" + tmpOptions.outWidth + "x" + tmpOptions.outHeight);
            // A uri with no scheme throws here and ends in the catch, which returns null; the
            // file-size log runs only for file uris.
            if (uri.getScheme().contains("file")) {
                File file = new File(new URI(uri.toString()));
                Logger.logDebug("source file size is =" + FileSizeFormatter.formatSize(file.length()));
            }
            // The window width is passed as both the required width and the required height.
            int inSampleSize = ImageCache.calculateSampleSize(tmpOptions, DisplayUtils.getWindowWidth(App.getInstance()), DisplayUtils.getWindowWidth(App.getInstance()));
            Logger.logDebug("source bitmap inSampleSize is =" + inSampleSize);
            tmpOptions.inSampleSize = inSampleSize;
            tmpOptions.inJustDecodeBounds = false;

            outBitmap = BitmapUtils.decodeUri(App.getInstance(), uri, tmpOptions);
            // The limit is 200 * 1024 = 204800.
            Bitmap compressBitmap = BitmapUtils.compressToMaxSize(outBitmap, 200 * 1024L);
            Logger.logDebug("target file bitmap compress size is =" + compressBitmap.getWidth() + "x" + compressBitmap.getHeight());
            // saveBitmap takes the file name and the parent directory with a trailing separator.
            BitmapUtils.saveBitmap(compressBitmap, compressFile.getName(), compressFile.getParent() + File.separator);
            Logger.logDebug("target file path is =" + compressFile.getAbsolutePath());
            Logger.logDebug("target file size is =" + FileSizeFormatter.formatSize(compressFile.length()));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                // Runs on success and failure alike, releasing the full decoded bitmap.
                if (outBitmap != null && !outBitmap.isRecycled())
                    outBitmap.recycle();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return compressFile;
    }

    public static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        return BitmapUtils.calculateInSampleSize(options, reqWidth, reqHeight);
    }

    public static void displayImage(File file, int size, ImageView view) {
        // Any null argument or a size of zero or less makes this a no-op.
        if (file != null && size > 0 && view != null) {
            Glide.with(App.getInstance())
                    .load("file://" + file.getAbsolutePath())
                    .override(size, size)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(view);
        }
    }

    public static void clearCache() {
        // Only positions 0, 1 and 2 are removed; files for other positions remain.
        for (int i = 0; i < 3; i++) {
            deleteCachedImage(i);
        }
    }

    public static void deleteCachedImage(int position) {
        File f = new File(getCacheDirectory(), buildImageName(position));
        if (f.exists()) {
            f.delete();
        }
    }

    private static String getCacheDirectory() {
        return App.getInstance().getExternalCacheDir().getAbsolutePath();
    }

    private static String buildImageName(int position) {
        return "image_" + position + ".jpg";
    }
}
