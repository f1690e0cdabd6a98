/*
 * Explains a permission the user has blocked and offers to open the system settings. initView
 * reads the permission from the "permission_tag" extra, picks its label and wires the two buttons.
 * onStart closes the screen once that permission is granted, for example on return from settings.
 * Declining storage closes every tracked activity, because the main screen cannot run without it.
 */
package com.cn.dq.ipc.ui.activity.main;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.util.PermissionSettingUtils;
import com.cn.dq.ipc.util.RequestPermissionManager;
import com.jakewharton.rxbinding.view.RxView;

import rx.functions.Action1;

public class PermissionReminderActivity extends BaseActivity {
    @BindView(R.id.permission_title)
    TextView permissionTitle;
    @BindView(R.id.permission_name)
    TextView permissionName;
    @BindView(R.id.not_set)
    TextView notSet;
    @BindView(R.id.go_set)
    TextView goSet;

    private String permission;
    /**
     * Created in initView and released in onDestroy, and used by the settings button in between.
     */
    private PermissionSettingUtils permissionSettingUtils = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_permission_reminder;
    }

    @Override
    protected void initView() {
        permissionTitle.setText(String.format("%s%s", getString(R.string.app_name), getString(R.string.need_to_perm)));
        permissionSettingUtils = new PermissionSettingUtils(this);
        Intent intent = getIntent();
        if (intent != null) {
            permission = intent.getStringExtra("permission_tag");
            // An unknown tag keeps the name label from the layout, but the buttons are still
            // wired.
            switch (permission) {
                case Manifest.permission.RECORD_AUDIO:
                    permissionName.setText(getString(R.string.microphone_perm));
                    break;
                case Manifest.permission.WRITE_EXTERNAL_STORAGE: //Contains read/write permission
                    permissionName.setText(getString(R.string.write_read_perm));
                    break;
                case Manifest.permission.CAMERA:
                    permissionName.setText(getString(R.string.camera_perm));
                    break;
                case Manifest.permission.ACCESS_COARSE_LOCATION:
                    permissionName.setText(getString(R.string.location_perm));
                    break;
                default:
                    break;
            }
            setRxClick();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart also runs on return from system settings, so a permission granted there closes
        // this screen at once; a missing tag skips the check.
        if (!TextUtils.isEmpty(permission) && RequestPermissionManager.instance().with(this).hasPermission(permission)) {
            onBackPressed();
        }
    }

    private void setRxClick() {
        RxView.clicks(goSet).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                permissionSettingUtils.startPermissionSetting();
            }
        });
        RxView.clicks(notSet).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Storage is the only permission whose refusal closes every tracked activity; for
                // any other permission the decline only closes this screen.
                if (permission != null && permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    AppManager.getAppManager().finishAllActivity();
                }else {
                    onBackPressed();
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onBackPressed() {
        // The screen is removed from AppManager's tracking before the normal back handling closes
        // it.
        AppManager.getAppManager().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (permissionSettingUtils != null) {
            permissionSettingUtils.destory();
        }
    }
}
