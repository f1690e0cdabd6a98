/*
 * Callback contract with one no-argument method for a single action.
 */
package com.callatro.module.ipc.widget.cameraplay;

public interface ActionListener {
    void onAction();
}
