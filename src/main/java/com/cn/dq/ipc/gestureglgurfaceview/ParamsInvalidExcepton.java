/*
 * Unchecked exception that SurfaceRender throws when a computed viewport exceeds the surface.
 */
package com.cn.dq.ipc.gestureglgurfaceview;

public class ParamsInvalidExcepton extends RuntimeException {

    public ParamsInvalidExcepton() {
        super();
    }

    public ParamsInvalidExcepton(String message) {
        super(message);
    }
}
