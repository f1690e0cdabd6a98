/*
 * Callback contract with one method that receives the new mute flag.
 */
package com.callatro.module.ipc.widget.cameraplay;

public interface AudioStateListener {
    void onMuteChanged(boolean mute);
}
