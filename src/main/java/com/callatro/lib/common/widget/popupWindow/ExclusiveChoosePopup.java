/*
 * Shows a bottom popup listing strings, with one selection flag per index kept in a
 * SparseBooleanArray handed to the adapter. A row tap does not change the flags; it only reports
 * the position to the listener, and the caller marks the choice by calling selectItem, which
 * rewrites every flag and redraws the list. The confirm button closes the popup when a listener is
 * registered. toggle dims the host window to 0.7 alpha while shown and dismiss restores it to 1.
 */
package com.callatro.lib.common.widget.popupWindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.lib.common.core.R;
import app.lib.common.core.StyleRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.callatro.lib.common.adapter.MotionDetectionAdapter;
import com.callatro.lib.common.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class ExclusiveChoosePopup extends PopupWindow {
    private OnItemSelectListener itemSelectListener;
    private Activity activity;
    private View contentView;

    private RecyclerView recyclerView;
    private TextView titleView;
    private TextView confirmButton;
    private MotionDetectionAdapter adapter;
    private SparseBooleanArray selectedStates;
    private List<String> items = new ArrayList<>();
    private String title;
    /**
     * Number of flags created and rewritten; it comes from the constructor and is not compared
     * with items.size().
     */
    private int itemCount = 3;

    /**
     * Order matters: initSelection builds the flag array that initView gives to the adapter, and
     * setListeners needs the recycler view and button found in initView.
     */
    public ExclusiveChoosePopup(Activity activity, List<String> items, int itemCount) {
        this.activity = activity;
        this.items = items;
        this.itemCount = itemCount;
        initSelection();
        initView();
        setListeners();
    }

    private void initSelection() {
        // All itemCount flags start false, so no row is marked until selectItem runs.
        selectedStates = new SparseBooleanArray(itemCount);
        for (int i = 0; i < itemCount; i++) {
            selectedStates.put(i, false);
        }
    }

    public void setListeners() {
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the position is passed on; updating the highlighted row is left to the
                // listener through selectItem.
                if (itemSelectListener != null) {
                    itemSelectListener.onItemSelected(position);
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only when a listener has been registered, and no callback is made here.
                if (itemSelectListener != null) {
                    dismiss();
                }
            }
        });
    }

    public void initView() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.common_lay_popup_exclusive_choose_buttom, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(StyleRes.pop_anim_style);
        setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.common_black)));

        titleView = contentView.findViewById(R.id.tv_tag);
        recyclerView = contentView.findViewById(R.id.recycler_view);
        confirmButton = contentView.findViewById(R.id.tv_buttom);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MotionDetectionAdapter(items, selectedStates);
        recyclerView.setAdapter(adapter);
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

    /**
     * Sets just the matching index true and all others false, e.g. itemCount 3 and index 1 gives
     * false, true, false; an index outside 0..itemCount-1 clears every flag. The array changed
     * here is the object the adapter was built with, and the whole list is then redrawn.
     */
    public void selectItem(int selectedIndex) {
        for (int i = 0; i < itemCount; i++) {
            selectedStates.put(i, i == selectedIndex);
        }
        adapter.notifyDataSetChanged();
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.itemSelectListener = listener;
    }

    /**
     * titleView is found during construction, so the text shows at once; returns this so calls can
     * be chained.
     */
    public ExclusiveChoosePopup setTitle(String title) {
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
    public interface OnItemSelectListener {
        void onItemSelected(int position);
    }

}
