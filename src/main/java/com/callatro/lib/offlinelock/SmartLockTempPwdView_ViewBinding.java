/*
 * Binds a SmartLockTempPwdView to views found in a source view. The constructor looks up the
 * countdown, text and two image views by id, stores them in the target's fields, and routes
 * debounced clicks on the copy and share images to the target's UIClick. unbind reverses this: it
 * nulls the target's view fields, removes both click listeners, and may be called only once per
 * binding.
 */
package com.callatro.lib.offlinelock;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callatro.lib.common.widget.countdownview.CountdownView;

public class SmartLockTempPwdView_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private SmartLockTempPwdView target;

    /**
     * Kept so unbind can detach the click listener even after the target's own field has been
     * cleared.
     */
    private View shareView;

    private View copyView;

    @UiThread
    public SmartLockTempPwdView_ViewBinding(SmartLockTempPwdView target, View source) {
        this.target = target;

        View view;
        // The findRequired calls throw when an id is missing from source, so the layout must
        // contain all four views.
        target.countdownView = Utils.findRequiredViewAsType(source, R.id.countdownView, "field 'countdownView'", CountdownView.class);
        target.smartLockTmpPwdTv = Utils.findRequiredViewAsType(source, R.id.smart_lock_tmp_pwd_tv, "field 'smartLockTmpPwdTv'", TextView.class);
        // One view object is both the copy field and the click source; castView only checks its
        // type and casts it.
        view = Utils.findRequiredView(source, R.id.smart_lock_tmp_pwd_copy, "field 'smartLockTmpPwdCopy' and method 'UIClick'");
        target.smartLockTmpPwdCopy = Utils.castView(view, R.id.smart_lock_tmp_pwd_copy, "field 'smartLockTmpPwdCopy'", ImageView.class);
        copyView = view;
        // DebouncingOnClickListener filters repeated clicks before it calls doClick, so rapid taps
        // do not each reach UIClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.smart_lock_tmp_pwd_share, "field 'smartLockTmpPwdShare' and method 'UIClick'");
        target.smartLockTmpPwdShare = Utils.castView(view, R.id.smart_lock_tmp_pwd_share, "field 'smartLockTmpPwdShare'", ImageView.class);
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SmartLockTempPwdView target = this.target;
        // A second unbind fails here, before any field or listener is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.countdownView = null;
        target.smartLockTmpPwdTv = null;
        target.smartLockTmpPwdCopy = null;
        target.smartLockTmpPwdShare = null;

        // Removing the listeners drops the anonymous classes' references to the target, so the
        // views no longer keep it reachable.
        copyView.setOnClickListener(null);
        copyView = null;
        shareView.setOnClickListener(null);
        shareView = null;
    }
}
