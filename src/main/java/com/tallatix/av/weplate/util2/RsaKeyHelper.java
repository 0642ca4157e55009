/*
 * Loads an RSA public key and encrypts text with it. savePublicKeyFile copies the asset into the
 * files directory, readPublicKeyText decrypts that copy, parsePublicKey turns the Base64 text into
 * a key, and encryptWithPublicKey uses the key.
 */
package com.tallatix.av.weplate.util2;

import android.content.Context;
import android.util.Base64;

import app.util.FileUtils;

import com.brimerex.lib.ziptool.ZipEncryptHelper;

import java.io.File;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaKeyHelper {

    public static String encryptWithPublicKey(String text, PublicKey publicKey) {
        // Any failure returns this empty string instead of throwing.
        String encryptedText = "";
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // PKCS#1 padding limits input to the key length minus 11 bytes, so a 2048-bit key
            // accepts at most 245 UTF-8 bytes.
            byte[] cipherText = cipher.doFinal(text.getBytes("UTF-8"));
            encryptedText = new String(Base64.encode(cipherText, Base64.NO_WRAP));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptedText;
    }

    /**
     * Depends on savePublicKeyFile having placed the file first.
     */
    public synchronized static String readPublicKeyText(Context context) {
        return ZipEncryptHelper.decrypt(context, new File(context.getFilesDir(), "ic_public.png").getAbsolutePath());
    }

    public static PublicKey parsePublicKey(String publicKeyString) throws Exception {
        // Expects Base64 of an X.509 SubjectPublicKeyInfo; malformed input throws to the caller.
        byte[] publicKeyBytes = Base64.decode(publicKeyString, Base64.NO_WRAP);
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(publicKeyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePublic(x509KeySpec);
    }


    public static void savePublicKeyFile(Context context) {
        if (context != null) {
            File saveFile = new File(context.getFilesDir(), "ic_public.png");
            FileUtils.createFile(saveFile.getAbsolutePath());
            FileUtils.copyAssets(context, "ic_public.png", saveFile.getAbsolutePath());
        }
    }
}
