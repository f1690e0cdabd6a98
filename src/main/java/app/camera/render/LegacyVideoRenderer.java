/*
 * Fixed-function OpenGL ES path that clears to black and, when a frame is present, uploads and
 * draws it through a TextureRenderer under an orthographic projection, viewed from z=5 toward the
 * origin.
 */
package app.camera.render;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.opengl.GLU;

import com.callatro.lib.common.bean.cam.VideoData;
import com.tutk.IOTC.Packet;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

@Deprecated
public class LegacyVideoRenderer extends VideoRenderer {

    public LegacyVideoRenderer() {
        renderer = new TextureRenderer();
    }

    @Override
    public void renderFrame(GL10 gl, VideoData videoData, int w, int h, float scale, Matrix matrix, RectF videoCroppingRect) {

        // A null frame yields zero here, so the check below skips upload and draw and leaves only
        // the cleared black screen.
        long yuvTimes = videoData != null ? Packet.byteArrayToLong_Little(videoData.getYVideoData(), 0) : 0;

        //Clears the screen and depth buffer.
        gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        gl.glTranslatef(0, 0, 0);
        // The eye sits at z=5, and the near and far planes set in onSurfaceChanged are 3 and 7, so
        // geometry at z=0 lies mid-depth and is not clipped.
        GLU.gluLookAt(gl, 0, 0, 5f, 0f, 0f, 0f, 0f, 1.0f, 0.0f);

        if (videoData != null && yuvTimes != 0) {
            renderer.uploadFrame(gl, videoData, w, h);
            renderer.draw(gl, scale, matrix, null);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, float scale, int w, int h) {
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity(); //Reset The projection matrix

        // Width spans minus scale to plus scale while height stays minus 1 to 1, so scale works as
        // the aspect ratio; e.g. scale 1.5 shows x from -1.5 to 1.5.
        gl.glOrthof(-scale, scale, -1, 1, 3, 7);
    }


    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {

        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glShadeModel(GL10.GL_SMOOTH);
        gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);

        gl.glHint(GL10.GL_FOG_HINT, GL10.GL_FASTEST);
        gl.glHint(GL10.GL_LINE_SMOOTH_HINT, GL10.GL_FASTEST);
        gl.glHint(GL10.GL_POINT_SMOOTH_HINT, GL10.GL_FASTEST);
        gl.glHint(GL10.GL_POLYGON_SMOOTH_HINT, GL10.GL_FASTEST);
        //Really Nice Perspective Calculations
        gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
    }

}
