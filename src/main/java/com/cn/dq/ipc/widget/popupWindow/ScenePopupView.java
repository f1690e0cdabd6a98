/*
 * Shows a bottom-anchored, focusable sheet holding two WheelPicker columns, one filled from list
 * and one from temperatureSceneList, plus a tag label and a confirm button. The selected index of
 * each column is kept in position and tempPos. The pickers update these through onItemSelected,
 * while notifyWheelPickerData and notifyTempWPickerData set both the field and the picker from
 * code. Confirm dismisses the sheet and passes both indexes to the listener; showPop dims the
 * activity window and dismiss restores full opacity.
 */
package com.cn.dq.ipc.widget.popupWindow;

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

import com.cn.dq.ipc.R;

import java.util.List;

public class ScenePopupView extends PopupWindow  implements WheelPicker.OnItemSelectedListener{
	private View mView;
	private Activity mContext;
	private TextView mTvTag, mTvButtom;
	private String mTagTxt, mButtomTxt;
	private OnClickListener mLisenter;
	WheelPicker otherWheelPicker ;
	WheelPicker tempWheelPicker ;
	/**
	 * Index for wheel_picker1, with tempPos for wheel_picker2; both start at 0 and are the values
	 * the confirm callback reports.
	 */
	private int position = 0;
	private int tempPos = 0;
	private List<String> mList,tempList;
	public ScenePopupView(Activity context, List<String> list, List<String> temperatureSceneList) {
		mContext = context;
		mList = list;
		tempList = temperatureSceneList;
		initView();
	}

	public ScenePopupView setTagTxt(String tagTxt) {
		this.mTagTxt = tagTxt;
		if (mTvTag != null)
			mTvTag.setText(mTagTxt);
		return this;
	}

	public ScenePopupView setButtomTxt(String buttomTxt) {
		this.mButtomTxt = buttomTxt;
		if (mTvButtom != null) mTvButtom.setText(mButtomTxt);
		return this;
	}

	public void notifyWheelPickerData(int position){
		this.position = position;
		// Negative indexes are clamped to 0 before use; e.g. -1 stores 0 and moves the first
		// picker to its first entry, while 3 is stored and applied unchanged.
		if(position<0){
			this.position = 0;
			otherWheelPicker.setSelectedItemPosition(this.position,false);

		}else{
			otherWheelPicker.setSelectedItemPosition(position,false);
		}
	}
	/**
	 * Same clamping as notifyWheelPickerData, applied to tempPos and the second picker.
	 */
	public void notifyTempWPickerData(int position){
		this.tempPos = position;
		if(position<0){
			this.tempPos = 0;
			tempWheelPicker.setSelectedItemPosition(this.tempPos,false);
		}else{
			tempWheelPicker.setSelectedItemPosition(position,false);
		}
	}

	public void showPop(View localAt) {
		if (!isShowing()) {
			//弹出时让背景变暗
		    WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
		    lp.alpha = 0.7f;
		    mContext.getWindow().setAttributes(lp);
			showAtLocation(localAt, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		} else {
			dismiss();
		}
	}

	@Override
	public void dismiss() {
		if (this != null && isShowing()) {
			super.dismiss();
			WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
			lp.alpha = 1f;
			mContext.getWindow().setAttributes(lp);
		}
	}

	public void initView() {
		mView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.scene_pop_view, null);
		setContentView(mView);
	
	    setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
	    setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
	
	    setFocusable(true);
	       
	    setAnimationStyle(R.style.pop_anim_style);
	
	    setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.black)));
	
	    mTvTag = (TextView) mView.findViewById(R.id.tv_tag);
	    mTvButtom = (TextView) mView.findViewById(R.id.tv_buttom);
        mTvButtom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet closes before the listener runs, so the window is already back at full
                // opacity.
                dismiss();
                if (mLisenter != null)
                    mLisenter.onClick(position,tempPos);
            }
        });
        otherWheelPicker = (WheelPicker) mView.findViewById(R.id.wheel_picker1);
        otherWheelPicker.setOnItemSelectedListener(this);
        otherWheelPicker.setData(mList);

        tempWheelPicker = (WheelPicker) mView.findViewById(R.id.wheel_picker2);
        tempWheelPicker.setOnItemSelectedListener(this);
        tempWheelPicker.setData(tempList);

    }

	@Override
	public void onItemSelected(WheelPicker picker, Object data, int position) {
        // Both pickers share this listener, so the view id decides which index to update; a picker
        // with any other id changes nothing.
        switch (picker.getId()) {
            case R.id.wheel_picker1:
			    this.position = position;
			    break;
            case R.id.wheel_picker2:
			    tempPos = position;
			    break;
        }

	}
	public void setOnClickListener(OnClickListener lisenter) {
		this.mLisenter = lisenter;
	}

	public interface OnClickListener {
		void onClick(int id ,int id2);
	}

}
