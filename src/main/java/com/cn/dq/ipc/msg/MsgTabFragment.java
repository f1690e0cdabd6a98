/*
 * Hosts the message tab: a ViewPager holding a single MsgFragmentView page, plus a toolbar whose
 * edit, select-all and cancel buttons switch that list in and out of edit mode. Edit and
 * select-all state live in static Config flags shared with the presenter and the list page. This
 * fragment sets those flags on clicks and bus events and resets them when its view is destroyed.
 * initData must build the page and the adapter before initView attaches the adapter.
 */
package com.cn.dq.ipc.msg;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.BaseFragment;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.util.NetUtils;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 信息页面
 */

public class MsgTabFragment extends BaseFragment {

    @BindView(R.id.msg_edit_cancel)
    TextView msgEditCancel;
    @BindView(R.id.msg_edit)
    ImageView msgEdit;
    @BindView(R.id.msg_edit_pick_all)
    TextView msgEditPickAll;
    @BindView(R.id.view_pager_msgs)
    ViewPager viewPagerMsgs;
    @BindView(R.id.tool_bar_title)
    TextView toolBarTitle;


    /**
     * The only page; toolbar clicks are forwarded to it.
     */
    private MsgFragmentView msgFragmentView;


    private List<Fragment> fragmentList;
    private BasePagerAdapter adapter;
    private FragmentManager fragmentManager;



    @Override
    protected View getRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_msg_tab, container, false);
    }


    @Override
    protected void initView() {
        Logger.d("MsgTabFragment initView");
        // Relies on the adapter already having been created in initData.
        viewPagerMsgs.setAdapter(adapter);
        viewPagerMsgs.setOffscreenPageLimit(15);
        setRxClick();
    }

    @Override
    protected void initData() {
        msgFragmentView = new MsgFragmentView();
        fragmentManager = getChildFragmentManager();

        fragmentList = new ArrayList<>(1);
        fragmentList.add(msgFragmentView);

        adapter = new BasePagerAdapter(fragmentManager,fragmentList);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscriptions are made each time the fragment starts.
        registerRxBus();
    }

    @Override
    public void onDestroyView() {
        if(msgFragmentView != null){
            Config.setIsSelectAll(true);
            msgFragmentView.notifyAllStatus(false);
        }
        super.onDestroyView();
        Logger.d("MsgTabFragment onDestroyView");
        // Resetting edit mode, photo mode 1 and select-all here makes the next visit start in view
        // mode, where MsgPresenter.startAty opens items instead of selecting them.
        Config.setIsEditMsg(false);
        Config.setPhotoMode(1);
        Config.setIsSelectAll(false);
    }

    private void setRxClick(){

        RxView.clicks(msgEdit).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Edit mode cannot start while offline; a toast explains why.
                if (!NetUtils.isNetworkConnected()) {
                    showToastWithImg(R.string.camera_netwrok_disconnect, R.drawable.ic_toast_failed);
                    return;
                }
                // Edit mode is entered only when the page exists, is not finishing and edit mode
                // is off, so repeated taps do nothing.
                if (msgFragmentView != null && !msgFragmentView.isFinishing() && !Config.isEditMsg()) {
                    Config.setIsEditMsg(true);
                    updateMsg(Config.isEditMsg());
                    msgFragmentView.editMsgList();
                }
            }
        });

        RxView.clicks(msgEditPickAll).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (msgFragmentView != null && !msgFragmentView.isFinishing()) {
                    msgFragmentView.notifyAllStatus(true);
                    // The label follows whatever select-all state notifyAllStatus left in Config.
                    msgEditPickAll.setText(Config.isSelectAll() ? getString(R.string.cancle_choose_all_1)
                            : getString(R.string.choose_all));
                }
            }
        });

        RxView.clicks(msgEditCancel).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Leaving edit mode also shows the title again, which updateMsg always hides.
                if (msgFragmentView != null && !msgFragmentView.isFinishing() && Config.isEditMsg()) {
                    Config.setIsEditMsg(false);
                    updateMsg(Config.isEditMsg());
                    msgFragmentView.cancelEditMsg();
                    RxView.visibility(toolBarTitle).call(true);
                }
            }
        });
    }


    private void registerRxBus() {

        // Posted by MsgPresenter.onDeleteSuccess; reapplies the toolbar for the current edit
        // state.
        mRxManager.on("event_delete_msg", new Action1<Object>() {
            @Override
            public void call(Object o) {
                updateMsg(Config.isEditMsg());
            }
        });

        mRxManager.on("event_msg_edit_view_state", new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                // The list page may show or hide the edit button, but not while editing, when the
                // button stays hidden.
                if(msgEdit != null && !Config.isEditMsg()){
                    RxView.visibility(msgEdit).call(aBoolean);
                }
            }
        });

        mRxManager.on("event_netword_disconnet", new Action1<Integer>(){
            @Override
            public void call(Integer integer){
                // Losing the network forces edit mode off.
                Config.setIsEditMsg(false);
                updateMsg(Config.isEditMsg());
            }
        },this);
    }


    /**
     * In edit mode the cancel and select-all buttons show and the edit icon hides, and the reverse
     * otherwise. The select-all label restarts at "choose all" when editing begins, and the title
     * is hidden in both cases.
     */
    private void updateMsg(boolean isEditMsg) {
        RxView.visibility(msgEditCancel).call(isEditMsg);
        RxView.visibility(msgEditPickAll).call(isEditMsg);
        RxView.visibility(msgEdit).call(!isEditMsg);
        msgEditPickAll.setText(isEditMsg ? getString(R.string.choose_all) : getString(R.string.cancle_choose_all_1));
        RxView.visibility(toolBarTitle).call(false);
    }
}
