/*
 * Shows the signed-in user's resolved name as a QR code image and, on request, a dialog with a
 * looping tip animation. initViews starts generateQrCode, whose bitmap ends up in qrCodeImg. The
 * use button builds the dialog once and then shows it and starts the animation. qrCodeAnimation
 * and useQrCardDialog are shared by building, showing and onDestroy, which unsubscribes
 * subscription6 and then dismisses and drops both. Each onStart sets full window brightness and
 * registers two share events that post finish and back-to-list events.
 */
package com.callatro.module.user;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.camera.wakeup.BrightnessUtil;
import app.camera.wakeup.DeviceUtil;

import app.rx.RxBus;
import app.rx.RxTransformers;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;

import g.k;

public class UserAccountQrCodeActivity extends BaseActivity {
    @BindView(R2.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R2.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R2.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R2.id.qr_code_img)
    ImageView qrCodeImg;
    @BindView(R2.id.account_qrcode_use)
    TextView configureQrcodeNext;
    @BindView(R2.id.qr_code_img_layout)
    RelativeLayout qrCodeImgLayout;
    /**
     * Built lazily on the first tap of the use button and reused afterwards; it is null until then
     * and again after onDestroy.
     */
    private MaterialDialog useQrCardDialog;
    /**
     * Frame animation shown inside the dialog; its frames depend on isMaster, and the dialog's
     * dismiss listener stops it.
     */
    private AnimationDrawable qrCodeAnimation;

    /**
     * Handle returned by the QR chain in generateQrCode, kept only so onDestroy can pass it to
     * unsubscribe.
     */
    private k subscription6;

    @Override
    protected int getLayoutResId() {
        return R.layout.user_activity_user_setting_qrcard;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with AppManager so onBackPressed can later remove this screen through
        // finishActivity.
        AppManager.getInstance().pushActivity(this);
    }

    @Override
    protected void initViews() {
        generateQrCode(AppConfig.getResolvedUserName());
    }

    @Override
    protected void initData() {
        toolbarTitle.setText(getString(R.string.qrcard));
    }


