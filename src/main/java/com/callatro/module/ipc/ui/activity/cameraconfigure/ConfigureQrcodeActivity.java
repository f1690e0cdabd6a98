/*
 * Shows a QR code that a camera scans during setup, and routes the user to the next setup screen.
 * onStart picks the payload according to the launch mode value and renders it into qrCodeImg
 * through an Rx chain. The payload is one of three things: a JSON map of credential, language,
 * user id and environment flag while a stream is playing; the "wifi_info" extra with a session key
 * appended; or a fixed AP string with a session key. UIClick turns taps into the result screens, a
 * Wi-Fi prompt, the scan tip dialog or an enlarged QR dialog. A camera bind event stored in
 * bindInfo is later passed to the LiteOS result screen. onStop cancels the three subscriptions,
 * dismisses open dialogs and restores the brightness state saved in onStart.
 */
package com.callatro.module.ipc.ui.activity.cameraconfigure;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.camera.tutk.TuTkState;
import app.net.account.ApiConfig;
import app.rx.RxTransformers;
import app.camera.wakeup.BrightnessUtil;
import app.camera.wakeup.DeviceUtil;
import app.camera.wakeup.NetworkUtil;
import app.camera.wakeup.PathUtils;
import app.camera.wakeup.PreferenceUtil;
import app.core.module.ipc.R;
import app.core.module.ipc.R2;
import app.device2.LiteOsSettings;

import b.n.a.f_2;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.utils.permission.PermissionHelper;
import com.callatro.lib.common.utils.permission.PermissionReminderActivity;
import com.callatro.lib.common.utils.permission.PermissionResultListener;
import com.callatro.module.ipc.ui.activity.BaseCircularMenuActivity;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

public class ConfigureQrcodeActivity extends BaseCircularMenuActivity implements PermissionResultListener {

    @BindView(R2.id.toolbar_back)
    ImageView toolbar_back;
    @BindView(R2.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R2.id.configure_qrcode_next)
    TextView configure_qrcode_next;
    @BindView(R2.id.qr_code_img)
    ImageView qrCodeImg;
    @BindView(R2.id.configure_qrcode_reminder)
    TextView configureQrcodeReminder;

