/*
 * Runs a camera QR scanner and hands the first decoded text back to the calling screen as the
 * "qr_username" extra with RESULT_OK. The camera preview starts in onStart and stops in onStop, so
 * scanning only runs while the screen is visible. A picked gallery image takes a second route:
 * onActivityResult resolves the image's file path, decodes it off the main thread and passes the
 * outcome to the same success and error callbacks the live scanner uses. Taps also toggle the
 * flashlight, keeping isOpenLamp in step with the label and icon, and show an animated usage-tip
 * dialog that is built on first use.
 */
package com.cn.dq.ipc.ui.activity.user;

import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.util.DeviceUtil;
import com.orhanobut.logger.Logger;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 扫二维码分享摄像机
 */
public class ScanQrCodeShareActivity extends BaseActivity implements QRCodeView.Delegate {

    @BindView(R.id.toolbar_back) ImageView toolbarBack;
    @BindView(R.id.toolbar_title) TextView toolbarTitle;
    @BindView(R.id.zxingview) ZXingView zxingview;
    @BindView(R.id.share_select_qr_tv) TextView shareSelectQrTv;
    @BindView(R.id.account_qrcode_use) TextView accountQrcodeUse;
    @BindView(R.id.open_lamp) TextView openLamp;
    @BindView(R.id.lamp_on_off) ImageView lampOnOff;

