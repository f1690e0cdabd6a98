/*
 * Connects the unlock activity's views to its fields by ID and routes clicks on the back and retry
 * views to its UIClick. unbind later clears the fields and removes those two listeners.
 */
package com.callatro.module.ipc.ui.activity.yl19;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

public class YL19SmartLockOneKeyUnlockActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, so a second unbind finds null and throws.
     */
    private YL19SmartLockOneKeyUnlockActivity target;

    /**
     * Both clickable views are kept so unbind can remove their listeners after the target's fields
     * are already null.
     */
    private View viewToolbarBack;
    private View viewRetryBtn;

    @UiThread
    public YL19SmartLockOneKeyUnlockActivity_ViewBinding(final YL19SmartLockOneKeyUnlockActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the ID is absent from the layout; the text names the field
        // and method for that error.
        view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
        target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
        viewToolbarBack = view;
        // ButterKnife's debouncing listener drops a second click that arrives before the first has
        // been handled, so one tap calls UIClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.retry_btn, "field 'retryBtn' and method 'UIClick'");
        target.retryBtn = Utils.castView(view, R.id.retry_btn, "field 'retryBtn'", TextView.class);
        viewRetryBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });
        // The other four views need no listener and are only looked up and cast to their declared
        // types.
        target.unlockProgress = Utils.findRequiredViewAsType(source, R.id.unlock_progress, "field 'unlockProgress'", ProgressBar.class);
        target.oneKeyUnlockStatusImg = Utils.findRequiredViewAsType(source, R.id.one_key_unlock_status_img, "field 'oneKeyUnlockStatusImg'", ImageView.class);
        target.unlockStatusTxt = Utils.findRequiredViewAsType(source, R.id.unlock_status_txt, "field 'unlockStatusTxt'", TextView.class);
        target.progressText = Utils.findRequiredViewAsType(source, R.id.progress_text, "field 'progressText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        YL19SmartLockOneKeyUnlockActivity target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarBack = null;
        target.toolbarTitle = null;
        target.retryBtn = null;
        target.unlockProgress = null;
        target.oneKeyUnlockStatusImg = null;
        target.unlockStatusTxt = null;
        target.progressText = null;

        // Listeners are removed so the views no longer call back into a released activity.
        viewToolbarBack.setOnClickListener(null);
        viewToolbarBack = null;
        viewRetryBtn.setOnClickListener(null);
        viewRetryBtn = null;
    }
}
