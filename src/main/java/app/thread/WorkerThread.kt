/*
 * A HandlerThread that runs the Task found by its own name, calling onStart before the message
 * loop and onStop after it quits; post needs the thread already started.
 */
package app.thread

import android.os.Handler
import android.os.HandlerThread

class WorkerThread(threadName: String) : HandlerThread(threadName) {

    private var handler: Handler? = null
    private var task: Task? = null

    fun post(runnable: Runnable) {
        if (handler == null) {
            handler = Handler(looper)
        }
        handler!!.post(runnable)
    }

    override fun run() {
        task = Task.forName(name)
        task?.onStart()
        super.run()
        task?.onStop()
    }

}
