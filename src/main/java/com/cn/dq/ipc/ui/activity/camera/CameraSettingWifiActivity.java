/*
 * Lets the user choose or type a Wi-Fi network for the current camera and send it to the device.
 * On start it sends the list command (34051); the reply comes back asynchronously on the RxBus
 * event "event_camera_get_wifi" and fills mDeviceWifiDataList, which backs the RecyclerView.
 * Tapping an entry copies its SSID into the input field and stores its encryption flag in
 * isEncryption; the text watcher sets that flag back to -1 when the user edits the field. Saving
 * runs through onViewClicked's checks, confirmPassword, passwordFormat and a confirmation dialog
 * before setWifi sends command 34049, whose result arrives on "event_camera_set_wifi". After a
 * successful send, timeOutHandler can post -999 onto the same two events to end the wait.
 */
package com.cn.dq.ipc.ui.activity.camera;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.adapter.CameraGetWifiAdapter;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.BaseCircularMenuActivity;
import com.cn.dq.ipc.base.TimeOutHandlerCallback;
import com.cn.dq.ipc.base.baserx.RxBus;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.bean.CameraDetail;
import com.cn.dq.ipc.bean.SMsgAVIoctrlWifiInfo;
import com.cn.dq.ipc.bean.SMsgAVIoctrlWifiList;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.NetUtils;
import com.cn.dq.ipc.util.StringUtils;
import com.cn.dq.ipc.widget.LoginEditText;
import com.cn.dq.ipc.widget.WrapContentLinearLayoutManager;
import com.orhanobut.logger.Logger;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.functions.Action1;

