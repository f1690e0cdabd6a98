/*
 * Draws a video frame as one textured quad through the fixed-function GL10 pipeline. onBind
 * creates a linear-filtered texture on its first call, uploads the frame's Y data into it as a
 * width by height RGB image, re-uploads into that same texture on later calls, and leaves it bound
 * for onDraw. onDraw maps a quad spanning x -1..1 and y ±scale through the caller's Matrix and
 * draws it as a four-vertex triangle strip. delete frees the texture, so the next onBind generates
 * a new one.
 */
package com.cn.dq.ipc.gestureglgurfaceview;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.cn.dq.ipc.bean.VideoData;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

@Deprecated
public class GL10ImageProgram implements GLImagingProgram {


    private int textureId = 0;

    public GL10ImageProgram() {
        System.currentTimeMillis();
    }

    int[] textureHandle = new int[1];

    public static FloatBuffer texCoordBuffer;

    /**
     * Copies values into a direct, native-order buffer at 4 bytes per float, so 8 floats take 32
     * bytes, and rewinds it so GL reads from the first element. Each call also replaces the static
     * texCoordBuffer, so that field holds whichever array was converted last.
     */
    public static FloatBuffer toFloatBuffer(float[] values) {
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(values.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        texCoordBuffer = byteBuffer.asFloatBuffer();
        texCoordBuffer.put(values);
        ((Buffer) texCoordBuffer).position(0);
        return texCoordBuffer;
    }

    @Override
    public void onDraw(GL10 gl, float scale, Matrix matrix, RectF videoCroppingRect) {

        gl.glEnable(GL10.GL_TEXTURE_2D);
        System.currentTimeMillis();

        // These pair in order with the four vertices below; the strip draws triangles from
        // vertices 0-1-2 and 1-2-3.
        float texttureFloats[] = {
                0f, 1f,
                1f, 1f,
                0f, 0f,
                1f, 0f};

        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, toFloatBuffer(texttureFloats));


        // Before the matrix is applied, scale is the half-height in clip units: 1 fills the
        // viewport height and 0.5 covers its middle half.
        float verticesFloats[] = {
                -1f, scale,  // top left
                -1f, -scale, // bottom left
                1f, scale,  // top right
                1f, -scale,}; // bottom right

        // This is the same object as matrix, not a copy; mapPoints rewrites only verticesFloats.
        Matrix matrix1 = matrix;

        matrix1.mapPoints(verticesFloats);
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, toFloatBuffer(verticesFloats));
        // Applied to the current modelview after the pointers are set, so it stacks unless the
        // caller reloads identity first, as GL10SurfaceRender does each frame.
        gl.glRotatef(90, 0, 0, 1);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

        gl.glDisable(GL10.GL_TEXTURE_2D);
    }

    @Override
    public void onBind(GL10 gl, VideoData videoData, int width, int height)  {
        // A value of 0 means no texture exists yet, because glGenTextures never hands out name 0
        // and delete resets the field to it.
        if (textureId != 0) {
            gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
            gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGB,
                    width, height, 0,
                    GL10.GL_RGB, GL10.GL_UNSIGNED_BYTE, ByteBuffer.wrap(videoData.getYVideoData()));

        } else {

            // 生成textureId并保存起来
            gl.glGenTextures(1, textureHandle, 0);
            textureId = textureHandle[0];
            // 绑定到纹理目标
            gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);

            gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGB,
                    width, height, 0,
                    GL10.GL_RGB, GL10.GL_UNSIGNED_BYTE, ByteBuffer.wrap(videoData.getYVideoData()));
        }


        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
    }

    @Override
    public void onCreate() {

    }

    /**
     * Frees the texture. The next onBind creates it again.
     */
    @Override
    public void delete(GL10 gl) {
        if (textureId != 0) {
            gl.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = 0;
        }
    }
}
