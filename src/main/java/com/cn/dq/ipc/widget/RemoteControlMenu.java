/*
 * Builds the pad's paths and hit-test regions in onSizeChanged, centred on the origin, and draws
 * them in onDraw after translating the canvas to the view centre. On its first draw after a size
 * change, onDraw stores the inverse of the canvas matrix. onTouchEvent maps each touch point
 * through it, so touches are tested in the same centred coordinates as the regions. The touch
 * handler and a 500 ms RxJava timer share downRegionIndex, currentRegionIndex and longPressed, and
 * the timer callback is delivered on the main thread. width, height and paint come from
 * MeasuredPaintView.
 */
package com.cn.dq.ipc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.cn.dq.ipc.R;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import java.util.concurrent.TimeUnit;

/**
 * Circular D-pad made of a centre circle and four 90° ring sectors. It reports taps, per-direction
 * long presses and the release after a long press to RemoteTouchListener.
 */
public class RemoteControlMenu extends MeasuredPaintView {
    /**
     * Maps touch coordinates into the centred drawing space; while it is the identity, the next
     * onDraw still has to capture it.
     */
    Matrix inverseMatrix = null;
    /**
     * Region indices; their values match those returned by hitTest.
     */
    int centerIndex = 0;
    int topIndex = 1;
    int rightIndex = 2;
    int bottomIndex = 3;
    int leftIndex = 4;
    /**
     * Region under ACTION_DOWN; a click fires only if the release lands on the same region. -1
     * means none.
     */
    int downRegionIndex = -1;
    /**
     * Region currently under the finger; it drives the highlight in onDraw and is read by the
     * long-press timer. -1 means none.
     */
    int currentRegionIndex = -1;
    /**
     * Pad diameter in pixels: 80% of the smaller view side.
     */
    private int size;
    RemoteTouchListener listener = null;

    /**
     * Opaque grey is used for outlines, icons and the pressed fill; opaque white for the icon on a
     * pressed region.
     */
    int baseColor = 0xff999999;
    int highlightColor = 0xffffffff;
    /**
     * Pending long-press timer started by the last ACTION_DOWN.
     */
    private Subscription subscription;
    /**
     * Set when the timer fires over a region, so the release reports cancelLongClicked instead of
     * a click.
     */
    private boolean longPressed = false;

