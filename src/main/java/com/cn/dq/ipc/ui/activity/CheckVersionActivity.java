/*
 * Shows the installed app version and, when the screen starts with a network, fetches upgrade data
 * and offers a download. onStart passes the upgradeAppId intent extra to getLatestVersion. Its
 * success handler fills the latest-version and description views. It then either stores the
 * response in appUpgrade, or saves it through UpgradeHelper and shows a dialog that closes the
 * screen. The upgrade button reads appUpgrade, so a download starts only after a newer version has
 * arrived. One subscription field holds the request; it is released before each new fetch and in
 * onDestroy.
 */
package com.cn.dq.ipc.ui.activity;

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
import com.cn.dq.ipc.api.ApiClient;
import com.cn.dq.ipc.base.ActivityStack;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.bean.AppUpgrade;
import com.cn.dq.ipc.util.LocaleUtils;
import com.cn.dq.ipc.util.NetworkUtil;
import com.cn.dq.ipc.util.StringUtils;
import com.cn.dq.ipc.util.UpgradeHelper;
import com.orhanobut.logger.Logger;

import rx.Subscription;
import rx.functions.Action1;

public class CheckVersionActivity extends BaseActivity {

    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_current_version)
    TextView tvCurrentVersion;
    @BindView(R.id.tv_latest_version)
    TextView tvLatestVersion;
    @BindView(R.id.btn_upgrade_app)
    TextView btnUpgradeApp;
    @BindView(R.id.tv_upgrade_desc)
    TextView tvUpgradeDesc;

    /**
     * Set only when a type-0 response reports a newer version; onClick treats non-null as "a newer
     * build exists". A later fetch does not clear it.
     */
    private AppUpgrade appUpgrade;

    /**
     * Handed to unSubscribe before a new request replaces it and again in onDestroy, so only one
     * request is tracked at a time.
     */
    private Subscription updateAppSubscription;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_check_version;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().pushActivity(this);
    }

    @Override
    protected void initView() {
        toolbarTitle.setText(R.string.check_upgrade);
    }



    @Override
    protected void onStart() {
        super.onStart();
        // Without a network no request is made, so the latest-version text stays empty and
        // appUpgrade keeps its previous value.
        if (NetworkUtil.isNetworkAvailable()) {
            String upgradeAppId = getIntent().getStringExtra("upgradeAppId");
            getLatestVersion(upgradeAppId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set in onResume so the current-version text is rebuilt each time the screen comes back
        // to the foreground.
        tvCurrentVersion.setText(getResources().getString(R.string.current_version)
                + ":" + LocaleUtils.getVersionName());
    }

    /**
     * The argument is the upgradeAppId extra and is null if the intent lacks it; it is passed to
     * getAppUpgrade unchanged.
     */
    private void getLatestVersion(String serialnum) {
        unSubscribe(updateAppSubscription);
        updateAppSubscription = ApiClient.getInstance().getAppUpgrade(serialnum)
                .subscribe(new Action1<AppUpgrade>() {
                    @Override
                    public void call(AppUpgrade appUpgrade) {
                        handleUpgrade(appUpgrade);
                    }

                    public void handleUpgrade(AppUpgrade upgradeApp) {
                        Logger.b(upgradeApp.toString());
                        // Only type 0 is handled; any other type leaves the views and appUpgrade
                        // unchanged and shows no dialog.
                        if (upgradeApp.getType() == 0) {
                            if (!TextUtils.isEmpty(upgradeApp.getVersion())) {
                                tvLatestVersion.setText(getResources().getString(R.string.latest_version)
                                        + ":" + upgradeApp.getVersion());

                            }
                            // LinkMovementMethod makes the links in the HTML description tappable.
                            tvUpgradeDesc.setMovementMethod(LinkMovementMethod.getInstance());
                            String language = LocaleUtils.getLanguage();

                            // The Chinese description is used only when the trimmed language
                            // equals "zh-cn" exactly; any other value, including null, uses
                            // edescription. An empty description leaves the view's current text.
                            if (language != null && language.trim().equals("zh-cn")) {
                                String description = upgradeApp.getDescription();
                                if (!TextUtils.isEmpty(description)) {
                                    tvUpgradeDesc.setText(Html.fromHtml(description));
                                }
                            } else {
                                String edescription = upgradeApp.getEdescription();
                                if (!TextUtils.isEmpty(edescription)) {
                                    tvUpgradeDesc.setText(Html.fromHtml(edescription));
                                }
                            }

                            // A null server version counts as 0, which means not newer. For
                            // example, if compareVersion returns 1 the response is kept in
                            // appUpgrade; if it returns 0 or -1 the else branch runs.
                            int compareResult = (upgradeApp.getVersion() != null) ?
                                    StringUtils.compareVersion(upgradeApp.getVersion(), LocaleUtils.getVersionName()) : 0;
                            if (compareResult > 0) {
                                appUpgrade = upgradeApp;
                            } else {
                                // In the not-newer case the response is saved and the dialog is
                                // shown; its button finishes this activity through ActivityStack.
                                UpgradeHelper.saveUpgrade(upgradeApp);
                                noNewVersionDialog();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {
                        throwable.printStackTrace();
                        Logger.e(throwable, "CheckVersionActivity--getLatestVersion");
                    }
                });
    }
    private void noNewVersionDialog() {
        new MaterialDialog.Builder(this)
                .a(R.string.message)
                .e(R.string.update_hasnew)
                .j(R.string.confirm)
                .a(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        ActivityStack.getInstance().finishActivity(CheckVersionActivity.this);
                    }
                }).c().show();
    }

    @OnClick({R.id.toolbar_back, R.id.btn_upgrade_app})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                ActivityStack.getInstance().finishActivity(this);
                break;
            case R.id.btn_upgrade_app:

                // Connectivity is checked again at click time because it may have changed since
                // onStart.
                if (!NetworkUtil.isNetworkAvailable()) {
                    showShortErrorToast(785);
                } else {

                    if (appUpgrade != null) {
                        // isDownloading is read through the class, so a download already started
                        // elsewhere also blocks this one.
                        if (!UpgradeHelper.isDownloading) {
                            UpgradeHelper.download(this, appUpgrade);
                        } else {
                            showShortToast(R.string.downloading_latestApp);
                        }
                    } else {
                        // Reached when no newer version was found, or when the fetch has not
                        // finished, failed or never ran.
                        showShortToast(R.string.update_hasnew);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back is routed through ActivityStack without calling super, which matches the toolbar
        // back icon.
        ActivityStack.getInstance().finishActivity(this);
    }



    @Override
    protected void onDestroy() {
        // The request is released before super.onDestroy so its callbacks, which write to this
        // activity's views, are not left pending after destruction.
        unSubscribe(updateAppSubscription);
        super.onDestroy();
        Logger.d("CheckVersionActivity--onDestroy");
    }


}
