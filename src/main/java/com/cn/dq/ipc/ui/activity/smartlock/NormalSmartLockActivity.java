/*
 * Shows the smart-lock user screen: a toolbar with a back arrow and a title, above a container
 * that holds NormalSmartLockFragment. initData sets the container id and the title, then builds
 * the fragment and swaps it in through replaceFragment. Each instance is added to AppManager in
 * onCreate and removed from it in onBackPressed.
 */
package com.cn.dq.ipc.ui.activity.smartlock;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.ui.fragment.NormalSmartLockFragment;
import com.orhanobut.logger.Logger;

/**
 * Hosts NormalSmartLockFragment and, unlike GenerateTempPwdActivity, passes it no arguments.
 */
public class NormalSmartLockActivity extends BaseActivity {

    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    private FragmentManager fragmentManager;
    /**
     * Holds the one fragment instance created in initData.
     */
    private NormalSmartLockFragment fragment;
    /** 替换Fragment的容器 */
    int fragmentContainerId;

    @OnClick(R.id.toolbar_back)
    public void UIClick(View view) {
        // UIClick is bound only to toolbar_back, so any other id falls through and does nothing.
        if (view.getId() == R.id.toolbar_back) {
            onBackPressed();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.user_activity_normal_smart_lock_main;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // replaceFragment reads this id, so it must be assigned before the first swap, or replace
        // would get 0 as its container.
        fragmentContainerId = R.id.smartlcok_fragment_container;

        toolbarTitle.setText(getString(R.string.smart_lock_user));

        // fragmentManager must be set before replaceFragment uses it.
        fragmentManager = getSupportFragmentManager();
        fragment = new NormalSmartLockFragment();
        replaceFragment(fragment);

    }

    @Override
    public void onBackPressed() {
        // Removes this activity from AppManager before normal back handling; this pairs with
        // pushActivity in onCreate.
        AppManager.getAppManager().finishActivity(NormalSmartLockActivity.this);
        super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the instance with AppManager's shared list after the base setup has run.
        AppManager.getAppManager().addActivity(this);
    }

    /**
     * These lifecycle overrides only delegate to the superclass and add no behaviour.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * commitAllowingStateLoss lets the swap run after state is saved, at the risk of losing it on
     * recreation.
     */
    public void replaceFragment(Fragment fragment) {
        Logger.d("SmartLockMainActivity--replaceFragment");
        // replace removes whatever fragment is in the container before adding the new one, so
        // later calls swap screens rather than stack them.
        fragmentManager.beginTransaction()
                .replace(fragmentContainerId, fragment)
                .commitAllowingStateLoss();
    }
}
