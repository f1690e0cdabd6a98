/*
 * Shows a bottom-anchored, focusable sheet with a vertical RecyclerView of MultipleChooseItem
 * rows, a tag label, a confirm button and a cancel button. The constructor stores the caller's
 * list and builds the views in initView. Only then does it wire row clicks in initListener, which
 * needs recyclerView to exist. Tapping a row flips that item's select flag in the list itself, so
 * selections live on the items. Confirm dismisses and fires a no-argument callback, after which
 * the caller reads the flags; showPop dims the activity window and dismiss restores it.
 */
package com.cn.dq.ipc.widget.popupWindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.adapter.MultipleChoosePopAdapter;
import com.cn.dq.ipc.bean.MultipleChooseItem;
import com.cn.dq.ipc.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class MultipleChoosePopupWindow extends PopupWindow implements View.OnClickListener {
	private View mView;
	private Activity mContext;
	private RecyclerView recyclerView;
	private MultipleChoosePopAdapter mAdapter;
	/**
	 * The constructor replaces this empty list, so from then on the field refers to the caller's
	 * list object.
	 */
	private List<MultipleChooseItem> mList = new ArrayList<>();
	private TextView mTvTag, mTvButtom;
	private String mTagTxt, mButtomTxt;
	private OnClickListener mListener;

	public MultipleChoosePopupWindow(Activity context, List<MultipleChooseItem> list) {
		mContext = context;
		mList = list;
		initView();
		initListener();
	}


	/**
	 * Returns this so setters chain; the text is written straight to the label, since mTvTag
	 * exists once the constructor has run.
	 */
	public MultipleChoosePopupWindow setTagTxt(String tagTxt) {
		this.mTagTxt = tagTxt;
		if (mTvTag != null)
			mTvTag.setText(mTagTxt);
		return this;
	}

	public MultipleChoosePopupWindow setButtomTxt(String buttomTxt) {
		this.mButtomTxt = buttomTxt;
		if (mTvButtom != null) mTvButtom.setText(mButtomTxt);
		return this;
	}

	/**
	 * Acts as a toggle: a second call while the popup is showing closes it instead of reopening
	 * it.
	 */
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
		// Alpha is restored only when the popup was actually showing, so repeated dismiss calls
		// from cancel, confirm or showPop leave the window alone after the first.
		if (this != null && isShowing()) {
			super.dismiss();
			WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
			lp.alpha = 1f;
			mContext.getWindow().setAttributes(lp);
		}
	}

	public void initView() {
		mView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.lay_popup_multiple_choose_buttom, null);
		setContentView(mView);

		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		setFocusable(true);

		setAnimationStyle(R.style.pop_anim_style);

		setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.black)));

		mTvTag = mView.findViewById(R.id.tv_tag);
		recyclerView = mView.findViewById(R.id.recycler_view);


		mTvButtom = mView.findViewById(R.id.tv_confirm);
		mTvButtom.setOnClickListener(this);

		mView.findViewById(R.id.tv_cancel).setOnClickListener(this);

		WrapContentLinearLayoutManager mLayoutManager = new WrapContentLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(mLayoutManager);

		//关闭item变化动画
		((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

		mAdapter = new MultipleChoosePopAdapter(mList);
		recyclerView.setAdapter(mAdapter);
	}

	/**
	 * Call after changing items in the list from outside, so every row rebinds.
	 */
	public void notifyDataSetChanged() {
		mAdapter.notifyDataSetChanged();
	}

	public void initListener() {
		recyclerView.addOnItemTouchListener(new OnItemClickListener() {
			@Override
			public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
				// Out-of-range positions skip the toggle; e.g. tapping row 2 while its select is
				// false sets it true, and a second tap sets it false again.
				if (position >= 0 && position < mList.size()) {
					boolean select = mList.get(position).isSelect();
					mList.get(position).setSelect(!select);
				}
				mAdapter.notifyItemChanged(position);
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_cancel:
				dismiss();
				break;
			case R.id.tv_confirm:
				// Dismiss runs before the callback, so the window alpha is already back to 1 when
				// the listener runs.
				dismiss();
				if (mListener != null)
					mListener.onClick();
				break;
		}
	}

	public void setOnClickListener(OnClickListener mListener) {
		this.mListener = mListener;
	}

	public interface OnClickListener {
		void onClick();
	}
}
