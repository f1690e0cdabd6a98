/*
 * Measures wall-clock milliseconds since start, offset by a saved amount so timing can resume;
 * update returns that total while running, and 0 after stop or reset.
 */
package com.cn.dq.ipc.widget.popupWindow;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Timer {
    private long elapsed;
    private long startTime;
    public boolean running;

    public Timer() {
        super();
        new SimpleDateFormat("mm:ss.SS");

        reset();
    }

    private long updateElapsed() {
        elapsed = new Date().getTime() - startTime;
        return elapsed;
    }

    public void reset() {
        running = false;
        elapsed = 0;
        startTime = 0;
    }

    public boolean isRunning() {
        return running;
    }

    public void start(long savedTime) {
        running = true;
        // Backdating startTime by savedTime makes update count on from that offset, e.g.
        // start(5000) and then update a second later gives about 6000.
        startTime = new Date().getTime() - savedTime;
    }

    /**
     * Stops timing. The next start(savedTime) resumes from the offset it is given.
     */
    public void stop() {
        reset();
    }

    public long update() {
        long dtime = 0;
        if (isRunning()) {
            dtime = updateElapsed();
        }

        return dtime;
    }
}
