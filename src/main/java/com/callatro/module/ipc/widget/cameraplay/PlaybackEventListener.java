/*
 * Declares the same four callbacks as PlaybackControlListener, as a separate type.
 */
package com.callatro.module.ipc.widget.cameraplay;

public interface PlaybackEventListener {
    void onPlay();
    void onPause();
    void onStopped();
    void onPtzChanged(int action, boolean enable);
}
