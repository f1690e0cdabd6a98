/*
 * Draws video frames with a GL30ImageProgram on a GLES 2.0 surface. onSurfaceCreated sets a
 * transparent black clear color and quality hints, then has the program build its GL objects.
 * onSurfaceChanged only records the view size in the inherited fields. onDrawFrame binds the
 * current frame and its size, then draws it with the shared transform matrix and image bounds.
 */
package com.cn.dq.ipc.gestureglgurfaceview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.opengl.GLES20;

import com.cn.dq.ipc.bean.VideoData;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GL20SurfaceRender extends GLSurfaceRender {
    public GL20SurfaceRender() {
        // The YUV program of GL30ImageProgram uses only GLES 2.0 calls.
        mGLImagingProgram = new GL30ImageProgram();
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        GLES20.glClearColor(0, 0, 0, 0);
        gl10.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
        gl10.glHint(GL10.GL_POINT_SMOOTH_HINT, GL10.GL_FASTEST);
        gl10.glHint(GL10.GL_LINE_SMOOTH_HINT, GL10.GL_FASTEST);
        gl10.glHint(GL10.GL_POLYGON_SMOOTH_HINT, GL10.GL_FASTEST);
        gl10.glHint(GL10.GL_FOG_HINT, GL10.GL_FASTEST);
        mGLImagingProgram.onCreate();
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, float ratio, int width, int height) {
        glSurfaceviewWidth = width;
        glSurfaceviewHeight = height;
    }

    @Override
    public void onDrawFrame(GL10 gl, VideoData mFrameBuf, int mCurrentBitmapWidth, int mCurrentBitmapHeight, float ratio, Matrix mTransformMatrix, RectF mImageBoundsRect) {
        mGLImagingProgram.onBind(gl, mFrameBuf, mCurrentBitmapWidth, mCurrentBitmapHeight);
        // The ratio argument is replaced by 1.0f here, and the image bounds rectangle, built from
        // the image and surface aspects, is passed instead.
        mGLImagingProgram.onDraw(gl, 1.0f, mTransformMatrix, mImageBoundsRect);
    }
}
