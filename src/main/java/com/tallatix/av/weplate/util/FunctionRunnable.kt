/*
 * Adapts a Kotlin lambda to Runnable so a Handler can post it.
 */
package com.tallatix.av.weplate.util

internal class FunctionRunnable(private val action: () -> Unit) : Runnable {
    override fun run() {
        action.invoke()
    }
}
