/*
 * A bottom popup listing strings with single-choice selection flags, which dims the host activity
 * while it is open. The constructor order matters. initConfig builds selectArray before initView
 * hands it to MotionDetectionAdapter, and initView creates the recycler view and bottom label that
 * initLisenter attaches to. Callers mark a choice with notifyDataSetChanged(position), which
 * rewrites the flags so at most one index is true. Row taps reach them through onEventLisenter,
 * and tapping the bottom label dismisses the popup and restores the window alpha.
 */
package com.cn.dq.ipc.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.DividerItemDecoration;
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

import java.util.ArrayList;
import java.util.List;

public class PopupWindowCheckChoose extends PopupWindow {

private Activity mContext;
private View mView;
private TextView mTvButtom;
private TextView mTvTag;
private RecyclerView recyclerView;
/**
 * The empty list is replaced by the constructor argument before the adapter is built.
 */
private List<String> mList = new ArrayList<>();
private String mTagTxt;
private String mButtomTxt;
private onEventLisenter mLisenter;
/**
 * The same object is passed to the adapter, so notifyDataSetChanged rewrites its entries in place
 * rather than replacing it.
 */
private SparseBooleanArray selectArray;
/**
 * Overwritten by the constructor's size before initConfig reads it. Only indices 0 to light_size-1
 * are ever given a flag.
 */
private int light_size = 3;
private MotionDetectionAdapter mAdapter;
    public PopupWindowCheckChoose(Activity context, List<String> list, int size) {
        mContext = context;
        mList = list;
        light_size = size;
        initConfig();
        initView();
        initLisenter();
    }

    /**
     * Returns this for chaining. After construction mTvTag always exists, so the text is applied
     * immediately.
     */
    public PopupWindowCheckChoose setTagTxt(String s){
        mTagTxt = s;
        if(mTvTag!=null){
            mTvTag.setText(mTagTxt);
        }
        return this;
    }

    public PopupWindowCheckChoose setButtomTxt(String s){
        mButtomTxt = s;
        if(mTvButtom!=null){
            mTvButtom.setText(mButtomTxt);
        }
        return this;
    }

    public void showPop(View view){
        // Calling showPop while the popup is already showing closes it, so the same button can
        // toggle it.
        if(!isShowing()) {
            WindowManager.LayoutParams lp1 = mContext.getWindow().getAttributes();
            // Dim the activity window while the popup is shown
            lp1.alpha = 0.7f;
            mContext.getWindow().setAttributes(lp1);
            // Placed at the bottom centre of the window that holds view, with no extra offset.
            showAtLocation(view,Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
        }else{
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        if (this != null) {
            WindowManager.LayoutParams lp1;
            // The alpha is restored only when the popup was actually showing, so dismissing a
            // hidden popup leaves the window alone.
            if (isShowing()) {
                super.dismiss();
                lp1 = mContext.getWindow().getAttributes();
                lp1.alpha = 1f;
                mContext.getWindow().setAttributes(lp1);

            }
        }
    }

    public void initView(){
        mView = ((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.lay_popup_check_choose_buttom,null);
        setContentView(mView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable, together with the background drawable set below, lets the back key
        // close the popup through dismiss(), which also undoes the dimming.
        setFocusable(true);
        setAnimationStyle(R.style.pop_anim_style);
        setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.black)));

        mTvTag = (TextView) mView.findViewById(R.id.tv_tag);
        recyclerView = (RecyclerView) mView.findViewById(R.id.recycler_view);
        mTvButtom = (TextView) mView.findViewById(R.id.tv_buttom);
        DividerItemDecoration item = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);

        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(item);

        mAdapter = new MotionDetectionAdapter(mList,selectArray);
        recyclerView.setAdapter(mAdapter);
    }


    private void initConfig(){
        // All flags start false, so no row is selected until notifyDataSetChanged is called.
        selectArray = new SparseBooleanArray(light_size);
        for (int i = 0; i < light_size; i++)
        {
            selectArray.put(i, false);
        }
    }

    public void notifyDataSetChanged(int position){
        for(int i=0;i<light_size;i++){
            // Example with light_size 3: position 1 gives {0:false, 1:true, 2:false}. A position
            // outside 0..2, such as -1, clears every flag.
            selectArray.put(i, i == position);
        }
        mAdapter.notifyDataSetChanged();
    }

    public void initLisenter(){
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, final int position) {
                if(mLisenter!=null){
                    // Only the position is forwarded and no flag changes here; the listener has to
                    // call notifyDataSetChanged to show the choice.
                    mLisenter.onItemClick(position);
                }
            }
        });

        mTvButtom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, tapping the bottom label does nothing.
                if(mLisenter!=null){
                    dismiss();
                }
            }
        });
    }

    public void setOnEventLisenter(onEventLisenter lisenter){
        mLisenter = lisenter;
    }
    public interface onEventLisenter{
        void onItemClick(int position);
    }
}
