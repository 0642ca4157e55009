/*
 * Builds, once and at class load, the shared background thread pool that getExecutor hands out.
 * Pool sizes come from the CPU count. Tasks wait in a bounded queue, and its threads run at
 * background priority under "AsyncTask #n" names.
 */
package app.util;

import android.os.Build;
import android.os.Process;
import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskExecutor {

    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * The core size is the CPU count minus one, kept between 2 and 4, and the maximum is twice the
     * CPU count plus one. With 8 CPUs, that gives core 4 and maximum 17. With 2 CPUs, it gives
     * core 2 and maximum 5.
     */
    private static final int corePoolSize = Math.max(2, Math.min(cpuCount - 1, 4));
    private static final int maxPoolSize = cpuCount * 2 + 1;
    private static final int KEEP_ALIVE = 30;

    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger counter = new AtomicInteger(1);

        public Thread newThread(final Runnable runnable) {
            Runnable wrapper = new Runnable() {
                @Override
                public void run() {
                    try {
                        // Lowers both the Linux thread priority and the Java priority before the
                        // worker starts.
                        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                        Thread.currentThread().setPriority(Thread.NORM_PRIORITY - 1);
                        runnable.run();
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }
                }
            };
            return new Thread(wrapper, "AsyncTask #" + counter.getAndIncrement());
        }
    };
    /**
     * Threads beyond the core size start only once these 128 slots are full. When the maximum
     * number of threads is also busy, ThreadPoolExecutor's default policy rejects the task with
     * RejectedExecutionException.
     */
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(128);


    static {
        // the returned pool is not kept
        Executors.newCachedThreadPool(threadFactory);
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
                corePoolSize, maxPoolSize, KEEP_ALIVE,
                TimeUnit.SECONDS, workQueue,
                threadFactory);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {

        } else {
            // Lets core threads also stop after 30 idle seconds, so an idle pool keeps no threads.
            threadPoolExecutor.allowCoreThreadTimeOut(true);
        }
        executor = threadPoolExecutor;
        Log.i("diy", "thread pool CPU COUNT=" + cpuCount + "|core thread size=" + corePoolSize + "|max pool size=" + maxPoolSize);
    }


    private static final Executor executor;

    public static Executor getExecutor() {
        return executor;
    }


}
