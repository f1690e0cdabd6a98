/*
 * Interface for receiving a single text message.
 */
package app.http.callback;

public interface MessageCallback {
    void onMessage(String message);
}
