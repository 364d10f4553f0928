package com.google.android.gms.tasks;

/**
 * Stands in for Google Play services' OnFailureListener: given the exception of a failed task.
 */
public interface OnFailureListener {

    void onFailure(Exception e);
}
