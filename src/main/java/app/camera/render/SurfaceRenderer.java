/*
 * Draws the latest video frame on the GL thread through a VideoRenderer picked by GL version type,
 * applying a zoom and pan Matrix kept in normalized coordinates. Gesture code calls scaleAt,
 * translateBy, setScale or setTranslation, and each of them clamps the translation through
 * getConstrainedTranslation so the view stays over the video. setVideoData swaps the frame under a
 * fair lock that onDrawFrame also holds while drawing. setGlVersionType must be called before the
 * surface is created. setSurfaceSize only queues a viewport change, which onDrawFrame applies. The
 * GL viewport is always a centred 16:9 or 9:16 box fitted inside the surface.
 */
package app.camera.render;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;

import app.logging.Logger;

import com.callatro.lib.common.bean.cam.VideoData;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * A renderer that draws the live video frame with the current zoom and pan matrix.
 * 渲染实时视频
 */
public class SurfaceRenderer implements GLSurfaceView.Renderer {

    /**
     * Created in onSurfaceCreated and null before that, so the surface must be created before
     * onSurfaceChanged or a frame draw with data.
     */
    private VideoRenderer renderer;

    /**
     * The size handed to setGlViewport, where only width against height matters because it picks
     * landscape or portrait. sizePending makes the next onDrawFrame apply it.
     */
    private int pendingWidth;
    private int pendingHeight;
    private boolean sizePending;
    private VideoData videoData;  // the active video data
    private int videoWidth = 0;
    private int videoHeight = 0;
    private int surfaceWidth = 0;
    private int surfaceHeight = 0;
    private float minScale = 1.0f;
    private float maxScale = 5.0f;

    /**
     * -1 means unset. It must be 1, 2 or 3 before onSurfaceCreated, and it also selects the
     * vertical clamp polynomial.
     */
    private int glVersionType = -1;

    /**
     * The last surface size from onSurfaceChanged. The viewport box is fitted inside it.
     */
    private int surfaceViewWidth = 0;
    private int surfaceViewHeight = 0;

    private float aspectRatio;

    /**
     * A fair lock that keeps videoData, the video size and viewRect consistent between
     * setVideoData and a frame being drawn.
     */
    private Lock lock = new ReentrantLock(true);

    // matrix related fields

    protected Matrix matrix;
    protected RectF viewRect;
    /**
     * A shared scratch array. Every getter refills it from the matrix, so values read from it are
     * stale after any other call.
     */
    protected final float[] matrixValues = new float[9];

    public SurfaceRenderer() {
        Logger.debug("SurfaceRender");
        matrix = new Matrix();
        viewRect = new RectF();
        sizePending = false;
    }

    /**
     * constrain the matrix translation to keep all four view corners inside the surface
     */
    private void constrainMatrix() {
        matrix.getValues(matrixValues);
        PointF t = clampTranslation(matrixValues[Matrix.MTRANS_X], matrixValues[Matrix.MTRANS_Y]);

        matrixValues[Matrix.MTRANS_X] = t.x;
        matrixValues[Matrix.MTRANS_Y] = t.y;

        matrix.setValues(matrixValues);
    }

    /**
     * constrain the translation in the given matrix values to keep all four view corners
     * inside the surface, then apply them to the matrix
     *
     * @param values the matrix values to constrain
     */
    private void constrainValues(float[] values) {
        PointF t = clampTranslation(values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]);

        values[Matrix.MTRANS_X] = t.x;
        values[Matrix.MTRANS_Y] = t.y;

