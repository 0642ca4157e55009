package com.brimerex.lib.ziptool;

import android.content.Context;

import java.io.File;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

public class ZipArchiver {

    /**
     * 解压加密文件
     * @param context 用于获取 files 目录和解密
     * @param input 待解压的 zip 文件
     * @param output 解压目录
     * @return 输入文件不存在返回 false，解压成功返回 true
     * @throws Exception 解压失败
     */
    public static boolean extractWithPassword(Context context,File input,String output) throws Exception{
        if(!input.exists()){
            return false;
        }
        File filesDir = context.getFilesDir();
        File file = new File(filesDir, "zip.png");
        // The asset is copied only when missing; later calls reuse the copy in the files
        // directory.
        if(!file.exists()){
            ZipEncryptHelper.prepareZipPng(context);
        }
        String pwd = ZipEncryptHelper.decrypt(context,file.getAbsolutePath());

        return extract(input,output,pwd);
    }

    public static boolean extract(File input,String output,String pwd) throws Exception{
        try {
            ZipFile zipFile = new ZipFile(input);

            // The password is applied only when the zip is encrypted and pwd is non-empty.
            if (zipFile.isEncrypted() && pwd!=null && !pwd.isEmpty()){
                zipFile.setPassword(pwd);
            }
            zipFile.extractAll(output);
            return true;
        } catch (ZipException e) {
            e.printStackTrace();
            throw new Exception("zip error");
        }
    }
}