    /**
     * Both loadQrCodeImage and createQrCodeImage assign this field, so onStop cancels only the
     * most recent main-image render.
     */
    private Subscription bitmapSubscription;
    private Subscription timerSubscription;
    private Subscription qrBitmapSubscription;
    /**
     * Set in onStart and reused by showQrCodeDialog, so the enlarged code encodes the same payload
     * as qrCodeImg.
     */
    private String qrContent;
    private MaterialDialog scanTipDialog;
    private MaterialDialog apModeDialog;
    private MaterialDialog qrCodeDialog;
    /**
     * A value of -1 means no brightness was saved and restoreSystemState does nothing.
     */
    private int savedSystemState = -1;
    /**
     * Starts empty, so the extra sent to the LiteOS result screen is never null when no bind event
     * has arrived.
     */
    private String bindInfo = "";

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_configure_qrcode;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        toolbar_title.setText(getString(R.string.code_scan));
    }


    @OnClick({R2.id.toolbar_back,
            R2.id.configure_qrcode_next,
            R2.id.configure_qrcode_reminder,
            R2.id.qr_code_img})
    public void UIClick(View view) {
        int id = view.getId();
        if (id == R.id.toolbar_back) {
            onBackPressed();
        } else if (id == R.id.configure_qrcode_next) {
            // When neither TuTkState flag is set, the launch mode decides the next screen;
            // otherwise the LiteOS result screen opens with whatever bindInfo holds.
            if (!TuTkState.isConnected() && !TuTkState.isPlaying()) {
                if (AppConfig.getLaunchMode() == 153) {
                    startActivity(new Intent(ConfigureQrcodeActivity.this, ConfigureResultActivity.class));
                } else if (AppConfig.getLaunchMode() == 152) {
                    String wifi = NetworkUtil.getWifiSsid(this);
                    // An empty SSID makes this tap do nothing, with no dialog and no navigation.
                    if (!TextUtils.isEmpty(wifi)) {
                        f_2.b("ConfigureQrcodeActivity---wifi = " + wifi);

                        // The phone must already be on a network whose SSID contains
                        // "eSmartcam_AP"; on any other network the user is asked to switch Wi-Fi
                        // first.
                        if (wifi.contains("eSmartcam_AP")) {
                            startActivity(new Intent(
                                    ConfigureQrcodeActivity.this,
                                    ConfigureResultActivity.class));
                        } else {
                            showWifiConfigDialog();
                        }
                    }
                }
            } else {
                Intent intent = new Intent(ConfigureQrcodeActivity.this, ConfigureLiteOSResultActivity.class);
                intent.putExtra(ConfigureLiteOSResultActivity.EXTRA_INFO, bindInfo);
                startActivity(intent);
            }

        } else if (id == R.id.configure_qrcode_reminder) {
            showScanTipDialog();
        } else if (id == R.id.qr_code_img) {
            showQrCodeDialog();
        }
    }

    @Override
    public void onBackPressed() {
        // Removes the activity from the AppManager stack, pairing with pushActivity in onCreate,
        // before the default back handling finishes it.
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);

        // Registered once per creation; each event sets the "refresh" preference to true and keeps
        // the payload for the next tap on the next button.
        EventBus.subscribe("EVENT_STRING_$_CAMERA_BIND", new Action1<String>() {
            @Override
            public void call(String s) {
                PreferenceUtil.putBoolean(BaseApplication.getContext(), "refresh",true);
                bindInfo = s;
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, so the payload and the QR image are
        // rebuilt each time.
        if (AppConfig.getLaunchMode() == 153) {
            showScanTipDialog();
            timerSubscription = Observable.c0(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    Intent intent = getIntent();
                    // LinkedHashMap keeps insertion order, so Gson writes the keys as cp, lang,
                    // UserId, type, for example {"cp":…,"lang":…,"UserId":…,"type":…}.
                    if (TuTkState.isPlaying()) {
                        LinkedHashMap linkedHashMap = new LinkedHashMap();
                        linkedHashMap.put("cp", BaseApplication.getInstance().getAppComponent().getCredential());
                        linkedHashMap.put("lang", DeviceUtil.getShortLanguage());
                        linkedHashMap.put("UserId", AppConfig.getUserId());
                        linkedHashMap.put("type", ApiConfig.envFlag);
                        Gson converter = new Gson();
                        String json = converter.toJson(linkedHashMap);
                        qrContent = json;
                        loadQrCodeImage(json);
                    } else if (intent != null) {
                        qrContent = intent.getStringExtra("wifi_info");
                        f_2.b("ConfigureQrcodeActivity--call-wifi info->" + qrContent);
                        // The "wifi_info" path uses createQrCodeImage (fixed 300×300 pixels, level
                        // Q) only when an app id already exists. Otherwise a new 4-character app
                        // id is set and the 300 dp renderer is used.
                        if (!TextUtils.isEmpty(qrContent) &&
                                !TextUtils.isEmpty(BaseApplication.getInstance().getAppId())) {
                            // For example, a wifi_info of "abc" becomes "abc&e&" followed by the
                            // session key.
                            qrContent += "&e&" + LiteOsSettings.buildSessionKey();
                            createQrCodeImage(qrContent);
                        } else {
                            BaseApplication.getInstance().setAppId(PathUtils.randomToken(4));
                            qrContent += "&e&" + LiteOsSettings.buildSessionKey();
                            loadQrCodeImage(qrContent);
                        }
                    }
                }
            });

        } else if (AppConfig.getLaunchMode() == 152) {
            String wifi = NetworkUtil.getWifiSsid(this);
            // The tip dialog appears only when the phone is on some other Wi-Fi, not on the
            // camera's AP network.
            if (!TextUtils.isEmpty(wifi) && !wifi.contains("eSmartcam_AP")) {
                showScanTipDialog();
            }
            // An app id is generated only when none is set, and this happens before the session
            // key is built for the payload.
            if(TextUtils.isEmpty(BaseApplication.getInstance().getAppId())){
                BaseApplication.getInstance().setAppId(PathUtils.randomToken(4));
            }

            qrContent = "eSmartcam_AP&e&123&e&" + LiteOsSettings.buildSessionKey();
            loadQrCodeImage(qrContent);
        }
        // Brightness is saved and changed only below Android M. On newer versions savedSystemState
        // stays -1 unless set earlier.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            saveAndDisableSystemState();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // All three render subscriptions are cancelled here, so their callbacks are not left
        // pending while the activity is stopped.
        unsubscribe(bitmapSubscription);
        unsubscribe(timerSubscription);
        unsubscribe(qrBitmapSubscription);
        // Each dialog field is cleared only if that dialog was showing; the show methods replace
        // these fields with new dialogs anyway.
        if (scanTipDialog != null && scanTipDialog.isShowing()) {
            scanTipDialog.dismiss();
            scanTipDialog = null;
        }
        if (apModeDialog != null && apModeDialog.isShowing()) {
            apModeDialog.dismiss();
            apModeDialog = null;
        }
        if (qrCodeDialog != null && qrCodeDialog.isShowing()) {
            qrCodeDialog.dismiss();
            qrCodeDialog = null;
        }
        restoreSystemState();
    }

    private void saveAndDisableSystemState() {
        // When the mode reads 0, the current brightness is remembered and the mode is switched to
        // 1. Any other mode stores -1, so nothing is restored later.
        if (BrightnessUtil.getBrightnessMode() == 0) {
            savedSystemState = BrightnessUtil.getSysScreenBrightness();
            BrightnessUtil.setBrightnessMode(1);
        } else {
            savedSystemState = -1;
        }
    }

    private void restoreSystemState() {
        // Sets the mode back to 0 before writing the saved brightness value.
        if (savedSystemState != -1) {
            BrightnessUtil.setBrightnessMode(0);
            BrightnessUtil.setSysScreenBrightness(savedSystemState);
        }
    }


    /**
     * Returns null for empty contents, a negative size, or a WriterException from QRCodeWriter.
     * Otherwise it returns an ARGB_8888 bitmap of exactly the requested size. Charset, error
     * correction and margin hints are added only when non-empty.
     */
    public static Bitmap encodeQrBitmap(String contents,
                                        int desiredWidth, int desiredHeight, String charset,
                                        String errorCorrection, String margin,
                                        int color_black, int color_white) {
        if (TextUtils.isEmpty(contents)) {
            return null;
        }

        if (desiredWidth < 0 || desiredHeight < 0) {
            return null;
        }
        try {
            Bitmap bitmap;
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            if (!TextUtils.isEmpty(charset)) {
                hints.put(EncodeHintType.CHARACTER_SET, charset);
            }
            if (!TextUtils.isEmpty(errorCorrection)) {
                hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrection);
            }
            if (!TextUtils.isEmpty(margin)) {
                hints.put(EncodeHintType.MARGIN, margin);
            }

            BitMatrix result;
            QRCodeWriter writer = new QRCodeWriter();
            result = writer.encode(contents, BarcodeFormat.QR_CODE,
                    desiredWidth, desiredHeight, hints);

            // Pixels are stored row by row, one per matrix cell. With width 300, cell (x=5, y=2)
            // lands at index 2*300+5 = 605.
            int[] pixels = new int[desiredWidth * desiredHeight];
            for (int y = 0; y < desiredHeight; y++) {
                for (int x = 0; x < desiredWidth; x++) {
                    if (result.get(x, y)) {
                        pixels[y * desiredWidth + x] = color_black;
                    } else {
                        pixels[y * desiredWidth + x] = color_white;
                    }
                }
            }

            bitmap = Bitmap.createBitmap(desiredWidth, desiredHeight,
                    Bitmap.Config.ARGB_8888);
            // The stride equals the width because the rows in the array are packed with no
            // padding.
            bitmap.setPixels(pixels, 0, desiredWidth, 0, 0, desiredWidth,
                    desiredHeight);
            return bitmap;

        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Encodes with QRCodeEncoder at 300 dp converted to pixels, so the bitmap size depends on
     * screen density. The work runs through RxTransformers.mainToComputation, and errors are only
     * logged.
     */
    private void loadQrCodeImage(String content) {
        bitmapSubscription = Observable.just(content)
                .b(RxTransformers.<String>mainToComputation())
                .map(new Func1<String, Bitmap>() {
                    @Override
                    public Bitmap call(String s) {
                        return QRCodeEncoder.syncEncodeQRCode(s, DeviceUtil.dpToPx(ConfigureQrcodeActivity.this, 300.0F));
                    }
                })
                .G(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {
                        // The result is dropped if the activity is already finishing, so no view
                        // is updated after that point.
                        if (isFinishing()) {
                            return;
                        }
                        qrCodeImg.setImageBitmap(bitmap);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        f_2.b(throwable.toString());
                    }
                });
    }

    /**
     * Unlike loadQrCodeImage, this uses encodeQrBitmap with fixed 300×300 pixels, UTF-8, error
     * correction level Q and margin 1.
     */
    private void createQrCodeImage(String content) {
        bitmapSubscription = Observable.just(content)
                .b(RxTransformers.<String>mainToComputation())
                .map(new Func1<String, Bitmap>() {
                    @Override
                    public Bitmap call(String s) {
                        f_2.b("ConfigureQrcodeActivity--call-createQrCode1->" + s);
                        return encodeQrBitmap(s, 300, 300, "UTF-8",
                                "Q", "1", Color.BLACK, Color.WHITE);
                    }
                }).G(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {
                        if (isFinishing()) {
                            return;
                        }
                        qrCodeImg.setImageBitmap(bitmap);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        f_2.b(throwable.toString());
                    }
                });
    }

    /**
     * Builds a new dialog on every call and overwrites scanTipDialog. The illustration depends on
     * whether the language environment contains "zh".
     */
    private void showScanTipDialog() {
        String title = getString(R.string.code_scan_op_3);

        final MaterialDialog.Builder builder = new MaterialDialog.Builder(ConfigureQrcodeActivity.this);
        builder.a0(title);
        builder.n(R.layout.configure_qrcode_op, true);
        builder.T(R.string.know);

        scanTipDialog = builder.d();
        // When r() returns null, the dialog is built but never shown.
        if (scanTipDialog.r() == null) return;

        ImageView iv_scan_barcode = (ImageView) scanTipDialog.r().findViewById(R.id.iv_scan_barcode);
        if (DeviceUtil.getLanguageEnv().contains("zh")) {
            iv_scan_barcode.setImageDrawable(ContextCompat.getDrawable(ConfigureQrcodeActivity.this, R.drawable.img_g1_scan_barcode));
        } else {
            iv_scan_barcode.setImageDrawable(ContextCompat.getDrawable(ConfigureQrcodeActivity.this, R.drawable.img_g1_scan_barcode1));
        }

        Window window = scanTipDialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.dialogWindowAnim);
            WindowManager.LayoutParams lp = window.getAttributes();
            // Zero offsets keep the dialog at its default gravity position; the attributes are
            // then applied again through onWindowAttributesChanged.
            lp.x = 0;
            lp.y = 0;
            scanTipDialog.onWindowAttributesChanged(lp);
        }
        // Showing a dialog for a finishing activity is skipped.
        if (isFinishing())
            return;
        scanTipDialog.show();
    }

    private void showWifiConfigDialog() {
        // On Android 8.1 and above, missing coarse location triggers a request for both location
        // permissions. The method then returns without a dialog, and because onGranted is empty
        // the user must tap again after granting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            PermissionHelper permissionHelper = PermissionHelper.getInstance();
            permissionHelper.setActivity(this);

            if (!permissionHelper.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                PermissionHelper permissionHelper1 = PermissionHelper.getInstance();
                permissionHelper1.setActivity(this);
                permissionHelper1.requestPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION);

                return;
            }
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(ConfigureQrcodeActivity.this);
        builder.Z(R.string.config_wifi);
        builder.n(R.layout.dialog_ap_mode_op, true);
        builder.T(R.string.know);
        // The single button callback opens the system Wi-Fi settings screen so the user can join
        // the camera's network.
        builder.Q(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                ConfigureQrcodeActivity.this.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });

        apModeDialog = builder.d();

        Window window = apModeDialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.dialogWindowAnim);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.x = 0;
            lp.y = 0;
            apModeDialog.onWindowAttributesChanged(lp);
        }
        if (!isFinishing())
            apModeDialog.show();
    }

    private void showQrCodeDialog() {
        // An earlier enlarged dialog that is still showing is dismissed first, so only one is on
        // screen at a time.
        if (qrCodeDialog != null && qrCodeDialog.isShowing()) {
            qrCodeDialog.dismiss();
            qrCodeDialog = null;
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(ConfigureQrcodeActivity.this);
        builder.Z(R.string.code_scan_op_1);
        builder.n(R.layout.dialog_qr_code, true);
        builder.T(R.string.know);
        qrCodeDialog = builder.d();

        if (qrCodeDialog.r() == null) return;
        final ImageView imageView = (ImageView) qrCodeDialog.r().findViewById(R.id.dialog_qr_code_img);

        Window window = qrCodeDialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.dialogWindowAnim);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.x = 0;
            lp.y = 0;
            qrCodeDialog.onWindowAttributesChanged(lp);
        }
        // Encodes qrContent at 300 dp for the dialog image. This means showQrCodeDialog depends on
        // onStart having set the payload.
        qrBitmapSubscription = Observable.just(qrContent)
                .b(RxTransformers.<String>mainToComputation())
                .map(new Func1<String, Bitmap>() {
                    @Override
                    public Bitmap call(String s) {
                        return QRCodeEncoder.syncEncodeQRCode(s, DeviceUtil.dpToPx(ConfigureQrcodeActivity.this, 300.0F));
                    }
                }).G(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {
                        imageView.setImageBitmap(bitmap);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        f_2.b(throwable.toString());
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        if (isFinishing())
                            return;
                        try {
                            qrCodeDialog.show();
                        } catch (WindowManager.BadTokenException e) {
                            e.printStackTrace();
                            f_2.e(e, "ConfigureQrcodeActivity zomOutQrCode:");
                        }
                    }
                });

    }

    @Override
    public void onGranted(String permission) {

    }

    @Override
    public void onDenied(String permission) {
        // Only a coarse location denial opens the reminder screen, which receives the permission
        // in "permission_tag". A fine location denial is ignored.
        if (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            Intent intent = new Intent(ConfigureQrcodeActivity.this, PermissionReminderActivity.class);
            intent.putExtra("permission_tag", Manifest.permission.ACCESS_COARSE_LOCATION);
            startActivity(intent);
        }
    }

    @Override
    public void onRationale(String permission) {

    }
}
