/*
 * Base for the renderers that SurfaceRender hands its GL callbacks to. Each subclass sets
 * mGLImagingProgram in its constructor and stores the size passed to onSurfaceChanged in the view
 * size fields.
 */
package com.cn.dq.ipc.gestureglgurfaceview;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.cn.dq.ipc.bean.VideoData;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public abstract class GLSurfaceRender {
    GLImagingProgram mGLImagingProgram;
    int glSurfaceviewWidth = 0;
    int glSurfaceviewHeight = 0;

    public abstract void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig);

    public abstract void onSurfaceChanged(GL10 gl10, float ratio, int width, int height);

    public abstract void onDrawFrame(GL10 gl, VideoData mFrameBuf, int mCurrentBitmapWidth, int mCurrentBitmapHeight, float ratio, Matrix mTransformMatrix, RectF imageBoundsRect);
}
