/*
 * Bottom popup with two wheel pickers and a confirm button that reports both chosen positions. The
 * constructor stores the activity and both lists, then builds the view. onItemSelected serves both
 * pickers and records each position by the picker's view id. togglePopup dims the activity window
 * to alpha 0.7 and shows the popup at the bottom center, or dismisses it if it is already showing;
 * dismiss restores alpha 1. The confirm button dismisses first and then passes selected1 and
 * selected2 to the confirm listener, which must be set before the button is clicked.
 */
package com.callatro.lib.common.widget.popupWindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.callatro.lib.common.R;

import java.util.List;

public class WheelPickerPopupWindow extends PopupWindow implements WheelPicker.OnItemSelectedListener {
    WheelPicker picker1, picker2;
    private View rootView;
    private Activity activity;
    private TextView buttonView, tagView;
    private List<String> items1, items2;
    private String text;
    /**
     * Both stay 0 until a picker reports a move or a setter runs, so confirming without scrolling
     * reports the first item of each list.
     */
    private int selected1 = 0;
    private int selected2 = 0;

    public WheelPickerPopupWindow(Activity activity, List<String> items1, List<String> items2) {
        this.activity = activity;
        this.items1 = items1;
        this.items2 = items2;
        initView();
    }

    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        int pickId = picker.getId();
        if (pickId == R.id.wheel_picker1)
            selected1 = position;
        else if (pickId == R.id.wheel_picker2)
            selected2 = position;
    }

    @Override
    public void dismiss() {
        // Only a shown popup is closed and undims the window, so extra calls change nothing.
        if (isShowing()) {
            super.dismiss();
            WindowManager.LayoutParams windowManagerParams = activity.getWindow().getAttributes();
            windowManagerParams.alpha = 1f;
            activity.getWindow().setAttributes(windowManagerParams);
        }
    }

    public void initView() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.common_scene_pop_view, null);
        setContentView(rootView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup gets key events and the back key closes it through the
        // overridden dismiss, which also restores the window alpha.
        setFocusable(true);
        setAnimationStyle(R.style.pop_anim_style);
        ColorDrawable dw = new ColorDrawable(activity.getResources().getColor(R.color.common_black));
        setBackgroundDrawable(dw);

        tagView = (TextView) rootView.findViewById(R.id.tv_tag);
        buttonView = (TextView) rootView.findViewById(R.id.tv_buttom);
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Dismissing before the callback means the window is already undimmed when the
                // listener runs.
                confirmListener.onConfirm(selected1, selected2);
            }
        });
        picker1 = (WheelPicker) rootView.findViewById(R.id.wheel_picker1);
        picker1.setOnItemSelectedListener(this);
        picker1.setData(items1);
        picker2 = (WheelPicker) rootView.findViewById(R.id.wheel_picker2);
        picker2.setOnItemSelectedListener(this);
        picker2.setData(items2);
    }

    /**
     * A negative index falls back to position 0; any other index is passed to the picker
     * unchanged, and the picker moves without animation.
     */
    public void setSecondSelected(int selectedIndex) {
        selected2 = selectedIndex;
        if (selectedIndex < 0) {
            selected2 = 0;
            picker2.setSelectedItemPosition(0,false);
        } else
            picker2.setSelectedItemPosition(selectedIndex,false);
    }

    /**
     * Works like setSecondSelected, for the first picker and selected1.
     */
    public void setFirstSelected(int selectedIndex){
        selected1 = selectedIndex;
        if (selectedIndex < 0) {
            selected1 = 0;
            picker1.setSelectedItemPosition(0,false);
        } else
            picker1.setSelectedItemPosition(selectedIndex,false);
    }

    public interface OnConfirmListener {
        void onConfirm(int selected1, int selected2);
    }
    private OnConfirmListener confirmListener;

    public void setOnConfirmListener(OnConfirmListener listener) {
        confirmListener = listener;
    }

    /**
     * tagView already exists after construction, so the text shows at once; returning this allows
     * chained calls.
     */
    public WheelPickerPopupWindow setTagText(String value) {
        this.text = value;
        if (null != tagView) tagView.setText(text);
        return this;
    }
    public void togglePopup(View anchor) {
        if (!isShowing()) {
            WindowManager.LayoutParams windowManagerParams = activity.getWindow().getAttributes();
            // Dims the whole activity window behind the popup until dismiss sets alpha back to 1.
            windowManagerParams.alpha = 0.7f;
            activity.getWindow().setAttributes(windowManagerParams);
            showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else
            dismiss();
    }

}
