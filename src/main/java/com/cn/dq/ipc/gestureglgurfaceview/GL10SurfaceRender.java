package com.cn.dq.ipc.gestureglgurfaceview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.opengl.GLU;

import com.cn.dq.ipc.bean.VideoData;
import com.tutk.IOTC.Packet;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Fixed-function renderer. It draws through the GL10 matrix stack instead of through shaders.
 */
@Deprecated
public class GL10SurfaceRender extends GLSurfaceRender {
    public GL10SurfaceRender() {
        mGLImagingProgram = new GL10ImageProgram();
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        gl10.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl10.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

        gl10.glShadeModel(GL10.GL_SMOOTH);
        gl10.glClearColor(0, 0, 0, 1);
        gl10.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
        gl10.glHint(GL10.GL_POINT_SMOOTH_HINT, GL10.GL_FASTEST);
        gl10.glHint(GL10.GL_LINE_SMOOTH_HINT, GL10.GL_FASTEST);
        gl10.glHint(GL10.GL_POLYGON_SMOOTH_HINT, GL10.GL_FASTEST);
        gl10.glHint(GL10.GL_FOG_HINT, GL10.GL_FASTEST);
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, float ratio, int width, int height) {
        gl10.glMatrixMode(GL10.GL_PROJECTION); //set matrix to projection mode
        gl10.glLoadIdentity(); //reset the matrix to its default state
        //apply the projection matrix
        gl10.glOrthof(-ratio, ratio, -1, 1, 3, 7);
        glSurfaceviewWidth = width;
        glSurfaceviewHeight = height;
    }

    @Override
    public void onDrawFrame(GL10 gl, VideoData mFrameBuf, int mCurrentBitmapWidth, int mCurrentBitmapHeight, float ratio, Matrix mTransformMatrix, RectF mimageBoundsRect) {
        // Reads the first 8 bytes of the Y plane as a little-endian long. A frame whose value is 0
        // is cleared but not drawn.
        long bufValue = mFrameBuf != null ? Packet.byteArrayToLong_Little(mFrameBuf.getYVideoData(), 0) : 0;
        gl.glClearColor(0.0f, 0.0f, 0.0f, 1);
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT
                | GL10.GL_DEPTH_BUFFER_BIT);//Clear buffer
        gl.glMatrixMode(GL10.GL_MODELVIEW);//select matrix
        gl.glLoadIdentity(); //The following transformations are superimposed on matrix
        gl.glTranslatef(0.0f, 0.0f, 0.0f);//The three parameters correspond to three axes up, down, left, right, far, near
        //GLU.gluLookAt defines the viewer position, three sets of three parameters, 1 to the viewer's position, 2 to the position of the viewer point, 3 to the position of the viewer's top
        GLU.gluLookAt(gl, 0, 0, 5, 0, 0, 0, 0, 1, 0);
        if (mFrameBuf != null && bufValue != 0) {
            mGLImagingProgram.onBind(gl, mFrameBuf, mCurrentBitmapWidth, mCurrentBitmapHeight);
            // Passes the surface aspect ratio and a null display rect. This path sizes the image
            // through the projection instead of the bounds rect.
            mGLImagingProgram.onDraw(gl, ratio, mTransformMatrix, null);
        }
    }
}
