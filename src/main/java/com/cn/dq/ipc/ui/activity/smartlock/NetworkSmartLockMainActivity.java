/*
 * Main screen for one network smart lock, namely the lock the application singleton marks as
 * current. It shows the lock's name and dispatches four buttons. Remote unlock and the
 * temporary-password button both go through a gesture step first. They open CreateGestureActivity
 * when this user has no saved gesture in ACache, or GestureLoginActivity otherwise. The extra
 * "smart_lock_gesture_type" tells the next screen which action to carry out after the gesture.
 */
package com.cn.dq.ipc.ui.activity.smartlock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.db.DBHelper;
import com.cn.dq.ipc.db.SmartLock;
import com.cn.dq.ipc.util.DateUtil;
import com.cn.dq.ipc.util.MtaUtil;
import com.cn.dq.ipc.util.StringUtils;
import com.cn.dq.ipc.util.lockpattern.ACache;

public class NetworkSmartLockMainActivity extends BaseActivity {
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    private SmartLock mSmartLock;

    private ACache aCache;

    /**
     * Makes sure the statistics event is sent only on the first initData call for this instance.
     */
    private boolean isFirstIn = true;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_network_smartlock_main;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // Assumes a current smart lock has been set, because the next line dereferences it.
        mSmartLock = BaseApplicationLike.getInstance().getCurSmartLock();
        toolbarTitle.setText(mSmartLock.getName());
        if (isFirstIn) {
            isFirstIn = false;
            MtaUtil.statisticsWithNameMidGidUidType(BaseApplicationLike.getInstance().getCurCamera(), "0", "FunSmartLock");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        // Both gesture flows read this cache, so it must exist before any button click.
        aCache = ACache.get(this);
    }

    /**
     * The binding class routes these four ids here, and any other id is ignored.
     */
    @OnClick({R.id.toolbar_back, R.id.smart_lock_setting, R.id.remote_unlock_btn, R.id.temp_pwd_btn})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.smart_lock_setting:
                startSettingActivity();
                break;
            case R.id.remote_unlock_btn:
                startRemoteUnlock();
                break;
            case R.id.temp_pwd_btn:
                startTmpPwdAct();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Removes this activity from AppManager's tracking before the default back handling
        // finishes it.
        AppManager.getAppManager().finishActivity(this);
        super.onBackPressed();
    }

    private void startSettingActivity() {
        Intent intent = new Intent();
        intent.setClass(this, SmartLockSettingActivity.class);
        startActivity(intent);
    }

    private void startTmpPwdAct() {
        Intent intent = new Intent();
        long countdown = 0;
        // A remaining time is computed only when the temporary-password flag is 1 and both stored
        // strings are present; otherwise countdown stays 0.
        if (mSmartLock.getBTempPwd() == 1 && !StringUtils.isNull(mSmartLock.getTime()) && !StringUtils.isNull(mSmartLock.getTimeStamp())) {
            // Current time in seconds, matching the units of the stored duration and timestamp.
            long currentTime = DateUtil.getGMTUnixTimeByCalendar() / 1000;
            // Remaining equals duration minus elapsed time. For example, time "600", timestamp
            // 1000 and now 1300 give 600 − 300 = 300. With now at 1700 the result is −100 and the
            // lock is treated as expired. A non-numeric string throws NumberFormatException.
            countdown = Long.parseLong(mSmartLock.getTime()) - (currentTime - Long.parseLong(mSmartLock.getTimeStamp()));
        }
        if (countdown > 0) {
            intent.putExtra("smart_lock_gesture_type", AppConfig.GESTURE_TYPE_TEMP_PWD);
        } else {
            // On expiry or absence, the flag is cleared on the in-memory object and the lock's row
            // is deleted by uid, and then the next screen is asked to create a new password.
            mSmartLock.setBTempPwd(0);
            DBHelper.getInstance().deleteSmartLockById(mSmartLock.getUid());
            intent.putExtra("smart_lock_gesture_type", AppConfig.GESTURE_TYPE_CREATE_TEMP_PWD);
        }
        // The key includes the user name, so each account keeps its own gesture.
        String save_gesturepwd = aCache.getAsString("GesturePassword" + AppConfig.getUserName());
        if (save_gesturepwd == null || "".equals(save_gesturepwd)) {
            intent.setClass(this, CreateGestureActivity.class);
        } else {
            intent.setClass(this, GestureLoginActivity.class);
        }
        startActivity(intent);
    }

    private void startRemoteUnlock() {
        Intent intent = new Intent();
        String save_gesturepwd = aCache.getAsString("GesturePassword" + AppConfig.getUserName());
        if (save_gesturepwd == null || "".equals(save_gesturepwd)) {
            intent.setClass(this, CreateGestureActivity.class);
        } else {
            intent.setClass(this, GestureLoginActivity.class);
        }
        // The gesture type is set after the class is chosen, because it is the same for both the
        // create and the login path.
        intent.putExtra("smart_lock_gesture_type", AppConfig.GESTURE_TYPE_REMOTE_UNLOCK);
        startActivity(intent);
    }

}
