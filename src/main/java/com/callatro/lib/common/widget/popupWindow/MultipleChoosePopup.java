/*
 * Shows a bottom popup of MultipleChooseItem rows where several can be checked. Each tap flips the
 * tapped item's select flag inside the list passed to the constructor, the same list object the
 * caller holds, and redraws that row. Confirm closes the popup and then calls onConfirm with no
 * arguments, so the caller reads the choice from its own list; cancel only closes. toggle dims the
 * host window to 0.7 alpha and dismiss restores it to 1.
 */
package com.callatro.lib.common.widget.popupWindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.lib.common.core.R;
import app.lib.common.core.StyleRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.callatro.lib.common.adapter.MultipleChoosePopAdapter;
import com.callatro.lib.common.bean.MultipleChooseItem;
import com.callatro.lib.common.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class MultipleChoosePopup extends PopupWindow implements View.OnClickListener {
    private OnConfirmListener confirmListener;
    private Activity activity;
    private View contentView;

    private RecyclerView recyclerView;
    private TextView titleView, confirmView;
    private MultipleChoosePopAdapter adapter;
    private List<MultipleChooseItem> items = new ArrayList<>();
    private String title;

    /**
     * initView must run before setListeners, which attaches to the recycler view created there.
     */
    public MultipleChoosePopup(Activity activity, List<MultipleChooseItem> items) {
        this.activity = activity;
        this.items = items;
        initView();
        setListeners();
    }

    public void setListeners() {
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions outside the list skip the flag change; the row refresh below still
                // runs.
                if (position >= 0 && position < items.size()) {
                    boolean isSelect = items.get(position).isSelect();
                    items.get(position).setSelect(!isSelect);
                }
                // Only the tapped row is rebound, showing its new flag.
                MultipleChoosePopup.this.adapter.notifyItemChanged(position);
            }
        });

    }


    @Override
    public void dismiss() {
        // Alpha is restored only when the popup was actually showing, so repeated dismiss calls
        // leave the window alone.
        if (isShowing()) {
            super.dismiss();
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 1f;
            activity.getWindow().setAttributes(lp);
        }
    }

    public void initView() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.common_lay_popup_multiple_choose_buttom, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(StyleRes.pop_anim_style);
        setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.common_black)));

        titleView = contentView.findViewById(R.id.tv_tag);
        recyclerView = contentView.findViewById(R.id.recycler_view);
        confirmView = contentView.findViewById(R.id.tv_confirm);
        // The popup itself handles both the confirm and cancel clicks in onClick.
        confirmView.setOnClickListener(this);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new MultipleChoosePopAdapter(items);
        recyclerView.setAdapter(adapter);
    }


    public void setOnConfirmListener(OnConfirmListener listener) {
        this.confirmListener = listener;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm) {
            // Dismissing first restores the window alpha before the optional listener runs.
            dismiss();
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }

        } else if (v.getId() == R.id.tv_cancel) {
            // Cancel does not undo flags flipped while the popup was open.
            dismiss();
        }
    }

    /**
     * titleView exists after construction, so the text shows at once; returns this so calls can be
     * chained.
     */
    public MultipleChoosePopup setTitle(String title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
        return this;
    }

    /**
     * Dims the host window to alpha 0.7 while the popup sits at the bottom centre; calling again
     * while shown closes it.
     */
    public void toggle(View parent) {
        if (!isShowing()) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 0.7f;
            activity.getWindow().setAttributes(lp);
            showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            dismiss();
        }
    }


    // 定义接口
    public interface OnConfirmListener {
        void onConfirm();
    }

}
