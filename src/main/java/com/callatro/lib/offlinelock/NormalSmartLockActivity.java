package com.callatro.lib.offlinelock;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;

/**
 * Hosts NormalSmartLockFragment and, unlike GenerateTempPwdActivity, passes it no arguments.
 */
public class NormalSmartLockActivity extends BaseActivity {

    @BindView(R2.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R2.id.toolbar_title)
    TextView toolbarTitle;
    private FragmentManager fragmentManager;
    private NormalSmartLockFragment fragment;
    /** 替换Fragment的容器 */
    int fragmentContainerId;

    @OnClick(R2.id.toolbar_back)
    public void UIClick(View view) {
        if (view.getId() == R.id.toolbar_back) {
            onBackPressed();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.user_activity_normal_smart_lock_main;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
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
        AppManager.getInstance().finishActivity(NormalSmartLockActivity.this);
        super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);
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

    /**
     * commitAllowingStateLoss lets the swap run after state is saved, at the risk of losing it on
     * recreation.
     */
    public void replaceFragment(Fragment fragment) {
        b.n.a.f_2.b("SmartLockMainActivity--replaceFragment");
        fragmentManager.beginTransaction()
                .replace(fragmentContainerId, fragment)
                .commitAllowingStateLoss();
    }
}
