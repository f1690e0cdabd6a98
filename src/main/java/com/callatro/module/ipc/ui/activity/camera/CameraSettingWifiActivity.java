/*
 * Lets the user pick a Wi-Fi network and password for the current camera and sends them to it. The
 * SSID list is requested with IOCtrl 34051, and its reply pages arrive as an RxBus event that
 * fills wifiInfoList; picking an item copies its SSID and records its encryption flag. Saving runs
 * SSID checks, an optional warning dialog, confirmPassword and checkPassword, and an apply dialog,
 * then sends IOCtrl 34049. A successful send starts a timeout countdown, and on expiry -999 is
 * posted to the same event a camera reply uses.
 */
package com.callatro.module.ipc.ui.activity.camera;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.camera.callback.CameraInfoCallback;
import app.camera.rx.RxBus;
import app.camera.wakeup.ListUtils;
import app.camera.wakeup.NetworkUtil;
import app.camera.wakeup.PathUtils;
import app.res.DrawableIds;
import app.res.IdRes;
import app.res.LayoutRes2;
import app.res.StringIds;

import b.n.a.f_2;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.b_2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.CameraDetail;
import com.callatro.lib.common.bean.cam.SMsgAVIoctrlWifiInfo;
import com.callatro.lib.common.bean.cam.SMsgAVIoctrlWifiList;
import com.callatro.lib.common.widget.WrapContentLinearLayoutManager;
import com.callatro.lib.common.widget.edittext.LoginEditText;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.adapter.CameraGetWifiAdapter;
import com.callatro.module.ipc.ui.activity.BaseCircularMenuActivity;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 改变摄像头wifi设置
 */
public class CameraSettingWifiActivity extends BaseCircularMenuActivity implements CameraInfoCallback, IOCtrlListener {

    @BindView(R2.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R2.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R2.id.wifi_change)
    TextView mTvWifiChange;
    @BindView(R2.id.wifi_ssid)
    EditText mEtWifiSsid;
    @BindView(R2.id.wifi_pwd)
    LoginEditText mEtWifiPwd;
    @BindView(R2.id.ll_camera_setting_info)
    LinearLayout llCameraSettingInfo;
    @BindView(R2.id.setting_Refresh)
    ImageView mIvSettingRefresh;
    @BindView(R2.id.show_current_wifi)
    RecyclerView mRvShowCurrentWifi;
    @BindView(R2.id.configure_wifi_save)
    TextView mTvConfigureWifiSave;
    /**
     * 当前的摄像头
     */
    private Camera camera;

