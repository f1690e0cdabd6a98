/*
 * Binds the views of BaseViewPagerActivity by id, wires the back button's click to the activity's
 * onClick, and undoes all of it in unbind. Each lookup is a required one, so the constructor fails
 * if any of the four views is missing or has the wrong type. unbind may run only once, because the
 * target reference also marks whether the bindings are still live.
 */
package com.callatro.module.ipc.ui.activity.cloudstorage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.res.IdRes;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.module.ipc.widget.NoScrollViewPager;
import com.callatro.module.ipc.widget.PagerSlidingTabStrip;

public class BaseViewPagerActivity_ViewBinding implements Unbinder {
    private BaseViewPagerActivity target;

    private View toolbarBackView;

    @UiThread
    public BaseViewPagerActivity_ViewBinding(final BaseViewPagerActivity activity, View source) {
        this.target = activity;
        View view;
        view = Utils.findRequiredView(source, IdRes.toolbar_back, "field 'toolbarBack' and method 'onClick'");
        activity.toolbarBack = Utils.castView(view,IdRes.toolbar_back,"field 'toolbarBack'",ImageView.class);
        this.toolbarBackView = view;
        // The debouncing listener drops rapid repeat clicks before forwarding the click to
        // onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onClick(clickedView);
            }
        });
        activity.toolbarTitle = Utils.findRequiredViewAsType(source, IdRes.toolbar_title, "field 'toolbarTitle'",TextView.class);
        activity.ordersPagerTabstrip = Utils.findRequiredViewAsType(source, IdRes.orders_pager_tabstrip, "field 'ordersPagerTabstrip'",PagerSlidingTabStrip.class);
        activity.ordersPager = Utils.findRequiredViewAsType(source, IdRes.orders_pager, "field 'ordersPager'",NoScrollViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseViewPagerActivity baseViewPagerActivity = this.target;
        if(baseViewPagerActivity != null) {
            this.target=null;
            baseViewPagerActivity.toolbarBack = null;
            baseViewPagerActivity.toolbarTitle = null;
            baseViewPagerActivity.ordersPagerTabstrip = null;
            baseViewPagerActivity.ordersPager = null;
            // The listener is removed through the kept view reference because the activity's field
            // was already cleared above.
            toolbarBackView.setOnClickListener(null);
            toolbarBackView = null;
            return;
        }

        // Reached only when target is already null, that is, on a second unbind call.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
