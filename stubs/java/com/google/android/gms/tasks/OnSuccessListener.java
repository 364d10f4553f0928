package com.google.android.gms.tasks;

/**
 * Stands in for Google Play services' OnSuccessListener: given the result of a successful task.
 */
public interface OnSuccessListener<TResult> {

    void onSuccess(TResult result);
}
