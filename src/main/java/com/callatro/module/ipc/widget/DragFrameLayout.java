/*
 * Shows an incoming doorbell call in which the user drags a ringing bell icon onto a hang-up or
 * accept icon. init inflates the layout and starts the bell's rocking, both icons' frame
 * animations and a 15-second countdown, then a delayed step centres the bell. A touch that starts
 * on the bell is taken over, the animations pause and the frames hide, and each move places the
 * bell through its layout margins. On release a covered icon decides the result reported to
 * CallResultListener; otherwise the bell goes back to its start and the animations resume.
 */
package com.callatro.module.ipc.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.res.IdRes;
import app.res.LayoutRes2;

import com.callatro.lib.common.widget.countdownview.CountdownView;

public class DragFrameLayout extends FrameLayout {

    /**
     * Sizes of this layout and of the bell, taken by recordChildSize; moveDoorbell clamps against
     * them, so they must be taken after layout, when they are non-zero.
     */
    private int viewWidth;
    private int viewHeight;
    private int parentWidth;
    private int parentHeight;
    /**
     * Last down position on the bell, or the centred start position set by the delayed
     * positioning.
     */
    private float downX;
    private float downY;
    /**
     * Looked up lazily, by the delayed positioning or by the first intercepted down, and null
     * until then.
     */
    private View doorbellView;
    private CallResultListener callResultListener;

    public ImageView doorbellIcon;
    public ImageView hangUpIcon;
    public ImageView acceptIcon;
    public RelativeLayout callContainer;
    private ImageView hangUpFrame;
    private ImageView acceptFrame;
    private LinearLayout doorbellLayout;
    private ObjectAnimator ringAnimator;
    private AnimationDrawable hangUpFrameAnim;
    private AnimationDrawable acceptFrameAnim;
    private CountdownView countdownView;

    /**
     * Set by a down on the bell; cleared after the tap timeout, after a move of more than 10 px,
     * or on release, cancel or outside.
     */
    private boolean pressed = false;
    private ResetPressRunnable resetPressTask = new ResetPressRunnable();

    public DragFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 获取门铃通话布局的id
     */
    public int getLayoutId() {
        return LayoutRes2.doorbell_call_layout;
    }


    public interface CallResultListener {
        void onHangUp();
        void onAccept();
    }

    /**
     * Before layout every width here is zero, and moveDoorbell would then pin the bell at the
     * top-left corner.
     */
    public void recordChildSize(View child) {
        parentWidth = getWidth();
        parentHeight = getHeight();
        viewWidth = child.getWidth();
        viewHeight = child.getHeight();
    }

    public void init(Context context) {
        inflate(context, getLayoutId(), this);

        doorbellIcon = findViewById(IdRes.iv_doorbell);
        hangUpIcon = findViewById(IdRes.iv_call_hang_up);
        acceptIcon = findViewById(IdRes.iv_call_accept);
        callContainer = findViewById(IdRes.call_container);
        hangUpFrame = findViewById(IdRes.iv_call_hang_up_frame);
        acceptFrame = findViewById(IdRes.iv_call_accept_frame);
        doorbellLayout = findViewById(IdRes.doorbell_layout);

        countdownView = findViewById(IdRes.countdownView);

        // Rocks the bell through 0, -45, 45 and back to 0 degrees every 500 ms, restarting until
        // it is paused or cancelled.
        ringAnimator = ObjectAnimator.ofFloat(doorbellIcon, "rotation", 0, -45, 45, 0);
        ringAnimator.setDuration(500);
        ringAnimator.setRepeatCount(ValueAnimator.INFINITE);
        ringAnimator.setRepeatMode(ValueAnimator.RESTART);
        ringAnimator.start();

        // The frame images must carry AnimationDrawable drawables in the layout, or these casts
        // throw.
        hangUpFrameAnim = (AnimationDrawable) hangUpFrame.getDrawable();
        hangUpFrameAnim.start();
        acceptFrameAnim = (AnimationDrawable) acceptFrame.getDrawable();
        acceptFrameAnim.start();

        // Starts the 15 000 ms countdown shown in the call layout.
        countdownView.start(15 * 1000L);
        // Deferred because the sizes used for centring are not known until a layout pass has run.
        schedulePositioning();
    }

