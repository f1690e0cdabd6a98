/*
 * Shows the installed version next to the latest one reported by the server and lets the user
 * download the newer package. initData fetches the latest release for the app id passed in the
 * intent. The response fills the version and description texts, and it is kept in appUpgrade only
 * when it is newer than the installed version. The upgrade button reads that field, so it cannot
 * start a download until a fetch succeeds with a newer version. When the server version is not
 * newer, the stored package is deleted and a dialog offers to close the screen.
 */
package com.cn.dq.ipc.ui.activity.user;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.api.ApiHttp;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.ErrorType;
import com.cn.dq.ipc.bean.AppUpgrade;
import com.cn.dq.ipc.util.AppUpgradeUtil;
import com.cn.dq.ipc.util.DeviceUtil;
import com.cn.dq.ipc.util.NetUtils;
import com.cn.dq.ipc.util.StringUtils;
import com.orhanobut.logger.Logger;

import rx.Subscription;
import rx.functions.Action1;

public class CheckVersionActivity extends BaseActivity {
    @BindView(R.id.toolbar_back)
    ImageView  toolbarBack;
    @BindView(R.id.tv_latest_version)
    TextView   tvLatestVersion;
    @BindView(R.id.tv_current_version)
    TextView   tvCurrentVersion;
    @BindView(R.id.tv_upgrade_desc)
    TextView   tvUpgradeDesc;
    @BindView(R.id.btn_upgrade_app)
    TextView   btnUpgradeApp;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    /**
     * Stays null unless a response carried a version newer than the installed one; the button
     * treats null as nothing to download.
     */
    private AppUpgrade       appUpgrade;
    private Subscription     updateAppSubscription;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_check_version;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void initView() {
        toolbarTitle.setText(R.string.check_upgrade);
    }

    @Override
    protected void initData() {
        // Without a network no request is made, so appUpgrade stays null and the latest-version
        // text keeps its layout default.
        if (!NetUtils.isNetworkConnected()) {
            return;
        }
        // The id comes from the "upgradeAppId" extra and is passed on unchanged, null included.
        String appId = getIntent().getStringExtra("upgradeAppId");

        getLatestVersion(appId);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Set on every resume rather than once, so the text is recomputed whenever the screen
        // comes back to the front.
        tvCurrentVersion.setText(getResources().getString(R.string.current_version) + ":" + DeviceUtil.getAppVersionName());
    }

    @OnClick({R.id.toolbar_back, R.id.btn_upgrade_app})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.btn_upgrade_app:
                // The checks run in order: network, then a known newer release, then whether a
                // download is already running, so a second tap during a download starts nothing.
                if (!NetUtils.isNetworkConnected()) {
                    showShortErrorToast(ErrorType.ERROR_TYPE_NETWORK);
                    return;
                }
                if (null == appUpgrade) {
                    showShortToast(R.string.update_hasnew);
                    return;
                }
                if (AppUpgradeUtil.appIsDownloadFile) {
                    showShortToast(R.string.downloading_latestApp);
                    return;
                }
                AppUpgradeUtil.downloadAppUpgradeFile(this, appUpgrade);

                break;
        }
    }

    @Override
    public void onBackPressed() {
        AppManager.getAppManager().finishActivity(this);
        super.onBackPressed();
    }

    private void getLatestVersion(String appId) {
        updateAppSubscription = ApiHttp.getInstance().updateApp(appId)
                .subscribe(
                        new Action1<AppUpgrade>() {
                            @Override
                            public void call(AppUpgrade result) {
                                Logger.i(result.toString());
                                // Only a response whose type equals RESPONSE_OK updates the
                                // screen; any other type is ignored without a message.
                                if (result.getType() == ErrorType.RESPONSE_OK) {
                                    if (!TextUtils.isEmpty(result.getVersion())) {
                                        tvLatestVersion.setText(getResources().getString(R.string.latest_version) + ":" + result.getVersion());
                                    }
                                    // Lets the user tap links inside the HTML description.
                                    tvUpgradeDesc.setMovementMethod(LinkMovementMethod.getInstance());

                                    String language = DeviceUtil.getLanguageForHttp();
                                    // Only the language string "zh-cn", after trimming, selects
                                    // the Chinese description; any other value, including null,
                                    // uses the alternate description.
                                    if (language != null && language.trim().equals("zh-cn")) {
                                        String descriptionDesc = result.getDescription();
                                        if (!TextUtils.isEmpty(descriptionDesc)) {
                                            tvUpgradeDesc.setText(Html.fromHtml(descriptionDesc));
                                        }
                                    } else { //other languages
                                        String descriptionDesc = result.getEdescription();
                                        if (!TextUtils.isEmpty(descriptionDesc)) {
                                            tvUpgradeDesc.setText(Html.fromHtml(descriptionDesc));
                                        }

                                    }

                                    // Starts at 0, so a missing version is handled like an equal
                                    // one: no upgrade is stored and the no-new-version path runs.
                                    int newerNewVersion = 0;
                                    if (null != result.getVersion()) {
                                        newerNewVersion = StringUtils.compareVersion(result.getVersion(), DeviceUtil.getAppVersionName());
                                    }
                                    // Only a positive compareVersion result keeps the response for
                                    // the upgrade button; zero or negative takes the cleanup path.
                                    if (newerNewVersion > 0) {
                                        appUpgrade = result;
                                    } else {
                                        //删除本地更新包apk
                                        AppUpgradeUtil.deleteExistFile(result);

                                        noNewVersionDialog();
                                    }
                                }
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Failures are only logged, so the screen keeps its defaults and
                                // appUpgrade stays null.
                                throwable.printStackTrace();
                                Logger.e(throwable, "CheckVersionActivity--getLatestVersion");
                            }
                        }
                );
    }

    private void noNewVersionDialog() {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(R.string.message)
                .content(R.string.update_hasnew)
                .positiveText(R.string.confirm)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Confirming closes this screen through AppManager.
                        AppManager.getAppManager().finishActivity(CheckVersionActivity.this);
                    }
                })
                .build();

        // Skips showing the dialog when the activity is already finishing, since the response can
        // arrive after the user has left.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending version request before teardown, so its callback cannot update the
        // views of a destroyed screen.
        unSubscribe(updateAppSubscription);
        super.onDestroy();
        Logger.d("CheckVersionActivity--onDestroy");
    }
}
