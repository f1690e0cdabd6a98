/*
 * Bottom popup listing strings in a RecyclerView, with a header text and a bottom button, where at
 * most one row is marked selected. The selection lives in a SparseBooleanArray of light_size
 * entries, which is created before the adapter and passed to it. Callers mark a row through
 * notifyDataSetChanged(position). Row taps are reported to the listener by position. Showing dims
 * the host activity's window and dismissing restores it.
 */
package com.cn.dq.ipc.widget.popupWindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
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
import com.cn.dq.ipc.adapter.MotionDetectionAdapter;
import com.cn.dq.ipc.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class ExclusiveChoosePopupWindow extends PopupWindow{
    private View mView;
    private MotionDetectionAdapter mAdapter;
    private RecyclerView recyclerView;
    private TextView mTvTag, mTvButtom;
    private Activity mContext;
    private onEventListener mListener;
    private List<String> mList = new ArrayList<>();
    private String mTagTxt, mButtomTxt;
    private SparseBooleanArray selectArray;
    /**
     * Number of selection slots kept in selectArray, with keys 0 to light_size - 1.
     */
    private int light_size = 3;

    public ExclusiveChoosePopupWindow(Activity context, List<String> listArray, int size){
        mContext = context;
        mList = listArray;
        light_size = size;
        // The order matters: initConfig builds selectArray before initView hands it to the
        // adapter, and initView creates the views that initLisenter attaches listeners to.
        initConfig();
        initView();
        initLisenter();
    }

    public ExclusiveChoosePopupWindow setTagTxt(String tagTxt){
        mTagTxt = tagTxt;
        if (mTvTag != null) {
            mTvTag.setText(tagTxt);
        }
        return this;
    }

    public ExclusiveChoosePopupWindow setButtomTxt(String buttomTxt){
        mButtomTxt = buttomTxt;
        if (mTvButtom != null) {
            mTvButtom.setText(buttomTxt);
        }
        return this;
    }

    public void showPop(View rootView){
        if (!isShowing()) {
            final WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
            // Lowers the host window to 70% opacity while the popup shows; dismiss sets it back to
            // 1.
            lp.alpha = 0.7f;
            mContext.getWindow().setAttributes(lp);
            this.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }else{
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // Restores the window alpha only if the popup was showing, so repeated calls leave the
        // window alone.
        if(ExclusiveChoosePopupWindow.this != null && isShowing()) {
            super.dismiss();
            WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
            lp.alpha = 1f;
            mContext.getWindow().setAttributes(lp);
        }
    }

    public void initView() {
        // Inflated with no parent, so the popup's own width and height are set below.
        mView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.lay_popup_exclusive_choose_buttom, null);
        this.setContentView(mView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.pop_anim_style);
        ColorDrawable dw = new ColorDrawable(mContext.getResources().getColor(R.color.black));
        this.setBackgroundDrawable(dw);

        mTvTag = (TextView) mView.findViewById(R.id.tv_tag);
        recyclerView = (RecyclerView) mView.findViewById(R.id.recycler_view);
        mTvButtom = (TextView) mView.findViewById(R.id.tv_buttom);

        WrapContentLinearLayoutManager mLayoutManager = new WrapContentLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new MotionDetectionAdapter(mList, selectArray);
        recyclerView.setAdapter(mAdapter);
    }

    private void initConfig(){
        selectArray = new SparseBooleanArray(light_size);
        for (int i = 0; i < light_size; i++) {
            selectArray.put(i, false);
        }
    }

    public void notifyDataSetChanged(int position){
        for (int i = 0; i < light_size; i++) {
            // Marks only the given slot, e.g. position 1 with three slots gives false, true,
            // false. A position outside 0 to light_size - 1 clears every slot.
            selectArray.put(i, i == position);
        }
        // Redraws every row so the adapter picks up the rewritten flags.
        mAdapter.notifyDataSetChanged();
    }

    public void initLisenter(){
        // A tap only reports the position and does not change the selection, so the listener must
        // call notifyDataSetChanged to mark the row.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if(mListener != null){
                    mListener.onItemClick(position);
                }
            }
        });
        mTvButtom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener != null){
                    dismiss();
                }
            }
        });
    }

    public void setOnEventListener(onEventListener listener) {
        mListener = listener;
    }

    public interface onEventListener{
        void onItemClick(int position);
    }
}
