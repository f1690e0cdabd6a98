/*
 * Draws video frames with a GL30ImageProgram on a GLES 3.0 surface; SurfaceRender also picks this
 * class for the gl20 setting. Setup clears to transparent black, sets hints and lets the program
 * create its GL objects. A size change only stores the view size, and each draw binds the frame
 * and then draws it with ratio 1.0f, the transform matrix and the image bounds.
 */
package com.cn.dq.ipc.gestureglgurfaceview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.opengl.GLES30;

import com.cn.dq.ipc.bean.VideoData;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GL30SurfaceRender extends GLSurfaceRender {
	public GL30SurfaceRender(){
		mGLImagingProgram = new GL30ImageProgram();
	}
	@Override
	public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
		GLES30.glClearColor(0, 0, 0, 0);
		gl10.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT,GL10.GL_NICEST );
		gl10.glHint(GL10.GL_POINT_SMOOTH_HINT,GL10.GL_FASTEST);
		gl10.glHint(GL10.GL_LINE_SMOOTH_HINT,GL10.GL_FASTEST);
		gl10.glHint(GL10.GL_POLYGON_SMOOTH_HINT,GL10.GL_FASTEST);
		gl10.glHint(GL10.GL_FOG_HINT,GL10.GL_FASTEST);
		mGLImagingProgram.onCreate();
	}

	@Override
	public void onSurfaceChanged(GL10 gl10, float ratio, int width, int height) {
		glSurfaceviewWidth = width;
        glSurfaceviewHeight = height;
	}

	@Override
	public void onDrawFrame(GL10 gl, VideoData mFrameBuf, int mCurrentBitmapWidth, int mCurrentBitmapHeight, float ratio, Matrix mTransformMatrix, RectF mimageBoundsRect) {
		mGLImagingProgram.onBind(gl, mFrameBuf, mCurrentBitmapWidth, mCurrentBitmapHeight);
		mGLImagingProgram.onDraw(gl, 1.0f, mTransformMatrix, mimageBoundsRect);
	}
}
