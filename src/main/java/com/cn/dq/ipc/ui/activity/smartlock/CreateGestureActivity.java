/*
 * Lets the user draw a new unlock pattern twice. Once both drawings match, it stores a hash of the
 * pattern under a per-user cache key and opens the smart lock screen chosen by the intent's
 * gesture type. The pattern listener passes each completed drawing to onPatternComplete, which
 * picks a Status. updateStatus then shows that status's message and colour and drives the pattern
 * view, the indicator, storage and navigation. mChosenPattern is the shared state: null means the
 * first drawing is still awaited, and non-null means the next drawing is the confirmation. The
 * reset button sets it back to null so the two-step flow starts over.
 */
package com.cn.dq.ipc.ui.activity.smartlock;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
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
import com.cn.dq.ipc.util.lockpattern.ACache;
import com.cn.dq.ipc.widget.lockpattern.LockPatternIndicator;
import com.cn.dq.ipc.widget.lockpattern.LockPatternUtil;
import com.cn.dq.ipc.widget.lockpattern.LockPatternView;

import java.util.ArrayList;
import java.util.List;

public class CreateGestureActivity extends BaseActivity {

    /**
     * Delay passed to postClearPatternRunnable before a mismatched confirmation drawing is cleared
     * from the view.
     */
    private static final long DELAYTIME = 600L;

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R.id.lockPatterIndicator)
    LockPatternIndicator lockPatternIndicator;
    @BindView(R.id.lockPatternView)
    LockPatternView lockPatternView;
    @BindView(R.id.messageTv)
    TextView messageTv;

    /**
     * The first accepted drawing, held as its own copy. It stays null until a first drawing of at
     * least four cells completes, and the reset button returns it to null.
     */
    private List<LockPatternView.Cell> mChosenPattern = null;
    private ACache aCache;
    /**
     * Taken from the smart_lock_gesture_type extra, defaulting to 0, and used only by
     * setLockPatternSuccess to pick the next screen.
     */
    private int gestureType = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_create_gesture;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // The cache must be ready before saveChosenPattern runs on a matching confirmation.
        aCache = ACache.get(this);
        lockPatternView.setOnPatternListener(patternListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppManager.getAppManager().addActivity(CreateGestureActivity.this);

        gestureType = getIntent().getIntExtra("smart_lock_gesture_type", 0);

        toolbar_title.setText(getString(R.string.create_gesture));
    }

    // 各种状态
    private enum Status {
        //默认的状态，刚开始的时候（初始化状态）
        DEFAULT(R.string.create_gesture_default, R.color.grey_a5a5a5),
        //第一次记录成功
        CORRECT(R.string.create_gesture_correct, R.color.grey_a5a5a5),
        //连接的点数小于4
        LESSERROR(R.string.create_gesture_less_error, R.color.red_f4333c),
        //二次记录时，两次结果不一致
        CONFIRMERROR(R.string.create_gesture_confirm_error, R.color.red_f4333c),
        //二次记录，一致
        CONFIRMCORRECT(R.string.create_gesture_confirm_correct, R.color.grey_a5a5a5);


        // 提示字符串
        private int strId;
        // 颜色
        private int colorId;

        Status(int strId, int colorId) {
            this.strId = strId;
            this.colorId = colorId;
        }
    }

    private LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {

        @Override
        public void onPatternStart() {
            // Cancels any clear still pending from an earlier mismatch, so it cannot wipe the
            // drawing just begun.
            lockPatternView.removePostClearPatternRunnable();
            // 初始化边状态 全是正常
            lockPatternView.setPattern(31);
        }

        @Override
        public void onPatternComplete(List<LockPatternView.Cell> pattern) {

            // There are three branches. A first drawing of four or more cells is kept. A shorter
            // first drawing is rejected and leaves mChosenPattern null. Any later drawing is
            // compared with the kept one, with no minimum length. Example: a 3-cell first drawing
            // gives LESSERROR, and a 5-cell one gives CORRECT and is stored.
            if (mChosenPattern == null && pattern.size() >= 4) {
                mChosenPattern = new ArrayList<LockPatternView.Cell>(pattern);
                updateStatus(Status.CORRECT, pattern);
            } else if (mChosenPattern == null && pattern.size() < 4) {
                updateStatus(Status.LESSERROR, pattern);
            } else if (mChosenPattern != null) {
                // List.equals compares elements position by position, so the same cells drawn in a
                // different order count as a mismatch.
                if (mChosenPattern.equals(pattern)) {
                    updateStatus(Status.CONFIRMCORRECT, pattern);
                } else {
                    updateStatus(Status.CONFIRMERROR, pattern);
                }
            }

        }

    };

    /**
     * 更新状态
     *
     * @param status
     * @param pattern
     */
    private void updateStatus(Status status, List<LockPatternView.Cell> pattern) {
        // Every status first sets the message text and colour from its enum entry, and the switch
        // below then adjusts the pattern view.
        messageTv.setTextColor(ContextCompat.getColor(this, status.colorId));
        messageTv.setText(status.strId);
        // 31: 正常显示模式, 33: 错误显示模式
        switch (status) {
            case DEFAULT:
                lockPatternView.setPattern(31);
                break;
            case CORRECT:
                // 说明已经设置第一次了
                updateLockPatternIndicator();
                lockPatternView.setPattern(31);
                break;
            case LESSERROR:
                lockPatternView.setPattern(31);
                break;
            // Only a confirmation mismatch switches to error mode and schedules a clear.
            // mChosenPattern is kept, so the user repeats just the confirmation.
            case CONFIRMERROR:
                lockPatternView.setPattern(33);
                lockPatternView.postClearPatternRunnable(DELAYTIME);
                break;
            case CONFIRMCORRECT:
                // Saving comes before setLockPatternSuccess, so the hash is stored even if
                // navigation stops early on the uid check.
                saveChosenPattern(pattern);
                lockPatternView.setPattern(31);

                setLockPatternSuccess();
                break;
        }
    }

    /**
     * 更新状态指示器
     */
    private void updateLockPatternIndicator() {

        // Guards the reset path and any call made before a first drawing exists.
        if (mChosenPattern != null) {
            lockPatternIndicator.setIndicator(mChosenPattern);
        }


    }

    @OnClick({R.id.toolbar_back, R.id.resetBtn})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.resetBtn:
                // 重置所有信息
                mChosenPattern = null;
                lockPatternIndicator.setDefaultIndicator();
                updateStatus(Status.DEFAULT, null);
                lockPatternView.setPattern(31);
                break;
        }
    }


    /**
     * Shows the success toast and then picks the next screen from gestureType. For the
     * temporary-password type, the create screen opens when the database has no record for the
     * current lock or its temp password is empty; otherwise the existing temp password screen
     * opens.
     */
    private void setLockPatternSuccess() {
        showShortToast(getString(R.string.create_gesture_confirm_correct));
        Intent intent = new Intent();
        switch (gestureType) {
            case AppConfig.GESTURE_TYPE_CREATE_TEMP_PWD:
                intent.setClass(CreateGestureActivity.this, SmartLockCreateTempPwdActivity.class);
                break;
            case AppConfig.GESTURE_TYPE_TEMP_PWD:
                SmartLock mSmartLock = BaseApplicationLike.getInstance().getCurSmartLock();
                // A current lock whose uid is the literal SmartLock gets an error toast with code
                // -1, and this activity stays open.
                if (mSmartLock.getUid().equals("SmartLock")) {
                    showShortToast(String.format(getString(R.string.common_error_with_code), -1));
                    return;
                }
                SmartLock tmpSmartLock = DBHelper.getInstance().getSmartLockByUid(mSmartLock.getUid());
                if (tmpSmartLock == null || TextUtils.isEmpty(tmpSmartLock.getTempPwd())) {
                    intent.setClass(CreateGestureActivity.this, SmartLockCreateTempPwdActivity.class);
                } else {
                    intent.setClass(CreateGestureActivity.this, SmartLockTempPwdActivity.class);
                }
                break;
            case AppConfig.GESTURE_TYPE_REMOTE_UNLOCK:
                intent.setClass(CreateGestureActivity.this, SmartLockRemoteUnlockActivity.class);
                break;
        }
        startActivity(intent);
        // Starts the next screen first, then removes this activity through AppManager, where
        // onCreate registered it.
        AppManager.getAppManager().finishActivity(CreateGestureActivity.class);
    }

    /**
     * 保存
     *
     * @param pattern
     */
    private void saveChosenPattern(List<LockPatternView.Cell> pattern) {
        // Only the hash is cached, keyed by GesturePassword plus the user name, so each user name
        // keeps its own pattern. GestureLoginActivity reads this same key.
        byte[] hash = LockPatternUtil.patternToHash(pattern);
        aCache.put("GesturePassword" + AppConfig.getUserName(), hash);
    }

    @Override
    public void onBackPressed() {
        // Removes this activity through AppManager before the default back handling runs.
        AppManager.getAppManager().finishActivity(CreateGestureActivity.class);
        super.onBackPressed();
    }
}
