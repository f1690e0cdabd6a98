/*
 * Implementations take a raw response string together with a MessageCallback to report to.
 */
package app.http.callback;

public interface ResponseHandler {
    void onResponse(String responseData, MessageCallback callback);
}
