/*
 * Stand-in for the app's native library zipToolLib (not in the tree). It implements the one JNI
 * method ZipEncryptHelper declares and decodes nothing: decrypt answers null, as a failed decode
 * does, so the callers' own fallbacks run (plain zips unpack without a password; SignUtils signs
 * without the key).
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_brimerex_lib_ziptool_ZipEncryptHelper_decrypt(JNIEnv *env, jclass clazz,
        jobject context, jstring filePath) {
    return NULL;
}
