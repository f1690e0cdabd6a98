/*
 * Runs a QR scanning screen that reads a code either live from the camera view or from an image
 * picked out of the gallery, and hands the decoded text back to its caller. The camera is started
 * in onStart and stopped in onStop, camera permission is requested in initData, and a grant
 * restarts scanning through onGranted. Gallery picks come back through onActivityResult, are
 * resolved to a file path and decoded off the main thread, then sent to the same success or error
 * handlers the camera delegate uses. A success vibrates, stores a preference, sets an activity
 * result, posts an RxBus event and closes the screen.
 */
package com.callatro.lib.sharedevice.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import b.n.a.f_2;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import app.rx.RxBus;
import app.camera.wakeup.DeviceUtil;
import app.camera.wakeup.PreferenceUtil;
import com.callatro.lib.common.utils.permission.PermissionHelper;
import com.callatro.lib.common.utils.permission.PermissionReminderActivity;
import com.callatro.lib.common.utils.permission.PermissionResultListener;
import com.callatro.lib.sharedevice.R;
import com.callatro.lib.sharedevice.R2;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 扫描二维码
 */

@Route(path = "/sharedevice/ScanQrCodeShareActivity")
public class ScanQrCodeShareActivity extends BaseActivity implements QRCodeView.Delegate, PermissionResultListener {
    /**
     * These view fields are filled in by ScanQrCodeShareActivity_ViewBinding and set back to null
     * by its unbind.
     */
    @BindView(R2.id.toolbar_title)
    TextView toolbarTitle;
    // 扫描二维码的view
    @BindView(R2.id.zxingview)
    ZXingView zxingview;
    @BindView(R2.id.open_lamp)
    TextView openLamp;
    @BindView(R2.id.lamp_on_off)
    ImageView lampOnOff;
    @BindView(R2.id.account_qrcode_use)
    TextView accountQrcodeUse;

