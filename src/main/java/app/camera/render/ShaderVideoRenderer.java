/*
 * Drives a YuvShaderRenderer: it is prepared in onSurfaceCreated, then on every frame the data is
 * uploaded and drawn with the video cropping rectangle.
 */
package app.camera.render;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.opengl.GLES30;

import com.callatro.lib.common.bean.cam.VideoData;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class ShaderVideoRenderer extends VideoRenderer {

    public ShaderVideoRenderer() {
        renderer = new YuvShaderRenderer();
    }

    @Override
    public void renderFrame(GL10 gl, VideoData videoData, int w, int h, float scale, Matrix matrix, RectF videoCroppingRect) {
        renderer.uploadFrame(gl, videoData, w, h);
        // Scale is fixed at 1 here, unlike the legacy path, and the cropping rectangle is passed
        // through.
        renderer.draw(gl, 1, matrix, videoCroppingRect);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, float v, int width, int height) {

    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig eglConfig) {
        // Clears to black with alpha 0, whereas the legacy renderer clears to opaque black.
        GLES30.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
        gl.glHint(3156, 4353);
        gl.glHint(3154, 4353);
        gl.glHint(3153, 4353);
        gl.glHint(3155, 4353);
        gl.glHint(3152, 4354);
        renderer.onCreate();

    }

}