public class CameraSettingWifiActivity extends BaseCircularMenuActivity implements TimeOutHandlerCallback, IOCtrlListener {
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.wifi_change)
    TextView mTvWifiChange;
    @BindView(R.id.wifi_ssid)
    EditText mEtWifiSsid;
    @BindView(R.id.wifi_pwd)
    LoginEditText mEtWifiPwd;
    @BindView(R.id.ll_camera_setting_info)
    LinearLayout llCameraSettingInfo;
    @BindView(R.id.setting_Refresh)
    ImageView mIvSettingRefresh;
    @BindView(R.id.show_current_wifi)
    RecyclerView mRvShowCurrentWifi;
    @BindView(R.id.configure_wifi_save)
    TextView mTvConfigureWifiSave;
    /**
     * Set when the user confirms the 5 GHz warning. From then on, onViewClicked skips the 5 GHz
     * check for the rest of this activity's life, because nothing shown resets it.
     */
    private boolean mIsSureNot5G = false;
    private Camera mCamera;
    private String mCameraDetailSsid;
    /**
     * Keys passed to openLoadingTimeoutHandler and switched on in timeOutHandler to pick which
     * event to post.
     */
    public static final int typeSetWifi = 0;
    public static final int typeGetWifi = 1;
    private CameraGetWifiAdapter cameraGetWifiAdapter;
    /**
     * -1 means the SSID was typed by hand, 1 an encrypted network, 0 an open one. It is copied
     * from the tapped list item and set back to -1 by the text watcher on any edit.
     */
    private int isEncryption = -1;

    /**
     * Shared with the adapter, so each change must be followed by notifyDataSetChanged. It is
     * cleared before every list request and then appended to page by page.
     */
    private List<SMsgAVIoctrlWifiInfo> mDeviceWifiDataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets finishAllActivityExceptMain close this screen after a successful
        // save.
        AppManager.getAppManager().addActivity(this);
        registerRxBus();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_camera_setting_wifi;
    }

    @Override
    protected void initView() {
        mCamera = BaseApplicationLike.getInstance().getCurCamera();
        CameraDetail cameraDetail = BaseApplicationLike.getInstance().getCameraDetail();
        // The SSID is prefilled only when the cached detail belongs to the current camera; mCamera
        // is dereferenced here without a null check.
        if (cameraDetail != null && cameraDetail.getUid().equals(mCamera.getUid())) {
            mCameraDetailSsid = cameraDetail.getWifissid();
            if (!TextUtils.isEmpty(mCameraDetailSsid)) mEtWifiSsid.setText(mCameraDetailSsid);
            String wifiReminder = getString(R.string.ipc_wifi_suport_type);
            mTvWifiChange.setText(StringUtils.formatHtmlStr(wifiReminder));
        }
        toolbarTitle.setText(getString(R.string.config_wifi));
        WrapContentLinearLayoutManager mLayoutManager = new WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRvShowCurrentWifi.setLayoutManager(mLayoutManager);
        mRvShowCurrentWifi.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        cameraGetWifiAdapter = new CameraGetWifiAdapter(mDeviceWifiDataList);
        mRvShowCurrentWifi.setAdapter(cameraGetWifiAdapter);
        // The BaseQuickAdapter item listener works as a touch listener on the RecyclerView rather
        // than being set on the adapter.
        mRvShowCurrentWifi.addOnItemTouchListener(itemClickListener);

    }

    @Override
    protected void initData() {
        getWifiList();
    }

    /**
     * Emptying the list first matters because the get-wifi handler appends only while the list is
     * shorter than the reported count, so a refresh replaces the list instead of stacking on it.
     * With no current camera nothing is sent and no loading indicator appears.
     */
    private void getWifiList() {
        if (mCamera != null) {
            showLoading();
            mDeviceWifiDataList.clear();
            cameraGetWifiAdapter.notifyDataSetChanged();
            // This command code is matched in sendIoCtrlSuccess and sendIoCtrlFailed to start the
            // fetch timeout or report failure.
            mCamera.sendIOCtrl(34051, null);
        }
    }

    @OnClick({R.id.toolbar_back, R.id.setting_Refresh, R.id.configure_wifi_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.setting_Refresh:
                getWifiList();
                break;
            // The checks run in order: empty, Chinese characters, more than 32 bytes in the
            // default charset, then the 5 GHz warning unless already confirmed. For example, a
            // 33-letter ASCII SSID is 33 bytes and is rejected with the too-long toast.
            case R.id.configure_wifi_save:
                String wifiSsid = getEtWifiSsid();
                if (TextUtils.isEmpty(wifiSsid)) {
                    showShortToast(R.string.wifi_desc);
                } else if (isConChinese(wifiSsid)) {
                    showShortToast(R.string.wifi_ssid_no_suport_chinese);
                } else if (wifiSsid.getBytes().length > 32) {
                    showShortToast(R.string.wifi_name_too_long);
                } else if (!mIsSureNot5G && isWifi5G(this)) {
                    // Confirming the dialog calls confirmPassword directly, so the SSID checks
                    // above are not repeated.
                    monitorWifiStatus();
                } else {
                    confirmPassword();
                }
                break;
        }
    }

    /**
     * 加密 或者 非加密
     * isEncryption=-1.手动输入
     * isEncryption=1.加密
     * isEncryption=0. 非加密
     */
    private void confirmPassword() {
        String wifiPwd = getEtWifiPwd();
        if (isEncryption == 1) {
            Logger.d("CameraSettingWifiActivity-->confirmPassword-加密->");
            // A network marked as encrypted cannot be saved with an empty password.
            if (TextUtils.isEmpty(wifiPwd)) showShortToast(R.string.wifi_pwd_esc);
            else passwordFormat(wifiPwd);
        } else if (isEncryption == 0) {
            Logger.d("CameraSettingWifiActivity-->confirmPassword-非加密->");
            // On an open network a typed password still goes through the format checks; an empty
            // one needs the user to confirm saving without a password.
            if (wifiPwd.length() > 0) {
                passwordFormat(wifiPwd);
            } else {
                MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                        .title(getString(R.string.warm_reminder))
                        .content(getString(R.string.not_password))
                        .positiveText(getString(R.string.confirm))
                        .negativeText(getString(R.string.cancel))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                startConfigureQrcode();
                            }
                        })
                        .build();
                materialDialog.show();
            }
        } else if (isEncryption == -1 || isTextSetProgrammatically) {
            Logger.d("#CameraSettingWifiActivity-->confirmPassword-手动->"+isTextSetProgrammatically);
            passwordFormat(wifiPwd);
        }
    }

    /**
     * Packs the SSID and password into the request bytes and sends them under the set command.
     * Without a current camera nothing is sent.
     */
    private void setWifi(String ssid, String pwd) {
        if (mCamera != null) {
            byte[] setWifi = AVIOCTRLDEFs.parseSMsgAVIoctrlWifiReq(ssid, pwd);
            mCamera.sendIOCtrl(34049, setWifi);
        }
    }

    /**
     * True after a list tap fills the SSID; the watcher clears it on the next edit.
     */
    private boolean isTextSetProgrammatically = false;

    private void setTextProgrammatically(String text) {
        // Detaching the watcher keeps the programmatic setText from resetting isEncryption to -1
        // and clearing this flag, so the tapped item's encryption flag survives.
        mEtWifiSsid.removeTextChangedListener(instanceOfMyTextWatcher);
        mEtWifiSsid.setText(text);
        isTextSetProgrammatically = true;
        Logger.d("#CameraSettingWifiActivity-->setTextProgrammatically-->");
        mEtWifiSsid.addTextChangedListener(instanceOfMyTextWatcher);

    }

    //是否汉字
    private boolean isConChinese(String ssid) {
        return StringUtils.isConChinese(ssid);
    }

    @NonNull
    private String getEtWifiSsid() {
        // Returns an empty string rather than null once unbind has cleared the view field.
        String wifiSsid = "";
        if (mEtWifiSsid != null) {
            wifiSsid = mEtWifiSsid.getText().toString();
        }
        return wifiSsid;
    }

    @NonNull
    private String getEtWifiPwd() {
        String pwd = "";
        if (mEtWifiPwd != null) {
            pwd = mEtWifiPwd.getText().toString();
        }
        return pwd;
    }

    private boolean isWifi5G(Context context) {
        return NetUtils.isWifi5G(context);

    }

    private void monitorWifiStatus() {
        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .content(getString(R.string.wifi_op_7))
                .negativeText(getString(R.string.cancel))
                .positiveText(getString(R.string.confirm))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        mIsSureNot5G = true;
                        confirmPassword();
                    }
                }).build();
        // The dialog is shown only while the activity is not finishing, so no window opens on a
        // closing activity.
        if (!materialDialog.isShowing() && !isFinishing()) materialDialog.show();
    }

    /**
     * This is the final confirmation before sending. Its confirm button shows loading and then
     * saveSetWifi, which reads the fields as they are at that moment.
     */
    private void startConfigureQrcode() {
        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .content(getString(R.string.wifi_op_9))
                .positiveText(getString(R.string.confirm))
                .negativeText(getString(R.string.cancel))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        showLoading();
                        saveSetWifi();
                    }
                })
                .build();

        if (!isFinishing()) materialDialog.show();

    }

    private void saveSetWifi() {
        // Both fields are read again here, when the user confirms, rather than the values checked
        // earlier being passed in.
        if (!isFinishing()) {
            String ssid = getEtWifiSsid();
            String pwd = getEtWifiPwd();
            setWifi(ssid, pwd);
        }
    }

    private void passwordFormat(String wifiPwd) {
        // The byte-length check runs before the Chinese check. For example, a 37-character ASCII
        // password is 37 bytes, over the 36-byte limit, and is rejected.
        if (wifiPwd.getBytes().length > 36) {
            showShortToast(R.string.wifi_password_too_long);
        } else if (isConChinese(wifiPwd)) {
            showShortToast(R.string.wifi_paasword_does_not_support_chinese);
        } else {
            startConfigureQrcode();
        }
    }

    //WIFI 输入适配
    private TextWatcher instanceOfMyTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Logger.d("#CameraSettingWifiActivity-->onTextChanged-->");
            // Any change, including a deletion, marks the SSID as manual entry and drops the
            // tapped item's encryption flag.
            isEncryption = -1;
            isTextSetProgrammatically = false;
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    //wifi列表点击事件
    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (!ListUtil.isEmpty(mDeviceWifiDataList)) {
                SMsgAVIoctrlWifiInfo wifiInfo = mDeviceWifiDataList.get(position);
                String curssid = wifiInfo.getSsid();
                // The item's getPwd value is the encryption flag, not a password.
                isEncryption = wifiInfo.getPwd();
                if (!TextUtils.isEmpty(curssid)) {
                    // The password is cleared only when a different network is chosen, so tapping
                    // the network already in the field keeps the typed password.
                    if (!curssid.equals(getEtWifiSsid()))
                        mEtWifiPwd.setText("");
                    setTextProgrammatically(curssid);
                }
            }
        }
    };

    private void registerRxBus() {
        mRxManager.on("event_camera_set_wifi", new Action1<Integer>() {
            @Override
            public void call(Integer result) {
                // Events arriving after the activity starts finishing, or ones
                // isCallbackTypeTimeout flags, are ignored. A result of 1 means success and any
                // other value failure.
                if (isFinishing() || isCallbackTypeTimeout(result)) return;
                hideLoading();
                if (result == 1) {
                    showToastWithImg(R.string.ip_set_success_reminder, R.drawable.ic_toast_success);
                    // This also closes this activity, which is why it was added to AppManager in
                    // onCreate.
                    AppManager.getAppManager().finishAllActivityExceptMain();
                } else {
                    showToastWithImg(R.string.set_failed, R.drawable.ic_toast_failed);
                }
            }
        });
        mRxManager.on("event_camera_get_wifi", new Action1<SMsgAVIoctrlWifiList>() {
            @Override
            public void call(SMsgAVIoctrlWifiList wifiList) {
                // Timeouts arrive as a list whose wifinum is -999, so the timeout check reads that
                // field.
                if (isFinishing() || isCallbackTypeTimeout(wifiList.getWifinum())) return;
                hideLoading();
                // Any exception while appending is only logged; loading is already hidden.
                try {
                    // A page is appended only while the list holds fewer entries than the
                    // device-reported wifinum. For example, an empty list with wifinum 5 takes the
                    // page, but a list of 5 with wifinum 5 shows the all-loaded toast instead.
                    if (mDeviceWifiDataList.size() < wifiList.getWifinum()) {
                        mDeviceWifiDataList.addAll(Arrays.asList(wifiList.getWifilist()));
                        cameraGetWifiAdapter.notifyDataSetChanged();
                    } else {
                        showToastWithImg(getString(R.string.all_data_has_been_loaded), R.drawable.ic_toast_success);
                    }
                } catch (Exception e) {
                    Logger.e("CameraSettingWifiActivity-->call-->" + e.toString());
                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        // The activity is removed from AppManager's stack before the default back handling
        // finishes it.
        AppManager.getAppManager().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    public void timeOutHandler(int type) {
        switch (type) {
            case typeSetWifi:
                RxBus.getInstance().post("event_camera_set_wifi", -999);
                break;
            case typeGetWifi:
                RxBus.getInstance().post("event_camera_get_wifi", new SMsgAVIoctrlWifiList(-999, null, 'x'));
                break;
            default:
                break;
        }
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet) {
        // A successful send of either command starts a timeout under the matching type; other
        // command codes are ignored.
        switch (ioCtrlSet.IOCtrlType) {
            case 34049:
                openLoadingTimeoutHandler(typeSetWifi, this);
                break;
            case 34051:
                openLoadingTimeoutHandler(typeGetWifi, this);
                break;
            default:
                break;
        }
    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet) {
        if (isFinishing()) return;
        // A failed send hides loading and shows a toast; no timeout was started for it.
        switch (ioCtrlSet.IOCtrlType) {
            case 34049:
                hideLoading();
                showShortToast(R.string.set_failed);
                break;
            case 34051:
                hideLoading();
                showShortToast(R.string.get_failed);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCameraConnectFailed() {
        // Unlike the other callbacks, this one does not check isFinishing.
        hideLoading();
        showShortToast(R.string.device_unconnect);
    }
}
