/*
 * Cubic easing curves in which end is the change added to start, not the final value: each curve
 * returns start at time 0 and start + end at time = duration. For example, start 10, end 20,
 * duration 1 and time 0.5 give 12.5 from easeIn and 27.5 from easeOut.
 */
package com.cn.dq.ipc.gestureglgurfaceview;

public class Cubic implements Easing {
	@Override
    public double easeOut(double time, double start, double end, double duration) {
        return end *((time = time / duration - 1) * time * time + 1) + start;
    }
	@Override
    public double easeIn(double time, double start, double end, double duration) {
        return end *(time /= duration)* time * time + start;
    }
	@Override
    public double easeInOut(double time, double start, double end, double duration) {
        if ((time /= duration / 2) < 1)
            return end / 2 * time * time * time + start;
        return end / 2 *((time -= 2) * time * time + 2) + start;
    }
}
