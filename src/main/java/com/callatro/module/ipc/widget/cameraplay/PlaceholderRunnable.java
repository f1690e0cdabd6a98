/*
 * Package-private Runnable whose run method does nothing at all.
 */
package com.callatro.module.ipc.widget.cameraplay;

class PlaceholderRunnable implements Runnable {
    @Override
    public void run() {
    }
}