    /**
     * 此摄像头所使用的WiFi名称
     */
    private String savedWifiSsid;
    /**
     * 是否已经确认过保存前的网络提醒弹窗
     */
    private boolean wifiWarningConfirmed = false;
    /**
     * 保存的encryptType
     */
    private int encryptType = -1;
    /**
     * Backs the adapter built in initData, and each change here is followed by
     * notifyDataSetChanged so the RecyclerView shows it. It is emptied on every refresh and grows
     * as reply pages arrive.
     */
    private List<SMsgAVIoctrlWifiInfo> wifiInfoList = new ArrayList<>();
    private CameraGetWifiAdapter wifiAdapter;
    /**
     * WifiSSID是否由代码设置(点击wifi列表), 用户手动输入时为false
     */
    private boolean ssidSetByCode = false;
    /**
     * Any text change forgets the encryption flag taken from the list and clears ssidSetByCode, so
     * confirmPassword falls back to its unknown-type branch. The watcher is attached only inside
     * setWifiSsid, so edits reset this state only after the first list pick.
     */
    private TextWatcher ssidWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            f_2.b("#CameraSettingWifiActivity-->onTextChanged-->");
            // 1, 重置加密信息。
            encryptType = -1;
            ssidSetByCode = false;
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 监听wifi列表的item点击事件
     */
    private OnItemClickListener wifiItemClickListener = new OnItemClickListener() {

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (ListUtils.isEmpty(wifiInfoList)) {
                return;
            }
            // encryptType is taken before the empty-SSID check below, so an item with no SSID
            // still changes the flag while the field stays as it was.
            SMsgAVIoctrlWifiInfo wifiInfo = wifiInfoList.get(position);
            String oldWifiSsid = wifiInfo.getSsid();
            // 保存加密类型, 以防止wifi更换时, 对之前加密类型的缓存.
            encryptType = wifiInfo.getPwd(); //[1,加密;0,非加密]

            if (TextUtils.isEmpty(oldWifiSsid)) {
                return;
            }
            // 切换了不同的wifi名称的, 重置WIFI密码。
            if (!oldWifiSsid.equals(getWifiSsid())) {
                // Because the password is cleared only when the picked SSID differs from the
                // field, picking the same network again keeps the typed password.
                mEtWifiPwd.setText("");
            }

            // 设置 ssid 到 EditText
            setWifiSsid(oldWifiSsid);

        }
    };

    /**
     * 通过各种条件判断, 确认wifi密码是否合乎要求.
     */
    private void confirmPassword() {

        // wifi密码.
        String wifiPwd = getWifiPassword();

        // 1. 加密情况
        if (encryptType == 1) {
            f_2.b("CameraSettingWifiActivity-->confirmPassword-加密->");

            // 1.1 密码为空
            if (TextUtils.isEmpty(wifiPwd)) {
                BaseActivity.showMessageRes(StringIds.wifi_pwd_esc);
                return;
            }

            // 1.2 密码不为空
            checkPassword(wifiPwd);
        }

        // 2. 无密码
        else if (encryptType == 0) {
            // A typed password on an open network is still checked. An empty one asks for
            // confirmation first, and that dialog's confirm button goes straight to
            // showApplyDialog without calling checkPassword.
            f_2.b("CameraSettingWifiActivity-->confirmPassword-非加密->");

            if (wifiPwd.length() > 0) {
                checkPassword(wifiPwd);
                return;
            }

            // 密码为空, 需要二次确认
            MaterialDialog.d_2 builder = new MaterialDialog.d_2(this);
            builder.a0(getString(StringIds.warm_reminder));
            builder.j(getString(StringIds.not_password));
            builder.U(getString(StringIds.confirm));
            builder.J(getString(StringIds.cancel));
            builder.Q(new MaterialDialog.m() {
                @Override
                public void a(@NonNull MaterialDialog dialog, @NonNull b_2 which) {
                    showApplyDialog();
                }
            });

            MaterialDialog dialog = builder.d();
            dialog.show();
        }

        // 3. 不确定加密类型(可能为加密，即用户手动切了SSID)
        else if (encryptType == -1 || ssidSetByCode) {
            // Reached when the type is unknown (-1 after a manual edit or with no pick yet), or
            // when the SSID came from the list with a type other than 0 or 1. Any other type with
            // ssidSetByCode false does nothing on save.
            f_2.b("#CameraSettingWifiActivity-->confirmPassword-手动->" + ssidSetByCode);

            // password check
            checkPassword(wifiPwd);
        }

    }

    /**
     * 获取Wi-Fi密码
     *
     * @return Wi-Fi密码
     */
    @NonNull
    private String getWifiPassword() {
        // Returns an empty string instead of null when the view is not bound, so callers can use
        // length() and equals on the result.
        return mEtWifiPwd != null ? mEtWifiPwd.getText().toString() : "";
    }

    /**
     * 获取Wi-Fi名称
     *
     * @return Wi-Fi名称
     */
    @NonNull
    private String getWifiSsid() {
        return mEtWifiSsid != null ? mEtWifiSsid.getText().toString() : "";
    }

    /**
     * 刷新wifi列表
     */
    private void refreshWifiList() {
        // Without a camera this does nothing. Otherwise it shows progress and drops the old
        // entries before request 34051 goes out with no payload, and the EVENT_SMSGWIFILIST
        // subscriber appends the reply pages. When camera is set, it needs wifiAdapter from
        // initData.
        if (camera != null) {
            showProgress();
            wifiInfoList.clear();
            wifiAdapter.notifyDataSetChanged();
            camera.sendIOCtrl(34051, null);
        }
    }

    /**
     * 判断字符串中是否包含中文
     *
     * @param str 待校验字符串
     * @return 是否为中文
     */
    private boolean containsChinese(String str) {
        return PathUtils.containsChinese(str);
    }

    /**
     * 判断当前网络是否连接
     *
     * @param context 上下文对象
     */
    private boolean isNetworkConnected(Context context) {
        // Returns NetworkUtil.is5GHzWifi for the context, and onViewClicked shows the save warning
        // when this is true.
        return NetworkUtil.is5GHzWifi(context);
    }

    /**
     * 点保存时，根据当前手机的网络状态弹窗提醒
     */
    private void showSaveConfirmDialog() {
        MaterialDialog.d_2 builder = new MaterialDialog.d_2(this);
        builder.j(getString(StringIds.wifi_op_7));
        builder.J(getString(StringIds.cancel));
        builder.U(getString(StringIds.confirm));
        builder.Q(new MaterialDialog.m() {
            @Override
            public void a(@NonNull MaterialDialog dialog, @NonNull b_2 which) {
                // The flag is set before confirmPassword, so later saves in this activity skip the
                // warning dialog.
                wifiWarningConfirmed = true;
                confirmPassword();
            }
        });
        final MaterialDialog dialog = builder.d();
        // The dialog was just built, so isShowing is false here; the isFinishing check is what
        // keeps it off a closing activity.
        if (!dialog.isShowing() && !isFinishing()) {
            dialog.show();
        }
    }

    /**
     * 通过各种条件判断, 检验wifi密码是否合乎要求.
     *
     * @param wifi_pwd wifi密码
     */
    private void checkPassword(String wifi_pwd) {

        // 1, 密码的长度是否过长
        byte[] bytes = wifi_pwd.getBytes();
        int len = bytes.length;
        // The limit counts encoded bytes in the default charset (UTF-8 on Android), not
        // characters. A 36-letter ASCII password is 36 bytes and passes, while 37 fails.
        if (len > 36) {
            BaseActivity.showMessageRes(StringIds.wifi_password_too_long);
            return;
        }

        // 2, 密码中是否包含中文
        if (containsChinese(wifi_pwd)) {
            BaseActivity.showMessageRes(StringIds.wifi_paasword_does_not_support_chinese);
            return;
        }

        // 3, 弹窗确认应用配置
        showApplyDialog();
    }

    /**
     * 监听摄像头 wifi set 的回调
     */
    private void registerEventListeners() {
        //设置wifi==================================================
        rxManager.subscribe("EVENT_INTEGER_$_CAMERA_SET_WIFI", new g.n.b_2<Integer>() {
            @Override
            public void call(Integer integer) {
                // Events are ignored once the activity is finishing. onRequestTimeout posts -999
                // to this event, and handleRequestTimeout sees that value before any toast is
                // shown.
                if (isFinishing()) return;
                if (handleRequestTimeout(integer)) return;

                dismissProgress();
                // Only 1 counts as success; every other value, including -999 if it gets this far,
                // shows the failure toast.
                switch (integer) {
                    case 1:
                        showIconToastRes(StringIds.ip_set_success_reminder, DrawableIds.common_ic_toast_success);

                        //通知其他页面可以finish了。
                        RxBus.getInstance().post("EVENT_INTEGER_$_COMMON_FINISH_ALL_EXCEPT_MAIN", 0);
                        break;

                    default:
                        showIconToastRes(StringIds.set_failed, DrawableIds.common_ic_toast_failed);
                        break;
                }
            }
        });

        //获取wifi=====================================================
        rxManager.subscribe("EVENT_SMSGWIFILIST_$_CAMERA_GET_WIFI", new g.n.b_2<SMsgAVIoctrlWifiList>() {
            @Override
            public void call(SMsgAVIoctrlWifiList sMsgAVIoctrlWifiList) {
                if (isFinishing()) return;
                // The reported count also carries the timeout signal: onRequestTimeout posts a
                // list whose wifinum is -999 and whose entries are null.
                if (handleRequestTimeout(sMsgAVIoctrlWifiList.getWifinum())) return;

                dismissProgress();
                try {
                    // Pages are appended while the stored size is below the reported count.
                    // With count 10, a first page added to an empty list is kept. Once the list
                    // holds 10 or more, further pages are dropped and the all-loaded toast is
                    // shown.
                    if (wifiInfoList.size() < sMsgAVIoctrlWifiList.getWifinum()) {
                        wifiInfoList.addAll(Arrays.asList(sMsgAVIoctrlWifiList.getWifilist()));
                        wifiAdapter.notifyDataSetChanged();
                    } else {
                        BaseActivity.showIconToastText(getString(StringIds.all_data_has_been_loaded), DrawableIds.common_ic_toast_success);
                    }
                } catch (Exception e) {
                    // Any exception while appending a page is only logged, and the list keeps the
                    // entries it already had.
                    f_2.d("CameraSettingWifiActivity-->call-->" + e.toString());
                }
            }
        });
    }

    /**
     * wifi设置
     */
    private void saveWifiConfig() {

        // This runs from the apply dialog just after showProgress; on a finishing activity nothing
        // is sent.
        if (isFinishing()) {
            return;
        }

        String wifiSsid = getWifiSsid();
        String wifiPwd = getWifiPassword();
        sendSetWifiRequest(wifiSsid, wifiPwd);
    }

    /**
     * 设置 ssid 到 EditText
     *
     * @param ssid ssid
     */
    private void setWifiSsid(String ssid) {
        // The watcher is removed around setText so this programmatic change does not reset
        // encryptType and ssidSetByCode. ssidSetByCode becomes true only after the new text is in
        // place.
        mEtWifiSsid.removeTextChangedListener(ssidWatcher);
        mEtWifiSsid.setText(ssid);
        ssidSetByCode = true;
        f_2.b("#CameraSettingWifiActivity-->setTextProgrammatically-->");
        mEtWifiSsid.addTextChangedListener(ssidWatcher);
    }

    /**
     * 发送设置指令到设备
     *
     * @param wifiSsid WIFI 名称
     * @param wifiPwd  密码
     */
    private void sendSetWifiRequest(String wifiSsid, String wifiPwd) {
        if (camera != null) {
            // Packs the SSID and password into the request body and sends it as request 34049, the
            // type that sendIoCtrlSuccess and sendIoCtrlFailed match on. Without a camera nothing
            // is sent, and no callback follows.
            byte[] byteReq = AVIOCTRLDEFs.parseSMsgAVIoctrlWifiReq(wifiSsid, wifiPwd);
            camera.sendIOCtrl(34049, byteReq);
        }
    }

    /**
     * 应用配置
     */
    private void showApplyDialog() {
        //弹窗确认保存
        MaterialDialog.d_2 builder = new MaterialDialog.d_2(this);
        builder.j(getString(StringIds.wifi_op_9));
        builder.U(getString(StringIds.confirm));
        builder.J(getString(StringIds.cancel));
        builder.Q(new MaterialDialog.m() {
            @Override
            public void a(@NonNull MaterialDialog dialog, @NonNull b_2 which) {
                // Progress is shown before sending; the result event, sendIoCtrlFailed or a
                // connect failure dismisses it.
                showProgress();
                saveWifiConfig();
            }
        });
        final MaterialDialog dialog = builder.d();
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * 摄像头登录失败后的回调方法
     *
     * @param uid 摄像头的uid
     */
    @Override
    public void onCameraConnectFailed(String uid) {
        // Callbacks can name any camera, so only a uid that matches the current camera dismisses
        // progress and shows the message.
        if (this.camera != null && this.camera.getUid().equals(uid)) {
            dismissProgress();
            BaseActivity.showMessageRes(StringIds.device_unconnect);
        }
    }

    /**
     * IOCtrl发送失败后的回调方法
     *
     * @param ioCtrlSet 发送的IOCtrl
     * @param uid       哪台摄像头
     */
    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet, String uid) {
        if (isFinishing()) return;
        if (camera != null && camera.getUid().equals(uid)) {
            // Only the two request types this screen sends are handled here, and other types for
            // the same camera are ignored.
            switch (ioCtrlSet.IOCtrlType) {
                case 34051: {
                    dismissProgress();
                    BaseActivity.showMessageRes(StringIds.get_failed);
                    break;
                }
                case 34049: {
                    dismissProgress();
                    BaseActivity.showMessageRes(StringIds.set_failed);
                    break;
                }
            }
        }
    }

    /**
     * IOCtrl发送成功后的回调方法
     *
     * @param ioCtrlSet 发送的IOCtrl
     * @param uid       哪台摄像头
     */
    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet, String uid) {
        if (camera != null && camera.getUid().equals(uid)) {
            switch (ioCtrlSet.IOCtrlType) {
                case 34051: {
                    // A successful send only means the request went out. Countdown code 1 marks
                    // the list request and 0 marks the set request, and onRequestTimeout switches
                    // on these codes.
                    startDefaultTimeoutCountdown(1, CameraSettingWifiActivity.this);
                    break;
                }
                case 34049: {
                    startDefaultTimeoutCountdown(0, CameraSettingWifiActivity.this);
                    break;
                }
            }
        }
    }

    /**
     * 请求超时后的回调方法
     *
     * @param requestCode 超时的请求码(1,获取Wi-Fi列表;0,设置Wi-Fi)
     */
    @Override
    public void onRequestTimeout(int requestCode) {
        // On expiry a reply carrying -999 is posted to the same RxBus event that a real reply
        // uses, so the subscribers handle timeouts on the normal reply path.
        switch (requestCode) {

            //获取Wi-Fi列表
            case 1: {
                RxBus.getInstance().post("EVENT_SMSGWIFILIST_$_CAMERA_GET_WIFI",
                        new SMsgAVIoctrlWifiList(-999, null, 'x'));
                break;
            }

            //设置Wi-Fi
            case 0: {
                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_WIFI", -999);
                break;
            }

        }
    }

    @Override
    protected int getLayoutResId() {
        return LayoutRes2.activity_camera_setting_wifi;
    }

    @Override
    protected void initViews() {
        // Requests the list as soon as the views are set up; refreshWifiList relies on camera and
        // wifiAdapter from initData.
        refreshWifiList();
    }

    @Override
    protected void initData() {
        camera = BaseApplication.getInstance().getCurrentCamera();
        CameraDetail cameraDetail = BaseApplication.getInstance().getCameraDetail();
        // The saved SSID and the supported-type text are filled only when the cached detail
        // belongs to this camera. Setting the SSID here leaves encryptType at -1, because the
        // watcher is not attached yet.
        if (cameraDetail != null && cameraDetail.getUid().equals(camera.getUid())) {
            savedWifiSsid = cameraDetail.getWifissid();
            if (!TextUtils.isEmpty(savedWifiSsid)) {
                mEtWifiSsid.setText(savedWifiSsid);
            }

            //支持的WIFI热点类型
            String ipcWifiSuportType = getString(StringIds.ipc_wifi_suport_type);
            mTvWifiChange.setText(PathUtils.formatText(ipcWifiSuportType));
        }

        toolbarTitle.setText(getString(StringIds.config_wifi));
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRvShowCurrentWifi.setLayoutManager(layoutManager);
        mRvShowCurrentWifi.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // The adapter is given wifiInfoList itself, and the list updates elsewhere fill it and
        // then notify the adapter.
        wifiAdapter = new CameraGetWifiAdapter(wifiInfoList);
        mRvShowCurrentWifi.setAdapter(wifiAdapter);

        //监听wifi列表item的点击事件
        mRvShowCurrentWifi.addOnItemTouchListener(wifiItemClickListener);
    }

    @Override
    public void onBackPressed() {
        // The activity is removed from AppManager's stack, matching the push in onCreate, before
        // the default back handling runs.
        AppManager.getInstance().finishActivity(CameraSettingWifiActivity.this);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The AppManager push and the event subscriptions both happen once per creation, before
        // any views are clicked.
        AppManager.getInstance().pushActivity(this);
        registerEventListeners();
    }

    @OnClick({R2.id.toolbar_back, R2.id.setting_Refresh, R2.id.configure_wifi_save})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == IdRes.toolbar_back) {
            onBackPressed();
        } else if (id == IdRes.setting_Refresh) {
            refreshWifiList();
        } else if (id == IdRes.configure_wifi_save) {  //保存wifi配置
            String wifiSsid = getWifiSsid();
            if (TextUtils.isEmpty(wifiSsid)) {
                BaseActivity.showMessageRes(StringIds.wifi_desc);
                return;
            }
            // 1, 名称中是否包含中文
            if (containsChinese(wifiSsid)) {
                BaseActivity.showMessageRes(StringIds.wifi_ssid_no_suport_chinese);
                return;
            }
            // 2, 名称的长度是否过长
            byte[] bytes = wifiSsid.getBytes();
            int len = bytes.length;
            // SSID checks run in this order: empty, then Chinese characters, then more than 32
            // encoded bytes. For example, an 11-letter ASCII name is 11 bytes and passes.
            if (len > 32) {
                BaseActivity.showMessageRes(StringIds.wifi_name_too_long);
                return;
            }

            // 3, 根据当前网络状态先弹窗提醒
            if (!wifiWarningConfirmed && isNetworkConnected(this)) {
                // When the 5 GHz check is true and the warning has not been confirmed yet, the
                // save stops here, and the dialog's confirm button calls confirmPassword itself.
                showSaveConfirmDialog();
                return;
            }

            // 通过各种条件检测密码
            confirmPassword();
        }
    }
}
