package com.callatro.lib.common.widget.popupWindow;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Wall-clock stopwatch that can resume from a stored offset.
 */
public class Stopwatch {
    private long elapsed;
    private long startTime;
    public boolean running;

    public Stopwatch() {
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

    /**
     * Backdates the start by savedTime. Example: start(5000) makes elapsed begin at 5000 ms.
     */
    public void start(long savedTime) {
        running = true;
        startTime = new Date().getTime() - savedTime;
    }

    /**
     * 如果当前正停止的，则重置
     */
    public void resetIfIdle() {
        if (!isRunning())
            reset();
    }

    /**
     * Returns 0, not the last elapsed value, when not running.
     */
    public long getElapsedTime() {
        long dtime = 0;
        if (isRunning()) {
            dtime = updateElapsed();
        }

        return dtime;
    }
}
