/*
 * Converts YUV frames to RGB on the GPU with GLES 3.0. onCreate builds and activates the shader
 * program, looks up its attribute and sampler locations, and loads vertexData into a direct
 * buffer. onBind creates three one-byte luminance textures on the first frame, with Y at full size
 * and U and V at half width and height, and re-uploads into them afterwards. onDraw writes the
 * matrix-mapped corners into the interleaved vertex array, points both attributes at that one
 * buffer, binds the planes to texture units 0 to 2 and draws a triangle strip. delete frees the
 * textures and the program.
 */
package com.cn.dq.ipc.gestureglgurfaceview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.opengl.GLES30;

import com.cn.dq.ipc.bean.VideoData;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class GL30ImageProgram implements GLImagingProgram {
    private int program = 0;

    /**
     * Each vertex is five interleaved floats: position X, Y, Z, then texture U, V. onDraw
     * overwrites only X and Y. V is 1 at the bottom edge (y -1) and 0 at the top, so the first
     * image row lands on top.
     */
    private float vertexData[] = {
            // X, Y, Z, U, V
            1.0f, -1.0f, 0.0f, 1.0f, 1.0f,
            -1.0f, -1.0f, 0.0f, 0.0f, 1.0f,
            1.0f, 1.0f, 0.0f, 1.0f, 0.0f,
            -1.0f, 1.0f, 0.0f, 0.0f, 0.0f,
    };
    private FloatBuffer vertexBuffer;

    private int positionAttrib;
    private int texCoordAttrib;

    private int yLocation;
    private int uLocation;
    private int vLocation;

    int[] yTextureHandle = new int[1];
    int[] uTextureHandle = new int[1];
    int[] vTextureHandle = new int[1];

    private int yTexture = 0;
    private int uTexture = 0;
    private int vTexture = 0;

    private void uploadPlane(int texture, byte[] buffer, int w, int h) {
        int buffLen = buffer.length;
        // An empty plane is skipped, and its texture keeps the previous frame's data. glTexImage2D
        // reallocates storage, so a new w or h takes effect on the next upload.
        if (buffLen > 0) {
            GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
            GLES30.glTexImage2D(GLES30.GL_TEXTURE_2D, 0, GLES30.GL_LUMINANCE,
                    w, h, 0, GLES30.GL_LUMINANCE,
                    GLES30.GL_UNSIGNED_BYTE, ByteBuffer.wrap(buffer));
        }
    }

    private int createProgram() {
        String vertexShader = "attribute vec4 vPosition;\nattribute vec2 a_texCoord;\nvarying vec2 tc;\nvoid main() {\ngl_Position = vPosition;\ntc = a_texCoord;\n}\n";
        // The fragment shader expands limited-range luma (subtract 16/255, multiply by 1.164),
        // centres U and V on 128/255, and then adds their weighted shares to the red, green and
        // blue channels. Each plane is a luminance texture, so its sample is read from .r.
        String fragmentShader = "precision mediump float;\nuniform sampler2D tex_y;\nuniform sampler2D tex_u;\nuniform sampler2D tex_v;\nvarying vec2 tc;\nvoid main() {\nvec4 c = vec4((texture2D(tex_y, tc).r - 16./255.) * 1.164);\nvec4 U = vec4(texture2D(tex_u, tc).r - 128./255.);\nvec4 V = vec4(texture2D(tex_v, tc).r - 128./255.);\nc += V * vec4(1.596, -0.813, 0, 0);\nc += U * vec4(0, -0.392, 2.017, 0);\nc.a = 1.0;\ngl_FragColor = c;\n}\n";
        int vertexShaderId = compileShader(GLES30.GL_VERTEX_SHADER, vertexShader);
        int pixelShaderId = compileShader(GLES30.GL_FRAGMENT_SHADER, fragmentShader);
        int program = GLES30.glCreateProgram();

        GLES30.glAttachShader(program, vertexShaderId);
        GLES30.glAttachShader(program, pixelShaderId);
        GLES30.glLinkProgram(program);

        int[] iValue = new int[1];

        GLES30.glGetProgramiv(program, GLES30.GL_LINK_STATUS, iValue, 0);

        // A failed link deletes the program and falls through to the exception below, so callers
        // never receive a program id of 0.
        if (iValue[0] == 0) {
            GLES30.glDeleteProgram(program);
            program = 0;
        }
        if (program == 0) {
            throw new RuntimeException("Error creating program.");
        }

        // onDraw never calls glUseProgram, so drawing depends on the program staying current from
        // this call.
        GLES30.glUseProgram(program);

        return program;

    }

    private void createPlaneTexture(int[] textureHandle, byte[] buffer, int w, int h) {
        GLES30.glGenTextures(1, textureHandle, 0);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureHandle[0]);
        GLES30.glTexParameterf(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MIN_FILTER,
                GLES30.GL_NEAREST);
        GLES30.glTexParameterf(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MAG_FILTER,
                GLES30.GL_LINEAR);
        // Clamping keeps samples at the border from wrapping around to the opposite edge of the
        // plane.
        GLES30.glTexParameterf(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_WRAP_S,
                GLES30.GL_CLAMP_TO_EDGE);
        GLES30.glTexParameterf(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_WRAP_T,
                GLES30.GL_CLAMP_TO_EDGE);
        // GL_LUMINANCE stores one byte per texel, so a w by h plane reads w*h bytes from buffer.
        GLES30.glTexImage2D(GLES30.GL_TEXTURE_2D, 0, GLES30.GL_LUMINANCE,
                w, h, 0, GLES30.GL_LUMINANCE,
                GLES30.GL_UNSIGNED_BYTE,
                ByteBuffer.wrap(buffer));
    }

    private int compileShader(int shaderType, String source) {
        int shader = GLES30.glCreateShader(shaderType);

        GLES30.glShaderSource(shader, source);
        GLES30.glCompileShader(shader);

        int[] iValue = new int[1];

        GLES30.glGetShaderiv(shader, GLES30.GL_COMPILE_STATUS, iValue, 0);

        // A compile failure deletes the shader and throws, so a returned id is always a compiled
        // shader.
        if (iValue[0] == 0) {
            GLES30.glDeleteShader(shader);
            shader = 0;
        }

        if (shader == 0) {
            throw new RuntimeException("Error creating  shader.");
        }

        return shader;
    }

    @Override
    public void onCreate() {
        // Needs a current GL context; GL30SurfaceRender calls it from onSurfaceCreated.
        program = createProgram();

        positionAttrib = GLES30.glGetAttribLocation(program, "vPosition");
        texCoordAttrib = GLES30.glGetAttribLocation(program, "a_texCoord");

        // Attribute locations are not checked. Only the three sampler uniforms must exist, and
        // glGetUniformLocation returns -1 for a name the linked program does not use.
        yLocation = GLES30.glGetUniformLocation(program, "tex_y");
        if (yLocation == -1) {
            throw new RuntimeException("Could not get uniform location for tex_y");
        }
        uLocation = GLES30.glGetUniformLocation(program, "tex_u");
        if (uLocation == -1) {
            throw new RuntimeException("Could not get uniform location for tex_y");
        }
        vLocation = GLES30.glGetUniformLocation(program, "tex_v");
        if (vLocation == -1) {
            throw new RuntimeException("Could not get uniform location for tex_y");
        }

        // The buffer is direct and in native order so GL reads the floats in place; onDraw refills
        // it every frame.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(vertexData.length * 4)
                .order(ByteOrder.nativeOrder());
        vertexBuffer = byteBuffer.asFloatBuffer();
        vertexBuffer.put(vertexData);
        ((Buffer) vertexBuffer).position(0);
    }


    @Override
    public void onDraw(GL10 gl, float scale, Matrix matrix, RectF videoCroppingRect) {
        // Nothing is drawn until onBind has created the Y texture.
        if (yTexture == 0)
            return;

        GLES30.glClearColor(0, 0, 0, 0);
        GLES30.glClear(GLES30.GL_COLOR_BUFFER_BIT | GLES30.GL_DEPTH_BUFFER_BIT);

        // The corners are listed in the same order as the rows of vertexData. With an identity
        // matrix and scale 1 they are the original ±1 corners; scale 0.5 halves the height of the
        // quad.
        float verticesFloats[] = {
                1f, -scale,  // bottom right
                -1f, -scale, // bottom left
                1f, scale, // top right
                -1f, scale,}; // top left

        // The corners are mapped in place through the caller's transform. Each mapped X and Y is
        // then written at offsets 5n and 5n+1 for vertex n, which leaves Z, U and V untouched.
        matrix.mapPoints(verticesFloats);


        // 0
        vertexData[0] = verticesFloats[0];
        vertexData[1] = verticesFloats[1];
        // 1
        vertexData[5] = verticesFloats[2];
        vertexData[6] = verticesFloats[3];
        // 2
        vertexData[10] = verticesFloats[4];
        vertexData[11] = verticesFloats[5];
        // 3
        vertexData[15] = verticesFloats[6];
        vertexData[16] = verticesFloats[7];

        // Refill the vertex buffer
        ((Buffer) vertexBuffer).position(0);
        // put advances the position by 20 floats, so the buffer is rewound before and after the
        // put; without the rewind, the attribute pointer would start past the data.
        vertexBuffer.put(vertexData); // 刷新数据
        ((Buffer) vertexBuffer).position(0);

        // A stride of 5 * 4 = 20 bytes steps over one whole vertex, and positions read 3 floats
        // starting at element 0.
        GLES30.glVertexAttribPointer(positionAttrib, 3, GLES30.GL_FLOAT, false, 5 * 4, vertexBuffer);
        GLES30.glEnableVertexAttribArray(positionAttrib);

        // Prepare the texturecoordinates

        ((Buffer) vertexBuffer).position(3);
        // Position 3 makes the texture-coordinate pointer start at U of vertex 0, using the same
        // stride.
        GLES30.glVertexAttribPointer(texCoordAttrib, 2, GLES30.GL_FLOAT, false, 5 * 4,
                vertexBuffer);
        GLES30.glEnableVertexAttribArray(texCoordAttrib);

        // Bind textures YUV plane
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, yTexture);
        // Each sampler uniform gets the texture unit its plane is bound to: Y on 0, U on 1, V on
        // 2.
        GLES30.glUniform1i(yLocation, 0);


        GLES30.glActiveTexture(GLES30.GL_TEXTURE1);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, uTexture);
        GLES30.glUniform1i(uLocation, 1);

        GLES30.glActiveTexture(GLES30.GL_TEXTURE2);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, vTexture);
        GLES30.glUniform1i(vLocation, 2);

        GLES30.glDrawArrays(GLES30.GL_TRIANGLE_STRIP, 0, 4);

        GLES30.glFinish();
        GLES30.glDisableVertexAttribArray(positionAttrib);
        GLES30.glDisableVertexAttribArray(texCoordAttrib);
    }

    @Override
    public void onBind(GL10 gl, VideoData videoData, int w, int h) {
        // The first frame fixes the three texture names. U and V are half width and height, so
        // 1280x720 gives 640x360 chroma planes, and integer division drops the odd pixel of a
        // 641-wide frame.
        if (yTexture == 0) { // first time called
            createPlaneTexture(yTextureHandle, videoData.getYVideoData(), w, h);
            yTexture = yTextureHandle[0];

            createPlaneTexture(uTextureHandle, videoData.getUVideoData(), w / 2, h / 2);
            uTexture = uTextureHandle[0];

            createPlaneTexture(vTextureHandle, videoData.getVVideoData(), w / 2, h / 2);
            vTexture = vTextureHandle[0];
        } else {
            uploadPlane(yTexture, videoData.getYVideoData(), w, h);
            uploadPlane(uTexture, videoData.getUVideoData(), w / 2, h / 2);
            uploadPlane(vTexture, videoData.getVVideoData(), w / 2, h / 2);
        }
    }

    /**
     * Frees the three plane textures and the program. The next onBind creates the textures again.
     */
    @Override
    public void delete(GL10 gl) {
        int[] textures = {yTexture, uTexture, vTexture};
        // glDeleteTextures ignores names that are still 0, so this also works before the first
        // onBind. The program is rebuilt only by onCreate.
        GLES30.glDeleteTextures(3, textures, 0);
        yTexture = uTexture = vTexture = 0;
        if (program != 0) {
            GLES30.glDeleteProgram(program);
            program = 0;
        }
    }
}
