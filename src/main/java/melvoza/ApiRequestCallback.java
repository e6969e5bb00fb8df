/*
 * Failure gives a long code and a message; success gives a String result.
 */
package melvoza;

/**
 * The caller's answer to an asynchronous wallet-core request.
 */
public interface ApiRequestCallback {
    void onError(long code, String message);

    void onSuccess(String result);
}