    /**
     * Returns true when the view is clipped on screen, when any ancestor is not VISIBLE, or when a
     * sibling drawn after it in any ancestor overlaps its on-screen rectangle. onTouchEvent
     * applies it to both icons to pick the call result.
     */
    public boolean isViewObscured(View view) {
        Rect rect = new Rect();
        boolean isVisible = view.getGlobalVisibleRect(rect);
        // Example: a view 100 px tall with only 60 px on screen gets a 60 px rectangle and counts
        // as obscured.
        boolean isHeightVisible = (rect.bottom - rect.top) >= view.getMeasuredHeight();
        boolean isWidthVisible = (rect.right - rect.left) >= view.getMeasuredWidth();
        boolean isTotalViewVisible = isVisible && isHeightVisible && isWidthVisible;
        if (!isTotalViewVisible)
            return true;

        ViewParent parent = view.getParent();
        View currentView = view;

        while (parent instanceof ViewGroup) {
            ViewGroup currentParent = (ViewGroup) parent;

            if (currentParent.getVisibility() != View.VISIBLE) {
                return true;
            }

            // Only later siblings are checked, because children with higher indices are drawn over
            // earlier ones.
            int start = indexOfChild(currentView, currentParent);
            for (int i = start + 1; i < currentParent.getChildCount(); i++) {
                Rect viewRect = new Rect();
                view.getGlobalVisibleRect(viewRect);
                View otherView = currentParent.getChildAt(i);
                Rect otherViewRect = new Rect();
                otherView.getGlobalVisibleRect(otherViewRect);
                if (Rect.intersects(viewRect, otherViewRect))
                    return true;
            }

            // Climbs one level, so the siblings of every ancestor are also compared against the
            // view itself.
            currentView = currentParent;
            parent = currentView.getParent();
        }
        return false;
    }

    /**
     * Returns the child count when the child is absent, which leaves the caller's sibling loop
     * empty.
     */
    private int indexOfChild(View child, ViewGroup currentParent) {
        int index = 0;
        while (index < currentParent.getChildCount()) {
            if (currentParent.getChildAt(index) == child) {
                break;
            }
            index++;
        }
        return index;
    }

    /**
     * Centres the bell on (x, y) and clamps it inside this layout. Example: a layout 1080 wide and
     * a bell 200 wide with x = 50 give left -50, clamped to 0, and a right margin of 880; x = 1050
     * gives left 950, clamped to 880.
     */
    public void moveDoorbell(float x, float y) {
        int left = (int) (x - viewWidth / 2);
        int top = (int) (y - viewHeight / 2);
        if (left <= 0)
            left = 0;
        if (top <= 0)
            top = 0;
        if (left > parentWidth - viewWidth)
            left = parentWidth - viewWidth;
        if (top > parentHeight - viewHeight)
            top = parentHeight - viewHeight;
        // Does nothing until the bell has been looked up; setting the right and bottom margins as
        // well keeps the bell's size fixed.
        if (doorbellView != null) {
            FrameLayout.LayoutParams layoutParams = (LayoutParams) doorbellView.getLayoutParams();
            int widthMargin = parentWidth - left - viewWidth;
            int heightMargin = parentHeight - top - viewHeight;
            layoutParams.setMargins(left, top, widthMargin, heightMargin);
            doorbellView.setLayoutParams(layoutParams);

            requestLayout();//引起ViewGroup的重新布局
        }
    }

