/*
 * Stand-in for Play services Tasks (not served by any registry here): told when a Task finishes.
 */
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
