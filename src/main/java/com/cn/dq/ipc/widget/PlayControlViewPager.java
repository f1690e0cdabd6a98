/*
 * A ViewPager whose swiping can be switched off through the public enabled field; while it is
 * false, touches are neither handled nor intercepted.
 */
package com.cn.dq.ipc.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class PlayControlViewPager extends ViewPager {

    public boolean enabled = true;

    public PlayControlViewPager(Context context) {
        super(context);
    }

    public PlayControlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches are also refused when the current item is 0 and there are no child views;
        // otherwise the ViewPager handles them.
        return enabled && (getCurrentItem() != 0 || getChildCount() != 0) && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return enabled && (getCurrentItem() != 0 || getChildCount() != 0) && super.onInterceptTouchEvent(ev);
    }


}
