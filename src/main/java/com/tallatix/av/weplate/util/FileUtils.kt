/*
 * Stateless file helpers: recursive delete, making a directory without clobbering a same-named
 * file, a timestamp string, parent-directory lookup and a check for a top-level app asset.
 */
package com.tallatix.av.weplate.util

import android.content.Context
import android.text.TextUtils
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object FileUtils {
    /**
     * 删除文件，文件夹则递归删除
     */
    @JvmStatic
    fun deleteRecursively(root: File?): Boolean {
        // A null or missing root counts as already deleted.
        if (root == null || !root.exists()) return true
        if (root.isDirectory) {
            val fileList = root.list() ?: return true
            val childCount = fileList.size
            for (i in 0 until childCount) {
                val child = File(root, fileList[i])
                // Stops at the first child that cannot be removed, leaving later children and root
                // in place.
                if (!deleteRecursively(child)) {
                    return false
                }
            }
        }
        return root.delete()
    }

    @JvmStatic
    fun ensureDirectory(dir: File): File {
        if (dir.exists()
            && dir.isDirectory
        ) return dir
        if (!dir.exists()) {
            dir.mkdirs()
            return dir
        }
        // A plain file already holds the name, so "1" is appended and tried again: for a file at
        // /x/out, /x/out1 is tried next, then /x/out11.
        return ensureDirectory(File(dir.absolutePath + "1"))
    }

    @JvmStatic
    fun currentTimestamp(): String? {
        try {
            val now = Date()
            // Year, month, day, an underscore, then hour, minute, second, so the strings sort by
            // time as text.
            val sdf = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US)
            return sdf.format(now)
        } catch (e: Exception) {
            e.printStackTrace()
            return "0000000000"
        }
    }

    /**
     * get parent directory
     *
     * @param path file path
     */
    @JvmStatic
    fun getParentDirectory(path: String?): String? {
        if (TextUtils.isEmpty(path)) {
            return ""
        }
        val file = File(path)
        return if (file.isDirectory) {
            file.absolutePath
        } else {
            // A path that is not a directory, whether it exists or not, yields its absolute
            // parent.
            file.absoluteFile.parentFile.absolutePath
        }
    }

    /**
     * 判断asset包下是否存在asset文件
     * @param name asset文件名
     *
     * @return 是否存在
     */
    @JvmStatic
    fun hasAsset(context: Context?, name: String): Boolean {
        if (context == null) return false
        try {
            // list("") names only the entries at the asset root, not nested ones.
            val assets = context.assets.list("")!!
            for (asset in assets) {
                // 去掉name首尾的空白字符后再比较
                // Characters at or below space count as whitespace, as String.trim does; "
                // a.png\n" compares as "a.png".
                if (asset == name.trim { it <= ' ' }) {
                    //存在
                    return true
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        //不存在
        return false
    }
}
