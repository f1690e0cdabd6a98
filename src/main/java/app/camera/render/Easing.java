/*
 * Cubic ease-out: returns start at time 0 and start plus change at duration.
 */
package app.camera.render;

public class Easing {

    public double easeOutCubic(double time, double start, double change, double duration) {
        double t = time / duration - 1.0;
        return change * (t * t * t + 1.0) + start;
    }
}
