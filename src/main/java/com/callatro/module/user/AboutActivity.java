/*
 * Shows the app information screen: a toolbar title, a version line built from a string resource
 * and DeviceUtil.getVersionName(), and links to the privacy policy and service agreement pages.
 * Tapping the logo opens AppLogActivity. The two text links open the "/web/Web" route through
 * ARouter with a "url" extra. The activity registers itself with AppManager in onCreate and
 * removes itself again on back press.
 */
package com.callatro.module.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.listener.SafeClickListener;
import app.camera.wakeup.DeviceUtil;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.RouteNavigator;
import com.jakewharton.rxbinding.view.RxView;

import rx.functions.Action1;

import java.util.concurrent.TimeUnit;

/**
 * 功能：关于页面
 */
public class AboutActivity extends BaseActivity {

    @BindView(R2.id.iv_about_logo)
    ImageView aboutIv;
    @BindView(R2.id.toolbar_title)
    TextView toolBarTitle;
    @BindView(R2.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R2.id.tv_privacy_agreement)
    TextView privacyAgreementTv;
    @BindView(R2.id.tv_user_service)
    TextView userServiceTv;
    @BindView(R2.id.about_version_tv)
    TextView versionTv;

    @Override
    protected int getLayoutResId() {
        return R.layout.user_activity_about;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        toolBarTitle.setText(getString(R.string.app_information));
        // The format joins label and version with a colon, so a label L and a version name V show
        // as "L:V".
        versionTv.setText(String.format("%s:%s", getResources().getString(R.string.current_version), DeviceUtil.getVersionName()));
        aboutIv.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                startActivity(new Intent(AboutActivity.this, AppLogActivity.class));
            }
        });
        // Both link handlers are attached only when RouteNavigator.navigateTo reports true for the
        // web route; otherwise the two text views get no click handling here.
        if (RouteNavigator.navigateTo("/web/Web")) {
            // The 1 and TimeUnit.SECONDS arguments are passed to Z before the Action1 is attached;
            // the action opens the privacy page.
            RxView.c(privacyAgreementTv).Z(1, TimeUnit.SECONDS).R(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    // 隐私政策
                    String privacyUrl = getString(R.string.common_privacy_url);
                    // An empty URL resource makes the tap do nothing rather than open the web
                    // route with a blank url.
                    if (!TextUtils.isEmpty(privacyUrl)) {
                        ARouter.getInstance().build("/web/Web").withString("url", privacyUrl).navigation();
                    }
                }
            });
            RxView.c(userServiceTv).Z(1, TimeUnit.SECONDS).R(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    // 服务协议
                    String serviceUrl = getString(R.string.common_service_agreement_url);
                    if (!TextUtils.isEmpty(serviceUrl)) {
                        ARouter.getInstance().build("/web/Web").withString("url", serviceUrl).navigation();
                    }
                }
            });
        }
    }

    /*工具栏返回键*/
    @OnClick(R2.id.toolbar_back)
    public void onClick(View view) {
        int vId = view.getId();
        // The binding routes only toolbar_back here, and the id check ignores any other view that
        // is passed in.
        if (vId == R.id.toolbar_back) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Removes this screen from AppManager before the framework handles back, pairing with
        // pushActivity in onCreate.
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with AppManager after the base onCreate; onBackPressed removes it again.
        AppManager.getInstance().pushActivity(this);
    }

}
