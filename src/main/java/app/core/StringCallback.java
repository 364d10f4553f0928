/*
 * A one-method callback that ServerRequestTask calls on the main thread with its reply or "error".
 */
package app.core;

/**
 * Receives the reply text of a server request.
 */
public interface StringCallback {
    void onResult(String result);
}
