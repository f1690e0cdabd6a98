/*
 * Callback contract with paired start and stop calls for an integer PTZ action.
 */
package com.callatro.module.ipc.widget.cameraplay;

public interface DirectionListener {
    void onPtzStart(int action);
    void onPtzStop(int action);
}