    /**
     * Both are created by createQrTipDialog on the first tap of the tip text and reused for later
     * taps.
     */
    private AnimationDrawable qrTipAnimation;
    private MaterialDialog qrTipDialog;
    /**
     * Tracks whether the torch is taken to be on; only the two flashlight click branches read or
     * flip it.
     */
    private boolean flashlightOn = false;
    /**
     * Holds the gallery decode stream so that onDestroy can unsubscribe it; each new pick
     * overwrites it.
     */
    private Subscription decodeSubscription;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_share_qr_sacn;
    }

    @Override
    protected void initViews() {
    }

    /**
     * Wires the scanner delegate, builds a two-line usage text and asks for camera permission if
     * it is missing; the camera itself is started in onStart and, after a grant, in onGranted.
     */
    @Override
    protected void initData() {
        // 设置标题
        toolbarTitle.setText(getString(R.string.qrscan));
        zxingview.setDelegate(this);
        zxingview.c();

        // The two strings are joined by CRLF so that the tip shows on two lines.
        StringBuffer buffer = new StringBuffer();
        buffer.append(getString(R.string.share_qrcode_tip))
                .append("\r\n")
                .append(getString(R.string.qrtip));
        accountQrcodeUse.setText(buffer);

        // Only the "es" and "ja" language settings get text size 10; other languages keep the size
        // from the layout.
        if (DeviceUtil.getLanguageEnv().equals("es") || DeviceUtil.getLanguageEnv().equals("ja")) {
            accountQrcodeUse.setTextSize(10);
        }

        PermissionHelper permissionHelper = PermissionHelper.getInstance();
        permissionHelper.setActivity(this);
        boolean hasCAMERA = permissionHelper.hasPermission(Manifest.permission.CAMERA);
        // The outcome of this request comes back through the PermissionResultListener callbacks on
        // this activity.
        if (!hasCAMERA) {
            PermissionHelper permissionHelper2 = PermissionHelper.getInstance();
            permissionHelper2.setActivity(this);
            permissionHelper2.requestPermissions(this, Manifest.permission.CAMERA);
        }
    }

    /**
     * Acts only on the gallery pick started with request code 1005 and RESULT_OK; any other
     * result, a null intent or a null URI does nothing beyond the super call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1005 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Uri fileUri = data.getData();
                if (fileUri == null) {
                    return;
                }

                f_2.b("ScanQrCodeShareActivity fileUri = " + fileUri.toString());

                String picturePath;
                // A URI with an authority is resolved to a file path through MediaStore's DATA
                // column, reading the first row. If the query returns null or no such row or
                // column, or the URI has no authority, the raw URI path is used.
                if (!TextUtils.isEmpty(fileUri.getAuthority())) {
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(fileUri, filePathColumn, null, null, null);
                    if (cursor == null) {
                        picturePath = fileUri.getPath();
                    } else {
                        try {
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            if (columnIndex >= 0 && cursor.moveToFirst()) {
                                picturePath = cursor.getString(columnIndex);
                            } else {
                                picturePath = fileUri.getPath();
                            }
                        } finally {
                            cursor.close();
                        }
                    }
                } else {
                    picturePath = fileUri.getPath();
                }

                f_2.b("ScanQrCodeShareActivity path = " + picturePath);
                final String finalPicturePath = picturePath;
                // just emits the path, the first observeOn moves the decode onto an IO thread, and
                // the second brings the result back to the main thread for UI work; an empty
                // result and any thrown error both end in onScanQRCodeOpenCameraError.
                decodeSubscription = Observable.just(finalPicturePath).observeOn(Schedulers.io()).map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        // 解析二维码图片
                        String result = QRCodeDecoder.syncDecodeQRCode(s);
                        // 如果二维码为空，则尝试通过bitmap方式识别
                        if (TextUtils.isEmpty(result)) {
                            // BitmapFactory.decodeFile returns null if the path cannot be read as
                            // an image.
                            result = QRCodeDecoder.syncDecodeQRCode(BitmapFactory.decodeFile(s));
                            f_2.b("ScanQrCodeShareActivity-- bitmap result = " + result);
                        }
                        return result;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
                    @Override
                    public void call(String result) {
                        f_2.b("ScanQrCodeShareActivity-- result = " + result);
                        if (TextUtils.isEmpty(result)) {
                            // A picked image with no readable code reuses the camera error
                            // handler, so the user sees the same no-result message.
                            onScanQRCodeOpenCameraError();
                        } else {
                            onScanQRCodeSuccess(result);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onScanQRCodeOpenCameraError();
                        f_2.e(throwable, "ScanQrCodeShareActivity--onActivityResult:");
                    }
                });
            }
        }
    }

    /**
     * After the default back handling, calls AppManager.finishActivity for this activity, pairing
     * with the pushActivity call in onCreate.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppManager.getInstance().finishActivity(this);
    }

    /**
     * One handler for all five clickable views, dispatched by view id;
     * ScanQrCodeShareActivity_ViewBinding routes every one of their clicks here.
     */
    @OnClick({R2.id.toolbar_back, R2.id.share_select_qr_tv, R2.id.open_lamp, R2.id.lamp_on_off, R2.id.account_qrcode_use})
    public void onViewClicked(View view) {
        // The back arrow posts friendGroupTag on the event_group_or_list RxBus topic before
        // leaving; hardware back does not post it.
        if (view.getId() == R.id.toolbar_back) {
            RxBus.getInstance().post("event_group_or_list", AppConfig.friendGroupTag);
            onBackPressed();
        } else if (view.getId() == R.id.share_select_qr_tv) {
            PermissionHelper permissionHelper = PermissionHelper.getInstance();
            permissionHelper.setActivity(this);
            // Without storage access a reminder dialog is shown, and confirming it requests both
            // write and read storage; the picker is not opened on that tap, so the user taps again
            // after granting.
            boolean checkPer = permissionHelper.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (!checkPer) {
                f_2.b("UserInfoActivity--initData-->");
                MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
                builder.title(R.string.warm_reminder)
                        .content(R.string.common_album_storage)
                        .positiveText(R.string.confirm).negativeText(R.string.cancel)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull com.afollestad.materialdialogs.DialogAction which) {
                                PermissionHelper permissionHelper2 = PermissionHelper.getInstance();
                                permissionHelper2.setActivity(ScanQrCodeShareActivity.this);
                                permissionHelper2.requestPermissions(ScanQrCodeShareActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                            }
                        });
                MaterialDialog dialog = builder.build();
                // Skips showing the dialog once the activity is finishing, because its window may
                // no longer be usable.
                if (!isFinishing()) {
                    dialog.show();
                }
            } else {
                // ACTION_PICK on the external images URI opens a gallery chooser; the chosen URI
                // comes back to onActivityResult under the same request code 1005.
                Intent picIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(picIntent, 1005);
            }
        } else if (view.getId() == R.id.open_lamp) {
            // The label is chosen from the state before the toggle. For example, if the torch is
            // on, the torch is closed and the label then becomes qropen.
            try {
                if (flashlightOn) {
                    zxingview.closeFlashlight();
                } else {
                    zxingview.openFlashlight();
                }
                openLamp.setText(getString(flashlightOn ? R.string.qropen : R.string.qrclose));
                lampOnOff.setImageResource(flashlightOn ? R.drawable.ic_flashlight_off : R.drawable.ic_flashlight_on);
                flashlightOn = !flashlightOn;
            } catch (RuntimeException e) {
                f_2.d("Flashlight--" + e.toString());
            }
        } else if (view.getId() == R.id.lamp_on_off) {
            // With flashlightOn false, the icon becomes ic_flashlight_on, the label becomes
            // qrclose, the torch opens and the flag turns true.
            lampOnOff.setImageResource(flashlightOn ? R.drawable.ic_flashlight_off : R.drawable.ic_flashlight_on);
            openLamp.setText(getString(flashlightOn ? R.string.qropen : R.string.qrclose));
            if (flashlightOn) {
                zxingview.closeFlashlight();
            } else {
                zxingview.openFlashlight();
            }
            flashlightOn = !flashlightOn;
        } else if (view.getId() == R.id.account_qrcode_use) {
            // 二维码使用说明的动画
            if (qrTipAnimation == null && qrTipDialog == null) {
                createQrTipDialog();
            }
            showQrTipDialog();
        }
    }

    /**
     * Builds a looping three-frame animation of 2000 ms per frame, a 6 second cycle, inside a
     * dialog whose custom layout shows the animation instead of its text. Returns early with
     * qrTipDialog still null if any frame drawable is missing, and returns early after building
     * the dialog if it has no custom view.
     */
    private void createQrTipDialog() {
        qrTipAnimation = new AnimationDrawable();
        Drawable oneDrawable = ContextCompat.getDrawable(this, R.drawable.qr_tip_use_1);
        Drawable twoDrawable = ContextCompat.getDrawable(this, R.drawable.qr_tip_use_2);
        Drawable thrDrawable = ContextCompat.getDrawable(this, R.drawable.qr_tip_use_3);
        if (oneDrawable == null || twoDrawable == null || thrDrawable == null) {
            return;
        }
        qrTipAnimation.addFrame(oneDrawable, 2000);
        qrTipAnimation.addFrame(twoDrawable, 2000);
        qrTipAnimation.addFrame(thrDrawable, 2000);
        qrTipAnimation.setOneShot(false);
        // 初始化dialog
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.customView(R.layout.dialog_use_qrcard, true);
        builder.positiveText(R.string.know);
        builder.dismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Stopping on dismiss lets showQrTipDialog start the loop again, since it only
                // starts an animation that is not running.
                qrTipAnimation.stop();
            }
        });
        qrTipDialog = builder.build();
        View view = qrTipDialog.getCustomView();
        if (view == null) {
            return;
        }
        ImageView qrTipImage = view.findViewById(R.id.dialog_qr_card_use_img);
        TextView qrTipText = view.findViewById(R.id.tv_dialog_qr_card_use);
        // The text view of the shared dialog layout is hidden so that only the animated image
        // shows.
        qrTipText.setVisibility(View.GONE);
        qrTipImage.setImageDrawable(qrTipAnimation);
        //设置dialog窗口
        Window qrTipWindow = qrTipDialog.getWindow();
        if (qrTipWindow != null) {
            qrTipWindow.setWindowAnimations(R.style.dialogWindowAnim);
            WindowManager.LayoutParams qrTipParams = qrTipWindow.getAttributes();
            // Offsets of 0 place the window with no shift from its gravity position.
            qrTipParams.x = 0;
            qrTipParams.y = 0;
            qrTipDialog.onWindowAttributesChanged(qrTipParams);
        }
    }

    /**
     * Does nothing while finishing or when createQrTipDialog produced no dialog; qrTipAnimation is
     * assigned before qrTipDialog, so it is not null when the dialog exists.
     */
    private void showQrTipDialog() {
        if (isFinishing()) {
            return;
        }
        if (qrTipDialog != null) {
            qrTipDialog.show();
            if (!qrTipAnimation.isRunning()) {
                qrTipAnimation.start();
            }
        }
    }

    /**
     * 扫码震动
     */
    private void vibrate() {
        // Uses the application context and vibrates for 200 ms; a null service skips the
        // vibration.
        Vibrator vibrator = (Vibrator) BaseApplication.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(200);
        }
    }

    /**
     * Starts preview and spot detection each time the screen becomes visible; because onStop
     * releases the camera, returning from the gallery picker restarts it here.
     */
    @Override
    protected void onStart() {
        super.onStart();
        zxingview.startCamera();
        zxingview.startSpotAndShowRect();
    }

    /**
     * Releases the camera while the screen is hidden, for example while the gallery picker is
     * open.
     */
    @Override
    protected void onStop() {
        zxingview.stopCamera();
        super.onStop();
    }

    /**
     * Called by the scanner view on camera failure and by the gallery decoding path when a decode
     * is empty or throws.
     */
    @Override
    public void onScanQRCodeOpenCameraError() {
        f_2.d("ScanQrCodeShareActivity--onScanQRCodeOpenCameraError");
        showMessageText(getString(R.string.qr_scan_no_result));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with AppManager; onBackPressed makes the matching finishActivity call.
        AppManager.getInstance().pushActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing first keeps a pending gallery decode from delivering to a destroyed
        // activity; then the scanner view releases its resources.
        if (decodeSubscription != null) {
            decodeSubscription.unsubscribe();
        }
        zxingview.onDestroy();
        super.onDestroy();
    }

    /**
     * Left empty; single grants and denials are handled in onGranted and onDenied.
     */
    @Override
    public void onPermissionStateChanged(boolean isAllGranted) {

    }

    @Override
    public void onGranted(String permissionName) {
        // Only a camera grant is acted on, restarting preview and detection because onStart may
        // have run before the permission existed.
        if (permissionName.equals(Manifest.permission.CAMERA)) {
            zxingview.startCamera();
            zxingview.startSpotAndShowRect();
        }
    }

    @Override
    public void onRationale(String permissionName) {

    }

    @Override
    public void onDenied(String permissionName) {
        // Only a denied storage write opens PermissionReminderActivity, with that permission
        // passed as permission_tag; camera and read-storage denials are ignored.
        if (permissionName.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Intent intent = new Intent(this,
                    PermissionReminderActivity.class).putExtra("permission_tag",
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            startActivity(intent);
        }
    }

    /**
     * 扫码成功，返回扫码结果
     * @param result 扫码结果
     */
    @Override
    public void onScanQRCodeSuccess(String result) {
        // Serves both the live scanner and gallery decoding. The result intent is set before
        // onBackPressed finishes the activity, so the caller receives the text under qr_username;
        // sp_lock_is_choose_list is set to AppConfig.loginWayTwo and the same text is posted on
        // event_return_to_data_successfully.
        f_2.f("ScanQrCodeShareActivity-- result:" + result);
        vibrate();
        PreferenceUtil.putInt(BaseApplication.getContext(), "sp_lock_is_choose_list", AppConfig.loginWayTwo);
        Intent intent = new Intent();
        intent.putExtra("qr_username", result);
        setResult(Activity.RESULT_OK, intent);
        // 发送扫码结果通知
        RxBus.getInstance().post("event_return_to_data_successfully", result);
        onBackPressed();
    }
}
