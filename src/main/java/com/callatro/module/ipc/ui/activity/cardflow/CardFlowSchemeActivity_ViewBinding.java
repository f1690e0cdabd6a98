/*
 * Connects CardFlowSchemeActivity's four annotated fields to views under a root view and routes
 * back-button clicks to its onViewClicked, then undoes both on unbind. Only the back view gets a
 * listener, so it is the only view kept in a field for unbind to clear.
 */
package com.callatro.module.ipc.ui.activity.cardflow;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;

import com.cn.dq.ipc.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CardFlowSchemeActivity_ViewBinding implements Unbinder {
    /**
     * Cleared on the first unbind. A second call finds null and throws.
     */
    private CardFlowSchemeActivity target;

    private View titleBarBackIvView;

    @UiThread
    public CardFlowSchemeActivity_ViewBinding(final CardFlowSchemeActivity target, View source) {
        this.target = target;

        View view;
        // Fails with the quoted description if the id is missing or the view is not an ImageView.
        view = Utils.findRequiredView(source, R.id.title_bar_back_iv, "field 'titleBarBackIv' and method 'onViewClicked'");
        target.titleBarBackIv = Utils.castView(view, R.id.title_bar_back_iv, "field 'titleBarBackIv'", ImageView.class);
        titleBarBackIvView = view;
        // Debounced, so quick repeat taps on back reach onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.titleBarTitleTv = Utils.findRequiredViewAsType(source, R.id.title_bar_title_tv, "field 'titleBarTitleTv'", TextView.class);
        target.titleBarOrdersIv = Utils.findRequiredViewAsType(source, R.id.title_bar_orders_iv, "field 'titleBarOrdersIv'", ImageView.class);
        // initData configures this view, so it has to be found here.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_card_flow_scheme, "field 'mRecyclerView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CardFlowSchemeActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleBarBackIv = null;
        target.titleBarTitleTv = null;
        target.titleBarOrdersIv = null;
        target.mRecyclerView = null;

        // Removing the listener stops the view from holding on to the activity through it.
        titleBarBackIvView.setOnClickListener(null);
        titleBarBackIvView = null;
    }
}
