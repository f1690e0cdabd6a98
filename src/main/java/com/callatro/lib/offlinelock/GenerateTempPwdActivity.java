/*
 * Hosts the temporary-password screen. initData takes the lock identifier from the launching
 * intent's "lockUserNameMac" extra and sets the toolbar title. It then passes the identifier to a
 * new GenerateTempPwdFragment under the argument key "userNameMac" and swaps that fragment into
 * the container. The activity adds itself to AppManager in onCreate and removes itself in
 * onBackPressed.
 */
package com.callatro.lib.offlinelock;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;

/**
 * 生成临时秘密的界面
 */

public class GenerateTempPwdActivity extends BaseActivity {
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    private FragmentManager fragmentManager;
    private GenerateTempPwdFragment tempPwdFragment;
    /**
     * Container id that replaceFragment uses. It is assigned in initData, so replaceFragment must
     * not run before initData.
     */
    int fragmentContainerId;

    @OnClick(R.id.toolbar_back)
    public void UIClick(View view) {
        if (view.getId() == R.id.toolbar_back) {
            onBackPressed();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ble_lock_activity_normal_smart_lock_main;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

        // This is null when the intent has no such extra, and the null is handed to the fragment
        // unchanged.
        String lockUserNameMac = getIntent().getStringExtra("lockUserNameMac");

        fragmentContainerId = R.id.smartlcok_fragment_container;

        toolbarTitle.setText(getString(R.string.common_ble_lock_tmp_pwd_generate));

        fragmentManager = getSupportFragmentManager();
        tempPwdFragment = new GenerateTempPwdFragment();
        Bundle bundle = new Bundle();
        // The argument key is not the intent key. The fragment reads the value back with getString
        // under "userNameMac", so the two names must stay in step.
        bundle.putSerializable("userNameMac",lockUserNameMac);
        tempPwdFragment.setArguments(bundle);
        replaceFragment(tempPwdFragment);
    }

    @Override
    public void onBackPressed() {
        // Removes this activity from AppManager's stack before normal back handling; this pairs
        // with addActivity in onCreate.
        AppManager.getAppManager().finishActivity(GenerateTempPwdActivity.this);
        super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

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

    public void replaceFragment(Fragment fragment) {
        Logger.d("SmartLockMainActivity--replaceFragment");
        // commitAllowingStateLoss lets the swap run even after the activity state has been saved.
        // The cost is that the change can be lost if that state is later restored.
        fragmentManager.beginTransaction()
                .replace(fragmentContainerId, fragment)
                .commitAllowingStateLoss();
    }
}
