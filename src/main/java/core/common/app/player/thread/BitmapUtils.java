package core.common.app.player.thread;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Size;

/**
 * Reads pictures for playback.
 */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    /**
     * The picture's size without decoding it; 0x0 when it can't be read.
     */
    public static Size readSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new Size(Math.max(options.outWidth, 0), Math.max(options.outHeight, 0));
    }

    /**
     * Decodes the picture at 1/scale of its size; null when it can't be read.
     */
    public static Bitmap decodeBitmap(String path, int scale) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = scale;
        return BitmapFactory.decodeFile(path, options);
    }
}
