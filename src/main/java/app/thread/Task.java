package app.thread;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Work that a named worker thread runs around its message loop: onStart before the loop begins and
 * onStop after it ends. WorkerThread looks its task up by the thread's name.
 */
public abstract class Task {

    private static final Map<String, Task> tasks = new ConcurrentHashMap<>();

    protected Task(String threadName) {
        tasks.put(threadName, this);
    }

    /**
     * Returns the task made for the thread of that name, or null when there is none.
     */
    public static Task forName(String threadName) {
        return tasks.get(threadName);
    }

    public abstract void onStart();

    public abstract void onStop();
}
