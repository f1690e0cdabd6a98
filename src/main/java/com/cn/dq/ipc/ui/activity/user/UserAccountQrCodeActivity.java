/*
 * Shows the logged-in user name as a QR code image, plus a two-frame animated usage-tip dialog.
 * initData passes AppConfig.getUserName() to createQrCode, which encodes it into a Bitmap through
 * an Rx chain and sets that bitmap on qrCodeImg on the main thread. While the screen is started it
 * listens for "event_camera_share_success". When that event arrives, all activities except the
 * main one are finished and "event_camera_share_success_back_list" is posted. onDestroy cancels
 * the encode chain and tears down the dialog.
 */
package com.cn.dq.ipc.ui.activity.user;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.baserx.RxBus;
import com.cn.dq.ipc.base.baserx.RxSchedulers;
import com.cn.dq.ipc.util.DeviceUtil;
import com.orhanobut.logger.Logger;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class UserAccountQrCodeActivity extends BaseActivity {

    @BindView(R.id.toolbar_back) ImageView toolbarBack;
    @BindView(R.id.toolbar_title) TextView toolbarTitle;
    @BindView(R.id.toolbar) RelativeLayout toolbar;
    @BindView(R.id.account_qrcode_use) TextView configureQrcodeNext;
    @BindView(R.id.qr_code_img) ImageView qrCodeImg;
    @BindView(R.id.qr_code_img_layout) RelativeLayout qrCodeImgLayout;

    private MaterialDialog dialog;
    private AnimationDrawable mAnimation;
    /**
     * Handle for the encode chain, passed to unSubscribe in onDestroy.
     */
    private Subscription createQRSubscription;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_setting_qrcard;
    }

    @Override
    protected void initView() {
        toolbarTitle.setText(getString(R.string.qrcard));
    }

    @Override
    protected void initData() {
        // The user name string is the whole QR payload.
        String loginUserName = AppConfig.getUserName();
        createQrCode(loginUserName);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration happens in onStart, so it runs again each time the screen becomes visible.
        registerRxBus();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    private void registerRxBus() {
        /**
         * Note:分享成功后finishActivity
         */
        mRxManager.on("event_camera_share_success",new Action1<Integer>(){
            @Override
            public void call(Integer ret) {
                // On a share-success event, every screen except the main one is closed first, then
                // the list screen is notified with the value 0.
                AppManager.getAppManager().finishAllActivityExceptMain();
                RxBus.getInstance().post("event_camera_share_success_back_list", 0);
            }
        });
    }

    @Override
    protected void onDestroy() {
        unSubscribe(createQRSubscription);
        super.onDestroy();
        // The dismiss listener is cleared before dismissing, so teardown does not call
        // mAnimation.stop(). Both fields are nulled afterwards.
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
        mAnimation = null;
        dialog = null;
    }


    /**
     * 生成二维码
     * @param info
     */
    private void createQrCode(String info) {

        createQRSubscription = Observable.just(info)
                .compose(RxSchedulers.<String>main_io())
                .map(new Func1<String, Bitmap>() {
                    @Override
                    public Bitmap call(String s) {
                        // The side length is 300 dp as converted by DeviceUtil.dp2px, using this
                        // activity as the context.
                        return QRCodeEncoder.syncEncodeQRCode(s, DeviceUtil.dp2px(UserAccountQrCodeActivity.this,300));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {
                        qrCodeImg.setImageBitmap(bitmap);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failure is only logged, and the image stays empty.
                        Logger.d(throwable.toString());
                    }
                });

    }

    @OnClick({R.id.toolbar_back, R.id.account_qrcode_use})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.account_qrcode_use:
                // The dialog and animation are built only on the first tap, while both are still
                // null.
                if (mAnimation == null && dialog == null) {
                    initUseQrcardDialog();
                }
                showUseQRcardDialog();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppManager.getAppManager().finishActivity(this);
    }


    /**
     *  初始化显示二维码用法前，先初始化dialog放置  ------- 用于显示二维码
     */
    private void initUseQrcardDialog(){
        // Two frames of 2000 ms each loop without end, so one cycle lasts 4 s.
        mAnimation = new AnimationDrawable();
        Drawable useTip1 = ContextCompat.getDrawable(this,R.drawable.qr_tip_use_4);
        Drawable useTip2 = ContextCompat.getDrawable(this,R.drawable.qr_tip_use_5);
        // The dialog is created only when both tip drawables resolve. Otherwise dialog stays null
        // and showUseQRcardDialog does nothing.
        if (useTip1 != null && useTip2 != null){
            mAnimation.addFrame(useTip1, 2000);
            mAnimation.addFrame(useTip2, 2000);
            mAnimation.setOneShot(false);

            dialog = new MaterialDialog.Builder(this)
                    .customView(R.layout.dialog_use_qrcard, true)
                    .positiveText(R.string.know)
                    .dismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Stops the looping animation while the dialog is hidden. The next
                            // show starts it again.
                            mAnimation.stop();
                        }
                    })
                    .build();

            View view = dialog.getCustomView();
            if (view != null){
                ImageView dialog_reset_img = (ImageView)view.findViewById(R.id.dialog_qr_card_use_img);
                // Unlike the scanner screen, this dialog leaves its text view visible alongside
                // the animation.
                dialog_reset_img.setImageDrawable(mAnimation);

                Window window = dialog.getWindow();
                if (window != null) {
                    window.setWindowAnimations(R.style.dialogWindowAnim);
                    WindowManager.LayoutParams wl = window.getAttributes();
                    wl.x = 0;
                    wl.y = 0;
                    // 设置显示位置
                    dialog.onWindowAttributesChanged(wl);
                }

            }

        }

    }


    private void showUseQRcardDialog(){
        // Shows the dialog only if the activity is not finishing and the dialog was built. The
        // animation is started only if it is not already running.
        if (!isFinishing() && dialog != null) {
            dialog.show();
            if (!mAnimation.isRunning()){
                mAnimation.start();// 启动
            }
        }
    }

}
