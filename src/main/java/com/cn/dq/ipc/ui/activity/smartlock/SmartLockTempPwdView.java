/*
 * Shows a temporary lock password with a countdown of its remaining validity, and lets the user
 * copy the password or share it as text. A host calls setActivity and
 * setISmartLockTempPwdCallback, then updatePwdAndTime to fill the text and start the timer;
 * clearAllData blanks both. Copy and share read the password back from the text view, so they do
 * nothing while it is empty. Sharing opens a bottom menu whose items go through shareTo, which
 * checks that the target app is installed before handing the text to UMengShareManager; outcomes
 * come back to umShareListener as snackbars. When the countdown ends, onEnd stops the timer and
 * notifies the callback.
 */
package com.cn.dq.ipc.ui.activity.smartlock;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.share.UMengShareManager;
import com.cn.dq.ipc.util.DeviceUtil;
import com.cn.dq.ipc.util.SnackbarUtils;
import com.cn.dq.ipc.widget.cameraplay.MyViewParentFrameLayout;
import com.cn.dq.ipc.widget.countdownview.CountdownView;
import com.cn.dq.ipc.widget.dialog.BottomDialog;
import com.cn.dq.ipc.widget.dialog.Item;
import com.cn.dq.ipc.widget.dialog.OnItemClickListener;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * The view is its own countdown-end listener; init registers it with countdownView.
 */
public class SmartLockTempPwdView extends MyViewParentFrameLayout implements CountdownView.OnCountdownEndListener {


    @BindView(R.id.smart_lock_tmp_pwd_countdownView)
    CountdownView countdownView;
    @BindView(R.id.smart_lock_tmp_pwd_tv)
    TextView smartLockTmpPwdTv;
    @BindView(R.id.smart_lock_tmp_pwd_copy)
    ImageView smartLockTmpPwdCopy;
    @BindView(R.id.smart_lock_tmp_pwd_share)
    ImageView smartLockTmpPwdShare;


    /**
     * Set in init and used only by prepareFor to ask whether a target app is installed.
     */
    private UMShareAPI umShareAPI;
    /**
     * The most recent share menu, kept so shareTo can dismiss it after a pick and setDestroy can
     * close it if still open.
     */
    private BottomDialog bottomDialog;

    /**
     * Supplies strings, the dialog context and the share source; copy, share and the listener
     * snackbars all read it, so setActivity must be called before the user can tap the buttons.
     */
    private Activity mActivity;
    /**
     * Receives countdownEnd when the timer finishes; while null, onEnd only stops the timer.
     */
    private ISmartLockTempPwdCallback mISmartLockTempPwdCallback;


    public SmartLockTempPwdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SmartLockTempPwdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public SmartLockTempPwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartLockTempPwdView(@NonNull Context context) {
        super(context);
    }