        matrix.setValues(values);
    }

    /**
     * Rounds width times mheight/mwidth to a height. If that is taller than the surface, it
     * retries with the width 4 smaller until it fits. Example: 9:16 with width 1080 gives 1920.
     */
    private int fitHeight(int mwidth, int mheight, int width) {
        int height = (int) Math.floor(width * mheight * 1.0 / mwidth * 1.0 + 0.5);
        if (height > surfaceViewHeight) {
            height = fitHeight(mwidth, mheight, width - 4);
        }
        return height;
    }

    /**
     * The mirror of fitHeight. Example: 16:9 with height 1080 gives floor(1920 + 0.5) = 1920, and
     * narrower surfaces shrink the height in steps of 4 until the width fits.
     */
    private int fitWidth(int mwidth, int mheight, int height) {
        int width = (int) Math.floor(height * mwidth * 1.0 / mheight * 1.0 + 0.5);
        if (width > surfaceViewWidth) {
            width = fitWidth(mwidth, mheight, height - 4);
        }
        return width;
    }

    private void updateViewRect() {
        // Until both the video size and the surface size are known, the previous rect is kept.
        if (videoHeight == 0 || videoWidth == 0 || surfaceHeight == 0 || surfaceWidth == 0) {
            return;
        }

        // compute the visible video rectangle in normalized coordinates
        float videoA = (float) videoWidth / (float) videoHeight;
        float surfaceA = (float) surfaceWidth / (float) surfaceHeight;

        float vieww;
        float viewh;
        // Example: a 1920x1080 video on a 1080x1920 surface has videoA 1.778 > surfaceA 0.5625, so
        // vieww = min(1, 1.78) = 1 and viewh = 0.5625 / 1.778 = 0.316.
        if (videoA > surfaceA) {
            // black bar on top and bottom retained
            vieww = Math.min(1.0f, (float) videoWidth / surfaceWidth);
            viewh = vieww * surfaceA / videoA;
        } else {
            // black bar on left and right retained
            viewh = Math.min(1.0f, (float) videoHeight / surfaceHeight);
            vieww = viewh * videoA / surfaceA;
        }

        if (viewRect == null) {
            viewRect = new RectF();
        }
        // Top is positive and bottom negative, matching GL's upward y axis.
        viewRect.set(-vieww, viewh, vieww, -viewh);
    }

    /**
     * get the scale factor applied to the video
     */
    public float getScale() {
        // Only MSCALE_X is read. Scale stays uniform because scaleAt and setScale write the same
        // value to X and Y.
        matrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    public PointF getTranslation() {
        PointF t = new PointF();
        matrix.getValues(matrixValues);
        t.x = matrixValues[Matrix.MTRANS_X];
        t.y = matrixValues[Matrix.MTRANS_Y];
        return t;
    }

    /**
     * Clamps against the scale currently in the matrix.
     */
    public PointF clampTranslation(float tX, float tY) {
        return getConstrainedTranslation(tX, tY, getScale());
    }

    /**
     * Get a translation that keeps all four corners of the viewport inside the view surface.
     *
     * @param tX    the proposed (unconstrained) translation X
     * @param tY    the proposed (unconstrained) translation Y
     * @param scale the scale factor that will be applied to the video
     * @return a PointF with the constrained translation
     */
    public PointF getConstrainedTranslation(float tX, float tY, float scale) {
        PointF t = new PointF();
        matrix.getValues(matrixValues);

        // Horizontal travel is limited to ±(vw - 1). At scale 2, tX stays in [-1, 1]. At scale 1
        // or below, both limits are 0, so the pan is forced to zero.
        float vw = Math.max(scale * 1.0f, 1.0f);
        // the vertical factor is a polynomial in the scale, chosen by GL version
        double yFactor;
        if (glVersionType == 1) {
            yFactor = -0.0059 * Math.pow(scale, 4) + 0.0942 * Math.pow(scale, 3) -
                    0.5596 * Math.pow(scale, 2) + 1.5108 * scale - 0.0504;
        } else {
            // Example for non-1 versions: at scale 1 the factor is 0.9968, so vh = max(0.9968, 1)
            // = 1 and tY is pinned to 0. At scale 2 the factor is 1.0034, so vh = 2.0068 and tY
            // stays within ±1.0068.
            yFactor = -0.001 * Math.pow(scale, 4) + 0.013 * Math.pow(scale, 3) -
                    0.0574 * Math.pow(scale, 2) + 0.1028 * scale + 0.9394;
        }
        float vh = Math.max((float) yFactor * scale, 1.0f);
        // constrain x and y translation
        if (tX < 0) {
            t.x = Math.max(tX, 1.0f - vw);
        } else {
            t.x = Math.min(tX, vw - 1.0f);
        }

        if (tY < 0) {
            t.y = Math.max(tY, 1.0f - vh);
        } else {
            t.y = Math.min(tY, vh - 1.0f);
        }

        Logger.debug("SurfaceRender--getConstrainedTranslation scale=" + scale + ",translation.x=" + t.x + ",translation.y=" + t.y + ",yFactor=" + yFactor);
        return t;
    }

    public int getSurfaceHeight() {
        return surfaceHeight;
    }

    public int getSurfaceWidth() {
        return surfaceWidth;
    }

    public float getMaxScale() {
        return maxScale;
    }

    public float getMinScale() {
        return minScale;
    }

    public void scaleAt(float factor, float focusX, float focusY) {
        // postScale also moves the translation so the focus point stays put. Only the scale is
        // clamped afterwards, and that translation is then clamped for the new scale.
        matrix.postScale(factor, factor, focusX, focusY);
        matrix.getValues(matrixValues);
        float mScaleFactor = matrixValues[Matrix.MSCALE_X];

        // The allowed range is about [0.9, 5.56], which is 10% beyond minScale and maxScale on
        // each side. Example: a result of 6 becomes 5.5556.
        mScaleFactor = Math.max(minScale * 1.0f / 1.1111112f, Math.min(mScaleFactor, maxScale * 1.1111112f));
        matrixValues[Matrix.MSCALE_X] = mScaleFactor;
        matrixValues[Matrix.MSCALE_Y] = mScaleFactor;
        matrix.setValues(matrixValues);

        constrainMatrix();
    }

    public void translateBy(float amountX, float amountY) {
        matrix.getValues(matrixValues);
        float transX = matrixValues[Matrix.MTRANS_X] + amountX;
        float transY = matrixValues[Matrix.MTRANS_Y] + amountY;
        matrixValues[Matrix.MTRANS_X] = transX;
        matrixValues[Matrix.MTRANS_Y] = transY;
        Logger.debug("SurfaceRender--postTranslateByAmount amountX=" + amountX + ",amountY=" + amountY + ",transX=" + transX + ",transY=" + transY);
        // The new translation is read from the array before clampTranslation refills it from the
        // matrix. The array then holds the matrix's scale with the clamped new translation, and
        // that is what gets written back.
        constrainValues(matrixValues);
    }

    /**
     * Only records the size, because the viewport is set on the render thread at the next
     * onDrawFrame.
     */
    public void setSurfaceSize(int width, int height) {
        sizePending = true;
        pendingWidth = width;
        pendingHeight = height;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // The pending size is applied before the data check, so a resize takes effect even before
        // any video arrives.
        if (sizePending) {
            setGlViewport(gl, pendingWidth, pendingHeight);
            sizePending = false;
        }
        if (videoData == null) {
            return;
        }
        try {
            // Holding the lock keeps setVideoData from swapping the frame or its size while
            // renderFrame uses them.
            lock.lock();
            renderer.renderFrame(gl, videoData, videoWidth, videoHeight, aspectRatio, matrix, viewRect);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        Logger.debug("SurfaceRender--onSurfaceChanged ");
        // Both size pairs are updated: surfaceWidth and surfaceHeight feed updateViewRect, and
        // surfaceViewWidth and surfaceViewHeight bound the viewport fit.
        surfaceWidth = surfaceViewWidth = width;
        surfaceHeight = surfaceViewHeight = height;
        // If no size was queued, the surface itself decides the viewport orientation. sizePending
        // is not cleared here, so a queued size is applied again on the next frame.
        if (pendingWidth == 0 || pendingHeight == 0) {
            pendingWidth = width;
            pendingHeight = height;
        }
        setGlViewport(gl, pendingWidth, pendingHeight);
        aspectRatio = (float) width / (float) height;
        renderer.onSurfaceChanged(gl, aspectRatio, width, height);
        // The view rect is recomputed against the new surface aspect, for the video size last
        // given.
        updateViewRect();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        Logger.debug("SurfaceRender--onSurfaceCreated glVersionType=" + glVersionType);
        // 1, 2 and 3 are the supported GL version types
        if (glVersionType == 1) {
            renderer = new LegacyVideoRenderer();
        } else if (glVersionType == 2) {
            renderer = new ShaderVideoRenderer();
        } else if (glVersionType == 3) {
            // Versions 2 and 3 share the shader renderer. Only version 1 uses the legacy renderer.
            renderer = new ShaderVideoRenderer();
        } else {
            throw new RuntimeException("Please set Opengl Version");
        }
        renderer.onSurfaceCreated(gl, config);
    }

    /**
     * Unlike scaleAt, this applies no min/max limit and does not move the translation for a focus
     * point. It only clamps the existing pan for the new scale.
     */
    public void setScale(float scale) {
        matrix.getValues(matrixValues);
        matrixValues[Matrix.MSCALE_X] = scale;
        matrixValues[Matrix.MSCALE_Y] = scale;
        matrix.setValues(matrixValues);
        constrainMatrix();
    }

    public void setTranslation(float transX, float transY) {
        matrix.getValues(matrixValues);
        matrixValues[Matrix.MTRANS_X] = transX;
        matrixValues[Matrix.MTRANS_Y] = transY;
        matrix.setValues(matrixValues);
        constrainMatrix();
    }

    public void setGlViewport(GL10 gl, int width, int height) {

        double radio = Math.max(width, height) * 1.0 / Math.min(width, height) * 1.0;
        final int radioMaxValue = 16;
        final int radioMinValue = 9;


        Logger.debug("SurfaceRender--setGLViewPort mSurfaceViewWidth=" + surfaceViewWidth + ",mSurfaceViewHeight=" + surfaceViewHeight + ",radio=" + radio
                + ",radioMaxValue=" + radioMaxValue + ",radioMinValue=" + radioMinValue);

        int mwidth;
        int mheight;

        // The passed size only picks orientation: wider than tall gives a 16:9 box, otherwise
        // 9:16.
        if (width > height) {
            mwidth = radioMaxValue;
        } else {
            mwidth = radioMinValue;
        }

        if (width > height) {
            mheight = radioMinValue;
        } else {
            mheight = radioMaxValue;
        }

        int x = 0;
        int y = 0;
        int playFrameWidth = 0;
        int playFrameHeigth = 0;
        // Example: a 1080x2340 portrait surface with a portrait size takes the height branch.
        // fitHeight(9, 16, 1080) = 1920, the width is min(1080, 1080) = 1080, so x = 0 and y =
        // (2340 - 1920) / 2 = 210.
        if (surfaceViewHeight < surfaceViewWidth) {
            //调整宽
            playFrameWidth = fitWidth(mwidth, mheight, surfaceViewHeight);
            // On a 1920x1080 surface with a portrait size, the width is 608 and the height is
            // min(1080, 1081) = 1080, so x = 656.
            playFrameHeigth = Math.min(surfaceViewHeight, (int) Math.floor(playFrameWidth * mheight * 1.0 / mwidth * 1.0 + 0.5));
            y = (surfaceViewHeight - playFrameHeigth) / 2;
            Logger.debug("SurfaceRender--setGLViewPort mwidth=" + playFrameWidth + ",mSurfaceViewWidth=" + surfaceViewWidth);
            if (playFrameWidth <= surfaceViewWidth) {
                x = (surfaceViewWidth - playFrameWidth) / 2;
            } else {
                throw new RenderException("ViewPort Width Invaild");
            }
        } else {
            //调整高
            playFrameHeigth = fitHeight(mwidth, mheight, surfaceViewWidth);
            playFrameWidth = Math.min(surfaceViewWidth, (int) Math.floor(playFrameHeigth * mwidth * 1.0 / mheight * 1.0 + 0.5));
            x = (surfaceViewWidth - playFrameWidth) / 2;
            if (playFrameHeigth <= surfaceViewHeight) {
                y = (surfaceViewHeight - playFrameHeigth) / 2;
            } else {
                throw new RenderException("ViewPort Heigth Invaild");
            }
        }
        Logger.debug("SurfaceRender--setGLViewPort x=" + x + ",y=" + y + ",playFrameWidth=" + playFrameWidth + ",playFrameHeigth=" + playFrameHeigth);
        gl.glViewport(x, y, playFrameWidth, playFrameHeigth);
    }

    public void setGlVersionType(int glVersionType) {
        this.glVersionType = glVersionType;
    }

    /**
     * The data swap, the sizes and the view rect update are all done under the lock.
     */
    public void setVideoData(VideoData data, int width, int height) {
        try {
            lock.lock();
            this.videoData = data;
            videoWidth = width;
            videoHeight = height;
            // updateViewRect returns early until the surface is sized, and onSurfaceChanged
            // recomputes it then.
            updateViewRect();
        } finally {
            lock.unlock();
        }
    }
}
