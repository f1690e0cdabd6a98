/*
 * Base for the GL video renderers; each subclass constructor assigns the renderer field that its
 * frame and surface callbacks delegate to.
 */
package app.camera.render;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.callatro.lib.common.bean.cam.VideoData;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public abstract class VideoRenderer {
    /**
     * Package-private so subclasses in this package can assign it in their constructors.
     */
    Renderer renderer;
    public abstract void renderFrame(GL10 gl, VideoData videoData, int width, int height, float scale, Matrix matrix, RectF videoCroppingRect);

    public abstract void onSurfaceChanged(GL10 gl, float scale, int width, int height);

    public abstract void onSurfaceCreated(GL10 gl, EGLConfig config);
}
