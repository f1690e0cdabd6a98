// Stand-in for the camera P2P SDK's TwsThread (vendor SDK, not available): a worker with a running
// flag that subclasses poll in run().
package com.tutk.IOTC;

public abstract class TwsThread implements Runnable {
    protected volatile boolean isRunning = false;
    private Thread thread;

    public void startThread() {
        isRunning = true;
        thread = new Thread(this);
        thread.start();
    }

    public void stopThread() {
        isRunning = false;
        if (thread != null) {
            thread.interrupt();
        }
    }

    protected void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