    /**
     * Posts only while the bell is still unknown; sizes read after the 50 ms delay are zero if
     * layout has not run by then.
     */
    public void schedulePositioning() {
        if (doorbellView == null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doorbellView = findViewById(IdRes.iv_doorbell);
                    recordChildSize(doorbellView);
                    // Start position: centred across the bell's row and centred down the call
                    // container.
                    downX = doorbellLayout.getWidth() / 2;
                    downY = callContainer.getHeight() / 2;
                    moveDoorbell(downX, downY);
                }
            }, 50);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Any down pauses the idle animations and hides the frames, even one that misses the bell;
        // backToStart brings them back after a drag.
        if (action == MotionEvent.ACTION_DOWN) {
            if (ringAnimator != null) {
                // pause keeps the current angle for a later resume; below API 19 the animator is
                // cancelled and restarted instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    ringAnimator.pause();
                } else {
                    ringAnimator.cancel();
                }
            }
            if (hangUpFrameAnim.isRunning()) {
                hangUpFrameAnim.stop();
            }
            if (acceptFrameAnim.isRunning()) {
                acceptFrameAnim.stop();
            }
            hangUpFrame.setVisibility(View.INVISIBLE);
            acceptFrame.setVisibility(View.INVISIBLE);

            float curX = ev.getX();
            float curY = ev.getY();
            Rect rect = new Rect();
            // Covers a touch that arrives before the delayed positioning has run.
            if (doorbellView == null) {
                doorbellView = findViewById(IdRes.iv_doorbell);
                recordChildSize(doorbellView);
            }
            doorbellView.getHitRect(rect);

            // Taking over only downs on the bell leaves touches elsewhere to the child views.
            if (rect.contains((int) curX, (int) curY)) {
                downX = curX;
                downY = curY;
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the ring when the view comes back to a window, because detaching cancels it.
        if (ringAnimator != null && !ringAnimator.isStarted()) {
            ringAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the endlessly repeating animator from updating a view that is no longer shown.
        if (ringAnimator != null) {
            ringAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float curX = event.getX();
        float curY = event.getY();
        Rect rect = new Rect();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                doorbellView.getHitRect(rect);
                if (rect.contains((int) curX, (int) curY)) {
                    downX = curX;
                    downY = curY;
                    pressed = true;
                    // Once the tap timeout passes, the reset task clears pressed, so only a short
                    // touch keeps it set.
                    postDelayed(resetPressTask, ViewConfiguration.getTapTimeout());
                } else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float offsetX = Math.abs(curX - downX);
                float offsetY = Math.abs(curY - downY);
                // Example: a move of 6 px across and 8 px down is exactly 10 px and keeps pressed;
                // anything farther clears it.
                if (Math.sqrt(offsetY * offsetY + offsetX * offsetX) > 10.0) {
                    pressed = false;
                }
                // The bell follows the finger, centred on it, with no distance that must be passed
                // first.
                moveDoorbell(curX, curY);
                break;
            case MotionEvent.ACTION_UP:
                if (pressed) {
                    removeCallbacks(resetPressTask);
                }
                pressed = false;

                // Hang-up is tested first, so if both icons count as obscured the call is hung up.
                // callResultListener must be set before the bell can be dropped.
                if (isViewObscured(hangUpIcon)) {
                    callResultListener.onHangUp();
                } else if (isViewObscured(acceptIcon)) {
                    callResultListener.onAccept();
                } else {
                    backToStart();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture never reports a call result.
                removeCallbacks(resetPressTask);
                pressed = false;
                backToStart();
                break;
            case MotionEvent.ACTION_OUTSIDE:
                pressed = false;
                break;
        }
        // Consumes all but a down that misses the bell, so the rest of a gesture taken here keeps
        // arriving here.
        return true;
    }

    /** Back to the start position, with the idle animations again: a drop on neither icon, or a cancel. */
    private void backToStart() {
        moveDoorbell(doorbellLayout.getWidth() / 2, callContainer.getHeight() / 2);

        if (ringAnimator != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                ringAnimator.resume();
            } else {
                ringAnimator.start();
            }
        }
        hangUpFrame.setVisibility(View.VISIBLE);
        acceptFrame.setVisibility(View.VISIBLE);
        if (hangUpFrameAnim != null) {
            hangUpFrameAnim.start();
        }
        if (acceptFrameAnim != null) {
            acceptFrameAnim.start();
        }
    }

    public void setCallResultListener(CallResultListener callResultListener) {
        this.callResultListener = callResultListener;
    }

    /**
     * Posted by a down on the bell and removed again on release or cancel.
     */
    private class ResetPressRunnable implements Runnable {

        @Override
        public void run() {
            pressed = false;
        }
    }
}
