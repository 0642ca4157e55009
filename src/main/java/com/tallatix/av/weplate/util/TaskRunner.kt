/*
 * Runs posted lambdas one at a time, in order, on a single background HandlerThread started when
 * the object is first accessed.
 */
package com.tallatix.av.weplate.util

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper

object TaskRunner {

    private val thread = HandlerThread("")
    private val handler: Handler
    private val mainThreadHandler: Handler

    init {
        thread.start()
        handler = Handler(thread.looper)
        mainThreadHandler = Handler(Looper.getMainLooper())
    }

    fun post(function: () -> Unit) {
        handler.post(FunctionRunnable(function))
    }
}
