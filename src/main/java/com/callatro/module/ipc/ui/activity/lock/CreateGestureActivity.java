/*
 * Lets the user draw a new unlock gesture twice. Once both drawings match, it stores the gesture
 * and opens a smart-lock screen chosen by the launching intent. Each finished drawing reaches
 * onPatternDetected, which picks a PatternState; showPatternState then sets the message text and
 * colour and drives the pattern view. The first accepted drawing is kept in firstPattern and
 * mirrored on the indicator, so the next drawing is treated as the confirmation, and the reset
 * button clears it to start over. On a match the cells are converted to bytes and put in
 * GestureStore under a key built from the current user name, the key GestureLoginActivity reads
 * back.
 */
package com.callatro.module.ipc.ui.activity.lock;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.lib.common.util.cache.GestureStore;
import com.app.module.R;
import com.app.module.R2;

import butterknife.BindView;
import butterknife.OnClick;

import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.db.DBHelper;
import com.callatro.lib.common.db.IpcLock;
import com.callatro.lib.common.widget.lockpattern.LockPatternIndicator;
import com.callatro.lib.common.widget.lockpattern.LockPatternUtils;
import com.callatro.lib.common.widget.lockpattern.LockPatternView;

import java.util.ArrayList;
import java.util.List;

/**
 * create or update gesture
 */
public class CreateGestureActivity extends BaseActivity {

    @BindView(R2.id.lockPatterIndicator)
    LockPatternIndicator lockPatternIndicator;
    @BindView(R2.id.messageTv)
    TextView messageTv;
    @BindView(R2.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R2.id.lockPatternView)
    LockPatternView lockPatternView;

    private GestureStore store;
    /**
     * Null until a first drawing of at least four cells is accepted. While it is non-null, every
     * new drawing is compared against it as the confirmation. It is filled with new ArrayList, so
     * the kept cells do not depend on the list object the view passes in.
     */
    private List<LockPatternView.Cell> firstPattern = null;
    /**
     * Read from the smart_lock_gesture_type intent extra in onCreate, and 0 when that extra is
     * absent; only used after a successful confirmation.
     */
    private int gestureType = 0; // 1: create temp password, 2: temp password, 3: remote unlock

    /**
     * Pairs each prompt string with its text colour: red for LESSERROR and CONFIRMERROR, grey for
     * the others.
     */
    private enum PatternState {
        DEFAULT(R.string.create_gesture_default, R.color.common_grey_a5a5a5),
        CORRECT(R.string.create_gesture_correct, R.color.common_grey_a5a5a5),
        LESSERROR(R.string.create_gesture_less_error, R.color.common_red_f4333c),
        CONFIRMERROR(R.string.create_gesture_confirm_error, R.color.common_red_f4333c),
        CONFIRMCORRECT(R.string.create_gesture_confirm_correct, R.color.common_grey_a5a5a5);

        private int labelRes;
        private int colorRes;

        PatternState(int labelRes, int colorRes) {
            this.labelRes = labelRes;
            this.colorRes = colorRes;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_create_gesture;
    }

    @Override
    protected void initViews() {
        store = GestureStore.getInstance(this);
        lockPatternView.setOnPatternListener(patternListener);
    }

    @Override
    protected void initData() {
        // nothing to do
    }

    @Override
    public void onBackPressed() {
        // Removes this activity from the AppManager stack it was pushed onto in onCreate, before
        // the default back handling runs.
        AppManager.getInstance().finishActivityByClass(CreateGestureActivity.class);
        super.onBackPressed();
    }