    public RemoteControlMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(baseColor);
        paint.setAntiAlias(true);
        inverseMatrix = new Matrix();
    }


    /**
     * Centres the text on the rectangle: x moves left by half the text width, and the baseline
     * moves down by half the text height.
     */
    private void drawLabel(Canvas canvas, Paint temp, Rect stopRect, String stopLabel, Rect rect1) {
        canvas.drawText(stopLabel, rect1.centerX() - stopRect.width() / 2, rect1.centerY() + stopRect.height() / 2, temp);
    }
    /**
     * Draws a V with its tip below. Scaling the centre y by 5/4 pushes it outward from the origin,
     * and the arms span size/30 to each side and size/40 up and down, which is 10 and 8 pixels for
     * size 320.
     */
    private void drawDownArrow(Canvas canvas, Paint temp,Rect rect1) {
        canvas.drawLine(rect1.centerX()-size/30,rect1.centerY()*5/4-size/40,rect1.centerX(),rect1.centerY()*5/4+size/40,temp);
        canvas.drawLine(rect1.centerX()+size/30,rect1.centerY()*5/4-size/40,rect1.centerX(),rect1.centerY()*5/4+size/40,temp);

    }
    /**
     * The two lines meet at the smaller x, so this chevron points left, and onDraw uses it for the
     * left sector. Scaling the centre x by 5/4 moves it outward: -108 becomes -135.
     */
    private void drawRightArrow(Canvas canvas, Paint temp, Rect rect1) {
        canvas.drawLine(rect1.centerX()*5/4-size/40,rect1.centerY(),rect1.centerX()*5/4+size/40,rect1.centerY()-size/30,temp);
        canvas.drawLine(rect1.centerX()*5/4-size/40,rect1.centerY(),rect1.centerX()*5/4+size/40,rect1.centerY()+size/30,temp);

    }
    /**
     * The tip is at the larger x, so this chevron points right; onDraw uses it for the right
     * sector.
     */
    private void drawLeftArrow(Canvas canvas, Paint temp, Rect rect1) {
        canvas.drawLine(rect1.centerX()*5/4+size/40,rect1.centerY(),rect1.centerX()*5/4-size/40,rect1.centerY()-size/30,temp);
        canvas.drawLine(rect1.centerX()*5/4+size/40,rect1.centerY(),rect1.centerX()*5/4-size/40,rect1.centerY()+size/30,temp);
    }
    /**
     * The tip is above the arms, so this chevron points up; it is drawn in the top sector.
     */
    private void drawUpArrow(Canvas canvas, Paint temp, Rect rect1) {
        canvas.drawLine(rect1.centerX()-size/30,rect1.centerY()*5/4+size/40,rect1.centerX(),rect1.centerY()*5/4-size/40,temp);
        canvas.drawLine(rect1.centerX()+size/30,rect1.centerY()*5/4+size/40,rect1.centerX(),rect1.centerY()*5/4-size/40,temp);

    }



    /**
     * Coordinates must already be in the centred space. The centre is tested first, and -1 is
     * returned outside all regions, which stay empty before the first onSizeChanged.
     */
    int hitTest(int x, int y) {
        if (centerRegion.contains(x, y)) {
            return 0;
        } else if (topRegion.contains(x, y)) {
            return 1;
        } else if (rightRegion.contains(x, y)) {
            return 2;
        } else if (bottomRegion.contains(x, y)) {
            return 3;
        } else if (leftRegion.contains(x, y)) {
            return 4;
        } else {
            return -1;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The paths are built around (0, 0), so the origin moves to the view centre before
        // drawing.
        canvas.translate(width / 2, height / 2);
        // The inverse is captured only when the matrix is the identity, which is the case after
        // onSizeChanged resets it; it then holds until the next size change.
        if (inverseMatrix.isIdentity()) {
            canvas.getMatrix().invert(inverseMatrix);
        }
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(centerPath, paint);
        canvas.drawPath(topPath, paint);
        canvas.drawPath(rightPath, paint);
        canvas.drawPath(bottomPath, paint);
        canvas.drawPath(leftPath, paint);
        // Every icon is first drawn in the base colour; the pressed one is drawn again further
        // down.
        Paint temp = new Paint();
        temp.setStrokeWidth(2);
        temp.setAntiAlias(true);
        temp.setColor(baseColor);
        temp.setTextSize(36);
        temp.setTextAlign(Paint.Align.LEFT);
        temp.setTypeface(Typeface.MONOSPACE);
        Rect stopRect = new Rect();
        String stopLabel = getContext().getString(R.string.stop);
        temp.getTextBounds(stopLabel, 0, stopLabel.length(), stopRect);
        Rect rect1 = leftRegion.getBounds();
        drawRightArrow(canvas, temp,rect1);

        Rect rect2 = topRegion.getBounds();
        drawUpArrow(canvas, temp, rect2);

        Rect rect3 = rightRegion.getBounds();
        drawLeftArrow(canvas, temp, rect3);

        Rect rect4 = bottomRegion.getBounds();
        drawDownArrow(canvas, temp,rect4);

        Rect rect5 = centerRegion.getBounds();
        drawLabel(canvas, temp, stopRect, stopLabel, rect5);

        paint.setColor(baseColor);
        paint.setStyle(Paint.Style.FILL);
        temp.setColor(highlightColor);
        // The pressed region is filled in baseColor, which covers its grey icon, and the icon is
        // then drawn again in white on top.
        if (currentRegionIndex == centerIndex) {
            canvas.drawPath(centerPath, paint);
            drawLabel(canvas, temp, stopRect, stopLabel, rect5);
        } else if (currentRegionIndex == topIndex) {
            canvas.drawPath(topPath, paint);
            drawUpArrow(canvas, temp, rect2);
        } else if (currentRegionIndex == rightIndex) {
            canvas.drawPath(rightPath, paint);
            drawLeftArrow(canvas, temp, rect3);
        } else if (currentRegionIndex == bottomIndex) {
            canvas.drawPath(bottomPath, paint);
            drawDownArrow(canvas, temp,rect4);
        } else if (currentRegionIndex == leftIndex) {
            canvas.drawPath(leftPath, paint);
            drawRightArrow(canvas, temp,rect1);
        }
        paint.setColor(baseColor);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Reset so the next onDraw captures a fresh inverse matrix for the new size.
        inverseMatrix.reset();
        // Rewinding empties the paths; without it the new shapes would be added to the old ones.
        centerPath.rewind();
        leftPath.rewind();
        topPath.rewind();
        rightPath.rewind();
        bottomPath.rewind();

        // Clip region for Region.setPath; it covers every point of the centred paths, which reach
        // at most 0.4 of the smaller side from the origin.
        Region mRegion = new Region(-w, -h, w, h);
        size = w > h ? h : w;
        // The int field truncates the product: a 500 x 400 view gives size 320, an outer radius of
        // 160 and an inner radius of 80.
        size *= 0.8;


        RectF outer1 = new RectF(-size / 2, -size / 2, size / 2, size / 2);
        RectF inner1 = new RectF(-size / 4, -size / 4, size / 4, size / 4);

        // The centre circle has the inner radius, so it fills the hole of the ring.
        centerPath.addCircle(0, 0, size * 0.25f, Path.Direction.CW);
        centerRegion.setPath(centerPath, mRegion);

        // Each sector is a 90 degree outer arc followed by an inner arc traced back with a
        // negative sweep, closed into a ring segment. Angles run clockwise from the positive x
        // axis, so -45 to 45 is the right side and 225 to 315 is the top.
        rightPath.addArc(outer1, -45, 90);
        rightPath.arcTo(inner1, 45, -90);
        rightPath.close();
        rightRegion.setPath(rightPath, mRegion);

        bottomPath.addArc(outer1, 45, 90);
        bottomPath.arcTo(inner1, 135, -90);
        bottomPath.close();
        bottomRegion.setPath(bottomPath, mRegion);

        leftPath.addArc(outer1, 135, 90);
        leftPath.arcTo(inner1, 225, -90);
        leftPath.close();
        leftRegion.setPath(leftPath, mRegion);

        topPath.addArc(outer1, 225, 90);
        topPath.arcTo(inner1, 315, -90);
        topPath.close();
        topRegion.setPath(topPath, mRegion);

    }

    /**
     * Built in onSizeChanged; empty until the view first gets a size.
     */
    Path topPath = new Path();
    Path bottomPath = new Path();
    Path leftPath = new Path();
    Path rightPath = new Path();
    Path centerPath = new Path();

    /**
     * These hold the rasterised shapes that hitTest checks.
     */
    Region topRegion = new Region();
    Region bottomRegion = new Region();
    Region leftRegion = new Region();
    Region rightRegion = new Region();
    Region centerRegion = new Region();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        float[] pts = {event.getX(), event.getY()};
        // Maps the view-local touch point into the centred space of the regions.
        inverseMatrix.mapPoints(pts);

        int x = (int) pts[0];
        int y = (int) pts[1];
        switch (action) {
            case MotionEvent.ACTION_UP:
                // A release before the 500 ms are up cancels the pending long-press timer.
                if (subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }

                // After a long press the release only ends it; no click is reported.
                if (longPressed) {
                    listener.cancelLongClicked();
                    longPressed = false;
                    currentRegionIndex = -1;
                    downRegionIndex = -1;
                } else {
                    currentRegionIndex = hitTest(x, y);
                        // A click needs the release to land on the same region as the press, so
                        // sliding off and back onto it still counts.
                        if (currentRegionIndex == downRegionIndex && currentRegionIndex != -1 && listener != null) {
                            if (currentRegionIndex == this.centerIndex) {
                                listener.onCenterClicked();
                            } else if (currentRegionIndex == this.topIndex) {
                                listener.onUpClicked();
                            } else if (currentRegionIndex == this.rightIndex) {
                                listener.onRightClicked();
                            } else if (currentRegionIndex == this.bottomIndex) {
                                listener.onDownClicked();
                            } else if (currentRegionIndex == this.leftIndex) {
                                listener.onLeftClicked();
                            }
                        }
                        currentRegionIndex = -1;
                        downRegionIndex = -1;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging moves the highlight and changes the region the timer will read when it
                // fires.
                currentRegionIndex = hitTest(x, y);
                break;
            case MotionEvent.ACTION_DOWN:
                currentRegionIndex = downRegionIndex = hitTest(x, y);
                // The subscription is cancelled on ACTION_UP and ACTION_CANCEL. The callback runs on
                // the main thread and reads currentRegionIndex when it runs, so it uses the region
                // under the finger at that moment.
                subscription = Observable.timer(500, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                // A centre press still sets longPressed without sending a
                                // direction, so its release reports only cancelLongClicked and no
                                // centre click.
                                if (currentRegionIndex != -1 && listener != null) {
                                    longPressed = true;
                                    // Direction codes sent to the listener are top 1, bottom 2,
                                    // right 3 and left 6.
                                    if (currentRegionIndex == topIndex) {

                                        listener.onLongClicked(1);
                                    } else if (currentRegionIndex == rightIndex) {

                                        listener.onLongClicked(3);
                                    } else if (currentRegionIndex == bottomIndex) {

                                        listener.onLongClicked(2);
                                    } else if (currentRegionIndex == leftIndex) {

                                        listener.onLongClicked(6);
                                    }
                                }
                            }
                        });

                break;
            // A cancel drops the pending long press and releases a running one, with no click.
            case MotionEvent.ACTION_CANCEL:
                if (subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
                if (longPressed) {
                    listener.cancelLongClicked();
                    longPressed = false;
                }
                currentRegionIndex = -1;
                downRegionIndex = -1;
                break;
        }
        // Every event redraws to update the highlight, and returning true keeps the rest of the
        // gesture coming to this view.
        invalidate();
        return true;
    }

    public void setListener(RemoteTouchListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks run on the main thread: clicks and cancelLongClicked from touch events,
     * onLongClicked from the timer.
     */
    public interface RemoteTouchListener {
        void onCenterClicked();

        void onUpClicked();

        void onRightClicked();

        void onDownClicked();

        void onLeftClicked();

        void onLongClicked(int direction);

        void cancelLongClicked();
    }
}