    /**
     * Tracks the flashlight state as last toggled from this screen and starts false. The label and
     * icon are chosen from it before it flips.
     */
    private boolean isOpenLamp = false;
    /**
     * Built together with mAnimation by initUseQrcardDialog on the first tap of the usage tip. The
     * null check in onViewClicked relies on both staying null until then.
     */
    private MaterialDialog  dialog;
    private AnimationDrawable  mAnimation;
    /**
     * Request code that ties the gallery pick started in onViewClicked to its result in
     * onActivityResult.
     */
    private final int RESULT_REQUEST_PHOTO =  1005;  //查看相册
    /**
     * Holds the gallery decode chain so that onDestroy can pass it to unSubscribe.
     */
    private Subscription mDecodeSubscription;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_share_qr_sacn;
    }

    @Override
    protected void initView() {
        toolbarTitle.setText(getString(R.string.qrscan));
        zxingview.setDelegate(this);
        zxingview.changeToScanQRCodeStyle();

        // 如果app语言暂时是西班牙语或者日语，则设置tv文字大小为10sp
        StringBuffer sb = new StringBuffer(getString(R.string.share_qrcode_tip));
        sb.append("\r\n");
        sb.append(getString(R.string.qrtip));
        accountQrcodeUse.setText(sb);

        if (DeviceUtil.getLanguageEnv().equals("es") ||
                DeviceUtil.getLanguageEnv().equals("ja")){
            accountQrcodeUse.setTextSize(10);
        }

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is registered with AppManager here and handed to AppManager.finishActivity
        // in onBackPressed.
        AppManager.getAppManager().addActivity(this);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The camera and spotting restart on every onStart and pair with stopCamera in onStop, so
        // the preview resumes after returning from the gallery picker.
        zxingview.startCamera();
        zxingview.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        zxingview.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The decode subscription is released before the scanner view is destroyed.
        unSubscribe(mDecodeSubscription);
        zxingview.onDestroy();
        super.onDestroy();
    }


    private void vibrate() {
        // Uses the application context's vibrator. If the service is null, the 200 ms buzz is
        // simply skipped.
        Vibrator vibrator = (Vibrator) BaseApplicationLike.context().getSystemService(Service.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(200);
        }
    }


    @Override
    public void onScanQRCodeSuccess(String result) {
        Logger.i("ScanQrCodeShareActivity-- result:" + result);
        vibrate();

        Intent resultIntent = new Intent();
        resultIntent.putExtra("qr_username",result);
        // The result is set before onBackPressed so that it is already in place when the activity
        // finishes.
        setResult(RESULT_OK,resultIntent);
        onBackPressed();
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {

    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Logger.e("ScanQrCodeShareActivity--onScanQRCodeOpenCameraError");
        showShortToast(getString(R.string.qr_scan_no_result));
    }

    @OnClick({R.id.toolbar_back, R.id.share_select_qr_tv, R.id.account_qrcode_use, R.id.open_lamp, R.id.lamp_on_off})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.share_select_qr_tv:
                // Opens the system picker over external images. The chosen URI returns in
                // onActivityResult under RESULT_REQUEST_PHOTO.
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), RESULT_REQUEST_PHOTO);
                break;
            case R.id.account_qrcode_use:
                // The dialog is built at most once, and later taps reuse the same dialog and
                // animation.
                if (mAnimation == null && dialog == null) {
                    initUseQrcardDialog();
                }
                showUseQRcardDialog();
                break;
            case R.id.open_lamp:
                // The label is picked from the state before toggling: while the lamp is on it
                // offers "open". The label, the icon and isOpenLamp only change if the flashlight
                // call did not throw.
                try{
                    if (isOpenLamp) {
                        zxingview.closeFlashlight();
                    } else {
                        zxingview.openFlashlight();
                    }
                    openLamp.setText(isOpenLamp ? getString(R.string.qropen) : getString(R.string.qrclose));
                    lampOnOff.setImageResource(isOpenLamp ? R.drawable.ic_flashlight_off : R.drawable.ic_flashlight_on);
                    isOpenLamp = !isOpenLamp;
                }catch (RuntimeException e){
                    Logger.e("Flashlight--" + e.toString());
                }
                break;
            case R.id.lamp_on_off:

                // Performs the same toggle as open_lamp, but here the icon and label are set
                // before the flashlight call, and no catch surrounds that call.
                lampOnOff.setImageResource(isOpenLamp ? R.drawable.ic_flashlight_off : R.drawable.ic_flashlight_on);
                openLamp.setText(isOpenLamp ? getString(R.string.qropen) : getString(R.string.qrclose));
                if (isOpenLamp) {
                    zxingview.closeFlashlight();
                } else {
                    zxingview.openFlashlight();
                }
                isOpenLamp = !isOpenLamp;
                break;
        }
    }

    /**
     *  初始化显示二维码用法前，先初始化dialog放置  ------- 用于扫描二维码
     */
    private void initUseQrcardDialog(){
        // Three tip frames of 2000 ms each loop without end because setOneShot is false, so one
        // full cycle lasts 6 s.
        mAnimation = new AnimationDrawable();
        Drawable useTip1 = ContextCompat.getDrawable(this,R.drawable.qr_tip_use_1);
        Drawable useTip2 = ContextCompat.getDrawable(this,R.drawable.qr_tip_use_2);
        Drawable useTip3 = ContextCompat.getDrawable(this,R.drawable.qr_tip_use_3);
        // The dialog is built only when all three drawables resolve. Otherwise dialog stays null
        // and showUseQRcardDialog shows nothing.
        if (useTip1 != null && useTip2 != null && useTip3 != null){
            mAnimation.addFrame(useTip1, 2000);
            mAnimation.addFrame(useTip2, 2000);
            mAnimation.addFrame(useTip3, 2000);
            mAnimation.setOneShot(false);

            dialog = new MaterialDialog.Builder(this)
                    .customView(R.layout.dialog_use_qrcard, true)
                    .positiveText(R.string.know)
                    .dismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                            // Stops the looping animation when the dialog is hidden.
                            // showUseQRcardDialog starts it again on the next show.
                            mAnimation.stop();

                        }
                    })
                    .build();

            View view = dialog.getCustomView();
            if (view != null){
                ImageView dialog_reset_img = (ImageView)view.findViewById(R.id.dialog_qr_card_use_img);
                TextView dialog_reset_tv = (TextView)view.findViewById(R.id.tv_dialog_qr_card_use);
                // On this screen the dialog's text is hidden and only the animated image is shown.
                dialog_reset_tv.setVisibility(View.GONE);
                dialog_reset_img.setImageDrawable(mAnimation);

                Window window = dialog.getWindow();
                if (window != null) {
                    window.setWindowAnimations(R.style.dialogWindowAnim);
                    WindowManager.LayoutParams wl = window.getAttributes();
                    // Zero x and y offsets leave the window at the position its gravity gives it.
                    wl.x = 0;
                    wl.y = 0;
                    // 设置显示位置
                    dialog.onWindowAttributesChanged(wl);
                }

            }

        }

    }

    private void showUseQRcardDialog() {
        // The isFinishing check keeps a dialog from being shown on a closing activity. The null
        // check covers the case where initialisation found a missing frame.
        if (!isFinishing() && dialog != null) {
            dialog.show();
            // Starts the animation only if it is not already running, since repeated taps call
            // this method again.
            if (!mAnimation.isRunning()) {
                mAnimation.start();// 启动
            }
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, the activity is also passed to
        // AppManager.finishActivity.
        AppManager.getAppManager().finishActivity(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful pick that carries data goes further, so a cancelled pick does nothing.
        if (requestCode == RESULT_REQUEST_PHOTO && resultCode == RESULT_OK && data != null) {
            Uri fileUri = data.getData();

            if (fileUri != null) {
                Logger.d("ScanQrCodeShareActivity fileUri = " + fileUri.toString());

                String path = null;
                String uri = fileUri.getAuthority();

                if (!TextUtils.isEmpty(uri)) {
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(fileUri, proj, null, null, null);
                    if (cursor != null) {
                        try {
                            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                            // Falls back to the URI's own path when the DATA column is absent
                            // (index -1) or the cursor has no first row.
                            path = column_index >= 0 && cursor.moveToFirst() ? cursor.getString(column_index) : fileUri.getPath();
                        } finally {
                            // The cursor is closed in finally, so it is released even if getString
                            // throws.
                            cursor.close();
                        }
                    } else {
                        // If the provider returns no cursor, the URI's own path is used instead,
                        // as it is when the cursor has no row or no DATA column.
                        path = fileUri.getPath();
                    }
                } else {
                    path = fileUri.getPath();
                }

                Logger.d("ScanQrCodeShareActivity path = " + path);

                mDecodeSubscription = Observable.just(path)
                        // 指定在新线程中进行采样操作
                        .observeOn(Schedulers.newThread())
                        .map(new Func1<String, String>() {
                            @Override
                            public String call(String path) {
                                // Tries decoding straight from the path first. If that yields
                                // empty text, the file is decoded into a Bitmap and tried a second
                                // time.
                                String result = QRCodeDecoder.syncDecodeQRCode(path);
                                if (TextUtils.isEmpty(result)) {
                                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                                    result = QRCodeDecoder.syncDecodeQRCode(bitmap);
                                    Logger.d("ScanQrCodeShareActivity-- bitmap result = " + result);
                                }
                                return result;
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<String>() {
                                       // Action1 对应的是 onNext()
                                       @Override
                                       public void call(String result) {
                                           Logger.d("ScanQrCodeShareActivity-- result = " + result);
                                           // Null or empty text counts as a failed decode.
                                           if (TextUtils.isEmpty(result)) {
                                               onScanQRCodeOpenCameraError();
                                           } else {
                                               onScanQRCodeSuccess(result);
                                           }
                                       }
                                   }, new Action1<Throwable>() {
                                       // Action1 对应的是 onError()
                                       @Override
                                       public void call(Throwable throwable) {
                                           // Any exception thrown inside the decode chain ends
                                           // here and follows the same path as an empty result.
                                           onScanQRCodeOpenCameraError();
                                           Logger.e(throwable, "ScanQrCodeShareActivity--onActivityResult:");
                                       }

                                   }
                        );
            }
        }
    }


}
