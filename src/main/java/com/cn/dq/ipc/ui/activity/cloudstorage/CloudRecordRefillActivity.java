/*
 * Lets the user type an activation card code for the current camera's cloud recording and sends it
 * to the server through ApiHttp, along with the user name, login token, the camera's master id and
 * UID, and the HTTP language. A text listener keeps the activate button enabled only for a
 * 19-character code with no special characters. A click runs activationCode, which checks the code
 * again, shows loading and subscribes to the request. A zero result type refreshes cloud status,
 * may send an IO control command to the camera, marks the account paid and closes the screen;
 * other types pick a failure toast. onDestroy undoes the camera listener registration and cancels
 * the subscriptions.
 */
package com.cn.dq.ipc.ui.activity.cloudstorage;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.api.ApiHttp;
import com.cn.dq.ipc.api.JsonParser;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.util.CloudStorageUtil;
import com.cn.dq.ipc.util.DeviceUtil;
import com.cn.dq.ipc.util.MtaUtil;
import com.cn.dq.ipc.util.StringUtils;
import com.cn.dq.ipc.widget.XEditText;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import rx.Subscription;
import rx.functions.Action1;

/***
 * 云录像续费界面
 *
 */
public class CloudRecordRefillActivity extends BaseActivity implements IOCtrlListener {
    @BindView(R.id.title_bar_back_iv)
    ImageView titleBarBackIv;
    @BindView(R.id.title_bar_title_tv)
    TextView titleBarTitleTv;
    @BindView(R.id.refill_activate_code_et)
    XEditText refillActivateCodeEt;
    @BindView(R.id.refill_activate_tv)
    TextView refillActivateTv;