    @OnClick({R2.id.toolbar_back, R2.id.account_qrcode_use})
    public void onViewClicked(View view) {
        int ids = view.getId();
        // One handler is bound to both the back button and the use button, so it branches on the
        // clicked view's id.
        if (ids == R.id.toolbar_back) {
            onBackPressed();
        } else if (ids == R.id.account_qrcode_use) {
            // Both fields null means the dialog was never built, or onDestroy cleared them, so it
            // is built here once and later taps only show it.
            if (qrCodeAnimation == null && useQrCardDialog == null) {
                initUseQrcardDialog();
            }
            showUseQrcardDialog();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling, removing this screen from AppManager.
        AppManager.getInstance().finishActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so coming back to this screen registers the share events again
        // and restores full brightness.
        registerShareEvents();
        BrightnessUtil.setWindowBrightness(this, 1.0f);
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing comes first so the pending QR chain is released before the activity and
        // its views are torn down.
        unsubscribe(subscription6);
        super.onDestroy();
        if (useQrCardDialog != null) {
            // Clearing the listener before dismiss keeps its qrCodeAnimation.stop() call from
            // running after that field is set to null just below.
            useQrCardDialog.setOnDismissListener(null);
            useQrCardDialog.dismiss();
        }
        qrCodeAnimation = null;
        useQrCardDialog = null;
    }

    /**
     * 生成二维码
     */
    private void generateQrCode(String userName) {
        // The user name flows through one chain: the mapping callback turns it into a Bitmap,
        // passing 300dp converted to pixels as the size. The next callback puts the bitmap into
        // qrCodeImg, and the error callback only hands throwable.toString() to f_2.b, so a failure
        // leaves the image empty.
        subscription6 = g.d_2.x(userName)
                .b(RxTransformers.<String>mainToComputation())
                .z(new g.n.d_2<String, Bitmap>() {
                    @Override
                    public Bitmap call(String s) {
                        return cn.bingoogolapple.qrcode.zxing.b_2.b(s, DeviceUtil.dpToPx(UserAccountQrCodeActivity.this, 300.0f));
                    }
                })
                .G(g.l.c.a_2.b())
                .S(new g.n.b_2<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {
                        qrCodeImg.setImageBitmap(bitmap);
                    }
                }, new g.n.b_2<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        b.n.a.f_2.b(throwable.toString());
                    }
                });

    }

    /**
     * 初始化使用二维码提示dialog
     */
    private void initUseQrcardDialog() {
        // A fresh animation is assigned before any resource check, so an early return below still
        // leaves qrCodeAnimation non-null.
        qrCodeAnimation=new AnimationDrawable();
        b.n.a.f_2.b("UserAccountQrCodeActivity--initUseQrcardDialog-->");
        Drawable firstDrawable;
        Drawable secondDrawable;
        Drawable thirdDrawable;
        // Master accounts get two tip frames and others three, each held 2000 ms, so one loop
        // lasts 4000 ms or 6000 ms.
        if (BaseApplication.getInstance().getAppComponent().isMaster()){
            firstDrawable = ContextCompat.getDrawable(this, R.drawable.common_qr_tip_use_4);
            secondDrawable = ContextCompat.getDrawable(this, R.drawable.common_qr_tip_use_5);
            // A missing drawable stops setup before the dialog is built, leaving useQrCardDialog
            // null so showUseQrcardDialog does nothing.
            if (null == firstDrawable || null == secondDrawable) {
                return;
            }
            qrCodeAnimation.addFrame(firstDrawable, 2000);
            qrCodeAnimation.addFrame(secondDrawable, 2000);
        }else {
            firstDrawable = ContextCompat.getDrawable(this, R.drawable.common_lock_qr_tip_use_4);
            secondDrawable = ContextCompat.getDrawable(this, R.drawable.common_lock_qr_tip_use_5);
            thirdDrawable = ContextCompat.getDrawable(this, R.drawable.common_lock_qr_tip_use_6);
            if (null == firstDrawable || null == secondDrawable || null == thirdDrawable) {
                return;
            }
            qrCodeAnimation.addFrame(firstDrawable, 2000);
            qrCodeAnimation.addFrame(secondDrawable, 2000);
            qrCodeAnimation.addFrame(thirdDrawable, 2000);
        }


        // Not one-shot, so the frames repeat until the dismiss listener calls stop().
        qrCodeAnimation.setOneShot(false);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.n(R.layout.common_dialog_use_qrcard, true);
        builder.T(R.string.know);
        // Stopping on dismiss lets the next showUseQrcardDialog start the loop again from its
        // running check.
        builder.dismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                qrCodeAnimation.stop();
            }
        });
        useQrCardDialog = builder.d();
        // The view returned by r() is searched for the animation's ImageView; if it is null, setup
        // ends with the dialog built but no animation attached.
        final View customView = useQrCardDialog.r();
        if (customView == null) {
            return;
        }
        ImageView imgView = (ImageView) customView.findViewById(R.id.dialog_qr_card_use_img);
        imgView.setImageDrawable(qrCodeAnimation);
        Window window = useQrCardDialog.getWindow();
        if (window != null) {
            // Applies the window animation style, resets the x and y offsets to 0, and passes the
            // changed attributes to onWindowAttributesChanged so they take effect.
            window.setWindowAnimations(R.style.dialogWindowAnim);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.x = 0;
            wl.y = 0;
            useQrCardDialog.onWindowAttributesChanged(wl);
        }

    }
    private void showUseQrcardDialog() {
        // Skips showing while the activity is finishing, because a dialog cannot be shown over a
        // window that is being closed.
        if (isFinishing()) {
            return;
        }
        if (useQrCardDialog != null) {
            useQrCardDialog.show();
            // Starts the animation only when it is not already running, so repeated taps do not
            // restart it in the middle of a loop.
            if (!qrCodeAnimation.isRunning()) {
                qrCodeAnimation.start();
            }
        }
    }

    // Once a device has been shared, close the open screens and return to the device list
    private void registerShareEvents() {
        // Both events lead to the same two posts, each carrying 0, and the Integer they receive is
        // ignored.
        eventBus.register("EVENT_INTEGER_$_SOCKET_SHARE_DEVICE_SUCCEED", new g.n.b_2<Integer>() {
            @Override
            public void call(Integer integer) {
                b.n.a.f_2.f("UserAccountQrCodeActivity-call: EVENT_INTEGER_$_SOCKET_SHARE_DEVICE_SUCCEED");
                RxBus.getInstance().post("EVENT_INTEGER_$_COMMON_FINISH_ALL_EXCEPT_MAIN",0);
                RxBus.getInstance().post("EVENT_INTEGER_$_DEVICE_SHARE_SUCCESS_BACK_LIST",0);
            }
        });
        eventBus.register("EVENT_INTEGER_$_HOME_SOCKET_MAIN_SHARE_DEVICE",new g.n.b_2<Integer>() {
            @Override
            public void call(Integer integer) {
                b.n.a.f_2.f("UserAccountQrCodeActivity-call: EVENT_INTEGER_$_HOME_SOCKET_MAIN_SHARE_DEVICE");
                RxBus.getInstance().post("EVENT_INTEGER_$_COMMON_FINISH_ALL_EXCEPT_MAIN",0);
                RxBus.getInstance().post("EVENT_INTEGER_$_DEVICE_SHARE_SUCCESS_BACK_LIST",0);
            }
        });
    }
}
