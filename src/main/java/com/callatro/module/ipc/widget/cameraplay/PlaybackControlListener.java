/*
 * Callback contract for play, pause, stop, and enabling an integer PTZ action.
 */
package com.callatro.module.ipc.widget.cameraplay;

public interface PlaybackControlListener {
    void onPlay();
    void onPause();
    void onStopped();
    void onPtzChanged(int action, boolean enable);
}
