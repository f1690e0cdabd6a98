/*
 * Turns touch gestures on a GL-rendered frame into either zoom and pan of the image or pan-tilt
 * commands sent to the current camera. onTouchEvent feeds each event to a ScaleGestureDetector
 * and, when no pinch is in progress, to a GestureDetector whose listener forwards double-tap,
 * scroll and fling back to this view. When the renderer's scale equals its minimum and PTZ
 * handling is on, scrolls and flings become direction commands; otherwise scrolls translate the
 * image. On touch-up, an out-of-range scale is animated back by zoomTo, or else a running PTZ
 * scroll is ended. setSurfaceRender must run before touches arrive, because most handlers use
 * mRenderer without a null check.
 */
package com.cn.dq.ipc.widget;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.bean.CameraDetail;
import com.cn.dq.ipc.gestureglgurfaceview.Cubic;
import com.cn.dq.ipc.gestureglgurfaceview.SurfaceRender;
import com.cn.dq.ipc.util.DeviceUtil;
import com.orhanobut.logger.Logger;
import com.tutk.IOTC.AVIOCTRLDEFs;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class GestureGlSurfaceView extends GLSurfaceView {

    /**
     * Fling limits in pixels and pixels per second; performPtzFling needs both the distance and
     * the velocity on the same axis to exceed them.
     */
    private static final int FLING_MIN_DISTANCE = 150;
    private static final int FLING_MIN_VELOCITY = 50;
    /**
     * Set only by setSurfaceRender. An unrecognized GL version leaves it false, which makes
     * scrollRenderImage use the swapped-axis mapping.
     */
    boolean isSupportEs2;
    SurfaceRender mRenderer;
    GestureDetector mGestureDetector;
    ScaleGestureDetector mScaleDetector;

    /**
     * Last translation recorded while the scale was within range. performOntouchUp uses it as the
     * target when snapping back from over-zoom.
     */
    PointF mLastValidCenter;

    GestureListener mGestureListener;
    ScaleListener mScaleListener = new ScaleListener();

    /**
     * Enables PTZ commands. They are only sent when the image is at exactly its minimum zoom.
     */
    boolean isHandlePtzTouchEvent = false;

    Cubic mEasing = new Cubic();

    /**
     * Self-reference used inside the posted animation runnables.
     */
    GestureGlSurfaceView mGestureGlSurfaceView;
    /**
     * When false, every event goes to the base GLSurfaceView and no gesture is handled here.
     */
    boolean isHandleTouchEvent = true;

    /**
     * Direction codes stored in ptzScrollDirect and mapped to arrow drawables in showDirectArrow.
     * initDirect (-1) means no direction has been chosen yet.
     */
    private static final int leftDirect = 0;
    private static final int rightDirect = 1;
    private static final int upDirect = 2;
    private static final int downDirect = 3;
    private static int initDirect = -1;
    /**
     * A PTZ scroll only starts when the per-event scroll delta on the chosen axis is under this
     * many pixels.
     */
    private double maxdistanceValue = 10;

    public GestureGlSurfaceView(Context context) {
        this(context, null);
    }

    public GestureGlSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, mScaleListener);
        mGestureListener = new GestureListener();
        mGestureDetector = new GestureDetector(getContext(), mGestureListener, null, true);
        mLastValidCenter = new PointF();
        mGestureGlSurfaceView = this;
    }

    /**
     * Must run once, before the view is attached. GLSurfaceView requires
     * setEGLContextClientVersion before setRenderer, and setRenderer may only be called once.
     */
    public void setSurfaceRender(SurfaceRender surfaceRender) {
        mRenderer = surfaceRender;
        // The version codes carry the major version in the high 16 bits, so 0x00030001 is 3.1.
        int gel = DeviceUtil.getGlEsVersion();
        Logger.d("GestureGlSurfaceView--setSurfaceRender glVersion = " + gel);
        switch (gel) {
            /*** 1.0版本**/
            case 0x00010000:
                isSupportEs2 = false;
                surfaceRender.setGlVersionType(SurfaceRender.gl10);
                break;
            /*** 2.0版本**/
            case 0x00020000:
                isSupportEs2 = true;
                setEGLContextClientVersion(2);
                surfaceRender.setGlVersionType(SurfaceRender.gl20);
                break;
            /*** 3.0版本**/
            case 0x00030000:
            case 0x00030001:
            case 0x00030002:
                isSupportEs2 = true;
                // ES 3.x needs API 19 or later here; older systems fall back to an ES 2.0 context.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    setEGLContextClientVersion(3);
                    surfaceRender.setGlVersionType(SurfaceRender.gl30);
                } else {
                    setEGLContextClientVersion(2);
                    surfaceRender.setGlVersionType(SurfaceRender.gl20);
                }
                break;
            // An unknown version sets no client version and leaves the renderer's version type
            // unchanged.
            default:
                break;
        }
        setRenderer(surfaceRender);
        // Frames are drawn only on requestRender, which is why every gesture step calls it after
        // changing the renderer.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public void setHandlePtzTouchEvent(boolean handlePtzTouchEvent) {
        isHandlePtzTouchEvent = handlePtzTouchEvent;
    }

    /**
     * Does nothing before setSurfaceRender has supplied a renderer.
     */
    public void requestChangeplayFrameWH(int width, int height) {
        if (mRenderer != null) {
            mRenderer.requestChangeplayFrameWH(width, height);
        }
    }

    /**
     * Maps the pinch focus from pixels to normalized device coordinates from -1 to 1, with y
     * flipped. For example, focusX 750 on width 1000 gives 0.5, and focusY 150 on height 600 gives
     * 1 - 0.5 = 0.5.
     */
    public boolean onScale(ScaleGestureDetector detector) {
        float scale = detector.getScaleFactor();
        float centerX = detector.getFocusX() * 2 / mRenderer.getCurrentWidth() - 1;
        float centerY = 1 - detector.getFocusY() * 2 / mRenderer.getCurrentHeight();

        float mRendererAbsoluteScale = mRenderer.getAbsoluteScale();
        float maxZoomScale = mRenderer.getMaxZoomScale();
        // Lets the zoom overshoot the maximum by up to 10/9 (about 11%), so performOntouchUp can
        // ease it back. The check uses the scale before this step, so a single step can land
        // beyond that bound.
        if (mRendererAbsoluteScale < maxZoomScale * (10f / 9)) {
            Logger.d("GestureGlSurfaceView--onScale scale=" + scale + ",centerX=" + centerX + ",centerY=" + centerY);
            mRenderer.postScaleByAmount(scale, centerX, centerY);
            // The center is only recorded while the scale is in range, so the snap-back returns to
            // the last in-range position.
            if (mRendererAbsoluteScale <= mRenderer.getMaxZoomScale()) {
                mLastValidCenter = mRenderer.getAbsoluteTranslation();
            }
            requestRender();
        }
        return true;
    }

    public void setHandleTouchEvent(boolean handleTouchEvent) {
        isHandleTouchEvent = handleTouchEvent;
    }

    /**
     * While handling touches it always returns true, so the view keeps getting the rest of the
     * gesture. Skipping the GestureDetector during a pinch stops scrolls from fighting the zoom.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result;
        if (isHandleTouchEvent) {
            boolean scaleDetectorResult = mScaleDetector.onTouchEvent(event);
            boolean progress = mScaleDetector.isInProgress();
            Logger.d("GestureGlSurfaceView--onTouchEvent scaleDetectorResult=" + scaleDetectorResult + ",progress=" + progress);
            if (!progress) {
                boolean gestureDetectorResult = mGestureDetector.onTouchEvent(event);
                Logger.d("GestureGlSurfaceView--onTouchEvent mGestureDetector=" + gestureDetectorResult);
            }
            int action = event.getAction();
            switch (action & MotionEvent.ACTION_MASK) {
                // ACTION_UP and ACTION_CANCEL are handled even during a pinch, so an overshoot is
                // always corrected and a camera move is always stopped.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    performOntouchUp();
                    break;
            }
            result = true;
        } else {
            result = super.onTouchEvent(event);
        }
        return result;
    }

    /**
     * Below the minimum, it animates to the minimum centered at (0, 0) over 50 ms. Above the
     * maximum, it animates back to the maximum at mLastValidCenter. Only an in-range scale ends a
     * PTZ scroll.
     */
    private void performOntouchUp() {
        float rendererAbsoluteScale = mRenderer.getAbsoluteScale();
        float minZoomScale = mRenderer.getMinZoomScale();
        float maxZoomScale = mRenderer.getMaxZoomScale();
        Logger.d("GestureGlSurfaceView--performOntouchUp rendererAbsoluteScale=" + rendererAbsoluteScale + ",minZoomScale=" + minZoomScale + ",maxZoomScale=" + maxZoomScale);
        if (rendererAbsoluteScale < minZoomScale) {
            zoomTo(mRenderer.getMinZoomScale(), 0f, 0f, 50);
        } else if (rendererAbsoluteScale > maxZoomScale) {
            zoomTo(mRenderer.getMaxZoomScale(), mLastValidCenter.x, mLastValidCenter.y, 50);
        } else {
            endPtzGesture();
        }
    }


    /**
     * 手势监听器
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return GestureGlSurfaceView.this.onDoubleTap(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return GestureGlSurfaceView.this.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return GestureGlSurfaceView.this.onFling(e1, e2, velocityX, velocityY);
        }
    }

    /**
     * Cycles the zoom: below half the maximum it goes to half, below the maximum it goes to the
     * maximum, otherwise it returns to the minimum. With min 1 and max 4, this gives 1 → 2, 2 → 4,
     * 4 → 1.
     */
    public boolean onDoubleTap(MotionEvent e1) {
        Logger.d("GestureGlSurfaceView--onDoubleTap");
        float centerX = e1.getX();
        float centerY = e1.getY();
        float currentScale = mRenderer.getAbsoluteScale();
        PointF currentTranslation = mRenderer.getAbsoluteTranslation();
        float desitnationScale;
        float minScale = mRenderer.getMinZoomScale();
        float maxScale = mRenderer.getMaxZoomScale();
        float halfMaxScale = maxScale / 2f;

        if (currentScale < halfMaxScale) {
            desitnationScale = halfMaxScale;
        } else if (currentScale < maxScale) {
            desitnationScale = maxScale;
        } else {
            desitnationScale = minScale;
        }

        float scaleAdjust = desitnationScale / currentScale;
        // Tap offset from the view center in normalized units, negated on x. A tap at the left
        // edge (x = 0) gives dx = 1, and a tap at the center gives 0.
        float dx = (1 - 2f * centerX / mRenderer.getCurrentWidth());
        float dy = (2f * centerY / mRenderer.getCurrentHeight() - 1);

        // The tapped point is added to the translation, and the sum is scaled by the zoom ratio.
        // From translation 0 and scale 1 to 2, a left-edge tap proposes x = 2 before the renderer
        // constrains it.
        float newProposedCenterX = (currentTranslation.x + dx) * scaleAdjust;
        float newProposedCenterY = (currentTranslation.y + dy) * scaleAdjust;

        PointF newCenter = mRenderer.getConstrainedTranslation(newProposedCenterX, newProposedCenterY, desitnationScale);
        zoomTo(desitnationScale, newCenter.x, newCenter.y, 300);
        mLastValidCenter = newCenter;
        // onTouchEvent only logs the detector's result, so this return value changes nothing
        // there.
        return false;
    }

    /**
     * Converts pixels to normalized units, where the full width or height spans 2. For example,
     * distanceX 50 on width 1000 gives 0.1.
     */
    private boolean scrollRenderImage(float distanceX, float distanceY, boolean isLeftRight, boolean isUpDown) {
        float width = mRenderer.getCurrentWidth();
        float height = mRenderer.getCurrentHeight();
        float dx = (2f * distanceX) / width;
        float dy = (2f * distanceY) / height;
        Logger.d("GestureGlSurfaceView--scrollRenderImage dx=" + dx + ",width=" + width + ",dy=" + dy + ",height=" + height);
        // Only isLeftRight picks the axis. Any scroll not flagged left-right, including a diagonal
        // one, moves only vertically.
        if (isLeftRight) {
            dy = 0;
        } else {
            dx = 0;
        }
        // Under ES 2.0 or 3.x, x is negated. Under ES 1.0, the two axes are swapped when passed to
        // the renderer.
        if (isSupportEs2) {
            mRenderer.postTranslateByAmount(-dx, dy);
        } else {
            mRenderer.postTranslateByAmount(dy, dx);
        }
        mLastValidCenter = mRenderer.getAbsoluteTranslation();
        requestRender();
        return true;
    }

    /**
     * GestureDetector reports distances as previous minus current, so a finger moving left gives a
     * positive distanceX.
     */
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        boolean result = false;
        if (e1 == null || e2 == null) return false;
        if (e1.getPointerCount() > 1 || e2.getPointerCount() > 1) return false;
        if (mScaleDetector.isInProgress()) return false;
        if (mRenderer == null) return false;
        float rendererAbsoluteScale = mRenderer.getAbsoluteScale();
        // Horizontal needs |dx| > 2|dy| and vertical needs |dy| > 3|dx|. Float division by zero
        // gives Infinity, so (6, 0) counts as left-right, while (0, 0) gives NaN and neither flag.
        boolean isLeftRight = (Math.abs(distanceX) / Math.abs(distanceY)) > 2;
        boolean isUpDown = (Math.abs(distanceY) / Math.abs(distanceX)) > 3;
        Logger.d("GestureGlSurfaceView--onScroll distanceX=" + distanceX + ",distanceY=" + distanceY + ",isLeftRight=" + isLeftRight + ",isUpDown=" + isUpDown);
        // Exact float equality: PTZ only applies when the scale sits exactly at the minimum. Any
        // other scale pans the image instead.
        if (rendererAbsoluteScale == mRenderer.getMinZoomScale()) {
            if (isHandlePtzTouchEvent) {
                result = performPtzScroll(distanceX, distanceY, isLeftRight, isUpDown);
            }
        } else {
            result = scrollRenderImage(distanceX, distanceY, isLeftRight, isUpDown);
        }
        return result;
    }

    /**
     * Acts only at minimum zoom with PTZ enabled, and returns false otherwise. The pixel distances
     * computed here are only logged.
     */
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean result = false;
        if (e1 == null || e2 == null) return false;
        if (e1.getPointerCount() > 1 || e2.getPointerCount() > 1) return false;
        if (mScaleDetector.isInProgress()) return false;
        float distanceX = e2.getX() - e1.getX();
        float distanceY = e2.getY() - e1.getY();

        Logger.d("GestureGlSurfaceView--onFling distanceX=" + distanceX + ",distanceY=" + distanceY + ",velocityX=" + velocityX + ",velocityY=" + velocityY);
        float rendererAbsoluteScale = mRenderer.getAbsoluteScale();
        if (rendererAbsoluteScale == mRenderer.getMinZoomScale()) {
            if (isHandlePtzTouchEvent) {
                result = performPtzFling(e1, e2, velocityX, velocityY);
            }
        }
        return result;
    }


    /**
     * Only flings faster than 800 px/s on either axis count. The target is the current translation
     * plus the fling distance in normalized units, with y flipped and then constrained by the
     * renderer. The runnable eases toward it over 300 ms and re-posts itself every 10 ms.
     */
    private boolean performRenderFling(float velocityX, float velocityY, float distanceX, float distanceY) {
        boolean result;
        if (Math.abs(velocityX) > 800 || Math.abs(velocityY) > 800) {
            PointF originalTranslation = mRenderer.getAbsoluteTranslation();
            final float originalX = originalTranslation.x;
            final float originalY = originalTranslation.y;
            float rawNewX = originalX + distanceX * 2f / mRenderer.getCurrentWidth();
            float rawNewY = originalY - distanceY * 2f / mRenderer.getCurrentHeight();
            Logger.d("GestureGlSurfaceView--onFling originalX=" + originalX + ",originalY=" + originalY + ",rawNewX=" + rawNewX + ",rawNewY=" + rawNewY);
            PointF newTranslation = mRenderer.getConstrainedTranslation(rawNewX, rawNewY);
            mLastValidCenter = newTranslation;

            final float newX = newTranslation.x;
            final float newY = newTranslation.y;
            final long duration = 300;
            final long startTime = System.currentTimeMillis();
            post(new Runnable() {
                @Override
                public void run() {
                    long now = System.currentTimeMillis();
                    // Clamping to the duration makes the last frame land exactly on the end time,
                    // and that frame stops the re-posting.
                    double currentMs = Math.min(duration, now - startTime);
                    float dx = (float) mEasing.easeOut(currentMs, 0, newX - originalX, duration);
                    float dy = (float) mEasing.easeOut(currentMs, 0, newY - originalY, duration);
                    float AbsoluteTranslationX = originalX + dx;
                    float AbsoluteTranslationY = originalY + dy;
                    Logger.d("GestureGlSurfaceView--onFling AbsoluteTranslationX=" + AbsoluteTranslationX + ",AbsoluteTranslationY=" + AbsoluteTranslationY);
                    mGestureGlSurfaceView.mRenderer.setAbsoluteTranslation(AbsoluteTranslationX, AbsoluteTranslationY);
                    mGestureGlSurfaceView.requestRender();
                    if (currentMs < duration) {
                        mGestureGlSurfaceView.postDelayed(this, 10);
                    }
                }
            });
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * If a scroll has already started a PTZ move, the fling is absorbed and returns true.
     * Otherwise it sends at most one move without a limit and returns false, even when a command
     * was sent.
     */
    private boolean performPtzFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean result;
        Logger.d("GestureGlSurfaceView--performPtzFling isPtzScorll=" + isPtzScorll);
        if (!isPtzScorll) {
            result = false;
            float x1 = e1.getX();
            float x2 = e2.getX();
            float subX = x1 - x2;

            float y1 = e1.getY();
            float y2 = e2.getY();
            float subY = y1 - y2;
            Logger.d("GestureGlSurfaceView--onFling subX=" + subX + ",x1=" + x1 + ",x2=" + x2 + ",subY=" + subY + ",y1=" + y1 + ",y2=" + y2);
            // Checks run in this order: leftward, then rightward, then upward, then downward. Any
            // other fling, including a weak one, sends nothing.
            if (subX > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
                // x1 - x2 is positive when the finger moved left. The type codes 6, 3, 1 and 2
                // match the left, right, up and down codes used by performPtzScroll.
                moveDirection(6);
            } else if ((e2.getX() - e1.getX()) > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
                moveDirection(3);
            } else if (subY > FLING_MIN_DISTANCE && Math.abs(velocityY) > FLING_MIN_VELOCITY) {
                moveDirection(1);
            } else if (-subY > FLING_MIN_DISTANCE && Math.abs(velocityY) > FLING_MIN_VELOCITY) {
                moveDirection(2);
            }
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Set once a scroll starts a PTZ move, and cleared only by endPtzGesture. ptzScrollDirect
     * holds the direction whose arrow is shown.
     */
    boolean isPtzScorll = false;
    int ptzScrollDirect = initDirect;


    private boolean performPtzScroll(float distanceX, float distanceY, boolean isLeftRight, boolean isUpDown) {
        boolean result;
        Logger.d("GestureGlSurfaceView--performPtzScroll distanceX=" + distanceX + ",distanceY=" + distanceY + ",isLeftRight=" + isLeftRight + ",isUpDown=" + isUpDown + ",isPtzScorll=" + isPtzScorll);
        // The camera gets at most one start command per gesture. The flag stays set until
        // endPtzGesture runs on touch-up or cancel.
        if (!isPtzScorll) {
            if (isLeftRight) {
                // Requiring a small per-event delta means a fast first jump does not start a move.
                // The scroll is retried on the next event.
                if (Math.abs(distanceX) < maxdistanceValue) {
                    if (distanceX > 0) {
                        // A command is only sent when the direction differs from the stored one,
                        // so the same start is not sent twice.
                        if (ptzScrollDirect != leftDirect) {
                            moveDirection(6, 1);
                            ptzScrollDirect = leftDirect;
                        }
                    } else {
                        if (ptzScrollDirect != rightDirect) {
                            moveDirection(3, 1);
                            ptzScrollDirect = rightDirect;
                        }
                    }
                    // The flag is set whether or not moveDirection actually sent anything, since
                    // the camera may report no PTZ support.
                    isPtzScorll = true;
                }
            } else if (isUpDown) {
                if (Math.abs(distanceY) < maxdistanceValue) {
                    if (distanceY > 0) {
                        if (ptzScrollDirect != upDirect) {
                            moveDirection(1, 1);
                            ptzScrollDirect = upDirect;
                        }
                    } else {
                        if (ptzScrollDirect != downDirect) {
                            moveDirection(2, 1);
                            ptzScrollDirect = downDirect;
                        }
                    }
                    isPtzScorll = true;
                }
            }
            if (isPtzScorll)
                showDirectArrow(ptzScrollDirect);
            result = isPtzScorll;
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Animates scale and translation together from their current values, using cubic ease-out over
     * duration ms. Each step is posted on the view's handler every 10 ms. A new call does not
     * cancel an animation that is already running.
     */
    public void zoomTo(float scale, float centerX, float centerY, final long duration) {
        Logger.d("GestureGlSurfaceView--zoomTo scale=" + scale + ",centerX=" + centerX + ",centerY=" + centerY + ",duration=" + duration);
        float original = mRenderer.getAbsoluteScale();
        PointF center = mRenderer.getAbsoluteTranslation();
        final float originalScale = original;
        final float originalCenterX = center.x;
        final float originalCenterY = center.y;
        final float newScale = scale;
        final float newCenterX = centerX;
        final float newCenterY = centerY;
        final long startTime = System.currentTimeMillis();
        post(new Runnable() {
            @Override
            public void run() {
                long now = System.currentTimeMillis();
                double currentMs = Math.min(duration, now - startTime);
                // Each eased value is an offset from the start value, so at currentMs == duration
                // the full change has been applied.
                float dScale = (float) mEasing.easeOut(currentMs, 0, newScale - originalScale, duration);
                float dx = (float) mEasing.easeOut(currentMs, 0, newCenterX - originalCenterX, duration);
                float dy = (float) mEasing.easeOut(currentMs, 0, newCenterY - originalCenterY, duration);
                Logger.d("GestureGlSurfaceView--zoomTo originalCenterX=" + originalCenterX + ",dx=" + dx);
                Logger.d("GestureGlSurfaceView--zoomTo originalCenterY=" + originalCenterY + ",dy=" + dy);
                float absoluteScale = originalScale + dScale;
                float abX = originalCenterX + dx;
                float abY = originalCenterY + dy;
                Logger.d("GestureGlSurfaceView--zoomTo absoluteScale=" + absoluteScale + ",abX=" + abX + ",abY=" + abY);
                mGestureGlSurfaceView.mRenderer.setAbsoluteScale(absoluteScale);
                mGestureGlSurfaceView.mRenderer.setAbsoluteTranslation(abX, abY);
                mGestureGlSurfaceView.requestRender();
                if (currentMs < duration) {
                    mGestureGlSurfaceView.postDelayed(this, 10);
                }
            }
        });
    }

    /**
     * Only acts if a PTZ scroll actually started. It then resets the direction state, hides the
     * arrow and sends type 0 with no limit to stop the camera.
     */
    private void endPtzGesture() {
        Logger.d("GestureGlSurfaceView--endPtzGesture");
        if (isHandlePtzTouchEvent && isPtzScorll) {
            isPtzScorll = false;
            ptzScrollDirect = initDirect;
            hideDirectArrow();
            ptzControl(0, 0);
        }
    }


    /**
     * Sends a move with no limit, and only when the current camera detail exists and reports ptz
     * == 1. A null detail sends nothing.
     */
    private void moveDirection(int type) {
        Logger.d("GestureGlSurfaceView--moveDirection");
        CameraDetail cameraDetail = BaseApplicationLike.getInstance().getCameraDetail();
        if (cameraDetail != null && cameraDetail.getPtz() == 1) ptzControl(type, 0);
    }

    private void moveDirection(int type, int limit) {
        Logger.d("GestureGlSurfaceView--moveDirection");
        CameraDetail cameraDetail = BaseApplicationLike.getInstance().getCameraDetail();
        if (cameraDetail != null && cameraDetail.getPtz() == 1) ptzControl(type, limit);
    }

    /**
     * A non-zero limit selects the two-byte payload builder; zero uses the single-type builder.
     * Both values are narrowed to bytes before the payload is sent on command 4097.
     */
    private void ptzControl(int type, int limit) {
        byte[] bytes;
        if (limit != 0) {
            bytes = AVIOCTRLDEFs.parseSMsgAVIoctrlPtzCmdContent2((byte) type, (byte) limit);
        } else {
            bytes = AVIOCTRLDEFs.parseSMsgAVIoctrlPtzCmdContent((byte) type);
        }
        BaseApplicationLike.getInstance().getCurCamera().sendIOCtrl(4097, bytes);
    }


    /**
     * Must be set through setDirectArrowView before any PTZ gesture, because showDirectArrow and
     * hideDirectArrow use it directly.
     */
    ImageView arrow;

    public void setDirectArrowView(ImageView view) {
        arrow = view;
    }

    /**
     * Moves the visibility change onto the main thread, so it can be called from any thread.
     */
    public void hideDirectArrow() {
        Observable.just(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        arrow.setVisibility(GONE);
                    }
                });
    }

    /**
     * Only hides the arrow; it sends no command to the camera.
     */
    public void stop() {
        if (isHandlePtzTouchEvent) {
            hideDirectArrow();
        }
    }

    /**
     * Runs on the calling thread. An unrecognized code keeps the current drawable but still shows
     * the arrow.
     */
    public void showDirectArrow(int direct) {
        Logger.d("GestureGlSurfaceView--showDirectArrow");
        switch (direct) {
            case leftDirect:
                arrow.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.leftdirect));
                break;
            case rightDirect:
                arrow.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.rightdirect));
                break;
            case upDirect:
                arrow.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.updirect));
                break;
            case downDirect:
                arrow.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.downdirect));
                break;
        }
        arrow.setVisibility(VISIBLE);
    }

    /**
     * 捏合监听器
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            return GestureGlSurfaceView.this.onScale(detector);
        }

    }
}
