/*
 * Copies a bundled asset into the app's files directory and declares a native method that returns
 * a string for a given file path. prepareZipPng first ensures the target file and its parent
 * folders exist through createFile, then writes the asset's bytes over it through copyAssets. The
 * native library is loaded when the class initialises, so decrypt is usable once the class is
 * first touched.
 */
package com.brimerex.lib.ziptool;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ZipEncryptHelper {
    public static native String decrypt(Context context,String filePath);

    public static void copyAssets(Context context, String assetsFilePath, String saveFilePath) {
        try {
            // An empty listing is taken to mean a plain file, so the copy branch runs; a missing
            // asset then fails in open and is only logged by the catch.
            String fileNames[] = context.getAssets().list(assetsFilePath);
            File file = new File(saveFilePath);
            if (fileNames.length > 0) {
                file.mkdirs();
                for (String fileName : fileNames) {
                    copyAssets(context, assetsFilePath + "/" + fileName, saveFilePath + "/" + fileName);
                }
            } else {
                InputStream is = context.getAssets().open(assetsFilePath);
                FileOutputStream fos = new FileOutputStream(file);
                int byteCount = 0;
                byte[] buffer = new byte[1024];
                // Copies in 1024-byte chunks; read returns -1 at end of stream, and byteCount
                // keeps each write to the bytes actually read.
                while ((byteCount = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, byteCount);
                }
                fos.flush();
                is.close();
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建指定路径文件
     * 如果文件存在则不创建，不存在则创建
     *
     * @param filePath 文件路径
     * @return 文件已存在或创建成功返回该文件，否则返回null
     */
    public static File createFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            Log.d("ZipEncryptHelper", "createFile filePath empty");
            return null;
        }
        File file = new File(filePath);
        if (file.exists()) {
            return file;
        }
        // Parent folders must exist first, since createNewFile does not create them.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        try {
            if (file.createNewFile()) {
                Log.d("ZipEncryptHelper", "createFile success, filePath = " + filePath);
                return file;
            } else {
                Log.e("ZipEncryptHelper", "createFile failed, filePath = " + filePath);
            }
        } catch (IOException e) {
            Log.e("ZipEncryptHelper", "createFile " + filePath + " IOException : e = " + e.toString());
        }
        return null;
    }

    public static void prepareZipPng(Context context) {
        if (context != null) {
            File filesDir = context.getFilesDir();
            File file = new File(filesDir, "zip.png");
            ZipEncryptHelper.createFile(file.getAbsolutePath());
            ZipEncryptHelper.copyAssets(context, "zip.png", file.getAbsolutePath());
        }
    }

    static {
        // Runs once at class load, before any call to decrypt can be bound.
        System.loadLibrary("zipToolLib");
    }
}
