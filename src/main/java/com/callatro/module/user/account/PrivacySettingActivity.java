/*
 * Screen with a single switch for personalized ad recommendations. The switch is backed by the
 * boolean preference "personalized_ad_recommendations". initData attaches the listener and then
 * restores the stored value into the switch. Each toggle writes the new value to preferences
 * before setting the switch to match.
 */
package com.callatro.module.user.account;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import butterknife.BindView;
import butterknife.OnClick;

import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.widget.SwitchView;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.util.PreferencesUtils;

public class PrivacySettingActivity extends BaseActivity {

    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.personalized_ad_switch)
    SwitchView personalizedAdSwitch;

    @Override
    protected int getLayoutResId() {
        return R.layout.user_activity_privacy_setting;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        toolbarTitle.setText(getString(R.string.privacy_setting));
        personalizedAdSwitch.setOnStateChangedListener(stateListener);
        // Restores the switch from the stored flag each time the screen is set up.
        personalizedAdSwitch.setOpened(PreferencesUtils.getBoolean(BaseApplicationLike.context(), "personalized_ad_recommendations"));
    }

    @Override
    public void onBackPressed() {
        AppManager.getAppManager().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens in onCreate after the base setup, and onBackPressed undoes it
        // through finishActivity.
        AppManager.getAppManager().addActivity(this);
    }

    @OnClick(R.id.toolbar_back)
    public void onClick(View view) {
        if (view.getId() == R.id.toolbar_back) {
            onBackPressed();
        }
    }

    /**
     * Initialised with the instance, so it exists before initData attaches it.
     */
    private SwitchView.OnStateChangedListener stateListener = new SwitchView.OnStateChangedListener() {
        @Override
        public void toggleToOff(SwitchView view) {
            // The preference is saved first, and then the listener moves the switch to the
            // matching state itself.
            PreferencesUtils.putBoolean(BaseApplicationLike.context(), "personalized_ad_recommendations", false);
            personalizedAdSwitch.setOpened(false);
        }

        @Override
        public void toggleToOn(SwitchView view) {
            PreferencesUtils.putBoolean(BaseApplicationLike.context(), "personalized_ad_recommendations", true);
            personalizedAdSwitch.setOpened(true);
        }
    };
}
