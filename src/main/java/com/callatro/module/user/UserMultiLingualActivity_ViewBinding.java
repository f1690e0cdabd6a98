/*
 * Connects UserMultiLingualActivity's annotated fields to views in its layout and routes the back
 * and save clicks to its onClick. The constructor finds each required view, casts it to the
 * field's type and, for the two clickable views, keeps a reference and attaches a debouncing
 * listener. unbind clears the fields, detaches those listeners and forgets the target, so calling
 * it twice throws.
 */
package com.callatro.module.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

public class UserMultiLingualActivity_ViewBinding implements Unbinder {
    private UserMultiLingualActivity target;

    /**
     * Kept only so unbind can remove the listeners from the back and save views.
     */
    private View viewToolbarBack;
    private View viewMultiLingualSave;

    /**
     * A missing or wrongly typed view makes Butter Knife's Utils throw, naming the field in the
     * error.
     */
    @UiThread
    public UserMultiLingualActivity_ViewBinding(final UserMultiLingualActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onClick'");
        target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
        viewToolbarBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        // titPlaceHolder is a plain View field, so no cast is needed.
        target.titPlaceHolder = Utils.findRequiredView(source, R.id.tit_place_holder, "field 'titPlaceHolder'");
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
        // The activity's initData later replaces this with its own findViewById lookup of the same
        // id.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.show_multi_lingual, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.configure_multi_lingual_save, "field 'configureMultiLingualSave' and method 'onClick'");
        target.configureMultiLingualSave = Utils.castView(view, R.id.configure_multi_lingual_save, "field 'configureMultiLingualSave'", TextView.class);
        viewMultiLingualSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        UserMultiLingualActivity target = this.target;
        // The target is cleared first, so any later unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarBack = null;
        target.toolbarTitle = null;
        target.titPlaceHolder = null;
        target.toolbar = null;
        target.recyclerView = null;
        target.configureMultiLingualSave = null;

        // Both listeners capture the target, so they are detached from their views before the
        // references are dropped.
        viewToolbarBack.setOnClickListener(null);
        viewToolbarBack = null;
        viewMultiLingualSave.setOnClickListener(null);
        viewMultiLingualSave = null;
    }
}
