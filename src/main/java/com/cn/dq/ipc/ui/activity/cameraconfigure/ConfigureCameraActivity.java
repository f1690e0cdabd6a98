/*
 * Runs one step of camera setup: it shows a hint and picture chosen by
 * LiteosConfig.getCameraModel(), and the Next button sends the user to the next step. For the
 * QR-code and smart-config modes, Next opens a reset-instructions dialog whose positive button
 * starts ConfigureWifiActivity; the LAN and AP paths start their own activities directly. The
 * dialog is built once in initView and reused. For models 1, 3 and 4 its body is a swipeable pager
 * with page dots. onStop dismisses the dialog and drops the doorbell animation, so the next
 * onStart rebuilds the animation.
 */
package com.cn.dq.ipc.ui.activity.cameraconfigure;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.adapter.SmartLockAdapter;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseCircularMenuActivity;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.base.LiteosConfig;

import java.util.ArrayList;

/**
 * Registers itself with AppManager on create and removes itself there on back or quit, so
 * AppManager can close the whole setup flow at once.
 */
public class ConfigureCameraActivity extends BaseCircularMenuActivity {

    @BindView(R.id.toolbar_back)
    ImageView toolbar_back;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.configure_camera_next)
    TextView configure_camera_next;
    @BindView(R.id.tv_configure_camera_hint)
    TextView tvConfigureCameraHint;
    @BindView(R.id.iv_configure_camera)
    ImageView ivConfigureCamera;
    /**
     * Reset dialog, built once by initResetDialog and shown by showResetDialog; null only before
     * initView runs.
     */
    private MaterialDialog dialog;
    /**
     * These three views live in the dialog's custom view, so they stay null if that view is
     * missing.
     */
    private ViewPager viewPager;
    private LinearLayout llPointGroup;
    private TextView tvCameraResetHint;
    /**
     * Looping doorbell animation; onStart treats null as "not yet created".
     */
    private AnimationDrawable mAnimation = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Model 3 gets a still image and model 4 gets an animation; any other model keeps the
        // layout's default hint and image.
        switch (LiteosConfig.getCameraModel()) {
            case 3:
                this.tvConfigureCameraHint.setText(getText(R.string.add_wire_free_battery_camera_hint_1));
                ivConfigureCamera.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.camera_waterproof_boot));
                break;
            case 4:
                this.tvConfigureCameraHint.setText(getText(R.string.add_wire_free_battery_camera_hint_1));
                // The null check avoids stacking a second animation while one exists; onStop
                // clears the field, so each return to the screen starts it afresh.
                if (mAnimation == null) videoDoorBellAnimation();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_configure_camera;
    }

    @Override
    protected void initView() {
        toolbar_title.setText(getString(R.string.camera_run));
        initResetDialog();
    }

    @Override
    protected void initData() {

    }

    /**
     * 可视门铃动画
     */
    private void videoDoorBellAnimation() {
        // Two frames of 1000 ms each with oneShot false, so the image flips between boot and reset
        // every second until onStop stops it.
        mAnimation = new AnimationDrawable();
        Drawable useTip1 = ContextCompat.getDrawable(this, R.drawable.camera_battery_boot);
        Drawable useTip2 = ContextCompat.getDrawable(this, R.drawable.camera_battery_reset);
        // If either drawable is missing it returns with an empty animation already assigned to
        // mAnimation, so onStart will not retry until onStop clears it.
        if (useTip1 == null || useTip2 == null) return;
        mAnimation.addFrame(useTip1, 1000);
        mAnimation.addFrame(useTip2, 1000);
        mAnimation.setOneShot(false);
        ivConfigureCamera.setImageDrawable(mAnimation);
        if (!mAnimation.isRunning()) {
            mAnimation.start();
        }
    }

    /**
     * 初始化重置弹窗
     */
    private void initResetDialog() {
        // Confirming the dialog moves on to Wi-Fi setup; the dialog itself is not re-created, only
        // shown again.
        dialog = new MaterialDialog.Builder(this)
                .title(R.string.camera_reset_op)
                .customView(R.layout.dialog_reset_camera, true)
                .positiveText(R.string.know)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        startActivity(new Intent(ConfigureCameraActivity.this, ConfigureWifiActivity.class));
                    }
                })
                .build();
        if (dialog.getCustomView() != null) {
            viewPager = (ViewPager) dialog.getCustomView().findViewById(R.id.viewpager);
            llPointGroup = (LinearLayout) dialog.getCustomView().findViewById(R.id.ll_point_group);
            tvCameraResetHint = (TextView) dialog.getCustomView().findViewById(R.id.tv_camera_reset_hint);
            ImageView ivCameraReset = (ImageView) dialog.getCustomView().findViewById(R.id.dialog_reset_img);
            // Models 1, 3 and 4 hide the single image and show the pager instead; 2, 5 and the
            // default keep one static image with a text hint.
            switch (LiteosConfig.getCameraModel()) {
                case 2:
                    tvCameraResetHint.setText(getText(R.string.op_3));
                    ivCameraReset.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.camera_reset_4));
                    break;
                case 3:
                    ivCameraReset.setVisibility(View.GONE);
                    viewPager.setVisibility(View.VISIBLE);
                    tvCameraResetHint.setText(getText(R.string.add_wire_free_battery_camera_hint_2));
                    Integer[] waterproofImageIds = Config.getResetWaterproof();
                    String[] waterproofTextIds = getResources().getStringArray(R.array.camera_first_charge);
                    slidingImages(waterproofImageIds, waterproofTextIds);
                    break;
                case 4:
                    ivCameraReset.setVisibility(View.GONE);
                    viewPager.setVisibility(View.VISIBLE);
                    tvCameraResetHint.setText(getText(R.string.add_wire_free_battery_camera_hint_2));
                    Integer[] videoDoorBellImageIds = Config.getResetDoorBellImages();
                    String[] videoDoorBellTextIds = getResources().getStringArray(R.array.camera_first_charge);
                    slidingImages(videoDoorBellImageIds, videoDoorBellTextIds);
                    break;
                case 5:
                    // Model 5 puts the protective-case instruction in front of the general reset
                    // text.
                    tvCameraResetHint.setText(getString(R.string.open_protective_case).concat(getString(R.string.op_3)));
                    ivCameraReset.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.camera_reset_qiangji));
                    break;
                case 1:
                    ivCameraReset.setVisibility(View.GONE);
                    viewPager.setVisibility(View.VISIBLE);
                    tvCameraResetHint.setText(getText(R.string.op_3));
                    Integer[] mImageIds = Config.getResetImages();
                    String[] mTextIds = getResources().getStringArray(R.array.camera_reset_op);
                    slidingImages(mImageIds, mTextIds);
                    break;
                default:
                    tvCameraResetHint.setText(getText(R.string.op_3));
                    ivCameraReset.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.camera_reset_2));
                    break;
            }

            // Entry animation plus x = 0 and y = 0 place the dialog at its default gravity
            // position; onWindowAttributesChanged applies the edited attributes.
            Window window = dialog.getWindow();
            if (window != null) {
                window.setWindowAnimations(R.style.dialogWindowAnim);
                WindowManager.LayoutParams wl = window.getAttributes();
                wl.x = 0;
                wl.y = 0;
                dialog.onWindowAttributesChanged(wl);
            }
        }
    }

    /**
     * 轮播图控制
     */
    private void slidingImages(Integer[] mImageIds, final String[] mTextIds) {
        final ImageView[] dotViews = new ImageView[mImageIds.length];
        ArrayList<ImageView> imageViews = new ArrayList<>();
        // The adapter receives the list while it is still empty; the pages are added below and
        // then announced with notifyDataSetChanged.
        final SmartLockAdapter SlidingImagesAdapter = new SmartLockAdapter(imageViews);
        viewPager.setAdapter(SlidingImagesAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                for (int i = 0; i < dotViews.length; i++) {
                    if (position == i) {
                        dotViews[i].setSelected(true);
                    } else {
                        dotViews[i].setSelected(false);
                    }
                }
                tvCameraResetHint.setText(mTextIds[position]);
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(ViewPager.LayoutParams.MATCH_PARENT,
                ViewPager.LayoutParams.MATCH_PARENT);
        ImageView imageView;
        // Every page fills the pager and shows one image resource, in array order.
        for (Integer mImageId : mImageIds) {
            imageView = new ImageView(this);
            imageView.setLayoutParams(mParams);
            imageView.setImageResource(mImageId);
            imageViews.add(imageView);
        }
        SlidingImagesAdapter.notifyDataSetChanged();

        LinearLayout.LayoutParams nParams = new LinearLayout.LayoutParams(ViewPager.LayoutParams.WRAP_CONTENT,
                ViewPager.LayoutParams.WRAP_CONTENT);
        // Dots are wrapped to their content with 2 px on each side. The selector drawable draws
        // the selected dot differently from the others.
        nParams.setMargins(2, 0, 2, 0);
        for (int i = 0; i < imageViews.size(); i++) {
            imageView = new ImageView(this);
            imageView.setLayoutParams(nParams);
            imageView.setImageResource(R.drawable.smartlock_add_selector);
            if (i == 0) {
                imageView.setSelected(true);
            } else {
                imageView.setSelected(false);
            }
            // The dot array is filled here, after the listener was attached; its entries are
            // filled once the dot loop has run.
            dotViews[i] = imageView;
            llPointGroup.addView(imageView);
        }
    }

    /**
     * Does nothing if the dialog was never built, and does not call show again while it is already
     * visible.
     */
    private void showResetDialog() {
        if (dialog != null) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }

    }

    @OnClick({R.id.toolbar_back, R.id.configure_camera_next})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                this.onBackPressed();
                break;
            case R.id.configure_camera_next:
                // In normal launch mode the camera config mode decides the route; AP mode goes
                // straight to the QR-code step. Any other mode or config mode makes Next do
                // nothing.
                int mode = AppConfig.getLaunchMode();
                if (mode == Config.LAUNCH_MODE_NORMAL) {
                    switch (Config.getCameraConfigMode()) {
                        case Config.CAMERA_CONFIG_MODE_QR_CODE:
                            showResetDialog();
                            break;
                        case Config.CAMERA_CONFIG_MODE_LAN:
                            startActivity(new Intent(this, ConfigureLanActivity.class));
                            break;
                        case Config.CAMERA_CONFIG_MODE_SMART_CONFIG:
                            showResetDialog();
                            break;
                    }
                } else if (mode == Config.LAUNCH_MODE_AP) {
                    startActivity(new Intent(this, ConfigureQrcodeActivity.class));
                }
                break;
        }
    }

    /**
     * Asks for confirmation before abandoning setup. Confirming closes this screen and the
     * mode-choice and camera-model screens through AppManager.
     */
    private void quitConfigureCamera() {
        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .content(getString(R.string.stop_config))
                .positiveText(getString(R.string.confirm))
                .negativeText(getString(R.string.cancel))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        AppManager.getAppManager().finishActivity(ConfigureCameraActivity.this);
                        AppManager.getAppManager().finishActivity(ModeChoiceActivity.class);
                        AppManager.getAppManager().finishActivity(CameraModelActivity.class);
                    }
                })
                .build();
        materialDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Takes itself out of AppManager before the default back handling finishes the activity.
        AppManager.getAppManager().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing here keeps the dialog from still being open after the activity is no longer
        // visible.
        if (dialog != null) {
            dialog.dismiss();
        }
        if (mAnimation != null) {
            mAnimation.stop();
            // Clearing the field lets the next onStart build and start a fresh animation.
            mAnimation = null;
        }
    }
}
