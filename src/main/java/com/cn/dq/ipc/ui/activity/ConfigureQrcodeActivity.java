/*
 * Shows a QR code that a camera scans to get network settings plus a short verify code, in one of
 * two modes chosen by UserSession.getConfigMode(). In mode 153 the content is the wifi_info intent
 * extra joined to the verify code with "&e&"; in mode 152 it is the fixed AP_MODE_DESCRIPTION
 * joined the same way. onStart builds the content and encodes it into qrCodeImg through an Rx
 * chain. A tap on the code re-encodes it in an enlarged dialog, and the next button moves on to
 * ConfigureResultActivity when the mode's conditions hold. onStop cancels the encoding
 * subscriptions and dismisses any open dialog.
 */
package com.cn.dq.ipc.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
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
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.ActivityStack;
import com.cn.dq.ipc.base.rx.RxSchedulers;
import com.cn.dq.ipc.base.UserSession;
import com.cn.dq.ipc.util.LocaleUtils;
import com.cn.dq.ipc.util.NetworkUtil;
import com.cn.dq.ipc.util.StringUtils;
import com.orhanobut.logger.Logger;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

public class ConfigureQrcodeActivity extends BaseActivity {
    @BindView(R.id.qr_code_img)
    ImageView qrCodeImg;
    @BindView(R.id.configure_qrcode_next)
    TextView configure_qrcode_next;
    /**
     * Holds the QR content built in onStart; zomOutQrCode encodes this same string again for the
     * large view.
     */
    private String wifi_info;
    private MaterialDialog qrCodeOpDialog;
    @BindView(R.id.toolbar_back)
    ImageView toolbar_back;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.configure_qrcode_reminder)
    TextView configureQrcodeReminder;
    private MaterialDialog apWifiDialog;
    private MaterialDialog zomQrCodeDialog;
    /**
     * Fixed network description used as the QR content in mode 152, with the verify code appended
     * after "&e&".
     */
    private static final String AP_MODE_DESCRIPTION = "eSmartcam_AP&e&123";
    private Subscription createQRSubscription;
    private Subscription showQRSubscription;
    private Subscription showBigQRSubscrption;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_configure_qrcode;
    }

    @Override
    protected void initView() {
        toolbar_title.setText(getString(R.string.code_scan));
    }

    /**
     * Encodes the content into a bitmap sized to 300 dp, converted by LocaleUtils.dpToPx, and sets
     * it on qrCodeImg. An encoding error is only logged, leaving the image unchanged.
     */
    private void createQrCode(String content) {
        createQRSubscription = Observable.just(content).a(RxSchedulers.background()).d(new Func1<String, Bitmap>() {
            @Override
            public Bitmap call(String s) {
                return QRCodeEncoder.syncEncodeQRCode(s, LocaleUtils.dpToPx(ConfigureQrcodeActivity.this, 300f));
            }
        }).a(AndroidSchedulers.mainThread()).a(new Action1<Bitmap>() {
            @Override
            public void call(Bitmap bitmap) {
                qrCodeImg.setImageBitmap(bitmap);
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
        ActivityStack.getInstance().addActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Any mode other than 153 or 152 shows no code.
        if (UserSession.getConfigMode() == 153) {
            qrCodeOpDialog();
            //延时后读取 wifi 信息并生成二维码
            showQRSubscription = Observable.b(500L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).b(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    Intent intent = getIntent();
                    if (intent != null) {
                        wifi_info = intent.getStringExtra("wifi_info");
                        // A new verify code replaces the stored one when the extra is empty or no
                        // code is stored yet; otherwise the stored code is reused. For example, an
                        // extra of "home" with stored code "ab12" gives "home&e&ab12".
                        if (TextUtils.isEmpty(wifi_info) || TextUtils.isEmpty(BaseApplicationLike.getInstance().getVerify())) {
                            BaseApplicationLike.getInstance().setVerify(StringUtils.randomString(4));
                            wifi_info = wifi_info + "&e&" + BaseApplicationLike.getInstance().getVerify();
                            createQrCode(wifi_info);
                        } else {
                            wifi_info = wifi_info + "&e&" + BaseApplicationLike.getInstance().getVerify();
                            createQrCode(wifi_info);
                        }
                    }
                }
            });
        } else if (UserSession.getConfigMode() == 152) {
            String wifiName = NetworkUtil.getWifiName(this);
            // The guide dialog opens only when the phone is on a named network whose name lacks
            // the AP marker that the next button also checks.
            if (!TextUtils.isEmpty(wifiName) && !wifiName.contains("eSmartcam_AP")) {
                qrCodeOpDialog();
            }
            // Unlike mode 153, only a missing verify code triggers a new one. The content is
            // AP_MODE_DESCRIPTION plus "&e&" plus the code.
            if (TextUtils.isEmpty(BaseApplicationLike.getInstance().getVerify())) {
                BaseApplicationLike.getInstance().setVerify(StringUtils.randomString(4));
                wifi_info = AP_MODE_DESCRIPTION + "&e&" + BaseApplicationLike.getInstance().getVerify();
                createQrCode(wifi_info);
            } else {
                wifi_info = AP_MODE_DESCRIPTION + "&e&" + BaseApplicationLike.getInstance().getVerify();
                createQrCode(wifi_info);
            }
        }
    }

    @OnClick({R.id.toolbar_back, R.id.qr_code_img, R.id.configure_qrcode_reminder, R.id.configure_qrcode_next})
    public void UIClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                ActivityStack.getInstance().finishActivity(this);
                break;
            case R.id.qr_code_img:
                zomOutQrCode();
                break;
            case R.id.configure_qrcode_reminder:
                qrCodeOpDialog();
                break;
            case R.id.configure_qrcode_next:
                // Mode 153 goes straight on. Mode 152 goes on only when the current network name
                // contains the AP marker, and otherwise shows the AP guide dialog. An empty
                // network name, or any other mode, does nothing.
                if (UserSession.getConfigMode() == 153) {
                    startActivity(new Intent(this, ConfigureResultActivity.class));
                } else if (UserSession.getConfigMode() == 152) {
                    String wifiName = NetworkUtil.getWifiName(this);
                    if (!TextUtils.isEmpty(wifiName)) {
                        if (wifiName.contains("eSmartcam_AP")) {
                            startActivity(new Intent(this, ConfigureResultActivity.class));
                        } else {
                            showWifiListDialog();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Builds the enlarged-code dialog: a showing instance is dismissed and dropped first, the
     * window animation and position are set, and wifi_info is encoded again into the dialog's
     * dialog_qr_code_img view.
     */
    private void zomOutQrCode() {
        if (zomQrCodeDialog != null && zomQrCodeDialog.isShowing()) {
            zomQrCodeDialog.dismiss();
            zomQrCodeDialog = null;
        }
        zomQrCodeDialog = new MaterialDialog.Builder(this).a(R.string.code_scan_op_1).a(R.layout.dialog_qr_code, true).j(R.string.know).c();
        final ImageView qrCodeView = (ImageView) zomQrCodeDialog.getCustomView().findViewById(R.id.dialog_qr_code_img);

        Window dialogWindow = zomQrCodeDialog.getWindow();
        if (null != dialogWindow) {
            dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0; // 新位置X坐标
            lp.y = 0; // 新位置Y坐标
            zomQrCodeDialog.onWindowAttributesChanged(lp);
        }

        showBigQRSubscrption = Observable.just(wifi_info).a(RxSchedulers.background()).d(new Func1<String, Bitmap>() {
            @Override
            public Bitmap call(String s) {
                return QRCodeEncoder.syncEncodeQRCode(s, LocaleUtils.dpToPx(ConfigureQrcodeActivity.this, 300f));
            }
        }).a(AndroidSchedulers.mainThread()).a(new Action1<Bitmap>() {
            @Override
            public void call(Bitmap bitmap) {
                qrCodeView.setImageBitmap(bitmap);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.d(throwable.toString());
            }
        }, new Action0() {
            @Override
            public void call() {
                // The dialog is shown from the chain's Action0 and only while the activity is not
                // finishing. A BadTokenException from show is logged instead of crashing the
                // screen.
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

    private void qrCodeOpDialog() {
        // A new dialog is built on every call and stored in qrCodeOpDialog so onStop can dismiss
        // it.
        String desc = getString(R.string.code_scan_op) + "," + getString(R.string.code_scan_op_1);
        qrCodeOpDialog = new MaterialDialog.Builder(this).a(desc).a(R.layout.configure_qrcode_op, true).j(R.string.know).c();
        Window dialogWindow = qrCodeOpDialog.getWindow();
        if (null != dialogWindow) {
            dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0; // 新位置X坐标
            lp.y = 0; // 新位置Y坐标
            qrCodeOpDialog.onWindowAttributesChanged(lp);
        }
        qrCodeOpDialog.show();
    }

    private void quitConfigureCamera() {
        // The callback finishes this screen and the earlier configuration screens by class.
        new MaterialDialog.Builder(this).b(getString(R.string.stop_config)).c(getString(R.string.confirm)).e(getString(R.string.cancel)).a(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                ActivityStack.getInstance().finishActivity(ConfigureQrcodeActivity.this);
                ActivityStack.getInstance().finishActivityByClass(ConfigureWifiActivity.class);
                ActivityStack.getInstance().finishActivityByClass(ConfigureCameraActivity.class);
                ActivityStack.getInstance().finishActivityByClass(ModeChoiceActivity.class);

            }
        }).c().show();
    }

    @Override
    public void onBackPressed() {
        // Back only closes this screen; the earlier configuration screens stay open.
        ActivityStack.getInstance().finishActivity(this);
    }

    /**
     * ap模式指引对话框
     */
    private void showWifiListDialog() {
        // Guide for joining the camera's AP network. Its callback opens the system Wi-Fi settings
        // through Settings.ACTION_WIFI_SETTINGS.
        apWifiDialog = new MaterialDialog.Builder(this).a(R.string.config_wifi).a(R.layout.dialog_ap_mode_op, true).j(R.string.know).a(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        }).c();
        Window dialogWindow = apWifiDialog.getWindow();
        if (null != dialogWindow) {
            dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0; // 新位置X坐标
            lp.y = 0; // 新位置Y坐标
            apWifiDialog.onWindowAttributesChanged(lp);
        }
        apWifiDialog.show();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Subscriptions are released here because onStart starts them again on each return. The
        // dialogs are dismissed and their fields cleared so none stays attached to a stopped
        // screen.
        unSubscribe(createQRSubscription);
        unSubscribe(showQRSubscription);
        unSubscribe(showBigQRSubscrption);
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
    }

}