    /**
     * Current camera taken from the application; it may be null, in which case no listener is
     * registered and activation fails at once with a toast.
     */
    private Camera mCamera;
    /**
     * Kept so onDestroy can cancel a pending activation request.
     */
    private Subscription activeSubscription = null;
    private Subscription setCloudStorageStatusSubscription = null;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_cloud_record_refill;
    }

    @Override
    protected void initView() {
        titleBarTitleTv.setText(getString(R.string.cloud_service_refill_card_activate));

        // The button starts disabled until the text listener sees a well-formed code.
        RxView.enabled(refillActivateTv).call(false);
        refillActivateCodeEt.setPattern(new int[]{4, 4, 4, 4});
        refillActivateCodeEt.setDisableEmoji(true);
        refillActivateCodeEt.setOnXTextChangeListener(new XEditText.OnXTextChangeListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Null text disables the button; otherwise it is enabled only for exactly 19
                // characters with none rejected by isConSpeCharacters, so 18 or 20 characters
                // leave it disabled.
                if (s == null) {
                    RxView.enabled(refillActivateTv).call(false);
                } else {
                    String activateCode = s.toString();
                    RxView.enabled(refillActivateTv).call(activateCode.length() == 19 && !StringUtils.isConSpeCharacters(activateCode));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only flags the field with an error message; onTextChanged has already set the
                // button state.
                if (StringUtils.isConSpeCharacters(s.toString())) {
                    refillActivateCodeEt.setError(getString(R.string.account_error));
                }
            }
        });
    }

    @Override
    protected void initData() {
        mCamera = BaseApplicationLike.getInstance().getCurCamera();
        if (mCamera != null) {
            mCamera.registerIOTCListener(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with AppManager here, and removed again in onBackPressed or after a
        // successful activation.
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    public void onBackPressed() {
        // Removed from AppManager before the default back handling finishes the activity.
        AppManager.getAppManager().finishActivity(this);
        super.onBackPressed();
    }

    @OnClick({R.id.title_bar_back_iv, R.id.refill_activate_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_bar_back_iv:
                onBackPressed();
                break;
            case R.id.refill_activate_tv:
                activationCode();
                break;
        }
    }

    private void activationCode() {
        // Checks are repeated on the trimmed text: empty input gives one toast, special characters
        // give another, and only otherwise is a request made.
        String secretKey = refillActivateCodeEt.getTrimmedString();
        Logger.d("CloudRecordRefillActivity--activationCode");
        if (TextUtils.isEmpty(secretKey)) {
            showShortToast(R.string.cloud_service_refill_card_tip4);
        } else if (StringUtils.isConSpeCharacters(secretKey)) {
            showShortToast(getString(R.string.account_error));
        } else {
            showLoading();
            if (mCamera != null) {
                // The button is disabled while the request runs and re-enabled in both the result
                // and error callbacks, so this screen sends one code at a time.
                refillActivateTv.setEnabled(false);
                activeSubscription = ApiHttp.getInstance().ActivationCloudEntityCard(AppConfig.getUserName(), AppConfig.getLoginToken(),
                        mCamera.getMasterId(), mCamera.getUid(), secretKey, DeviceUtil.getLanguageForHttp())
                        .subscribe(new Action1<String>() {
                            @Override
                            public void call(String result) {
                                Logger.d("CloudRecordRefillActivity--activationCode:" + result);
                                refillActivateTv.setEnabled(true);
                                hideLoading();
                                // An empty result re-enables the button and hides loading but
                                // shows no toast.
                                if (!TextUtils.isEmpty(result)) {
                                    int type = JsonParser.getType(result);
                                    if (type == 0) {
                                        CloudStorageUtil.updateCameraCloudStatus();
                                        // The IO control command goes to the camera only when the
                                        // protocol version is at least PROTOCOL_VERSION_13; below
                                        // that, only the cloud status update and paid flag apply.
                                        if (Config.getCurCameraProtocolVer() >= Config.PROTOCOL_VERSION_13) {
                                            syncCloudStorageStatus();
                                        }
                                        Config.setPaid(true);
                                        showToastWithImg(R.string.cloud_storage_card_activation_success, R.drawable.ic_toast_success);
                                        MtaUtil.statisticsWithNameMidGidUidType(mCamera, "0", "CloudStorageBuy");
                                        // Success finishes the screen through AppManager, after
                                        // recording the purchase statistic with the camera.
                                        AppManager.getAppManager().finishActivity(CloudRecordRefillActivity.this);
                                    } else if (type == 8009 || type == 8010) {
                                        showToastWithImg(R.string.cloud_storage_active_code_fail, R.drawable.ic_toast_failed);
                                    } else if (type == 8016) {
                                        showToastWithImg(R.string.cloud_storage_device_has_used_card, R.drawable.ic_toast_failed);
                                    } else {
                                        showToastWithImg(R.string.cloud_storage_card_activation_failed, R.drawable.ic_toast_failed);
                                    }
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // A failed request restores the button and loading state as a
                                // normal result does, then shows the generic failure toast and
                                // logs the error.
                                refillActivateTv.setEnabled(true);
                                hideLoading();
                                showToastWithImg(R.string.cloud_storage_card_activation_failed, R.drawable.ic_toast_failed);
                                Logger.e(throwable, "CloudRecordRefillActivity--activationCode");
                            }
                        });
            } else {
                // Without a camera no request is sent, and the loading shown just above is hidden
                // again.
                hideLoading();
                showToastWithImg(R.string.cloud_storage_card_activation_failed, R.drawable.ic_toast_failed);
            }
        }
    }

    private void syncCloudStorageStatus() {
        Logger.d("CloudRecordRefillActivity------setCloudStorageStatus-------");
        // Skipped when no camera is held, so nothing is sent.
        if (mCamera != null) {
            // IO control command that makes the device refresh its cloud storage status
            mCamera.sendIOCtrl(33908, new byte[1]);
        }
    }

    @Override
    public void onCameraConnectFailed() {
        // A connection failure reported through the camera listener ends the loading indicator and
        // shows a not-connected toast.
        hideLoading();
        showShortToast(R.string.device_unconnect);
    }

    @Override
    protected void onDestroy() {
        if (mCamera != null) {
            // Unregistered so the camera stops calling back into a destroyed activity; the
            // subscriptions are then cancelled so request callbacks do not touch released views.
            mCamera.unregisterIOTCListener(CloudRecordRefillActivity.this);
        }
        unSubscribe(activeSubscription);
        unSubscribe(setCloudStorageStatusSubscription);
        super.onDestroy();
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet) {

    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet) {

    }
}
