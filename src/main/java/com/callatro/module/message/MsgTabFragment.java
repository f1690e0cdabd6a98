/*
 * Hosts a single MsgFragmentView page in a ViewPager and drives an edit state kept in the
 * RecordStorage encrypted flag. Handlers on msgEdit, msgEditPickAll and msgEditCancel change that
 * flag and call updateEditMode to mirror it onto the views, then ask the page to refresh or
 * reload. Bus events registered in onStart re-apply or clear the flag from outside. onDestroyView
 * resets the RecordStorage flags.
 */
package com.callatro.module.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.camera.wakeup.NetworkUtil;

import b.k.a.b.a_2;
import b.n.a.f_2;

import butterknife.BindView;

import com.callatro.lib.common.base.BaseFragment;
import com.callatro.lib.common.base.RecordStorage;

import g.n.b_2;

import java.util.ArrayList;
import java.util.List;

public class MsgTabFragment extends BaseFragment {

    private BasePagerAdapter pagerAdapter;
    private List<Fragment> fragments;
    private FragmentManager childFragmentManager;
    /**
     * The pager's only page; every edit handler forwards to it and returns early while its isBusy
     * reports true.
     */
    private MsgFragmentView msgFragmentView;

    @BindView(R2.id.msg_edit_cancel)
    TextView msgEditCancel;
    @BindView(R2.id.msg_edit)
    ImageView msgEdit;
    @BindView(R2.id.msg_edit_pick_all)
    TextView msgEditPickAll;
    @BindView(R2.id.view_pager_msgs)
    ViewPager viewPagerMsgs;
    @BindView(R2.id.tool_bar_title)
    TextView toolBarTitle;

    /**
     * Runs from onStart, so the registrations repeat on every start. Every handler is
     * registered with this fragment as owner.
     */
    private void registerBusEvents() {
        requestManager.registerWithOwner("EVENT_STRING_$_MSG_DELETE_MSG", new b_2<Object>() {
            @Override
            public void call(Object o) {
                // Re-applies the current flag to the views after a delete; the null check skips
                // this once the views are unbound.
                if (msgEdit != null) {
                    updateEditMode(RecordStorage.isEncrypted());
                }
            }
        }, this);

        requestManager.registerWithOwner("EVENT_BOOLEAN_$_MSG_EDIT_VIEW_STATE", new b_2<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (msgEdit != null) {
                    // While the flag is set, updateEditMode has already given msgEdit false, so
                    // aBoolean reaches msgEdit only while the flag is clear.
                    if (!RecordStorage.isEncrypted()) {
                        a_2.h(msgEdit).call(aBoolean);
                    }
                }
            }
        }, this);

        requestManager.registerWithOwner("EVENT_INTEGER_$_NETWORD_DISCONNET", new b_2<Integer>() {
            @Override
            public void call(Integer integer) {
                // A disconnect clears the flag first, so updateEditMode then gives the cancel and
                // pick-all views false and msgEdit true.
                RecordStorage.setEncrypted(false);
                updateEditMode(RecordStorage.isEncrypted());
            }
        }, this);

    }

    private void bindClicks() {
        a_2.c(msgEdit)
                .R(new b_2<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (!NetworkUtil.isNetworkAvailable()) {
                            showToastWithIcon(getString(R.string.camera_netwrok_disconnect), R.drawable.common_ic_toast_failed);
                            return;
                        }
                        if (msgFragmentView != null) {
                            if (msgFragmentView.isBusy()) {
                                return;
                            }
                            // Only turns the flag on, and the page is refreshed after the views
                            // are updated.
                            if (!RecordStorage.isEncrypted()) {
                                RecordStorage.setEncrypted(true);
                                updateEditMode(RecordStorage.isEncrypted());
                                msgFragmentView.onRefreshClicked();
                            }
                        }
                    }
                });

        a_2.c(msgEditPickAll)
                .R(new b_2<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (msgFragmentView != null) {
                            if (msgFragmentView.isBusy()) {
                                return;
                            }
                            msgFragmentView.setAllSelected(true);
                            // The label is chosen after setAllSelected runs: cancle_choose_all_1
                            // when RecordStorage.isSyncing() then returns true, choose_all
                            // otherwise.
                            msgEditPickAll.setText(getString(RecordStorage.isSyncing() ? R.string.cancle_choose_all_1 : R.string.choose_all));
                        }
                    }
                });

        a_2.c(msgEditCancel)
                .R(new b_2<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (msgFragmentView != null) {
                            if (msgFragmentView.isBusy()) {
                                return;
                            }
                            // Clears the flag, updates the views and reloads the page, then passes
                            // true for toolBarTitle, reversing the false that updateEditMode just
                            // gave it.
                            if (RecordStorage.isEncrypted()) {
                                RecordStorage.setEncrypted(false);
                                updateEditMode(RecordStorage.isEncrypted());
                                msgFragmentView.reloadData();
                                a_2.h(toolBarTitle).call(true);
                            }
                        }
                    }
                });


    }


    /**
     * 更新编辑状态
     */
    private void updateEditMode(boolean encrypted) {
        // The cancel and pick-all views receive the flag and msgEdit its inverse, so the two sides
        // never get the same value. For example, true gives the label choose_all and false gives
        // cancle_choose_all_1.
        a_2.h(msgEditCancel).call(encrypted);
        a_2.h(msgEditPickAll).call(encrypted);
        a_2.h(msgEdit).call(!encrypted);
        msgEditPickAll.setText(getString(encrypted ? R.string.choose_all : R.string.cancle_choose_all_1));

        a_2.h(toolBarTitle).call(false);
    }


    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.fragment_msg_tab, parent, false);
    }

    @Override
    protected void initData() {
        msgFragmentView = new MsgFragmentView();
        childFragmentManager = getChildFragmentManager();
        fragments = new ArrayList<>(1);
        fragments.add(msgFragmentView);
        // pagerAdapter is built here and only handed to viewPagerMsgs in initView, so this must
        // run first.
        pagerAdapter = new BasePagerAdapter(childFragmentManager, fragments);
    }

    @Override
    protected void initView() {
        f_2.b("MsgTabFragment initView");
        viewPagerMsgs.setAdapter(pagerAdapter);
        viewPagerMsgs.setOffscreenPageLimit(15);
        bindClicks();
    }

    @Override
    public void onDestroyView() {
        if (msgFragmentView != null) {
            // Syncing is set before the page clears its selection. Afterwards encrypted and
            // syncing end false and record mode 1, whatever state the screen was in.
            RecordStorage.setSyncing(true);
            msgFragmentView.setAllSelected(false);
        }

        super.onDestroyView();
        f_2.b("MsgTabFragment onDestroyView");
        RecordStorage.setEncrypted(false);
        RecordStorage.setRecordMode(1);
        RecordStorage.setSyncing(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        registerBusEvents();
    }
}
