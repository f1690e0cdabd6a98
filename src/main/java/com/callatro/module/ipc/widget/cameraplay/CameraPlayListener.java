/*
 * Callback contract for playback start, stop, close, reconnect, errors and messages.
 */
package com.callatro.module.ipc.widget.cameraplay;

public interface CameraPlayListener {
    void onStart();
    void onStop();
    void onClosed();
    void onReconnect();
    void onError(String message);
    void onMessage(String message);
}
