/*
 * Main screen for a network smart lock, with entries to its settings, remote unlock and temporary
 * password. The lock record comes from the application object, and its name becomes the title.
 * Remote unlock and temporary password both go through the gesture screens. The create screen
 * opens when the user has no stored gesture password and the login screen otherwise, with an extra
 * telling that screen which action was requested. Opening the temporary password also decides from
 * the record whether the password is still valid, and if it is not, clears it from the record and
 * the database.
 */
package com.callatro.module.ipc.ui.activity.lock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.camera.wakeup.DateUtil;
import app.camera.wakeup.PathUtils;
import app.core.lib.common.util.cache.GestureStore;
import app.core.module.ipc.R;

import butterknife.BindView;
import butterknife.OnClick;

import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.db.DBHelper;
import com.callatro.lib.common.db.IpcLock;

public class NetworkIpcLockMainActivity extends BaseActivity {
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    private IpcLock ipcLock;

    /**
     * Gesture password store, created in onCreate; it must exist before any click handler runs.
     */
    private GestureStore gestureStore;

    @OnClick({R.id.toolbar_back, R.id.smart_lock_setting, R.id.remote_unlock_btn, R.id.temp_pwd_btn})
    public void UIClick(View view) {
        int id = view.getId();
        if (id == R.id.toolbar_back) {
            onBackPressed();
        } else if (id == R.id.smart_lock_setting) {
            openLockSetting();
        } else if (id == R.id.remote_unlock_btn) {
            openGestureLogin();
        } else if (id == R.id.temp_pwd_btn) {
            openTempPwd();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_network_smartlock_main;
    }

    @Override
    protected void initViews() {
        ipcLock = BaseApplication.getInstance().getIpcLock();
        toolbarTitle.setText(ipcLock.getName());
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onBackPressed() {
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);
        gestureStore = GestureStore.from(this);
    }


    private void openLockSetting() {
        Intent intent = new Intent();
        intent.setClass(this, IpcLockSettingActivity.class);
        startActivity(intent);
    }

    private void openGestureLogin() {
        Intent intent = new Intent();
        // The gesture password is stored per user, under GesturePassword followed by the resolved
        // user name. Null or empty means none was set.
        String gesturePwd = gestureStore.get("GesturePassword" + AppConfig.getResolvedUserName());
        if (gesturePwd == null || "".equals(gesturePwd)) {
            intent.setClass(this, CreateGestureActivity.class);
        } else {
            intent.setClass(this, GestureLoginActivity.class);
        }
        // Type 3 marks a request that came from the remote unlock button.
        intent.putExtra("smart_lock_gesture_type", 3);
        startActivity(intent);
    }

    private void openTempPwd() {
        Intent intent = new Intent();
        long time = 0;
        // The remaining time is computed only when the flag is 1 and both strings are non-blank.
        // Otherwise time stays 0 and counts as expired.
        if (ipcLock.getBTempPwd() == 1 && !PathUtils.isBlank(ipcLock.getTime()) && !PathUtils.isBlank(ipcLock.getTimeStamp())) {
            long timeStamp = DateUtil.nowUtcMillis() / 1000;

            // remaining seconds of the temporary password
            time = Long.parseLong(ipcLock.getTime()) - (timeStamp - Long.parseLong(ipcLock.getTimeStamp()));
        }
        // Example: a 600 s duration granted at 1000 s, with now at 1700 s, gives 600 - 700 = -100,
        // so the password is treated as expired; exactly 0 counts as expired too. Type 2 means a
        // live password and type 1 means none.
        if (time > 0) {
            intent.putExtra("smart_lock_gesture_type", 2);
        } else {
            ipcLock.setBTempPwd(0);
            DBHelper.getInstance().deleteSmartLockById(ipcLock.getUid());
            intent.putExtra("smart_lock_gesture_type", 1);
        }
        String gesturePwd = gestureStore.get("GesturePassword" + AppConfig.getResolvedUserName());
        if (gesturePwd == null || "".equals(gesturePwd)) {
            intent.setClass(this, CreateGestureActivity.class);
        } else {
            intent.setClass(this, GestureLoginActivity.class);
        }
        startActivity(intent);
    }
}
