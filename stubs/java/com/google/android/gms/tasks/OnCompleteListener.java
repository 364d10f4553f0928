package com.google.android.gms.tasks;

/**
 * Stands in for Google Play services' OnCompleteListener: told of a finished task.
 */
public interface OnCompleteListener<TResult> {

    void onComplete(Task<TResult> task);
}
