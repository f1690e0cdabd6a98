/*
 * Callback contract for a chosen Camera and for playback having stopped.
 */
package com.callatro.module.ipc.widget.cameraplay;

import com.callatro.lib.common.bean.cam.Camera;

public interface CameraStateListener {
    void onCameraSelected(Camera camera);
    void onPlaybackStopped();
}
