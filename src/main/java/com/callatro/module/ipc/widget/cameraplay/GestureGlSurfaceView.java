/*
 * Turns touch input on a GL video surface into either view zoom and pan or camera PTZ commands.
 * onTouchEvent feeds the scale detector first, and feeds the gesture detector only while no pinch
 * is in progress; the listener adapters forward to handleScale, handleDoubleTap, handleFling and
 * handleScroll. When the renderer sits exactly at its minimum scale and handlePtz is on, scrolls
 * and flings become PTZ commands sent through the application's current camera; when zoomed in,
 * scrolls pan the image. Lifting the last finger either animates the scale back into range through
 * zoomTo or ends a PTZ scroll. setSurfaceRender must run before touches arrive, and
 * setDirectArrowView before a PTZ scroll shows its arrow.
 */
package com.callatro.module.ipc.widget.cameraplay;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import app.camera.wakeup.DeviceUtil;
import app.res.DrawableIds;
import app.camera.render.Easing;
import app.camera.render.SurfaceRenderer;
import app.log.core.Logger;

import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.bean.cam.CameraDetail;
import com.tutk.IOTC.AVIOCTRLDEFs;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class GestureGlSurfaceView extends GLSurfaceView {

    /**
     * Sentinel kept in lastDirection while no scroll direction has been sent; endPtzGesture
     * restores it after a PTZ scroll.
     */
    private static int NO_DIRECTION = -1;

    ScaleGestureDetector scaleDetector;
    GestureDetector gestureDetector;
    /**
     * Null until setSurfaceRender; handleScroll and translateRender test it for null, the other
     * touch paths read it directly.
     */
    SurfaceRenderer renderer;
    MyScaleGestureListener scaleListener;
    MyGestureListener gestureListener;
    /**
     * When false, onTouchEvent hands events to GLSurfaceView unchanged and no gesture logic runs;
     * starts true.
     */
    boolean handleTouch;
    /**
     * Gates PTZ scrolls, PTZ flings, the stop command in endPtzGesture and hideArrowIfHandling;
     * starts false.
     */
    boolean handlePtz;
    Easing easing;
    /**
     * Last translation recorded after a pan, an in-range pinch or a double tap; performTouchUp
     * aims at it when snapping back from above the maximum scale.
     */
    PointF centerPoint;
    /**
     * A PTZ command starts only when one scroll step on the chosen axis is under this many pixels:
     * distanceX 4 qualifies, 12 does not.
     */
    private double scrollThreshold = 10;
    /**
     * Set once a scroll step qualifies; while set, further scrolls and flings return true without
     * sending, until endPtzGesture clears it.
     */
    boolean ptzScrolling;
    /**
     * Index 0 to 3 of the last direction sent, matching the showDirectArrow cases, so a step in
     * the same direction is not resent.
     */
    int lastDirection = NO_DIRECTION;
    /**
     * Chosen by setSurfaceRender, true for GL 2 and 3 and false for GL 1, and selects the axis
     * mapping in scrollRenderImage.
     */
    boolean mirrored;
    /**
     * Outer-instance reference used inside the zoomTo Runnable.
     */
    GestureGlSurfaceView self;

    ImageView directArrow;

    /**
     * The only constructor is the inflation one; the renderer and arrow view arrive later through
     * their setters.
     */
    public GestureGlSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        easing = new Easing();
        handlePtz = false;
        handleTouch = true;
        scaleListener = new MyScaleGestureListener();
        scaleDetector = new ScaleGestureDetector(context, scaleListener);
        gestureListener = new MyGestureListener();
        gestureDetector = new GestureDetector(getContext(), gestureListener, null, true);
        centerPoint = new PointF();
        self = this;
    }

    /**
     * Runs on every touch-up within range and on cancel. Sends direction 0 in the short form only when a scroll
     * started motion, then resets lastDirection so the next gesture sends again.
     */
    private void endPtzGesture(){
        Logger.log("GestureGlSurfaceView--endPtzGesture");
        if(!handlePtz) return ;

        // Only a gesture whose scroll set ptzScrolling gets a stop; a fling alone sends its
        // direction but no stop here.
        if (ptzScrolling) {
            ptzScrolling = false;
            // Resetting lastDirection lets the next gesture send even the same direction again.
            lastDirection = NO_DIRECTION;
            hideDirectArrow();
            // Direction 0 goes out in the short form directly, without the camera-detail check
            // that moveDirection makes.
            sendPtzCommand(0, 0);
        }
    }

    /**
     * Sends a direction in the short command form only when the application holds a camera detail
     * whose getPtz() returns 1; otherwise does nothing.
     */
    private void moveDirection(int direction) {
        Logger.log("GestureGlSurfaceView--moveDirection");
        CameraDetail current = BaseApplication.getInstance().getCameraDetail();
        if (current == null) return;

        if (current.getPtz() != 1 ) return;
        sendPtzCommand(direction, 0);
    }

    /**
     * Same check as moveDirection, but amount becomes the packet count, so a nonzero value selects
     * the two-argument command form.
     */
    private void moveDirectionWithAmount(int direction, int amount){
        Logger.log("GestureGlSurfaceView--moveDirection");
        CameraDetail current = BaseApplication.getInstance().getCameraDetail();
        if (current == null) return;

        if (current.getPtz() != 1)
            return;
        sendPtzCommand(direction, amount);
    }

    /**
     * Below minimum scale it animates to the minimum with translation reset to 0,0; above maximum
     * it animates to the maximum centred on centerPoint; in range it ends a PTZ gesture. Example:
     * min 1, max 4, scale 4.3 gives zoomTo(4, centerPoint.x, centerPoint.y, 50).
     */
    private void performTouchUp()
    {
        float rendererAbsoluteScale = renderer.getScale();
        float minZoomScale = renderer.getMinScale();
        float maxZoomScale = renderer.getMaxScale();
        Logger.log("GestureGlSurfaceView--performOntouchUp rendererAbsoluteScale="+rendererAbsoluteScale+",minZoomScale="+minZoomScale+",maxZoomScale="+maxZoomScale);
        if (rendererAbsoluteScale < minZoomScale) {
            zoomTo(renderer.getMinScale(), 0, 0, 50);
        } else if (rendererAbsoluteScale > maxZoomScale) {
            zoomTo(renderer.getMaxScale(), centerPoint.x, centerPoint.y, 50);
        }else{
            endPtzGesture();
        }

    }

    /**
     * Thresholds are 150 px travel and 50 px/s. Finger moving left sends 6, right 3, up 1, and
     * down 2; anything else sends nothing. Returns false even after sending.
     */
    private boolean performPtzFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY){
        Logger.log("GestureGlSurfaceView--performPtzFling isPtzScorll="+ptzScrolling);

        // A running PTZ scroll takes precedence: the fling is reported consumed and nothing is
        // sent.
        if (ptzScrolling) return true;

        float x1 = e1.getX();
        float x2 = e2.getX();
        // Start minus end, so positive when the finger travelled left; horizontal tests run first,
        // so a diagonal fling past both limits sends only its horizontal direction. Example: x
        // from 400 to 200 at velocityX -900 gives subX 200 and sends 6.
        float subX = x1 - x2;

        float y1 = e1.getY();
        float y2 = e2.getY();
        float subY = y1 - y2;

        Logger.log("GestureGlSurfaceView--onFling subX="+subX+",x1="+x1+",x2="+x2+",subY="+subY+",y1="+y1+",y2="+y2);
        if (subX > 150 && Math.abs(velocityX) > 50) {
            moveDirection(6);
        }
        else if (e2.getX() - e1.getX() > 150 && Math.abs(velocityX) > 50) {
            moveDirection(3);
        }
        else if (subY > 150 && Math.abs(velocityY) > 50) {
            moveDirection(1);
        }else if (-subY > 150 && Math.abs(velocityY) > 50)
        {
            moveDirection(2);
        }

        return false;
    }

    /**
     * GestureDetector reports distances as previous minus current position, so positive distanceX
     * means the finger moved left, and a zero distance falls to the else branch. Example:
     * distanceX 4, distanceY 1 is left-right, 4 is under 10 and positive, so it sends 6 with
     * amount 1, stores lastDirection 0 and shows the left arrow. A step of 10 px or more, or one
     * on neither axis, sends nothing and returns false.
     */
    private boolean performPtzScroll(float distanceX, float distanceY, boolean isLeftRight, boolean isUpDown){

        Logger.log("GestureGlSurfaceView--performPtzScroll distanceX="+distanceX+",distanceY="+distanceY+",isLeftRight="+isLeftRight+",isUpDown="+isUpDown+",isPtzScorll="+ptzScrolling);
        // Later steps of the same gesture stop here until endPtzGesture clears the flag.
        if (ptzScrolling)
            return true;

        if (isLeftRight) {

            if (Math.abs(distanceX) < scrollThreshold) {
                if (distanceX > 0) {

                    if(lastDirection != 0) {
                        moveDirectionWithAmount(6, 1);
                        lastDirection = 0;
                    }

                } else {

                    if(lastDirection != 1) {
                        moveDirectionWithAmount(3, 1);
                        lastDirection = 1;
                    }
                }

                // Set even when the direction matched lastDirection and nothing was resent, so
                // touch-up still sends the stop.
                ptzScrolling = true;
            }

        } else if (isUpDown) {

            if (Math.abs(distanceY) < scrollThreshold) {
                // Positive distanceY means the finger moved up, which sends 1 and records index 2.
                if (distanceY > 0) {

                    if(lastDirection != 2) {
                        moveDirectionWithAmount(1, 1);
                        lastDirection = 2;
                    }

                } else {

                    if(lastDirection != 3) {
                        moveDirectionWithAmount(2, 1);
                        lastDirection = 3;
                    }
                }

                ptzScrolling = true;
            }
        }

        if(ptzScrolling) {

            showDirectArrow(lastDirection);
        }

        return ptzScrolling;
    }

    /**
     * packetCount 0 selects the one-argument content builder, any other value the two-argument
     * one; both values are narrowed to byte, so anything above 127 wraps. The content goes to the
     * application's current camera with IO control type 4097.
     */
    private void sendPtzCommand(int direction, int packetCount){
        byte[] content;
        if (packetCount == 0)
            content = AVIOCTRLDEFs.parseSMsgAVIoctrlPtzCmdContent((byte) direction);
        else
            content = AVIOCTRLDEFs.parseSMsgAVIoctrlPtzCmdContent2((byte) direction, (byte) packetCount);

        BaseApplication.getInstance().getCurrentCamera().sendIOCtrl(4097, content);
    }

    /**
     * Pixels become renderer units by 2 * d / size, so a full surface width is 2 units: distanceX
     * 54 on a 1080 px surface gives 0.1. A left-right step drops the vertical part; any other
     * step, a diagonal included, drops the horizontal part.
     */
    private boolean scrollRenderImage(float distanceX, float distanceY, boolean isLeftRight, boolean isUpDown){

        float surfaceWidth = renderer.getSurfaceWidth();
        float surfaceHeight = renderer.getSurfaceHeight();
        float dXConverted = 2 * distanceX / surfaceWidth;
        float dXYConverted = 2 *distanceY / surfaceHeight;

        Logger.log("GestureGlSurfaceView--scrollRenderImage dx="+dXConverted+",width="+surfaceWidth+",dy="+dXYConverted+",height="+surfaceHeight);
        if (isLeftRight) {
            dXYConverted = 0;
        } else {
            dXConverted = 0;
        }

        // The mirrored path negates x; the other path hands the two values to translateBy in
        // swapped order.
        if (mirrored) {
            renderer.translateBy(-dXConverted, dXYConverted);
        } else {
            renderer.translateBy(dXYConverted, dXConverted);
        }
        // Keeps performTouchUp's snap-back target in step with the pan.
        centerPoint = renderer.getTranslation();
        requestRender();

        return true;
    }

    //隐藏方向指示器
    public void hideDirectArrow(){
        // Hops to the main thread through RxJava, so callers on any thread may hide the arrow; the
        // view changes only when the main looper runs the action.
        Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer param) {
                directArrow.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Cycles zoom: below half of max it goes to half max, below max to max, otherwise to min. With
     * max 4: scale 1 goes to 2, 2 goes to 4, 4 goes to min.
     */
    public boolean handleDoubleTap(MotionEvent e){
        Logger.log("GestureGlSurfaceView--onDoubleTap");
        float focusX = e.getX();
        float focusY = e.getY();

        float rendererAbsoluteScale = renderer.getScale();
        PointF rendererAbsoluteTranslation = renderer.getTranslation();
        float minZoomScale = renderer.getMinScale();
        float maxZoomScale = renderer.getMaxScale();
        float targetZoomScale = maxZoomScale / 2;
        if (rendererAbsoluteScale < maxZoomScale / 2) {
            targetZoomScale = maxZoomScale / 2;
        } else if (rendererAbsoluteScale < maxZoomScale) {
            targetZoomScale = maxZoomScale;
        } else {
            targetZoomScale = minZoomScale;
        }

        float relativeScale = targetZoomScale / rendererAbsoluteScale;
        // Tap position in renderer units with x flipped: left edge 1, right edge -1; on y the top
        // is -1, the bottom 1. Example: 1000 px wide, tap at 250 gives 0.5, and going from
        // translation 0 and scale 1 to scale 2 gives relativeTx 1.0 before constraining.
        float zeroXFocus = (1 - 2 * focusX / renderer.getSurfaceWidth());
        float zeroYFocus = (-1 + 2 * focusY / renderer.getSurfaceHeight());
        float relativeTx = (rendererAbsoluteTranslation.x + zeroXFocus) * relativeScale;
        float relativeTy = (rendererAbsoluteTranslation.y + zeroYFocus) * relativeScale;

        // The renderer adjusts the proposed translation for the target scale before the animation
        // starts.
        PointF actualTranslation = renderer.getConstrainedTranslation(relativeTx, relativeTy, targetZoomScale);

        zoomTo(targetZoomScale, actualTranslation.x, actualTranslation.y, 300);
        // centerPoint takes the final target at once, while the 300 ms animation is still running.
        centerPoint = actualTranslation;

        return false;
    }

    /**
     * Drops missing events, multi-finger flings and flings during a pinch; a fling reaches
     * performPtzFling only at minimum scale with PTZ on.
     */
    public boolean handleFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY){
        if (e1 == null || e2 == null) return false;

        if (e1.getPointerCount() > 1 || e2.getPointerCount() > 1)
            return false;
        else if (scaleDetector.isInProgress())
            return false;


        float distanceX = e2.getX() - e1.getX();
        float distanceY = e2.getY() - e1.getY();

        Logger.log("GestureGlSurfaceView--onFling distanceX="+distanceX+",distanceY="+distanceY+",velocityX="+velocityX+",velocityY="+velocityY);
        float renderAbsoluteScale = renderer.getScale();
        float minZoomScale = renderer.getMinScale();
        // Exact float equality: a scale even slightly off the minimum counts as zoomed.
        if (renderAbsoluteScale != minZoomScale || !handlePtz)
            return false;

        return performPtzFling(e1, e2, velocityX, velocityY);
    }

    public boolean handleScale(ScaleGestureDetector detector){
        float scale = detector.getScaleFactor();
        float focusX = detector.getFocusX();
        float focusY = detector.getFocusY();
        float surfaceWidth = renderer.getSurfaceWidth();
        float surfaceHeight = renderer.getSurfaceHeight();
        // Focus in renderer units with left -1, right 1, top 1, bottom -1, the opposite signs to
        // handleDoubleTap.
        float centerX = 2 * focusX / surfaceWidth - 1;
        float centerY = 1 - (2 * focusY / surfaceHeight);
        float rendererScale = renderer.getScale();
        float maxZoomScale = renderer.getMaxScale();
        // Pinching may overshoot the maximum up to this factor, about 4.44 for max 4; touch-up
        // then animates back to the maximum.
        if (rendererScale < 1.1111112f * maxZoomScale) {
            Logger.log("GestureGlSurfaceView--onScale scale="+scale+",centerX="+centerX+",centerY="+centerY);
            renderer.scaleAt(scale, centerX, centerY);
            // Refreshed only when the scale before this step was within max, so the snap-back
            // target stays the last in-range translation.
            if (rendererScale <= renderer.getMaxScale()) {
                centerPoint = renderer.getTranslation();
            }
            requestRender();
        }
        // True even when the cap blocks scaling, so ScaleGestureDetector measures the next factor
        // from this event instead of accumulating.
        return true;
    }

    public boolean handleScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY){
        if (e1 == null || e2 == null) return false;

        if (e1.getPointerCount() > 1 || e2.getPointerCount() > 1)
            return false;
        else if (scaleDetector.isInProgress())
            return false;

        if (renderer == null) return false;
        float renderAbsoluteScale = renderer.getScale();

        // Left-right needs |dx| > 2|dy| and up-down |dy| > 3|dx|: dx 6, dy 2 is left-right, dx 3,
        // dy 2 is neither. Float division makes a zero component Infinity or NaN, so a purely
        // horizontal step counts as left-right and a zero step as neither.
        boolean isLeftRight = Math.abs(distanceX) / Math.abs(distanceY) > 2;
        boolean isUpDown = Math.abs(distanceY) / Math.abs(distanceX) > 3;

        Logger.log("GestureGlSurfaceView--onScroll distanceX="+distanceX+",distanceY="+distanceY+",isLeftRight="+isLeftRight+",isUpDown="+isUpDown);
        // At exactly minimum scale a scroll is PTZ when enabled; otherwise it pans the zoomed
        // image.
        if (renderAbsoluteScale == renderer.getMinScale()) {

            if (!handlePtz) return false;
            return performPtzScroll(distanceX, distanceY, isLeftRight, isUpDown);

        } else {

            return scrollRenderImage(distanceX, distanceY, isLeftRight, isUpDown);
        }

    }

    /**
     * The pixel-to-unit conversions in scroll, pinch and double tap read these dimensions back
     * from the renderer.
     */
    public void translateRender(int nWidth, int nHeight){
        if (renderer != null)
            renderer.setSurfaceSize(nWidth, nHeight);
    }

    /**
     * Indices 0 to 3 pick the left, right, up and down drawables; any other value keeps the
     * current image but still shows the view. Unlike hideDirectArrow, it changes the view on the
     * calling thread.
     */
    public void showDirectArrow(int direction){
        Logger.log("GestureGlSurfaceView--showDirectArrow");
        switch (direction){
            case 0:
                directArrow.setImageDrawable(ContextCompat.getDrawable(getContext(), DrawableIds.leftdirect));
                break;
            case 1:
                directArrow.setImageDrawable(ContextCompat.getDrawable(getContext(), DrawableIds.rightdirect));
                break;
            case 2:
                directArrow.setImageDrawable(ContextCompat.getDrawable(getContext(), DrawableIds.updirect));
                break;
            case 3:
                directArrow.setImageDrawable(ContextCompat.getDrawable(getContext(), DrawableIds.downdirect));
                break;
            default:
                break;
        }
        directArrow.setVisibility(VISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (!handleTouch)
            return super.onTouchEvent(event);

        // The scale detector sees every event, including the pointer events a pinch needs.
        boolean scaleDetectorResult = scaleDetector.onTouchEvent(event);
        boolean isScaleInProgress = scaleDetector.isInProgress();

        Logger.log("GestureGlSurfaceView--onTouchEvent scaleDetectorResult="+scaleDetectorResult+",progress="+isScaleInProgress);
        boolean mGestureDetector = false;
        // Skipping the gesture detector during a pinch keeps a two-finger move from also counting
        // as a scroll or fling.
        if (!isScaleInProgress)
        {
            mGestureDetector = gestureDetector.onTouchEvent(event);
            Logger.log("GestureGlSurfaceView--onTouchEvent mGestureDetector="+mGestureDetector);
        }

        // ACTION_MASK strips the pointer index bits so pointer down and up events match their
        // cases.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            // Only the last finger lifting or a cancel ends the gesture; POINTER_UP does not.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                performTouchUp();
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_OUTSIDE:
                break;
        }

        // Returning true for every event, ACTION_DOWN included, keeps the rest of the gesture
        // coming to this view.
        return true;
    }

    /**
     * Forwards only onScale; begin and end keep the default behaviour.
     */
    private class MyScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            return handleScale(detector);
        }
    }

    /**
     * Forwards double tap, fling and scroll; all other callbacks keep SimpleOnGestureListener
     * defaults.
     */
    public class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return handleDoubleTap(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return handleFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
        {
            return handleScroll(e1, e2, distanceX, distanceY);
        }
    }

    public void hideArrowIfHandling() {
        if (handlePtz)
            hideDirectArrow();
    }

    /**
     * Eases scale and translation from their current values to the given absolute targets with a
     * cubic ease-out over duration ms. Each frame caps elapsed wall-clock time at duration: with
     * 300, a frame at 120 ms uses 120 and reposts, a frame at 310 ms uses 300 and stops. Calls do
     * not cancel one another, so overlapping animations both keep setting the renderer until each
     * ends.
     */
    public void zoomTo(final float absoluteScale, final float absoluteX, final float absoluteY, final long duration) {

        Logger.log("GestureGlSurfaceView--zoomTo scale="+ absoluteScale+",centerX="+absoluteX+",centerY="+absoluteY+",duration="+duration);
        final float initScale = renderer.getScale();
        final PointF initTranslation = renderer.getTranslation();
        final float originalX = initTranslation.x;
        final float originalY = initTranslation.y;

        final long startTime = System.currentTimeMillis();
        // post runs the first frame later on the view's UI thread; nothing changes synchronously
        // in this call.
        post (new Runnable(){
            @Override
            public void run() {
                long currentTime = System.currentTimeMillis();
                double elapsed = Math.min(duration, currentTime - startTime);

                float dScale = (float) easing.easeOutCubic(elapsed, 0, absoluteScale- initScale, duration);
                float dx = (float) easing.easeOutCubic(elapsed, 0, absoluteX - originalX, duration);
                float dy = (float) easing.easeOutCubic(elapsed, 0, absoluteY - originalY, duration);

                Logger.log("GestureGlSurfaceView--zoomTo originalCenterX="+originalX+",dx="+dx);
                Logger.log("GestureGlSurfaceView--zoomTo originalCenterY="+originalY+",dy="+dy);
                float scale = dScale + initScale;
                float centerX = dx + originalX;
                float centerY = dy + originalY;

                Logger.log("GestureGlSurfaceView--zoomTo absoluteScale="+scale+",abX="+centerX+",abY="+centerY);
                self.renderer.setScale(scale);
                self.renderer.setTranslation(centerX, centerY);
                self.requestRender();

                if (elapsed < duration) {
                    // update again after ten milliseconds
                    self.postDelayed(this, 10);
                }
            }
        });

    }

    /**
     * Needed before a PTZ scroll or hideDirectArrow touches the arrow.
     */
    public void setDirectArrowView(ImageView iv){
        this.directArrow = iv;
    }

    /**
     * Takes effect on the next scroll, fling or touch-up.
     */
    public void setHandlePtzTouchEvent(boolean val){
        this.handlePtz = val;
    }

    public void setHandleTouchEvent(boolean val){
        this.handleTouch = val;
    }

    /**
     * setEGLContextClientVersion has to precede setRenderer, and GLSurfaceView accepts setRenderer
     * only once, so this order must stay and the method runs once per view.
     */
    public void setSurfaceRender(SurfaceRenderer renderer){
        this.renderer = renderer;

        // A value matching no case label leaves mirrored false and sets neither a client version
        // nor a renderer GL type.
        int glVersion = DeviceUtil.getGlEsVersion();

        Logger.log("GestureGlSurfaceView--setSurfaceRender glVersion = "+ glVersion);
        switch (glVersion) {

            case 0x00020000:  // version 2.0
                mirrored = true;
                this.setEGLContextClientVersion(2);
                renderer.setGlVersionType(2);
                break;

            case 0x00030000:  // version 3.0
            case 0x00030001:
            case 0x00030002:    // version 3.2

                mirrored = true;
                // Below SDK 19, 3.x devices get a version 2 context and renderer type 2.
                if (Build.VERSION.SDK_INT >= 19) {
                    // Version 3.x code path
                    this.setEGLContextClientVersion(3);
                    renderer.setGlVersionType(3);
                } else {
                    //use openglesGL2
                    this.setEGLContextClientVersion(2);
                    renderer.setGlVersionType(2);
                }
                break;

            case 0x00010000:  // version 1.0
                // No client version is set here, and mirrored false sends scrollRenderImage down
                // its swapped-axis call.
                mirrored = false;
                renderer.setGlVersionType(1);
                break;
        }

        this.setRenderer(renderer);
        // Frames draw only on requestRender, which each pan, pinch and zoom frame issues.
        this.setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

}
