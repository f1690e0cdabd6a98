/*
 * A compound view that shows a temporary code with a countdown, plus copy and share buttons. A
 * host sets an Activity and a PwdCallback, then calls displayPassword to show a code and start the
 * timer, or clearPassword to blank both. When the countdown ends, onEnd stops the timer and calls
 * the callback's onResult so the host can supply the next code. Copy and share act on the text
 * currently shown and do nothing when it is empty.
 */
package com.callatro.lib.offlinelock;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.camera.wakeup.NetworkUtil;
import app.camera.wakeup.SnackBarHelper;

import butterknife.BindView;
import butterknife.OnClick;

import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.widget.BaseButterKnifeLayout;
import com.callatro.lib.common.widget.countdownview.CountdownView;

public class SmartLockTempPwdView extends BaseButterKnifeLayout implements CountdownView.OnCountdownEndListener {

    @BindView(R2.id.smart_lock_tmp_pwd_tv)
    TextView smartLockTmpPwdTv;
    @BindView(R2.id.smart_lock_tmp_pwd_share)
    ImageView smartLockTmpPwdShare;
    @BindView(R2.id.smart_lock_tmp_pwd_copy)
    ImageView smartLockTmpPwdCopy;
    @BindView(R2.id.countdownView)
    CountdownView countdownView;
    /**
     * copyPasswordToClipboard reads the snackbar text from this activity, so setActivity must be
     * called before a copy click.
     */
    private Activity activity;
    /**
     * The host told when the countdown ends. When it is null, onEnd only stops the timer.
     */
    private PwdCallback callback2;

    public SmartLockTempPwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void readAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {

    }


    @Override
    public void setupViews(Context context) {
        // Registers this view so that onEnd runs when the countdown finishes.
        countdownView.setOnCountdownEndListener(this);
        // The isShareSupported result is passed to the share view here. Network availability is
        // passed to it just below.
        b.k.a.b.a_2.h(smartLockTmpPwdShare)
                .call(BaseApplication.getInstance().getAppComponent().isShareSupported());

        // Network availability is read once during setup and is not checked again on later clicks.
        if (!NetworkUtil.isNetworkAvailable()) {
            b.k.a.b.a_2.d(smartLockTmpPwdShare).call(false);
        } else {
            b.k.a.b.a_2.d(smartLockTmpPwdShare).call(true);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.user_smartlock_temp_pwd_view;
    }

    public void clearPassword() {
        smartLockTmpPwdTv.setText("");
        // The timer is stopped before it is reset, and the text is blanked, so no old code stays
        // on screen.
        countdownView.stop();
        countdownView.reset();
    }

    public void displayPassword(String pwd, long time) {
        smartLockTmpPwdTv.setText(pwd);
        // time is passed through unchanged. NormalSmartLockFragment always supplies 300000.
        countdownView.start(time);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @OnClick({R2.id.smart_lock_tmp_pwd_copy, R2.id.smart_lock_tmp_pwd_share})
    public void UIClick(View view) {
        // Both buttons route here, and the view id picks the action.
        int id = view.getId();
        if (id == R.id.smart_lock_tmp_pwd_copy) {
            b.n.a.f_2.b("--SmartLockTempPwdView-- click copy");
            copyPasswordToClipboard();
        } else if (id == R.id.smart_lock_tmp_pwd_share) {
            // The trimmed text is empty when no code is shown, and then the share chooser is not
            // opened.
            String pwd = smartLockTmpPwdTv.getText().toString().trim();
            b.n.a.f_2.b("--SmartLockTempPwdView-- copyToClipboard pwd:" + pwd);
            if (TextUtils.isEmpty(pwd)) {
                return;
            }
            sharePassword(pwd);
        }
    }

    private void copyPasswordToClipboard() {
        String pwd = smartLockTmpPwdTv.getText().toString().trim();
        b.n.a.f_2.b("--SmartLockTempPwdView-- copyToClipboard pwd:" + pwd);
        if (TextUtils.isEmpty(pwd)) {
            return;
        }
        // The copy happens only when the clipboard service is available. It is then confirmed with
        // a snackbar anchored on the code text.
        ClipboardManager clipboard = (ClipboardManager) BaseApplication.getContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", pwd);
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);

            SnackBarHelper snackbarBuilder = SnackBarHelper.make(smartLockTmpPwdTv,
                    activity.getString(R.string.crash_error_activity_error_details_copied));
            snackbarBuilder.applyStyle();
            snackbarBuilder.show();
        }
    }

    private void sharePassword(String pwd) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, pwd);
        // The send intent is wrapped in a chooser, so the user picks the target app on every
        // share.
        shareIntent = Intent.createChooser(shareIntent, context.getString(R.string.share));
        context.startActivity(shareIntent);
    }

    @Override
    public void onEnd(CountdownView cv) {
        b.n.a.f_2.b("--SmartLockTempPwdView-- OnCountdownEndListener onEnd");
        // The timer is stopped before onResult, so the host's displayPassword call inside onResult
        // starts the countdown afresh.
        if (countdownView != null) {
            countdownView.stop();
            if (callback2 != null) {
                callback2.onResult();
            }

        }
    }
    /**
     * Stores the host to notify when the countdown ends. Passing null turns the notification off.
     */
    public void setISmartLockTempPwdCallback(PwdCallback callback){
        this.callback2 = callback;
    }
}
