/*
 * Connects the fingerprint page's five views to its fields by id and type. The toolbar back,
 * delete and modify buttons all forward clicks to UIClick. References to those three clickable
 * views are kept so that unbind can detach their listeners; unbind then clears every field and can
 * run only once.
 */
package com.callatro.module.ipc.ui.activity.yl19;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import com.cn.dq.ipc.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class YL19SmartLockFingerprintManageActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; null afterwards marks the bindings as
     * released.
     */
    private YL19SmartLockFingerprintManageActivity target;

    /**
     * Held only so that unbind can remove the click listener from the same view object.
     */
    private View viewToolbarBack;
    private View viewDeleteFingerprintBtn;
    private View viewModifyFingerprintBtn;

    @UiThread
    public YL19SmartLockFingerprintManageActivity_ViewBinding(final YL19SmartLockFingerprintManageActivity target, View source) {
        this.target = target;

        View view;
        // Fails with the quoted description if the layout lacks this id, naming both the field and
        // the method that depend on it.
        view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
        target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
        viewToolbarBack = view;
        // The listener is debounced: a second click that arrives before the main thread has
        // handled the first is dropped, and this flag is shared with the other debounced views.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.delete_fingerprint_btn, "field 'deleteFingerprintBtn' and method 'UIClick'");
        target.deleteFingerprintBtn = Utils.castView(view, R.id.delete_fingerprint_btn, "field 'deleteFingerprintBtn'", ImageView.class);
        viewDeleteFingerprintBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });
        target.fingerprintNameEdt = Utils.findRequiredViewAsType(source, R.id.fingerprint_name_edt, "field 'fingerprintNameEdt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.modify_fingerprint_btn, "field 'modifyFingerprintBtn' and method 'UIClick'");
        target.modifyFingerprintBtn = Utils.castView(view, R.id.modify_fingerprint_btn, "field 'modifyFingerprintBtn'", TextView.class);
        viewModifyFingerprintBtn = view;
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
        YL19SmartLockFingerprintManageActivity target = this.target;
        // A second call throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarBack = null;
        target.toolbarTitle = null;
        target.deleteFingerprintBtn = null;
        target.fingerprintNameEdt = null;
        target.modifyFingerprintBtn = null;

        // Removing the listeners stops the views from keeping the activity reachable through them.
        viewToolbarBack.setOnClickListener(null);
        viewToolbarBack = null;
        viewDeleteFingerprintBtn.setOnClickListener(null);
        viewDeleteFingerprintBtn = null;
        viewModifyFingerprintBtn.setOnClickListener(null);
        viewModifyFingerprintBtn = null;
    }
}
