/*
 * Lets the user enter a 16-character refill code for the current camera and submit it through
 * AccountApi. initViews fetches the current camera and registers for its IOTC callbacks, and
 * initData sets up the code input and the activate view's state. A tap on the activate view runs
 * activateCard, which checks the code, sends it with the account and device identifiers and turns
 * the response into toasts. On success it calls CloudStorageUtil.activateCloudCamera, may send a
 * control command to the device and finishes the screen. onDestroy unregisters the listener and
 * passes the stored subscriptions to unsubscribe.
 */
package com.callatro.module.ipc.ui.activity.cloudstorage;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.device.lock.CloudMessage;
import app.net.account.AccountApi;
import app.camera.wakeup.DeviceUtil;
import app.camera.wakeup.PathUtils;
import app.pay.PayDebugConfig;
import app.res.DrawableIds;
import app.core.ipc.module.IdRes;
import app.res.LayoutRes2;
import app.res.StringIds;
import app.cloudstorage.CloudStorageUtil;

import b.k.a.b.a_2;
import b.n.a.f_2;

import butterknife.BindView;
import butterknife.OnClick;

import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.base.RecordStorage;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.widget.XEditText;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import g.k;
import g.n.b_2;

public class CloudRecordRefillActivity extends BaseActivity implements IOCtrlListener {

    @BindView(IdRes.title_bar_back_iv)
    ImageView titleBarBackIv;
    @BindView(IdRes.title_bar_title_tv)
    TextView titleBarTitleTv;
    @BindView(IdRes.refill_activate_code_et)
    XEditText refillActivateCodeEt;
    @BindView(IdRes.refill_activate_tv)
    TextView refillActivateTv;
    private Camera camera; // IPC 设备
    /**
     * activateSubscription holds the request started by activateCard so that onDestroy can hand it
     * to unsubscribe.
     */
    private k activateSubscription = null, pendingSubscription = null;

    @Override
    protected int getLayoutResId() {
        return LayoutRes2.activity_cloud_record_refill;
    }

    @Override
    protected void initViews() {

        // The listener is registered only when a current camera is set, like the later null
        // checks.
        camera = BaseApplication.getInstance().getCurrentCamera();
        if (camera != null) {
            camera.registerIOTCListener(this);
        }
    }

