/*
 * Shows a doorbell call panel in which the user drags the doorbell icon onto a reject or accept
 * icon. init inflates the panel and starts an endless shake of the icon, the hang-up and accept
 * frame animations and a countdown started with 15 * 1000. It then defers placing the icon at the
 * panel centre. onInterceptTouchEvent claims a touch-down on the icon and stops the idle
 * animations, and onTouchEvent then moves the icon with the finger by rewriting its margins. On
 * release a covered reject icon calls rejectCall, a covered accept icon calls acceptCall, and any
 * other drop runs backToStart; the listener must be set before a release arrives.
 */
package com.cn.dq.ipc.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.widget.countdownview.CountdownView;

public class DragFrameLayout extends FrameLayout {
    /**
     * Last touch-down point on the icon, or the panel centre after setDefaultLocation; the
     * 10-pixel click test in ACTION_MOVE measures from it.
     */
    private float startX;
    private float startY;

    /**
     * Size of the dragged icon, filled once by dragInit; move uses half of it to centre the icon
     * on a point.
     */
    private int width;
    private int heigh;
    /**
     * This layout's own width and height from dragInit, which are the bounds move clamps the icon
     * into.
     */
    private int screenWid;
    private int screenHei;
    private LinearLayout doorbellLayout;
    public RelativeLayout callFrameLayout;
    public ImageView ivCallAccept;
    public ImageView ivCallReject;
    public ImageView ivDoorBell;
    private ImageView ivCallHangUpFrame;
    private ImageView ivCallAcceptFrame;
    private AnimationDrawable acceptAnimationDrawable;
    private AnimationDrawable hangUpAnimationDrawable;
    private CountdownView countdownView;

    private ObjectAnimator animator;


    private boolean isClickDrag = false;//区分点击和拖动使用的标志
    private boolean isTouchDrag = false;//处理拖动视图的标志

    /**
     * The doorbell icon being dragged; it stays null until setDefaultLocation's delayed task or
     * the first touch-down finds it.
     */
    private View view;
    private boolean isClick = true;
    private CheckClick checkClick = new CheckClick();
    private static final int TOP = 3;
    private static final int RIGHT = 2;
    private static final int BOTTOM = 4;
    private static final int LEFT = 1;


    public DragFrameLayout(Context context) {
        super(context);
        init(context);
    }

    public DragFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DragFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        // Inflating with this as root adds the panel's views as children, so the findViewById
        // calls below can reach them.
        inflate(context, getLayoutId(), this);

        ivDoorBell = findViewById(R.id.iv_doorbell);
        ivCallReject = findViewById(R.id.iv_call_hang_up);
        ivCallAccept = findViewById(R.id.iv_call_accept);
        callFrameLayout = findViewById(R.id.call_container);
        ivCallHangUpFrame = findViewById(R.id.iv_call_hang_up_frame);
        ivCallAcceptFrame = findViewById(R.id.iv_call_accept_frame);
        doorbellLayout = findViewById(R.id.doorbell_layout);
        countdownView = findViewById(R.id.countdownView);


        /*呼叫按钮摇动效果*/
        animator = ObjectAnimator.ofFloat(ivDoorBell, "rotation", 0f, -45, 45, 0);
        // One 500 ms cycle runs 0, -45, 45 and back to 0 degrees, restarting endlessly until
        // paused or cancelled.
        animator.setDuration(500);
        //动画无限重复
        animator.setRepeatCount(-1);
        //setRepeatMode 动画执行顺序-循环/倒序循环
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.start();

        // The cast needs the frame image's drawable, set in the layout, to be an
        // AnimationDrawable; otherwise init throws ClassCastException.
        hangUpAnimationDrawable = (AnimationDrawable) ivCallHangUpFrame.getDrawable();
        hangUpAnimationDrawable.start();

        acceptAnimationDrawable = (AnimationDrawable) ivCallAcceptFrame.getDrawable();
        acceptAnimationDrawable.start();

