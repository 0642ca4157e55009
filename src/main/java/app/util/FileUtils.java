/*
 * Copies files and asset trees, creates and deletes files and folders, reads video durations, and
 * saves a video where the system gallery can see it. saveVideo chooses the path by API level. From
 * Q on, saveVideoToMediaStore inserts a pending MediaStore entry, streams the bytes into it and
 * then publishes it. On older versions the file is copied with copyFile into DCIM, or into the
 * app's files folder when external storage is not mounted, and the media scanner is told about the
 * new path. Most methods report failure through a return value or printed stack trace rather than
 * by throwing.
 */
package app.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.RequiresApi;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    /**
     * 複製檔案
     */
    public static void copyFile(File sourceFile, File newFile) {
        // Any failure is only printed. Callers learn the outcome by checking newFile afterwards,
        // as saveVideo does, so a partly written newFile is deleted.
        FileInputStream sourceInputStream = null;
        FileOutputStream destOutputStream = null;
        try {
            sourceInputStream = new FileInputStream(sourceFile);
            destOutputStream = new FileOutputStream(newFile);
            // Copies in 1 KB chunks until read returns -1 at end of stream.
            byte[] buff = new byte[1024];
            int len = 0;
            while ((len = sourceInputStream.read(buff)) > 0) {
                destOutputStream.write(buff, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A non-null output stream means newFile was opened, and so created or truncated. If
            // only the source failed to open, newFile is left untouched.
            if (destOutputStream != null) {
                newFile.delete();
            }
        } finally {
            try {
                if (sourceInputStream != null) {
                    sourceInputStream.close();
                }
                if (destOutputStream != null) {
                    destOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 将资源文件从Asset目录下复制到SD卡
     *
     * @param context   上下文对象
     * @param assetsSrc 资源文件路径
     * @param localDist 复制到的地址(SD卡文件路径)
     */
    public static void copyAssets(Context context, String assetsSrc, String localDist) {
        try {
            // AssetManager.list gives an empty array for a plain file, so the branch below picks
            // the file case on an empty result.
            String fileNames[] = context.getAssets().list(assetsSrc);//获取assets目录下的所有文件及目录名  
            if (fileNames.length > 0) {//如果是目录  
                File file = new File(localDist);
                file.mkdirs();//如果文件夹不存在，则递归  
                for (String fileName : fileNames) {
                    // Recursion mirrors the tree. For example, assets "fonts" holding "a.ttf" with
                    // target "/x/fonts" ends with a copy of "fonts/a.ttf" at "/x/fonts/a.ttf". A
                    // failure in one child is caught inside its own call, so its siblings are
                    // still copied.
                    copyAssets(context, assetsSrc + "/" + fileName, localDist + "/" + fileName);
                }
            } else {//如果是文件  
                try (InputStream is = context.getAssets().open(assetsSrc);
                     FileOutputStream fos = new FileOutputStream(new File(localDist))) {
                    byte[] buffer = new byte[1024];
                    int byteCount = 0;
                    while ((byteCount = is.read(buffer)) != -1) {//循环从输入流读取 buffer字节    
                        fos.write(buffer, 0, byteCount);//将读取的输入流写入到输出流  
                    }
                    fos.flush();//刷新缓冲区  
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建文件
     */
    public static File createFile(String filePath) {
        // null is returned for an empty path and for any failed creation. An existing path is
        // returned as it is, without checking that it is a file.
        if (TextUtils.isEmpty(filePath)) {
            Log.d("FileUtils", "createFile filePath empty");
            return null;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            File parentFile = file.getParentFile();
            if (!parentFile.exists()) {
                // The mkdirs result is not checked. If the parent can't be made, createNewFile
                // throws and null is returned.
                parentFile.mkdirs();
            }
            try {
                boolean created = file.createNewFile();
                if (created) {
                    Log.d("FileUtils", "createFile success, filePath = " + filePath);
                } else {
                    Log.e("FileUtils", "createFile failed, filePath = " + filePath);
                    return null;
                }
            } catch (IOException e) {
                Log.e("FileUtils", "createFile " + filePath + " IOException : e = " + e.toString());
                return null;
            }
        }
        return file;
    }

    /**
     * 創建目標資料夾
     *
     * @param dirPath 目標資料夾路徑
     * @return true: 創建成功或創建前目標夾已存在; false: 創建失敗
     */
    public static boolean createDir(String dirPath) {
        try {
            boolean result = true;
            File directory = new File(dirPath);
            if (!directory.exists()) {
                // A path that already exists counts as success, even if it is a plain file.
                result = directory.mkdirs();
            }
            return result;
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }
    }

    /**
     * 刪除檔案
     */
    public static boolean deleteFile(File file) {
        // A null or absent file counts as deleted and gives true. Only a failed delete of an
        // existing file gives false.
        if (file != null && file.exists()) {
            return file.delete();
        }
        return true;
    }

    /**
     * 刪除檔案
     */
    public static boolean deleteFilePath(String filePath) {
        // An empty or null path has nothing to delete and gives true.
        if (TextUtils.isEmpty(filePath)) {
            return true;
        }
        File file = new File(filePath);
        return deleteFile(file);
    }

    /**
     * 影片時長 單位毫秒
     */
    public static long getVideoDuration(String filePath) {
        if (!new File(filePath).exists()) {
            return 0;
        }
        long duration = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
            try {
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                try {
                    mmr.setDataSource(filePath);
                    // The metadata is a millisecond string. A missing value makes Long.valueOf
                    // throw, which the empty catch turns into 0.
                    duration = Long.valueOf(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                } finally {
                    // Released in finally so the native retriever is freed even when setDataSource
                    // or parsing fails.
                    mmr.release();
                }
            } catch (Exception e) {
            }
        }
        return duration;
    }

    /**
     * 保存影片到系統相簿
     */
    public static boolean saveVideoToGallery(Context context, File videoFile, String videoFileName) {
        // An empty custom name makes saveVideo keep the source file's name.
        return saveVideo(context, videoFile, videoFileName, "");
    }

    public static boolean saveVideo(Context context, File videoFile, String videoFileName, String customVideoFilename) {
        if (context == null || (videoFile == null || !videoFile.exists())) {
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Q on, the MediaStore path is used and customVideoFilename is ignored: the entry
            // takes videoFile's own name.
            return saveVideoToMediaStore(context, videoFile);
        }

        String appRootPath = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Mounted external storage gives the public DCIM folder. Otherwise the copy goes to
            // the app's internal files folder.
            appRootPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator;
        } else {
            appRootPath = context.getFilesDir() + File.separator;
        }
        File distFile;
        if (TextUtils.isEmpty(customVideoFilename)) {
            // For example, source "/cache/a.mp4" with an empty custom name becomes "<DCIM>/a.mp4".
            distFile = new File(appRootPath + videoFile.getName());
        } else {
            distFile = new File(appRootPath + customVideoFilename);
        }

        boolean result = createDir(appRootPath);
        if (!result) {
            return false;
        }

        // A file already at the target name is taken as saved. It is not overwritten, and no scan
        // is sent.
        if (distFile.exists()) {
            return true;
        }

        copyFile(videoFile, distFile);

        // copyFile returns nothing, so whether the target now exists is the only success test.
        if (distFile.exists()) {
            // 最後通知圖庫更新
            MediaScannerConnection.scanFile(context, new String[]{distFile.getPath()}, null, null);
            return true;
        }
        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    private static boolean saveVideoToMediaStore(Context context, File copyFile) {
        boolean success = false;
        String copyFileName = copyFile.getName();

        ContentValues values = new ContentValues();
        // RELATIVE_PATH places the entry under the shared DCIM folder on the primary volume, and
        // the MIME type is always video/mp4. DATE_ADDED is in seconds and DATE_TAKEN in
        // milliseconds, as MediaStore expects.
        values.put(MediaStore.Video.Media.RELATIVE_PATH, "DCIM/");
        values.put(MediaStore.Video.Media.TITLE, copyFileName);
        values.put(MediaStore.Video.Media.DISPLAY_NAME, copyFileName);
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Video.Media.DURATION, getVideoDuration(copyFile.getAbsolutePath()));
        values.put(MediaStore.Video.Media.SIZE, copyFile.length());
        // IS_PENDING 1 keeps the entry hidden from other apps while its bytes are being written.
        values.put(MediaStore.Video.Media.IS_PENDING, 1);
        Uri videoUri = context.getContentResolver().insert(MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), values);
        // null: MediaStore refused the entry, so there is nothing to copy into.
        if (videoUri == null) {
            return false;
        }
        // "w" opens the new entry for writing. All three streams close when the block ends, before
        // the entry is published.
        try (ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(videoUri, "w");
             FileOutputStream fileOutputStream = new FileOutputStream(parcelFileDescriptor.getFileDescriptor());
             FileInputStream fileInputStream = new FileInputStream(copyFile)) {
            int count;
            byte[] readBytes = new byte[8192];
            while ((count = fileInputStream.read(readBytes)) > 0) {
                fileOutputStream.write(readBytes, 0, count);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failed copy is not published: the empty or partial entry is removed.
            context.getContentResolver().delete(videoUri, null, null);
            return false;
        }

        // Clearing the values first makes the update change only IS_PENDING.
        values.clear();
        values.put(MediaStore.Video.Media.IS_PENDING, 0);
        // Clearing IS_PENDING publishes the fully copied entry. A row count above 0 is success.
        int countUpdate = context.getContentResolver().update(videoUri, values, null, null);
        if (countUpdate > 0) {
            success = true;
        }

        if (success) {
            // 最後通知圖庫更新
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, videoUri);
            // The broadcast is sent only after the update succeeded, so the scan sees a published
            // entry.
            context.sendBroadcast(scanIntent);
        }
        return success;
    }
}
