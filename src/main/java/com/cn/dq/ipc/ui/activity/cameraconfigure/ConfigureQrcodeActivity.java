/*
 * Shows a QR code that carries the Wi-Fi setup payload for a camera to scan, and guides the user
 * on to the result screen. In onStart the payload is assembled into wifi_info, either from the
 * "wifi_info" intent extra (normal mode) or from AP_MODE_DESCRIPTION (AP mode), with "&e&" and the
 * bind verify code appended, and then passed to createQrCode. A tap on the image re-encodes the
 * same wifi_info into an enlarged dialog. onStop cancels the three Rx subscriptions, dismisses
 * open dialogs and restores any screen brightness changed in onStart.
 */
package com.cn.dq.ipc.ui.activity.cameraconfigure;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.BaseCircularMenuActivity;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.base.LiteosConfig;
import com.cn.dq.ipc.base.baserx.RxSchedulers;
import com.cn.dq.ipc.ui.activity.liteos.ConfigureLiteOSResultActivity;
import com.cn.dq.ipc.util.BrightnessSettings;
import com.cn.dq.ipc.util.DeviceUtil;
import com.cn.dq.ipc.util.NetUtils;
import com.cn.dq.ipc.util.StringUtils;
import com.orhanobut.logger.Logger;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

public class ConfigureQrcodeActivity extends BaseCircularMenuActivity {
    /**
     * Fixed payload used in AP mode; the code also checks the current SSID against the
     * "eSmartcam_AP" part of it to tell whether the phone is joined to the camera's access point.
     */
    private static final String AP_MODE_DESCRIPTION = "eSmartcam_AP&e&123";
    @BindView(R.id.toolbar_back)
    ImageView toolbar_back;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R.id.configure_qrcode_next)
    TextView configure_qrcode_next;

    @BindView(R.id.qr_code_img)
    ImageView qrCodeImg;
    @BindView(R.id.configure_qrcode_reminder)
    TextView configureQrcodeReminder;

    private Subscription createQRSubscription;
    /**
     * Saved system brightness, or -1 when nothing was changed, so restoreBrightness knows whether
     * to write anything back.
     */
    private int sysScreenBrightness = -1;
    private Subscription showQRSubscription;
    private MaterialDialog qrCodeOpDialog;
    private MaterialDialog apWifiDialog;
    private MaterialDialog zomQrCodeDialog;
    private Subscription showBigQRSubscrption;
    /**
     * Full QR payload built in onStart; zomOutQrCode re-encodes this same string, so it must be
     * set before the image is tapped.
     */
    private String wifi_info;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_configure_qrcode;
    }

    @Override
    protected void initView() {
        toolbar_title.setText(getString(R.string.code_scan));
    }

    @Override
    protected void initData() {

    }

    /**
     * Encodes content as a bitmap 300dp wide (converted to pixels for this device) and then
     * switches to the main thread so the ImageView is only touched there. Errors are only logged,
     * which leaves the image empty. The subscription is kept so onStop can cancel a pending
     * encode.
     */
    private void createQrCode(String content) {//将配网信息编码为二维码图片
        createQRSubscription = Observable.just(content)
                .compose(RxSchedulers.<String>main_io())
                .map(new Func1<String, Bitmap>() {
                    @Override
                    public Bitmap call(String s) {
                        return QRCodeEncoder.syncEncodeQRCode(s, DeviceUtil.dp2px(ConfigureQrcodeActivity.this, 300.0F));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {
                        // The encode can finish after the activity starts closing, so the bitmap
                        // is dropped in that case.
                        if (!isFinishing()) {
                            qrCodeImg.setImageBitmap(bitmap);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.d(throwable.toString());
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs again each time the screen returns to the foreground, so the help dialog
        // reappears and the code is rebuilt every time.
        if (AppConfig.getLaunchMode() == Config.LAUNCH_MODE_NORMAL) {
            qrCodeOpDialog();
            // The 500 ms main-thread delay lets the help dialog go up before the intent is read
            // and the encode starts; the timer is kept so onStop can cancel it.
            showQRSubscription=Observable.timer(500,TimeUnit.MILLISECONDS,AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    Intent intent = getIntent();
                    if (intent != null) {
                        wifi_info = intent.getStringExtra("wifi_info");
                        // Both branches append the bind code. The else branch first stores a
                        // random 4-character verify value, which covers an empty extra or an empty
                        // global verify.
                        if (!TextUtils.isEmpty(wifi_info) && !TextUtils.isEmpty(BaseApplicationLike.getInstance().getVerify())) {
                            // For example, with a bind code of "ab12", an extra "X" becomes
                            // "X&e&ab12".
                            wifi_info += "&e&" + AppConfig.getBindVerifyCode();
                            createQrCode(wifi_info);
                        } else {
                            BaseApplicationLike.getInstance().setVerify(StringUtils.getRandomString(4));
                            wifi_info += "&e&" + AppConfig.getBindVerifyCode();
                            createQrCode(wifi_info);
                        }
                    }
                }
            });

        } else if (AppConfig.getLaunchMode() == Config.LAUNCH_MODE_AP) {
            String wiFiSSID = NetUtils.getWiFiSSID(this);
            // The help dialog is only shown when the phone is on some Wi-Fi other than the
            // camera's access point; an empty SSID shows nothing.
            if (!TextUtils.isEmpty(wiFiSSID) && !wiFiSSID.contains("eSmartcam_AP")) {
                qrCodeOpDialog();
            }
            if (TextUtils.isEmpty(BaseApplicationLike.getInstance().getVerify())) {
                BaseApplicationLike.getInstance().setVerify(StringUtils.getRandomString(4));
            }

            // In AP mode the intent extra is ignored; the payload is always the fixed description
            // followed by "&e&" and the bind code.
            wifi_info = AP_MODE_DESCRIPTION + "&e&" + AppConfig.getBindVerifyCode();
            createQrCode(wifi_info);
        }
        // Brightness is only changed below Android M. From M on, writing system settings needs a
        // runtime permission.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            adjustBrightness();
        }
    }

    /**
     * If the brightness mode is 0, saves the current system brightness and switches to mode 1. Any
     * other mode stores -1, so restoreBrightness leaves the settings alone.
     */
    private void adjustBrightness() {
        if (BrightnessSettings.getBrightnessMode() == 0) {
            sysScreenBrightness = BrightnessSettings.getSysScreenBrightness();
            BrightnessSettings.setBrightnessMode(1);
        } else {
            sysScreenBrightness = -1;
        }
    }

    @OnClick({R.id.toolbar_back,R.id.qr_code_img,R.id.configure_qrcode_reminder,R.id.configure_qrcode_next})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.qr_code_img:
                zomOutQrCode();
                break;
            case R.id.configure_qrcode_reminder:
                qrCodeOpDialog();
                break;
            // Routing order matters. A LiteOS model always goes to its own result screen and skips
            // the launch-mode checks.
            case R.id.configure_qrcode_next:
                if (LiteosConfig.isIsLiteOSModel()) {
                    startActivity(new Intent(ConfigureQrcodeActivity.this, ConfigureLiteOSResultActivity.class));
                    break;
                }
                if (AppConfig.getLaunchMode() == Config.LAUNCH_MODE_NORMAL) {
                    startActivity(new Intent(ConfigureQrcodeActivity.this, ConfigureResultActivity.class));
                } else if (AppConfig.getLaunchMode() == Config.LAUNCH_MODE_AP) {
                    String wiFiSSID = NetUtils.getWiFiSSID(this);
                    // In AP mode the user may only proceed while joined to the camera's access
                    // point; otherwise they are sent to the Wi-Fi dialog, and an empty SSID does
                    // nothing.
                    if (!TextUtils.isEmpty(wiFiSSID)) {
                        if (wiFiSSID.contains("eSmartcam_AP")) {
                            startActivity(new Intent(ConfigureQrcodeActivity.this, ConfigureResultActivity.class));
                        } else {
                            showWifiListDialog();
                        }
                    }
                }
                break;
        }
    }



    /**
     * Builds a dialog whose positive button opens the system Wi-Fi settings so the user can join
     * the camera's access point, then shows it unless the activity is finishing.
     */
    private void showWifiListDialog() {
        apWifiDialog = new MaterialDialog.Builder(this)
                .title(R.string.config_wifi)
                .customView(R.layout.dialog_ap_mode_op, true)
                .positiveText(R.string.know)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    }
                })
                .build();
        Window window = apWifiDialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.dialogWindowAnim);//添加动画
            WindowManager.LayoutParams wl = window.getAttributes();
            // A zero x/y offset places the dialog at its default gravity position.
            wl.x = 0;
            wl.y = 0;
            apWifiDialog.onWindowAttributesChanged(wl);
        }
        if (!isFinishing()) {
            apWifiDialog.show();
        }
    }
    /**
     * Opens a dialog with a larger copy of the QR code. The dialog is only shown once the bitmap
     * has been set, from the Rx completion callback.
     */
    private void zomOutQrCode() {
        // Dismissing any dialog still on screen keeps repeated taps from stacking copies.
        if (zomQrCodeDialog != null && zomQrCodeDialog.isShowing()) {
            zomQrCodeDialog.dismiss();
            zomQrCodeDialog = null;
        }
        zomQrCodeDialog = new MaterialDialog.Builder(this)
                .title(R.string.code_scan_op_1)
                .customView(R.layout.dialog_qr_code, true)
                .positiveText(R.string.know)
                .build();
        if (zomQrCodeDialog.getCustomView() != null) {
            final ImageView dialog_qr_code_img = (ImageView) zomQrCodeDialog.getCustomView().findViewById(R.id.dialog_qr_code_img);
            Window window = zomQrCodeDialog.getWindow();
            if (window != null) {
                window.setWindowAnimations(R.style.dialogWindowAnim);//添加动画
                WindowManager.LayoutParams wl = window.getAttributes();
                wl.x = 0;
                wl.y = 0;
                zomQrCodeDialog.onWindowAttributesChanged(wl);
            }

            // The bitmap is encoded again from wifi_info rather than copied from qrCodeImg. If
            // encoding fails, onError runs instead of onComplete, so the dialog is never shown.
            showBigQRSubscrption = Observable.just(wifi_info)
                    .compose(RxSchedulers.<String>main_io())
                    .map(new Func1<String, Bitmap>() {
                        @Override
                        public Bitmap call(String s) {
                            return QRCodeEncoder.syncEncodeQRCode(s, DeviceUtil.dp2px(ConfigureQrcodeActivity.this, 300.0F));
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Bitmap>() {
                        @Override
                        public void call(Bitmap bitmap) {
                            dialog_qr_code_img.setImageBitmap(bitmap);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Logger.d(throwable.toString());
                        }
                    }, new Action0() {
                        @Override
                        public void call() {

                            // The window token can already be gone when completion arrives late,
                            // so show() is guarded by isFinishing and BadTokenException is caught.
                            if (!isFinishing()) {
                                try {
                                    zomQrCodeDialog.show();
                                } catch (WindowManager.BadTokenException e) {
                                    e.printStackTrace();
                                    Logger.e(e, "ConfigureQrcodeActivity zomOutQrCode:");
                                }
                            }
                        }
                    });

        }

    }

    /**
     * Builds and shows the scanning help dialog, choosing its illustration by language. Each call
     * replaces the field with a new dialog; if the custom view is missing, nothing is shown.
     */
    private void qrCodeOpDialog() {
        String titleStr = getString(R.string.code_scan_op_3);
        qrCodeOpDialog = new MaterialDialog.Builder(this)
                .title(titleStr)
                .customView(R.layout.configure_qrcode_op, true)
                .positiveText(R.string.know)
                .build();
        if (qrCodeOpDialog.getCustomView() != null) {
            ImageView ivScanBarcode = (ImageView) qrCodeOpDialog.getCustomView().findViewById(R.id.iv_scan_barcode);
            // Any language string containing "zh" gets the first illustration; every other
            // language gets the alternate one.
            if (DeviceUtil.getLanguageEnv().contains("zh")) {
                ivScanBarcode.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.img_g1_scan_barcode));
            } else {
                ivScanBarcode.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.img_g1_scan_barcode1));
            }
            Window window = qrCodeOpDialog.getWindow();
            if (window != null) {
                window.setWindowAnimations(R.style.dialogWindowAnim);//添加动画
                WindowManager.LayoutParams wl = window.getAttributes();
                wl.x = 0;
                wl.y = 0;
                qrCodeOpDialog.onWindowAttributesChanged(wl);
            }
            if (!isFinishing()) {
                qrCodeOpDialog.show();
            }
        }

    }



    @Override
    public void onBackPressed() {
        // Removes this activity from AppManager's tracking before the default back handling
        // finishes it.
        AppManager.getAppManager().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // All three subscriptions are cancelled so no late callback touches views or dialogs after
        // the screen has stopped.
        unSubscribe(createQRSubscription);
        unSubscribe(showQRSubscription);
        unSubscribe(showBigQRSubscrption);
        // Each dialog is cleared only when it is showing, so one that was built but never shown
        // keeps its reference.
        if (qrCodeOpDialog != null && qrCodeOpDialog.isShowing()) {
            qrCodeOpDialog.dismiss();
            qrCodeOpDialog = null;
        }
        if (apWifiDialog != null && apWifiDialog.isShowing()) {
            apWifiDialog.dismiss();
            apWifiDialog = null;
        }
        if (zomQrCodeDialog != null && zomQrCodeDialog.isShowing()) {
            zomQrCodeDialog.dismiss();
            zomQrCodeDialog = null;
        }
        restoreBrightness();
    }

    /**
     * Puts back the mode-0 setting and the saved brightness, but only when adjustBrightness
     * recorded a value.
     */
    private void restoreBrightness() {
        if (sysScreenBrightness != -1) {
            BrightnessSettings.setBrightnessMode(0);
            BrightnessSettings.setSysScreenBrightness(sysScreenBrightness);
        }
    }
}