        countdownView.start(15 * 1000);
        /*定位菜单初始位置*/
        setDefaultLocation();
    }

    public int getLayoutId() {
        return R.layout.doorbell_call_layout;
    }

    public void dragInit(View view) {
        // Runs only while view is still null, so these sizes are captured once; a later resize of
        // this layout or the icon leaves move using the old values.
        screenWid = getWidth();
        screenHei = getHeight();

        // 必须使用原始的高宽，不然只移动一次 及后来position重置了
        width = view.getWidth();
        heigh = view.getHeight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is examined and every other action returns false, because once a down
        // is claimed the rest of its gesture goes to onTouchEvent without passing here.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (animator != null) {
                    // Animator.pause needs API 19, so older versions cancel instead, and
                    // backToStart restarts the shake with start.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        animator.pause();
                    } else {
                        animator.cancel();
                    }
                }
                if (hangUpAnimationDrawable.isRunning()) {
                    hangUpAnimationDrawable.stop();
                }
                if (acceptAnimationDrawable.isRunning()) {
                    acceptAnimationDrawable.stop();
                }
                ivCallHangUpFrame.setVisibility(INVISIBLE);
                ivCallAcceptFrame.setVisibility(INVISIBLE);
                float x = ev.getX();
                float y = ev.getY();
                Rect datar = new Rect();
                // 这里要获取view的事件
                if (view == null) {
                    view = findViewById(R.id.iv_doorbell);
                    // 必须等该view底层的视图面板加载完成(view==null时），才会有宽高，不然第一次外层DragLayout初始化时宽高都是0，别忘了
                    dragInit(view);
                }
                // A hit makes this layout take the whole gesture instead of its children, and the
                // start point is recorded for the move test.
                view.getHitRect(datar);
                // 只有点击在 要拖动的该view上的事件才被拦截
                if (datar.contains((int) x, (int) y)) {
                    isTouchDrag = true;
                    startX = x;
                    startY = y;
                    return true;
                }
                // 不在该view上点击,不拦截本次事件，走正常事件流程
                return false;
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
        if (animator != null && !animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }


    /*初始化本view内部的位置*/
    public void setDefaultLocation() {
        if (view == null) {

            Handler handler = new Handler();
            // Posted 50 ms later on the current thread's Looper so that layout can run first;
            // sizes read before layout are 0.
            handler.postDelayed(new Runnable() {
                public void run() {
                    view = findViewById(R.id.iv_doorbell);

                    dragInit(view);

                    // The start point is the panel centre; e.g. a 720-wide doorbell layout and a
                    // 400-tall call frame give (360, 200), and move centres the icon there.
                    startX = doorbellLayout.getWidth() / 2;
                    startY = callFrameLayout.getHeight() / 2;
                    move(startX, startY);
                }
            }, 50);
        }
    }

    //处理拖动，松手后判断接听或挂断
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        Rect datar = new Rect();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down that misses the icon and that no child consumed is declined, so no
                // further events of that gesture come to this view.
                view.getHitRect(datar);
                if (datar.contains((int) x, (int) y)) {
                    startX = x;
                    startY = y;
                    isTouchDrag = true;
                    isClickDrag = true;
                    // 1,当ViewConfiguration.getTapTimeout()毫秒后，如果用户没进行气泡拖动操作，这停止检查
                    postDelayed(checkClick, ViewConfiguration.getTapTimeout());
                } else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Movement of more than 10 pixels from the start ends the click: a move of (6, 8)
                // is exactly 10 and still counts, while (6, 9) is about 10.8 and does not.
                float distanX = Math.abs(x - startX);
                float distanY = Math.abs(y - startY);
                double distance = Math.sqrt(distanX * distanX + distanY * distanY);
                if (distance > 10) {
                    isClickDrag = false;
                }

                move(x, y);

                break;
            case MotionEvent.ACTION_UP:
                // The tap-timeout callback can still be pending only while isClickDrag holds, so
                // it is removed just then.
                if (isClickDrag) {
                    removeCallbacks(checkClick);
                }
                isClickDrag = false;
                isTouchDrag = false;

                // Reject is tested first, so a drop that leaves both icons reported as covered
                // rejects the call.
                if (isViewCovered(ivCallReject)) {
                    callResultListener.rejectCall();
                } else if (isViewCovered(ivCallAccept)) {
                    callResultListener.acceptCall();
                } else {
                    backToStart();
                }
                break;
            // A cancelled gesture never picks a result, and the icon returns to the centre.
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(checkClick);
                isClickDrag = false;
                isTouchDrag = false;
                backToStart();
                break;
            case MotionEvent.ACTION_OUTSIDE:
                isClickDrag = false;
                isTouchDrag = false;

                break;
        }
        // Consuming every event except a missed down keeps the rest of the gesture coming here.
        return true;
    }

    /** Back to the start position, with the idle animations again: a drop on neither icon, or a cancel. */
    private void backToStart() {
        move(doorbellLayout.getWidth() / 2, callFrameLayout.getHeight() / 2);

        if (animator != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                animator.resume();
            } else {
                animator.start();
            }
        }

        ivCallHangUpFrame.setVisibility(VISIBLE);
        ivCallAcceptFrame.setVisibility(VISIBLE);

        if (hangUpAnimationDrawable != null) {
            hangUpAnimationDrawable.start();
        }
        if (acceptAnimationDrawable != null) {
            acceptAnimationDrawable.start();
        }
    }


    private int minDIstance(float x, float y) {
        Log.i("tags", "x=" + x + "==y=" + y);
        boolean isLeft = x <= (screenWid - x) ? true : false;
        boolean isTop = y <= (screenHei - y) ? true : false;
        int dir = 0;
        if (isLeft && isTop) {
            dir = x <= y ? LEFT : TOP;
        } else if (isLeft && !isTop) {
            dir = (x <= (screenHei - y)) ? LEFT : BOTTOM;
        } else if (!isLeft & isTop) {
            dir = ((screenWid - x) <= y) ? RIGHT : TOP;
        } else {
            boolean v = !isLeft | isTop;
            dir = (!isLeft & isTop) ? RIGHT : 0;
            if (v) {
                dir = ((screenWid - x) <= (screenHei - y)) ? RIGHT : BOTTOM;
            } else {
                dir = 0;
            }
        }
        return dir;
    }

    public void move(float x, float y) {
        // x and y are where the icon's centre should go; they become left and top and are clamped
        // so the icon stays inside. E.g. with screenWid 720 and width 120, x 50 gives l 0 and x
        // 700 gives l 600.
        int l = (int) (x - width / 2);
        int t = (int) (y - heigh / 2);
        l = l <= 0 ? 0 : l;
        t = t <= 0 ? 0 : t;
        l = l > (screenWid - width) ? (screenWid - width) : l;
        t = t > (screenHei - heigh) ? (screenHei - heigh) : t;
        if (view != null) {
            LayoutParams lp = (LayoutParams) view.getLayoutParams();
            // The right and bottom margins fill the rest, so left margin + width + right margin
            // equals screenWid.
            lp.setMargins(l, t, screenWid - l - width, screenHei - t - heigh);
            view.setLayoutParams(lp);
            requestLayout();
        }
    }

    /**
     * Returns the distance in metres between two latitude/longitude points.
     * Location.distanceBetween writes it to results[0], and a one-slot array receives no bearings.
     */
    public double getDistance(double lat1, double lon1, double lat2, double lon2) {
        float[] results = new float[1];
        Location.distanceBetween(lat1, lon1, lat2, lon2, results);
        return results[0];
    }

    // 超过点击时间后不再视为点击
    private class CheckClick implements Runnable {
        /**
         * Runs after the tap timeout: a finger held without moving stops counting as a click, so
         * ACTION_UP no longer needs to remove this callback.
         */
        @Override
        public void run() {
            isClickDrag = false;
        }
    }

    /**
     * 判断view是否被遮挡或不完全可见
     *
     * @param view
     * @return
     */
    public boolean isViewCovered(final View view) {
        // Reports true when the view is not fully shown, when any ancestor is not VISIBLE, or when
        // any later sibling of the view or of an ancestor intersects the view's visible rectangle.
        View currentView = view;

        Rect currentViewRect = new Rect();
        boolean partVisible = currentView.getGlobalVisibleRect(currentViewRect);
        boolean totalHeightVisible = false;

        // Compares the on-screen rectangle with the measured size; e.g. a 100-pixel-tall view
        // showing only 60 pixels counts as not fully visible.
        if (currentViewRect.bottom - currentViewRect.top >= view.getMeasuredHeight())
            totalHeightVisible = true;
        boolean totalWidthVisible = false;
        if (currentViewRect.right - currentViewRect.left >= view.getMeasuredWidth())
            totalWidthVisible = true;
        boolean totalViewVisible = partVisible && totalHeightVisible && totalWidthVisible;
        if (totalViewVisible) {
            while (currentView.getParent() instanceof ViewGroup) {
                ViewGroup currentParent = (ViewGroup) currentView.getParent();
                if (currentParent.getVisibility() != View.VISIBLE) {
                    // 父布局不可见
                    return true;
                }

                // Only children after it are checked, since in the default drawing order higher
                // indexes draw on top.
                int start = indexOfViewInParent(currentView, currentParent);
                for (int i = start + 1; i < currentParent.getChildCount(); i++) {
                    Rect viewRect = new Rect();
                    // The rectangle is always that of the original view, not that of the ancestor
                    // being climbed.
                    view.getGlobalVisibleRect(viewRect);
                    View otherView = currentParent.getChildAt(i);
                    Rect otherViewRect = new Rect();
                    otherView.getGlobalVisibleRect(otherViewRect);
                    if (Rect.intersects(viewRect, otherViewRect)) {
                        return true;
                    }
                }
                // Climbs until the parent is no longer a ViewGroup, that is, up to the view root.
                currentView = currentParent;
            }
            return false;
        }
        // view不完全可见
        return true;
    }

    private int indexOfViewInParent(View view, ViewGroup parent) {
        int index;
        // Returns getChildCount() when the view is not found, so the sibling loop then checks
        // nothing.
        for (index = 0; index < parent.getChildCount(); index++) {
            if (parent.getChildAt(index) == view)
                break;
        }
        return index;
    }


    private CallResultListener callResultListener;

    public void setCallResultListener(CallResultListener callResultListener) {
        this.callResultListener = callResultListener;

    }

    /**
     * Receives the outcome of a drop on the reject or accept icon; both methods are called from
     * onTouchEvent on the UI thread.
     */
    public interface CallResultListener {
        void acceptCall();

        void rejectCall();
    }
}
