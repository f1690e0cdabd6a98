/*
 * Renders video frames on a GLSurfaceView and holds the pinch-zoom and pan transform applied to
 * them. setGlVersionType must be called before the surface is created, because onSurfaceCreated
 * picks the GLSurfaceRender subclass from it and forwards every later surface and draw callback to
 * that object. update stores a frame and its size under renderDataLock and recomputes the image
 * bounds, and onDrawFrame draws under the same lock. The scale and translate methods edit
 * mTransformMatrix and clamp it. The viewport is a centred 16:9 or 9:16 box inside the surface.
 */
package com.cn.dq.ipc.gestureglgurfaceview;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;

import com.cn.dq.ipc.bean.VideoData;
import com.orhanobut.logger.Logger;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class SurfaceRender implements GLSurfaceView.Renderer {

    private static final String TAG = "SurfaceRender";
    /**
     * Values accepted by setGlVersionType; gl20 and gl30 both lead to a GL30SurfaceRender, and
     * gl10 leads to a GL10SurfaceRender.
     */
    public static final int gl10 = 1;
    public static final int gl20 = 2;
    public static final int gl30 = 3;

    /**
     * Passed to the program on every draw; the methods below write only its scale and translation
     * entries and keep the translation clamped.
     */
    protected Matrix mTransformMatrix;
    /**
     * Image half-extents in GL normalized coordinates, set by setupImageRect and passed on every
     * draw.
     */
    protected RectF mImageBoundsRect;

    private VideoData mFrameBuf; //用于渲染的视频数据
    /**
     * Pixel size of mFrameBuf, written together with it under renderDataLock.
     */
    private int mCurrentBitmapWidth = 0;
    private int mCurrentBitmapHeight = 0;
    /**
     * Equal to the surface size after onSurfaceChanged; setupImageRect does nothing while either
     * value is zero.
     */
    private int mCurrentWidth = 0;
    private int mCurrentHeight = 0;

    /**
     * With the overshoot factor the scale is clamped between 1 / (10/9) = 0.9 and 5 * 10/9 ≈ 5.56.
     */
    private float mMinZoomScale = 1f;
    private float mMaxZoomScale = 5.0f;
    public static final float mAllowableZoomOvershot = 10f / 9f; // allow an extra 1/9 on each end
    /**
     * Scratch array shared by the matrix methods; each public one refills it with getValues first,
     * so its contents never carry over between calls.
     */
    protected final float[] mMatrixValues = new float[9];
    /**
     * Stays -1 until setGlVersionType is called; onSurfaceCreated throws for any value other than
     * 1, 2 or 3.
     */
    private int glVersionType = -1;
    /**
     * Surface width / height; only GL10SurfaceRender uses it, while the GL20 and GL30 renderers
     * draw with 1.0f.
     */
    private float ratio;
    private int mSurfaceViewWidth = 0;
    private int mSurfaceViewHeight = 0;
    /**
     * Fair lock that update and onDrawFrame both hold around the frame, its size and the bounds.
     */
    private Lock renderDataLock = new ReentrantLock(true);
    private GLSurfaceRender mGLSurfaceRender;

    /**
     * Set by requestChangeplayFrameWH and cleared in onDrawFrame, so glViewport is only called
     * from a GL callback.
     */
    private boolean isChangePlayFrameWH = false;
    /**
     * Only which of the two values is larger affects the viewport; both default to the first
     * surface size.
     */
    private int playFrameWidth;
    private int playFrameHeigth;

    public SurfaceRender() {
        Logger.d(TAG);
        mTransformMatrix = new Matrix();
        mImageBoundsRect = new RectF();
    }

    public void setGlVersionType(int glVersionType) {
        this.glVersionType = glVersionType;
    }

    /**
     * The frame reference, the bitmap size and the bounds are all written under the lock.
     */
    public void update(VideoData mViedoData, int width, int height) {
        try {
            renderDataLock.lock();
            mFrameBuf = mViedoData;
            mCurrentBitmapWidth = width;
            mCurrentBitmapHeight = height;
            // Recomputed on every update, so a change in the frame size reshapes the bounds before
            // the next draw.
            setupImageRect();
        } finally {
            renderDataLock.unlock();
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        Logger.d(TAG + "--onSurfaceCreated glVersionType=" + glVersionType);
        if (glVersionType == SurfaceRender.gl10) {
            mGLSurfaceRender = new GL10SurfaceRender();
        } else if (glVersionType == gl20) {
            mGLSurfaceRender = new GL30SurfaceRender();
        } else if (glVersionType == gl30) {
            mGLSurfaceRender = new GL30SurfaceRender();
        } else {
            // Reached when setGlVersionType was not called with gl10, gl20 or gl30 before the
            // surface was created.
            throw new RuntimeException("Please set Opengl Version");
        }
        // A new delegate, and with it a new program, is built each time a surface is created.
        mGLSurfaceRender.onSurfaceCreated(gl10, eglConfig);
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        Logger.d(TAG + "--onSurfaceChanged ");
        // These fields must be set before setGLViewPort, which reads the surface size from them
        // rather than from its arguments.
        mSurfaceViewWidth = width;
        mSurfaceViewHeight = height;
        mCurrentWidth = width;
        mCurrentHeight = height;
        // Until requestChangeplayFrameWH supplies a size, the play frame takes the surface's own
        // shape.
        if (playFrameWidth == 0 || playFrameHeigth == 0) {
            playFrameWidth = width;
            playFrameHeigth = height;
        }

        setGLViewPort(gl10, playFrameWidth, playFrameHeigth);

        // For example, 1920 x 1080 gives 1.78; a zero height gives Infinity or NaN rather than an
        // exception, since this is float division.
        ratio = (float) width / height;
        mGLSurfaceRender.onSurfaceChanged(gl10, ratio, width, height);
        // Runs after mCurrentWidth and mCurrentHeight are set, so a frame received before the
        // surface existed gets its bounds now.
        setupImageRect();
    }


    /**
     * Letterboxes a 16:9 or 9:16 box centred in the surface. For a 2400 x 1080 surface and a
     * landscape frame, the width is 1080 * 16 / 9 = 1920 and x = (2400 - 1920) / 2 = 240, giving
     * the viewport (240, 0, 1920, 1080).
     */
    public void setGLViewPort(GL10 gl10, int playFrameWidth, int playFrameHeigth) {
        int max = Math.max(playFrameWidth, playFrameHeigth);
        int min = Math.min(playFrameWidth, playFrameHeigth);
        double radio = max * 1.0 / min * 1.0;
        int radioMaxValue = 16;
        int radioMinValue = 9;
        Logger.d(TAG + "--setGLViewPort mSurfaceViewWidth=" + mSurfaceViewWidth +
                ",mSurfaceViewHeight=" + mSurfaceViewHeight + "," +
                "radio=" + radio + "," +
                "radioMaxValue=" + radioMaxValue + "," +
                "radioMinValue=" + radioMinValue
        );
        // The computed radio is only logged; a wider frame gets 16:9, while a taller or square
        // frame gets 9:16.
        int mVideoWidthRadio = playFrameWidth > playFrameHeigth ? radioMaxValue : radioMinValue;
        int mVideoHeightRadio = playFrameWidth > playFrameHeigth ? radioMinValue : radioMaxValue;
        int mwidth;
        int mheight;
        int x = 0;
        int y = 0;
        // A square surface falls to the else branch and is sized from its width.
        if (mSurfaceViewHeight < mSurfaceViewWidth) {
            /*宽>高*/
            mwidth = getMeasureWidthValue(mVideoWidthRadio, mVideoHeightRadio, mSurfaceViewHeight);
            Logger.d(TAG + "--setGLViewPort mwidth=" + mwidth +
                    ",mSurfaceViewWidth=" + mSurfaceViewWidth);
            if (mwidth > mSurfaceViewWidth) {
                throw new ParamsInvalidExcepton("ViewPort Width Invaild");
            }
            x = (mSurfaceViewWidth - mwidth) / 2;
            // Rounds half up and is capped at the surface height, so rounding cannot push the box
            // past the surface.
            mheight = Math.min(mSurfaceViewHeight, (int) Math.floor(mwidth * mVideoHeightRadio * 1.0 / mVideoWidthRadio * 1.0 + 0.5));
            y = (mSurfaceViewHeight - mheight) / 2;
        } else {
            /*高>宽*/
            mheight = getMeasureHeightValue(mVideoWidthRadio, mVideoHeightRadio, mSurfaceViewWidth);
            if (mheight > mSurfaceViewHeight) {
                throw new ParamsInvalidExcepton("ViewPort Heigth Invaild");
            }
            y = (mSurfaceViewHeight - mheight) / 2;
            mwidth = Math.min(mSurfaceViewWidth, (int) Math.floor(mheight * mVideoWidthRadio * 1.0 / mVideoHeightRadio * 1.0 + 0.5));
            x = (mSurfaceViewWidth - mwidth) / 2;
        }
        Logger.d(TAG + "--setGLViewPort x=" + x +
                ",y=" + y +
                ",playFrameWidth=" + mwidth +
                ",playFrameHeigth=" + mheight);
        gl10.glViewport(x, y, mwidth, mheight);
    }

    /**
     * Computes the width for a given height, shrinking the height by 4 px on each recursive call
     * until the width fits the field mSurfaceViewWidth; the parameter shadows the height field.
     * For example, 16:9 on a 1000 x 800 surface recurses 60 times down to height 560 and returns
     * 996.
     */
    private int getMeasureWidthValue(int mVideoWidthRadio, int mVideoHeightRadio, int mSurfaceViewHeight) {
        int mwidth = (int) Math.floor(mSurfaceViewHeight * mVideoWidthRadio * 1.0 / mVideoHeightRadio * 1.0 + 0.5);
        if (mwidth > mSurfaceViewWidth) {
            mwidth = getMeasureWidthValue(mVideoWidthRadio, mVideoHeightRadio, mSurfaceViewHeight - 4);
        }
        return mwidth;
    }

    /**
     * Mirror of getMeasureWidthValue: computes the height from the width, shrinking the width by 4
     * px on each call until the height fits the field mSurfaceViewHeight.
     */
    private int getMeasureHeightValue(int mVideoWidthRadio, int mVideoHeightRadio, int mSurfaceViewWidth) {
        int mheight = (int) Math.floor(mSurfaceViewWidth * mVideoHeightRadio * 1.0 / mVideoWidthRadio * 1.0 + 0.5);
        if (mheight > mSurfaceViewHeight) {
            mheight = getMeasureHeightValue(mVideoWidthRadio, mVideoHeightRadio, mSurfaceViewWidth - 4);
        }
        return mheight;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Applies the viewport change recorded by requestChangeplayFrameWH here, inside a GL
        // callback.
        if(isChangePlayFrameWH) {
            setGLViewPort(gl, playFrameWidth, playFrameHeigth);
            isChangePlayFrameWH = false;
        }
        // Nothing is forwarded, and no clear is issued here, until update has supplied a frame.
        if (mFrameBuf != null) {
            try {
                renderDataLock.lock();
                // The lock is held through the whole draw, so update waits rather than swapping
                // the frame or its size mid-draw.
                mGLSurfaceRender.onDrawFrame(gl, mFrameBuf, mCurrentBitmapWidth, mCurrentBitmapHeight, ratio, mTransformMatrix, mImageBoundsRect);
            } finally {
                renderDataLock.unlock();
            }
        }
    }

    /**
     * Fits the frame inside the render area without scaling it beyond its own pixel size. For
     * example, 1280 x 720 on a 1080 x 1920 surface gives half-width 1 and half-height 0.5625 /
     * 1.78 = 0.316, while 640 x 360 on 1920 x 1080 gives 0.333 on both axes.
     */
    private void setupImageRect() {
        // Until both sizes are known, the previous bounds are kept.
        if (mCurrentBitmapHeight != 0 && mCurrentBitmapWidth != 0 && mCurrentHeight != 0 && mCurrentWidth != 0) {
            float imageAspect = (float) mCurrentBitmapWidth / mCurrentBitmapHeight;
            float renderbufferAspect = (float) mCurrentWidth / mCurrentHeight;

            float glHalfWidth;
            float glHalfHeight;
            if (imageAspect > renderbufferAspect) {
                glHalfWidth = Math.min(1.0f, (float) mCurrentBitmapWidth / mCurrentWidth);
                glHalfHeight = glHalfWidth * renderbufferAspect / imageAspect;
            } else {
                glHalfHeight = Math.min(1.0f, (float) mCurrentBitmapHeight / mCurrentHeight);
                glHalfWidth = glHalfHeight * imageAspect / renderbufferAspect;
            }
            if (mImageBoundsRect == null) {
                mImageBoundsRect = new RectF();
            }
            // GL y grows upward, so top is +glHalfHeight and bottom is -glHalfHeight.
            mImageBoundsRect.set(-glHalfWidth, glHalfHeight, glHalfWidth, -glHalfHeight);
        }
    }

	/*
     * affects scale by the amount specified. also affects translation to keep the same focal point.
	 */

    public void postScaleByAmount(float amount, float centerX, float centerY) {
        // Scaling about the focal point also shifts the translation; the scale alone is clamped
        // next, and the translation is left to constrainTranslation.
        mTransformMatrix.postScale(amount, amount, centerX, centerY);
        mTransformMatrix.getValues(mMatrixValues);
        float scale = mMatrixValues[Matrix.MSCALE_X];
        // For example, a scale of 6 becomes 5.56 and a scale of 0.5 becomes 0.9.
        scale = Math.max(mMinZoomScale * 1.0f / mAllowableZoomOvershot, Math.min(scale, mMaxZoomScale * mAllowableZoomOvershot));
        mMatrixValues[Matrix.MSCALE_X] = scale;
        mMatrixValues[Matrix.MSCALE_Y] = scale;
        mTransformMatrix.setValues(mMatrixValues);
        constrainTranslation();
    }

	/*
     * translates view by the amount specified.
	 *
	 */

    public void postTranslateByAmount(float amountX, float amountY) {
        // The new translation is kept only in the array; the matrix is written once, by
        // constrainTranslation, after clamping.
        mTransformMatrix.getValues(mMatrixValues);
        float transX = mMatrixValues[Matrix.MTRANS_X] + amountX;
        float transY = mMatrixValues[Matrix.MTRANS_Y] + amountY;
        mMatrixValues[Matrix.MTRANS_X] = transX;
        mMatrixValues[Matrix.MTRANS_Y] = transY;
        Logger.d(TAG + "--postTranslateByAmount amountX=" + amountX + ",amountY=" + amountY + ",transX=" + transX + ",transY=" + transY);
        constrainTranslation(mMatrixValues);
    }

	/*
	 * returns the absolute translation from mTransform Matrix
	 */

    public PointF getAbsoluteTranslation() {
        PointF translation = new PointF();
        mTransformMatrix.getValues(mMatrixValues);
        translation.x = mMatrixValues[Matrix.MTRANS_X];
        translation.y = mMatrixValues[Matrix.MTRANS_Y];
        return translation;
    }

	/*
	 * returns the absolute scale from mTransform Matrix
	 */

    public float getAbsoluteScale() {
        mTransformMatrix.getValues(mMatrixValues);
        return mMatrixValues[Matrix.MSCALE_X];
    }

	/*
	 * returns the constrained translation for the given translation and scale values
	 */

    public PointF getConstrainedTranslation(float transX, float transY) {
        return getConstrainedTranslation(transX, transY, getAbsoluteScale());
    }

    /**
     * Each axis may move within ±(scale - 1), so at scale 1 or below the image cannot move. The
     * vertical scale is first multiplied by a polynomial in scale that depends on the GL version.
     */
    public PointF getConstrainedTranslation(float transX, float transY, float scale) {
        PointF translation = new PointF();
        mTransformMatrix.getValues(mMatrixValues);
        float scaleX = Math.max(1.0f * scale, 1f);
        double yFactor;
        // At scale 2 this branch gives yFactor 1.392 and a vertical range of ±1.784, while the
        // other branch gives 1.0034 and ±1.0068. At scale 1 both results stay below 1, so there is
        // no vertical movement.
        if(glVersionType == gl10){
            yFactor = -0.0059*Math.pow(scale,4)+0.0942*Math.pow(scale,3)-0.5596*Math.pow(scale,2)+1.5108*scale-0.0504;
        }else{
            yFactor = -0.001*Math.pow(scale,4)+0.013*Math.pow(scale,3)-0.0574*Math.pow(scale,2)+0.1028*scale+0.9394;
        }
        float scaleY = Math.max((float) yFactor * scale, 1f);

        // For example, at scale 2 a transX of -1.5 clamps to -1, while 0.4 stays 0.4.
        if (transX < 0) {
            translation.x = Math.max(transX, 1.0f - scaleX);
        } else {
            translation.x = Math.min(transX, scaleX - 1.0f);
        }
        if (transY < 0) {
            translation.y = Math.max(transY, 1.0f - scaleY);
        } else {
            translation.y = Math.min(transY, scaleY - 1.0f);
        }
        Logger.d(TAG + "--getConstrainedTranslation scale=" + scale + ",translation.x=" + translation.x + ",translation.y=" + translation.y + ",yFactor=" + yFactor);
        return translation;
    }

	/*
	 * sets the translation but makes sure it is constrained
	 */

    public void setAbsoluteTranslation(float transX, float transY) {
        mTransformMatrix.getValues(mMatrixValues);
        mMatrixValues[Matrix.MTRANS_X] = transX;
        mMatrixValues[Matrix.MTRANS_Y] = transY;
        mTransformMatrix.setValues(mMatrixValues);
        constrainTranslation();
    }

	/*
	 * sets the scale but makes sure it is constrained
	 */

    public void setAbsoluteScale(float scale) {
        // Unlike in postScaleByAmount, the scale is not clamped to the zoom range here; only the
        // translation is.
        mTransformMatrix.getValues(mMatrixValues);
        mMatrixValues[Matrix.MSCALE_X] = scale;
        mMatrixValues[Matrix.MSCALE_Y] = scale;
        mTransformMatrix.setValues(mMatrixValues);
        constrainTranslation();
    }

    private void constrainTranslation(float[] mMatrixValues) {
        // The translation is read into locals first because getConstrainedTranslation refills this
        // same array from the matrix, overwriting the pending values.
        float transX = mMatrixValues[Matrix.MTRANS_X];
        float transY = mMatrixValues[Matrix.MTRANS_Y];
        PointF newTrans = getConstrainedTranslation(transX, transY);
        mMatrixValues[Matrix.MTRANS_X] = newTrans.x;
        mMatrixValues[Matrix.MTRANS_Y] = newTrans.y;
        mTransformMatrix.setValues(mMatrixValues);
    }

    private void constrainTranslation() {
        // Clamps the translation already stored in the matrix, for callers that have just called
        // setValues.
        mTransformMatrix.getValues(mMatrixValues);
        float transX = mMatrixValues[Matrix.MTRANS_X];
        float transY = mMatrixValues[Matrix.MTRANS_Y];
        PointF newTrans = getConstrainedTranslation(transX, transY);
        mMatrixValues[Matrix.MTRANS_X] = newTrans.x;
        mMatrixValues[Matrix.MTRANS_Y] = newTrans.y;
        mTransformMatrix.setValues(mMatrixValues);
    }

    public int getCurrentWidth() {
        return mCurrentWidth;
    }

    public int getCurrentHeight() {
        return mCurrentHeight;
    }

    public float getMinZoomScale() {
        return mMinZoomScale;
    }

    public float getMaxZoomScale() {
        return mMaxZoomScale;
    }

    /**
     * Only records the size; the viewport is recomputed on the next onDrawFrame.
     */
    public void requestChangeplayFrameWH(int width, int height) {
        isChangePlayFrameWH = true;
        playFrameWidth = width;
        playFrameHeigth = height;
    }

}