    @OnClick({R2.id.toolbar_back, R2.id.resetBtn})
    public void UIClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.toolbar_back) {
            onBackPressed();
        } else if (viewId == R.id.resetBtn) {
            // Clearing firstPattern makes the next drawing count as a first drawing again; the
            // indicator and message also return to their initial state.
            firstPattern = null;
            lockPatternIndicator.clearIndicator();
            showPatternState(PatternState.DEFAULT, null);
            lockPatternView.setPattern(31);
        }
    }

    /**
     * Converts the cells with LockPatternUtils.toByteArray and stores them under "GesturePassword"
     * plus the resolved user name, exactly the key GestureLoginActivity.initViews reads.
     */
    private void saveGesture(List<LockPatternView.Cell> pattern) {
        byte[] patternBytes = LockPatternUtils.toByteArray(pattern);
        String username = "GesturePassword" + AppConfig.getResolvedUserName();
        store.put(username, patternBytes);
    }

    /**
     * Chooses the next screen from gestureType. 1 opens temp-password creation and 3 opens remote
     * unlock. 2 opens the existing temp password if the database record for the current lock has
     * one, otherwise creation. For case 2 with a lock uid of "SmartLock", it shows an error with
     * code -1 and returns without starting anything or leaving this screen.
     */
    private void goNextAfterConfirm() {
        BaseActivity.showMessageText(getString(R.string.create_gesture_confirm_correct));

        Intent intent = new Intent();
        switch (gestureType){
            case 1:
                intent.setClass(this, IpcLockCreateTempPwdActivity.class);
                break;
            case 2:
                IpcLock ipcLock = BaseApplication.getInstance().getIpcLock();
                if (ipcLock.getUid().equals("SmartLock")) {
                    BaseActivity.showMessageText(String.format(getString(R.string.common_error_with_code), -1));
                    return;
                }

                IpcLock lock = DBHelper.getInstance().getSmartLockByUid(ipcLock.getUid());
                if (lock != null && !TextUtils.isEmpty(lock.getTempPwd())) {
                    intent.setClass(this, IpcLockTempPwdActivity.class);
                } else {
                    intent.setClass(this, IpcLockCreateTempPwdActivity.class);
                }
                break;
            case 3:
                intent.setClass(this, IpcLockRemoteUnlockActivity.class);
                break;
        }
        startActivity(intent);
        // This screen is removed through AppManager only after the next activity has been started.
        AppManager.getInstance().finishActivityByClass(CreateGestureActivity.class);
    }

    /**
     * Does nothing before a first pattern is accepted; otherwise mirrors firstPattern on the
     * indicator.
     */
    private void showIndicator() {
        if (firstPattern == null) {
            return;
        }
        lockPatternIndicator.setIndicator(firstPattern);
    }

    private LockPatternView.OnPatternListener patternListener = new
            LockPatternView.OnPatternListener() {
                @Override
                public void onPatternStart() {
                    // Every new stroke wipes what was drawn before, including a mismatched
                    // confirmation that is still showing.
                    lockPatternView.clearPattern();
                    lockPatternView.setPattern(31);
                }

                @Override
                public void onPatternDetected(List<LockPatternView.Cell> pattern) {

                    // Example: a 3-cell first drawing gives LESSERROR and leaves firstPattern
                    // null. A 5-cell one is copied and gives CORRECT. The next drawing, of any
                    // length, is compared with List.equals, so only the same cells in the same
                    // order (by Cell.equals) give CONFIRMCORRECT.
                    if (firstPattern == null && pattern.size() >= 4) {
                        firstPattern = new ArrayList<>(pattern);
                        showPatternState(PatternState.CORRECT, pattern);
                    } else if (firstPattern == null && pattern.size() < 4) {
                        showPatternState(PatternState.LESSERROR, pattern);
                    } else if (firstPattern != null) {
                        if (firstPattern.equals(pattern)) {
                            showPatternState(PatternState.CONFIRMCORRECT, pattern);
                        } else {
                            showPatternState(PatternState.CONFIRMERROR, pattern);
                        }
                    }
                }
            };


    /**
     * Sets the message text and colour from the state, then updates the view. Only CONFIRMCORRECT
     * goes beyond the UI, saving the pattern passed in and navigating, so it needs the confirmed
     * drawing rather than the null used for DEFAULT.
     */
    private void showPatternState(PatternState state, List<LockPatternView.Cell> pattern) {
        messageTv.setTextColor(ContextCompat.getColor(this, state.colorRes));
        messageTv.setText(state.labelRes);

        switch (state) {
            case DEFAULT:
                lockPatternView.setPattern(31);
                break;
            case CORRECT:
                showIndicator();
                lockPatternView.setPattern(31);
                break;
            case LESSERROR:
                lockPatternView.setPattern(31);
                break;
            case CONFIRMERROR:
                // On a mismatch the view is set to 33 instead of 31 and cleared after 600 ms.
                // firstPattern is kept, so the user can retry just the confirmation.
                lockPatternView.setPattern(33);
                lockPatternView.postClearPattern(600L);
                break;
            case CONFIRMCORRECT:
                // Saving comes before navigation. When goNextAfterConfirm returns early for the
                // "SmartLock" case, the gesture has still been saved.
                saveGesture(pattern);
                lockPatternView.setPattern(31);
                goNextAfterConfirm();
                break;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);
        gestureType = getIntent().getIntExtra("smart_lock_gesture_type", 0);
        toolbar_title.setText(getString(R.string.create_gesture));
    }
}
