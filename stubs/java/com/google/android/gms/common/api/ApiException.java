package com.google.android.gms.common.api;

/**
 * Stands in for Google Play services' ApiException: a failed call, with its Status.
 */
public class ApiException extends Exception {

    private final Status status;

    public ApiException(Status status) {
        super(status.getStatusCode() + ": " + status.getStatusMessage());
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