    @Override
    public void initAttrs(@NonNull Context context, @Nullable AttributeSet attrs) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.smartlock_temp_pwd_view;
    }

    @Override
    public void init(Context context) {
        umShareAPI = UMShareAPI.get(context);
        // countdownView is dereferenced here, so the field binding must already be in place when
        // init runs.
        countdownView.setOnCountdownEndListener(this);
    }

    /**
     * Both icons route here; the share branch trims the shown text and opens no menu when it is
     * empty, as it is after clearAllData.
     */
    @OnClick({R.id.smart_lock_tmp_pwd_copy, R.id.smart_lock_tmp_pwd_share})
    public void UIClick(View view) {
        String pwd;
        switch (view.getId()) {
            case R.id.smart_lock_tmp_pwd_copy:
                Logger.d("--SmartLockTempPwdView-- click copy");
                copyToClipboard();
                break;
            case R.id.smart_lock_tmp_pwd_share:
                pwd = smartLockTmpPwdTv.getText().toString().trim();
                Logger.d("--SmartLockTempPwdView-- click share");
                if (!TextUtils.isEmpty(pwd)) {
                    // DeviceUtil.isChina picks the menu: menu_share_simplify when true,
                    // us_menu_share otherwise.
                    if (DeviceUtil.isChina()) {
                        showShareDialog(pwd);
                    } else {
                        showUSShareDialog(pwd);
                    }
                }
                break;
        }
    }

    public void setISmartLockTempPwdCallback(ISmartLockTempPwdCallback iSmartLockTempPwdCallback) {
        mISmartLockTempPwdCallback = iSmartLockTempPwdCallback;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * Shows pwd and passes millisecond unchanged to countdownView.start; onEnd fires when that
     * countdown finishes.
     */
    public void updatePwdAndTime(String pwd, long millisecond) {
        smartLockTmpPwdTv.setText(pwd);
        countdownView.start(millisecond);
    }

    /**
     * Clearing the text makes copy and share no-ops; the timer is stopped and its display set to
     * all zeros.
     */
    public void clearAllData() {
        smartLockTmpPwdTv.setText("");
        countdownView.stop();
        countdownView.allShowZero();
    }

    /**
     * 复制到剪贴板
     */
    private void copyToClipboard() {
        // Copies the trimmed text; nothing is copied and no snackbar appears when the text is
        // empty or no clipboard service is returned.
        String pwd = smartLockTmpPwdTv.getText().toString().trim();
        Logger.d("--SmartLockTempPwdView-- copyToClipboard");
        if (!TextUtils.isEmpty(pwd)) {
            ClipboardManager cm = (ClipboardManager) BaseApplicationLike.context().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("Label", pwd);
            if (cm != null) {
                cm.setPrimaryClip(mClipData);
                SnackbarUtils.Short(smartLockTmpPwdTv, mActivity.getString(R.string.crash_error_activity_error_details_copied)).confirm().show();
            }
        }
    }

    private void showShareDialog(final String shareText) {
        // Skips showing a dialog on an activity that is already finishing.
        if (!mActivity.isFinishing()) {
            bottomDialog = new BottomDialog(mActivity)
                    .layout(1)
                    .orientation(1)
                    .inflateMenu(R.menu.menu_share_simplify, new OnItemClickListener() {
                        @Override
                        public void click(Item item) {
                            shareTo(item, shareText);
                        }
                    });
            bottomDialog.show();
        }
    }

    /**
     * Same as showShareDialog but inflates us_menu_share, used when isChina is false.
     */
    private void showUSShareDialog(final String shareText) {
        if (!mActivity.isFinishing()) {
            bottomDialog = new BottomDialog(mActivity)
                    .layout(1)
                    .orientation(1)
                    .inflateMenu(R.menu.us_menu_share, new OnItemClickListener() {
                        @Override
                        public void click(Item item) {
                            shareTo(item, shareText);
                        }
                    });
            bottomDialog.show();
        }
    }

    /**
     * Returns false only when umShareAPI exists and reports the app missing; then WEIXIN and QQ
     * get a named snackbar, while other platforms such as WHATSAPP return false silently. With
     * umShareAPI null the check is skipped and true is returned.
     */
    private boolean prepareFor(SHARE_MEDIA share_media) {
        boolean prepared = true;
        if (umShareAPI != null && !umShareAPI.isInstall(mActivity, share_media)) {
            prepared = false;
            if (share_media == SHARE_MEDIA.WEIXIN) {
                SnackbarUtils.Short(smartLockTmpPwdTv, mActivity.getString(R.string.tip_no_wechat)).danger().show();
            } else if (share_media == SHARE_MEDIA.QQ) {
                SnackbarUtils.Short(smartLockTmpPwdTv, mActivity.getString(R.string.tip_no_qq)).danger().show();
            }
        }
        return prepared;
    }

    private void shareTo(Item item, String shareText) {
        if (item != null) {
            // Dismissing first means the menu closes whether or not the install check lets the
            // share go ahead.
            bottomDialog.dismiss();
            switch (item.getId()) {
                case R.id.wechat://分享到微信
                    if (prepareFor(SHARE_MEDIA.WEIXIN)) {
                        UMengShareManager.shartText(mActivity, SHARE_MEDIA.WEIXIN, shareText, umShareListener);
                    }
                    break;
                // Checks WEIXIN rather than WEIXIN_CIRCLE, so the same installed app gates both
                // items; qzone likewise checks QQ.
                case R.id.moments://分享到朋友圈
                    if (prepareFor(SHARE_MEDIA.WEIXIN)) {
                        UMengShareManager.shartText(mActivity, SHARE_MEDIA.WEIXIN_CIRCLE, shareText, umShareListener);
                    }
                    break;
                case R.id.qq://分享到qq
                    if (prepareFor(SHARE_MEDIA.QQ)) {
                        UMengShareManager.shartText(mActivity, SHARE_MEDIA.QQ, shareText, umShareListener);
                    }
                    break;
                case R.id.qzone://分享到qq空间
                    if (prepareFor(SHARE_MEDIA.QQ)) {
                        UMengShareManager.shartText(mActivity, SHARE_MEDIA.QZONE, shareText, umShareListener);
                    }
                    break;
                case R.id.whatsapp://分享到whatsapp
                    if (prepareFor(SHARE_MEDIA.WHATSAPP)) {
                        UMengShareManager.shartText(mActivity, SHARE_MEDIA.WHATSAPP, shareText, umShareListener);
                    }
                    break;
            }
        } else {
            // A null item is reported as share_failed and the menu is left as it is.
            SnackbarUtils.Short(smartLockTmpPwdTv, mActivity.getString(R.string.share_failed)).danger().show();
        }
    }

    /**
     * Maps share outcomes to snackbars: success on onResult, share_refuse on onError (after
     * logging the message), share_failed on onCancel; onStart does nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            SnackbarUtils.Short(smartLockTmpPwdTv, mActivity.getString(R.string.share_success)).confirm().show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Logger.e("--NormalSmartLockFragment-- onError:" + t.getMessage());
            SnackbarUtils.Short(smartLockTmpPwdTv, mActivity.getString(R.string.share_refuse)).danger().show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            SnackbarUtils.Short(smartLockTmpPwdTv, mActivity.getString(R.string.share_failed)).danger().show();
        }
    };

    @Override
    public void setDestroy() {
        super.setDestroy();
        if (bottomDialog != null) {
            bottomDialog.dismiss();
            bottomDialog = null;
        }
        setActivity(null);
        setISmartLockTempPwdCallback(null);
    }

    @Override
    public void onEnd(CountdownView cv) {
        Logger.d("--SmartLockTempPwdView-- OnCountdownEndListener onEnd");
        // The null check covers the case where the field binding has been cleared before the
        // countdown ends.
        if (countdownView != null) {
            countdownView.stop();
            if (mISmartLockTempPwdCallback != null) {
                mISmartLockTempPwdCallback.countdownEnd();
            }
        }
    }
}
