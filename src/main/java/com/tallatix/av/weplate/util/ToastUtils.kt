/*
 * Shows short toasts from a string or a string resource; the resource is resolved through the
 * context and passed to showToast.
 */
package com.tallatix.av.weplate.util

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

object ToastUtils {
    @JvmStatic
    fun showToastResource(context: Context, @StringRes res: Int) {
        val string = context.resources.getString(res)
        showToast(context, string)
    }

    @JvmStatic
    fun showToast(context: Context, string: String) {
        val toast = Toast.makeText(context, string, Toast.LENGTH_SHORT)
        toast.show()
    }
}
