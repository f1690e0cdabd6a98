/*
 * Contract for easing curves that map elapsed time within a duration to an interpolated value.
 */
package com.cn.dq.ipc.gestureglgurfaceview;

	public interface Easing {
	    double easeOut(double time, double start, double end, double duration);
	    double easeIn(double time, double start, double end, double duration);
	    double easeInOut(double time, double start, double end, double duration);
	}
