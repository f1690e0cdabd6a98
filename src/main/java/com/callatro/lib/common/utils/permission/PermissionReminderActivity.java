/*
 * Reminder page shown for a missing permission: it reads the permission name from the
 * "permission_tag" intent extra, shows a matching label, and offers one button to open the system
 * settings and one to leave. Each time the page starts again, for example after returning from
 * settings, it asks PermissionHelper whether the permission is now held and closes itself if so.
 * The settings helper is created together with the page data and released when the page is
 * destroyed.
 */
package com.callatro.lib.common.utils.permission;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.app.lib.common.R;
import com.app.lib.common.R2;

import butterknife.BindView;

import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;

import rx.functions.Action1;

import com.jakewharton.rxbinding.view.RxView;

/**
 * 权限获取提醒页面
 */
public class PermissionReminderActivity extends BaseActivity {

    @BindView(R2.id.permission_title)
    TextView permissionTitle;
    @BindView(R2.id.permission_name)
    TextView permissionName;
    @BindView(R2.id.not_set)
    TextView notSet;
    @BindView(R2.id.go_set)
    TextView goSet;

    private PermissionSettingsHelper settingsHelper = null;
    private String permissionTag;

    @Override
    protected void initViews() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.common_activity_permission_reminder;
    }

    @Override
    protected void initData() {
        // Title is the app name directly followed by the need-permission text, with no separator
        // between them.
        permissionTitle.setText(String.format("%s%s", getString(R.string.app_name), getString(R.string.need_to_perm)));
        settingsHelper = new PermissionSettingsHelper(this);
        // 根据Tag显示提示信息
        Intent intent = getIntent();
        if (intent != null) {
            permissionTag = intent.getStringExtra("permission_tag");
            int event = -1;
            // A null tag is switched as "" because a String switch on null throws
            // NullPointerException; unknown tags leave event at -1.
            switch (permissionTag == null ? "" : permissionTag) {
                case Manifest.permission.CAMERA:
                    event = 2;
                    break;
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    event = 1;
                    break;
                case Manifest.permission.RECORD_AUDIO:
                    event = 0;
                    break;
                case Manifest.permission.ACCESS_COARSE_LOCATION:
                    event = 3;
                    break;
            }

            // Event picks the label; for example, RECORD_AUDIO gives 0 and the microphone text,
            // while -1 matches no case and the label keeps its layout text.
            switch (event) {
                case 0:
                    permissionName.setText(getString(R.string.microphone_perm));
                    break;
                case 1:
                    permissionName.setText(getString(R.string.write_read_perm));
                    break;
                case 2:
                    permissionName.setText(getString(R.string.camera_perm));
                    break;
                case 3:
                    permissionName.setText(getString(R.string.location_perm));
                    break;
            }
            // Listeners are bound only when an intent exists, so without one neither button
            // reacts.
            bindClickListeners();
        }

    }

    // 绑定事件监听
    private void bindClickListeners() {
        RxView.clicks(goSet).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // 跳转至手机设置页面
                settingsHelper.openSettings();
            }
        });

        RxView.clicks(notSet).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // 不使用相关权限页面
                if (permissionTag != null && permissionTag.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    onBackPressed();
                } else {
                    onBackPressed();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Tells AppManager to drop this page before the default back handling finishes it.
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with AppManager after the base setup, pairing with the finishActivity call in
        // onBackPressed.
        AppManager.getInstance().pushActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when initData never ran, so release is guarded.
        if (settingsHelper != null) {
            settingsHelper.release();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The tag is empty until initData has read it, so no check runs then; setActivity(this)
        // also points the shared helper at this page, and before 6.0 hasPermission returns true,
        // which closes the page at once.
        if (!TextUtils.isEmpty(permissionTag)) {
            // 检查是否已获取权限值，如果获取成功则关闭该页面
            boolean hasPermission = PermissionHelper.getInstance().setActivity(this).hasPermission(permissionTag);
            if (hasPermission) {
                onBackPressed();
            }
        }
    }
}
