/*
 * Bitmap helpers that pick a decode sample size, shrink JPEG output under a byte limit, decode
 * from a content Uri and write a JPEG file.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * Returns the smaller of the two whole-number source-to-requested ratios, or 1 when options is
     * null or neither dimension exceeds the request. For example, 4000×3000 against 1000×1000
     * gives ratios 4 and 3, so 3. options must already hold the decoded bounds.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        if (options == null) {
            return 1;
        }
        int inSampleSize = 1;//采样率
        final int width = options.outWidth;
        final int height = options.outHeight;
        if (height > reqHeight || width > reqWidth) {
            final int widthRatio = width / reqWidth;
            final int heightRatio = height / reqHeight;
            inSampleSize = widthRatio > heightRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * 图片质量压缩到指定范围内
     *
     * @param bitmap  压缩Bitmap
     * @param maxSize 最大字节数
     * @return 压缩后的Bitmap
     */
    public static Bitmap compressToMaxSize(Bitmap bitmap, long maxSize) {
        // A non-positive limit means 100 KiB (102400 bytes).
        if (maxSize <= 0) {
            maxSize = 100 * 1024;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        int quality = 100;
        // stop at quality 0, compress() rejects negative values
        while (baos.toByteArray().length > maxSize && quality > 0) {
            // Each pass re-encodes with quality 10 lower, going 90, 80 and so on down to 0. At 0
            // the loop ends even if the output still exceeds maxSize.
            quality -= 10;
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        // Decodes the final JPEG bytes, so the result is a new bitmap, not the input.
        return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);
    }



    /**
     * 从Uri中加载图片
     *
     * @param uri     Uri
     * @param options BitmapFactory.Options
     * @return Bitmap
     */
    public static Bitmap decodeUri(Context context, Uri uri, BitmapFactory.Options options) {
        // Any failure, including a Uri that cannot be opened, returns null.
        try {
            ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
            Bitmap bitmap =
                    BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor(), null, options);
            parcelFileDescriptor.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * The folder gets a single mkdir, so if a parent directory is missing it stays uncreated and
     * the stream constructor throws.
     */
    public static void saveBitmap(Bitmap bitmap, String bitName, String path) throws IOException {
        File folder = new File(path);

        if (!folder.exists()) {
            folder.mkdir();
        }

        // path and bitName are joined without a separator, so path must end with one, as in
        // "/data/pics/" plus "a.jpg".
        File file = new File(path + bitName);


        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));

        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
        } finally {
            bos.close();
        }
    }

}
