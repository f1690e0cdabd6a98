/*
 * Fallback handler that ignores the response data and sends a fixed message to the callback when
 * one is given.
 */
package app.http.callback;

public class DefaultResponseHandler implements ResponseHandler {

    @Override
    public void onResponse(String responseData, MessageCallback callback) {
        if (callback != null) {
            callback.onMessage("DefaultHandler response data");
        }
    }
}
