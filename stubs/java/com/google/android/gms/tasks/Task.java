/*
 * Stand-in for Play services Tasks (not served by any registry here): the result of an
 * asynchronous call. Listeners run on the main thread once it has finished.
 */
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<TResult> {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnCompleteListener<TResult>> listeners = new ArrayList<>();
    private boolean complete;
    private TResult result;
    private Exception exception;

    Task() {
    }

    public synchronized boolean isComplete() {
        return complete;
    }

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    /**
     * An unfinished task gives null here and a failed one throws IllegalStateException, unlike
     * Play services, which throws IllegalStateException when unfinished and
     * RuntimeExecutionException when failed.
     */
    public synchronized TResult getResult() {
        if (exception != null) {
            throw new IllegalStateException(exception);
        }
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }

    public synchronized Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        if (complete) {
            mainHandler.post(() -> listener.onComplete(this));
        } else {
            listeners.add(listener);
        }
        return this;
    }

    synchronized void finish(TResult result, Exception exception) {
        if (complete) {
            throw new IllegalStateException("Task is already complete");
        }
        this.complete = true;
        this.result = result;
        this.exception = exception;
        for (OnCompleteListener<TResult> listener : listeners) {
            mainHandler.post(() -> listener.onComplete(this));
        }
        listeners.clear();
    }
}
