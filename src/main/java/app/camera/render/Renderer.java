/*
 * Frame drawer contract; ShaderVideoRenderer calls onCreate when its surface is created, and both
 * video renderers call uploadFrame before draw.
 */
package app.camera.render;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.callatro.lib.common.bean.cam.VideoData;

import javax.microedition.khronos.opengles.GL10;

public interface Renderer {
    void onCreate();

    void draw(GL10 gl, float scale, Matrix matrix, RectF videoCroppingRect);

    void uploadFrame(GL10 gl, VideoData videoData, int width, int height);
}