    @Override
    protected void initData() {

        titleBarTitleTv.setText(getString(StringIds.cloud_service_refill_card_activate));
        // The activate view receives false before any text is typed. The text listener below
        // updates it as the input changes.
        a_2.d(refillActivateTv).call(false);

        // Groups the input as four blocks of four, which matches the length of 16 that
        // activateCard requires.
        refillActivateCodeEt.setPattern(new int[]{4, 4, 4, 4});
        refillActivateCodeEt.setDisableEmoji(true);

        refillActivateCodeEt.setOnXTextChangeListener(new XEditText.TextChangeListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // A null sequence gets the same false as the initial state. Otherwise the call
                // receives the negation of PathUtils.isInvalidInput for the current text.
                if (s == null) {
                    a_2.d(refillActivateTv).call(false);
                } else {
                    String content = s.toString();
                    a_2.d(refillActivateTv).call(!PathUtils.isInvalidInput(content));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (PathUtils.isInvalidInput(s.toString())) {
                    refillActivateCodeEt.setError(getString(StringIds.account_error));
                }
            }
        });
    }

    /**
     * Both ids share this handler and are told apart by view id. Any other id falls through with
     * no effect.
     */
    @OnClick({IdRes.title_bar_back_iv, IdRes.refill_activate_tv})
    public void onViewClicked(View view) {

        int viewId = view.getId();
        if (viewId == IdRes.title_bar_back_iv) {
            onBackPressed();
        } else if (viewId == IdRes.refill_activate_tv) {
            activateCard();
        }
    }

    /**
     * 激活卡
     */
    private void activateCard() {

        String secretKey = refillActivateCodeEt.getTrimmedString();
        f_2.b("CloudRecordRefillActivity--activationCode");
        // Empty codes and any length other than 16 stop here. For example, a 15-character code
        // shows tip4 and sends nothing.
        if (TextUtils.isEmpty(secretKey) || secretKey.length() != 16) {

            showMessageRes(StringIds.cloud_service_refill_card_tip4);
            return;
        }

        // This check runs after the length check, so a code of exactly 16 characters can still be
        // rejected here.
        if (PathUtils.isInvalidInput(secretKey)) {
            showMessageText(getString(StringIds.account_error));
            return;
        }

        // Progress is shown before the camera check, so the else branch below must dismiss it as
        // well.
        showProgress();

        if (camera != null) {
            // Disabling the view blocks a second activation while this request is pending. Both
            // callbacks enable it again.
            refillActivateTv.setEnabled(false);

            // Sends the login name and token, the camera's master id and uid, the code and the
            // short language. The first callback receives the response string and the second
            // receives any error.
            activateSubscription = AccountApi.getInstance().refreshToken(AppConfig.getResolvedUserName(), AppConfig.getLoginToken(),                    // 登录账号
                    camera.getMasterId(), camera.getUid(),  // 当前设备
                    secretKey,                              // 激活码
                    DeviceUtil.getShortLanguage()
            ).S(new b_2<String>() {
                @Override
                public void call(String loginMsg) {

                    f_2.b("CloudRecordRefillActivity--activationCode:" + loginMsg);

                    refillActivateTv.setEnabled(true);
                    dismissProgress();
                    // An empty response has already enabled the view again and hidden the
                    // progress, and it shows no toast.
                    if (!TextUtils.isEmpty(loginMsg)) {

                        // A type of 0 takes the success path and 8009 or 8010 shows the
                        // active-code-fail message. A type of 8016 shows the device-has-used-card
                        // message, and any other value shows the generic failure.
                        int loginResult = CloudMessage.getType(loginMsg);
                        switch (loginResult) {
                            case 0:

                                CloudStorageUtil.activateCloudCamera();

                                // The device command is sent only when
                                // RecordStorage.getLastSyncTime() is at least 13. Below that, only
                                // the local steps run.
                                if (RecordStorage.getLastSyncTime() >= 13) {
                                    updateCloudStorageStatus();
                                }

                                PayDebugConfig.setEnabled(true);

                                showIconToastRes(StringIds.cloud_storage_card_activation_success, DrawableIds.common_ic_toast_success);
                                AppManager.getInstance().finishActivity(CloudRecordRefillActivity.this);
                                break;
                            case 8009:
                            case 8010:
                                showIconToastRes(StringIds.cloud_storage_active_code_fail, DrawableIds.common_ic_toast_failed);
                                break;
                            case 8016:  // 设备已使用过
                                showIconToastRes(StringIds.cloud_storage_device_has_used_card, DrawableIds.common_ic_toast_failed);
                                break;
                            default:
                                showIconToastRes(StringIds.cloud_storage_card_activation_failed, DrawableIds.common_ic_toast_failed);
                                break;
                        }
                    }
                }
            }, new b_2<Throwable>() {
                @Override
                public void call(Throwable throwable) {

                    // Every request error ends the same way: the view is enabled again, progress
                    // is hidden and the generic failure toast appears.
                    refillActivateTv.setEnabled(true);
                    dismissProgress();
                    showIconToastRes(StringIds.cloud_storage_card_activation_failed, DrawableIds.common_ic_toast_failed);
                    f_2.e(throwable, "CloudRecordRefillActivity--activationCode");
                }
            });

        } else {
            // Without a current camera nothing is sent. The progress shown above is closed and the
            // generic failure toast appears.
            dismissProgress();
            showIconToastRes(StringIds.cloud_storage_card_activation_failed, DrawableIds.common_ic_toast_failed);
        }
    }

    @Override
    public void onBackPressed() {

        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    /**
     * 更新设备上传云存储参数
     */
    private void updateCloudStorageStatus() {

        f_2.b("CloudRecordRefillActivity------setCloudStorageStatus-------");
        if (camera != null) {
            // Sends command 33908 with a single zero byte, and only when a camera is present.
            camera.sendIOCtrl(33908, new byte[1]);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Registers this screen with AppManager, which onBackPressed and the success path later
        // ask to finish it.
        AppManager.getInstance().pushActivity(this);
    }

    @Override
    protected void onDestroy() {

        if (camera != null) {
            camera.unregisterIOTCListener(this);
        }

        unsubscribe(activateSubscription);
        unsubscribe(pendingSubscription);

        super.onDestroy();
    }

    @Override
    public void onCameraConnectFailed(String uid) {

        // Only a failure of this screen's camera counts, and other uids are ignored. It hides any
        // progress left from a pending activation.
        if (camera != null && camera.getUid().equals(uid)) {
            dismissProgress();
            showMessageRes(StringIds.device_unconnect);
        }
    }

    /**
     * This method and sendIoCtrlFailed are required by IOCtrlListener, but neither acts on a
     * command result.
     */
    @Override
    public void sendIoCtrlSuccess(IOCtrlSet set, String uid) {

    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet set, String uid) {

    }
}
