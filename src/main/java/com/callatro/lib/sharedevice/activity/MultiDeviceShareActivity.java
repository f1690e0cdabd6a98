/*
 * Lets the user share devices and see or revoke who they are shared with, using a socket request
 * and bus-event reply cycle. initData reads the home id and account list from the intent and wires
 * the list adapter, initView asks for the current share list, and onStart subscribes to the reply
 * events. Sharing starts from a typed name or a scanned QR code, and revoking starts from a list
 * item. Each path shows loading, sends a request through ApiSocketClient and starts a numbered
 * timeout. The reply or the timeout then hides loading, shows a toast and, on success, fetches the
 * list again.
 */
package com.callatro.lib.sharedevice.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cn.dq.ipc.base.baserx.RxBus;
import app.device.lock.CloudMessage;
import com.cn.dq.ipc.api.ApiSocketClient;
import com.cn.dq.ipc.util.DeviceUtil;
import com.cn.dq.ipc.util.NetUtils;
import com.cn.dq.ipc.util.StringUtils;
import com.cn.dq.ipc.R;
import app.home.request.HomeRequestBuilder;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.orhanobut.logger.Logger;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.TimeOutHandlerCallback;
import com.cn.dq.ipc.util.RequestPermissionManager;
import com.cn.dq.ipc.ui.activity.main.PermissionReminderActivity;
import com.cn.dq.ipc.ui.activity.user.ScanQrCodeShareActivity;
import com.cn.dq.ipc.interf.OnPermissionCallback;
import com.callatro.lib.sharedevice.adapter.MultiShareUserAdapter;
import com.callatro.lib.sharedevice.bean.ShareUserBean;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

@Route(path = "/sharedevice/HomeDeviceShareActivity")
public class MultiDeviceShareActivity extends BaseActivity
        implements TimeOutHandlerCallback, OnPermissionCallback {

    @BindView(R.id.share_account_lv)
    RecyclerView shareAccountLv;
    @BindView(R.id.share_user_count)
    TextView shareUserCount;

    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    

    /**
     * Filled from the intent in initData and passed unchanged to every request builder.
     */
    private ArrayList<String> shareAccounts = new ArrayList<>();
    /**
     * Stays -1 when the intent has no extras. With extras but no key, Bundle.getInt gives 0.
     */
    private int homeId = -1;
    private MultiShareUserAdapter shareUserAdapter;
    /**
     * The same list object is handed to the adapter in initData, so it is only changed in place
     * (clear, addAll) and never reassigned.
     */
    private List<ShareUserBean> shareUsers = new ArrayList<>();
    private boolean scanActivityAvailable;
    
    
    @OnClick({R.id.toolbar_back, R.id.rl_scan_qr_code_btn, R.id.rl_account_share_btn})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.toolbar_back) {
            onBackPressed();
        } else if (id == R.id.rl_scan_qr_code_btn) {
            // If the permission is already held, onRequestAllow is called directly. Otherwise the
            // helper reports back through the OnPermissionCallback methods below.
            RequestPermissionManager permissionHelper = RequestPermissionManager.instance();
            permissionHelper.with(this);
            if (permissionHelper.hasPermission(Manifest.permission.CAMERA)) {
                onRequestAllow(Manifest.permission.CAMERA);
            } else {
                RequestPermissionManager requestHelper = RequestPermissionManager.instance();
                requestHelper.with(this);
                requestHelper.request(this, Manifest.permission.CAMERA);
            }
        } else if (id == R.id.rl_account_share_btn) {
            if (NetUtils.isNetworkConnected()) {
                MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
                builder.title(R.string.share_multi_device);
                builder.content(R.string.input_share_account);
                builder.inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                builder.positiveText(R.string.confirm);
                // The typed name is trimmed here only. A name from a QR scan reaches
                // sendShareRequest untrimmed, so "  bob " from this dialog is compared and sent as
                // "bob".
                builder.input(R.string.empty, R.string.empty, false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        showLoading();
                        String userName = input.toString().trim();
                        sendShareRequest(userName);
                    }
                });

                final MaterialDialog dialog = builder.build();
                if (!isFinishing()) {
                    dialog.show();
                }
            } else {
                showShortErrorToast(785);
            }
        }
    }

    /**
     * Reads the "data" array of the reply and maps each non-null entry to a ShareUserBean. Any
     * exception is printed and the entries parsed so far are returned, so a bad reply gives a
     * partial or empty list rather than an error.
     */
    private List<ShareUserBean> parseShareUsers(String message) {
        List<ShareUserBean> shareUserList = new ArrayList<>();
        try {
            JSONArray jsonArray = JSON.parseObject(message).getJSONArray("data");
            int size = jsonArray.size();
            JSON item;
            ShareUserBean shareUserBean;
            for (int i = 0; i < size; i++) {
                item = jsonArray.getJSONObject(i);
                if (item != null) {
                    shareUserBean = JSON.parseObject(item.toString(), ShareUserBean.class);
                    shareUserList.add(shareUserBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return shareUserList;
    }

    /**
     * Runs from onStart. Each subscriber returns early once the activity is finishing, and passes
     * the code through isCallbackTypeTimeoutNotHide before acting.
     */
    private void registerShareEvents() {
        mRxManager.on("EVENT_INTEGER_$_HOME_SOCKET_MAIN_SHARE_DEVICE", new Action1<Integer>() {
            @Override
            public void call(Integer message) {
                if (isFinishing()) {
                    return;
                }

                if (isCallbackTypeTimeoutNotHide(message)) {
                    return;
                }

                // On success, loading stays visible because requestShareUserList follows. It is
                // hidden later by the list reply or by timeout case 2. An unlisted nonzero code,
                // for example 3, hides loading but shows no toast.
                if (message != 0) {
                    hideLoading();
                }
                if (message == 0) {
                    showShortToast(R.string.share_success);
                    requestShareUserList();
                } else if (message == 1
                        || message == 2
                        || message == 7
                        || message == 106) {
                    showShortToast(R.string.camera_share_fail);
                } else if (message == 5) {
                    showShortToast(R.string.socket_user_offline);
                } else if (message == 6 || message == 109) {//账户无效
                    showShortToast(R.string.socket_user_invalid);
                } else if (message == 16) {
                    showShortToast(R.string.share_cant_share_self);
                } else if (message == 10
                        || message == 104) {
                    showShortToast(R.string.share_fail_not_main_account);
                } else if (message == 11) {
                    showShortToast(R.string.share_socket_no_share_permission);
                } else if (message == 12 || message == 110) {//该设备已经被分享
                    showShortToast(R.string.share_socket_has_been_shared);
                }
            }
        });

        mRxManager.on("EVENT_INTEGER_$_HOME_SOCKET_MAIN_DELETE_SHARE_DEVICE", new Action1<Integer>() {
            @Override
            public void call(Integer message) {
                if (isFinishing()) {
                    return;
                }

                if (isCallbackTypeTimeoutNotHide(message)) {
                    return;
                }

                // Loading is hidden for every code. A success still refreshes the list, but that
                // second request runs without a visible loading indicator.
                hideLoading();
                if (message == 0) {
                    showShortToast(R.string.delete_share_success);

                    //重新请求分享用户列表数据
                    requestShareUserList();
                } else {
                    showShortToast(R.string.camera_cancel_share_fail);
                }
            }
        });

        mRxManager.on("EVENT_INTEGER_$_HOME_SOCKET_REFRESH_SHARE_USER_LIST", new Action1<Integer>() {
            @Override
            public void call(Integer message) {
                if (isFinishing()) {
                    return;
                }

                if (isCallbackTypeTimeoutNotHide(message)) {
                    return;
                }

                // Nonzero codes are ignored, and no loading was shown for this event, so there is
                // nothing to hide.
                if (message == 0) {
                    requestShareUserList();
                }
            }
        });

        mRxManager.on("EVENT_STRING_$_HOME_SOCKET_GET_SHARE_LIST_DATA", new Action1<String>() {
            @Override
            public void call(String message) {
                if (isFinishing()) {
                    return;
                }

                // Hidden before the timeout check, so the indicator goes away even when the code
                // is then consumed by isCallbackTypeTimeoutNotHide.
                hideLoading();

                int code = CloudMessage.getTypeValue(message);

                if (isCallbackTypeTimeoutNotHide(code)) {
                    return;
                }

                if (code == 0) {
                    // Replaces the contents in place so the adapter's list reference stays valid.
                    // The count label is then formatted from the new size.
                    shareUsers.clear();
                    shareUsers.addAll(parseShareUsers(message));
                    Logger.i("LockShareActivity--call: " + shareUsers.toString());
                    shareUserAdapter.notifyDataSetChanged();
                    
                    
                    shareUserCount.setText(String.format(getString(R.string.share_count), shareUsers.size()));
                } else {
                    showShortToast(R.string.get_failed);
                }
            }
        });
    }


    /**
     * position comes from the adapter and indexes shareUsers directly. Ways 3 and 4 show a label
     * string with the nickname. Any other way shows the user name. The revoke request always uses
     * getUserName, whatever is displayed.
     */
    private void showDeleteShareDialog(final int position) {
        ShareUserBean shareUserBean = shareUsers.get(position);
        String displayName;
        if (shareUserBean.getWay() == 3) {
            displayName = getString(R.string.qq_user) + ":\b" + shareUserBean.getNickname();
        } else if (shareUserBean.getWay() == 4) {
            displayName = getString(R.string.wechat_user) + ":\b" + shareUserBean.getNickname();
        } else {
            displayName = shareUserBean.getUserName();
        }

        final String userName = shareUserBean.getUserName();

        Logger.d("MultiDeviceShareActivity--showDeleteShareDialog userName=" + displayName);

        String hintInfo = String.format(getString(R.string.share_delete_sub_account), displayName);
        Spanned spanned = StringUtils.formatHtmlStr(hintInfo);
        // When the formatted text cannot be built, no dialog is shown and nothing is sent.
        if (spanned == null) {
            return;
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.delete_share);
        builder.content(spanned);
        builder.positiveText(R.string.confirm);
        builder.negativeText(R.string.cancel);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                showLoading();
                sendCancelSharePush(userName);
            }
        });

        MaterialDialog dialog = builder.build();
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Called after showLoading, so the early return must hide loading itself. The request carries
     * homeId, the target user, every shared account, and a push title and text naming the current
     * push user.
     */
    private void sendCancelSharePush(String userName) {
        String account = BaseApplicationLike.getInstance().getClientId();
        if (TextUtils.isEmpty(account)) {
            hideLoading();
            showToastSocketUnNormal();
            return;
        }

        String title = getString(R.string.share_device_cancel_share_push_title);
        String description = String.format(getString(R.string.share_device_cancel_share_push_desc), AppConfig.getPushUserName());
        String request = HomeRequestBuilder.buildShareNotifyRequest(homeId, userName, shareAccounts, title, description);
        ApiSocketClient.sendData(request);
        // Timeout id 0 is mapped to the delete-share event in timeOutHandler.
        openLoadingTimeoutHandler(0, this);
    }

    /**
     * Uses timeout id 2. Unlike ids 0 and 1, its timeout is handled directly in timeOutHandler
     * rather than through a posted event.
     */
    private void requestShareUserList() {
        String request = HomeRequestBuilder.buildMarkRequest(homeId, shareAccounts);
        ApiSocketClient.sendData(request);
        openLoadingTimeoutHandler(2, this);
    }

    /**
     * Self-share is caught locally before anything is sent. The comparison is exact, so a
     * difference in letter case still goes to the server, and code 16 in the reply covers that
     * case.
     */
    private void sendShareRequest(String userName) {
        if (AppConfig.getUserName().equals(userName)) {
            hideLoading();
            showShortToast(R.string.share_cant_share_self);
            return;
        }

        String account = BaseApplicationLike.getInstance().getClientId();
        if (TextUtils.isEmpty(account)) {
            hideLoading();
            showToastSocketUnNormal();
            return;
        }

        String title = getString(R.string.share_device_share_push_title);
        String description = String.format(getString(R.string.home_share_device_share_push_desc),
                AppConfig.getPushUserName());
        String request = HomeRequestBuilder.buildShareRequest(homeId, userName, shareAccounts, title, description);
        ApiSocketClient.sendData(request);
        // Timeout id 1 is mapped to the share event in timeOutHandler.
        openLoadingTimeoutHandler(1, this);
    }


    // Timeout of the request started with this id
    @Override
    public void timeOutHandler(int state) {
        // Ids 0 and 1 post code 1 into the event their reply would use, so they end in the same
        // failure toasts as a server rejection. Id 2 hides loading and shows a timeout toast. Any
        // other id is ignored.
        switch (state) {
            case 0:
                // Posts code 1 to the same event the server reply uses, so a timeout reaches the
                // subscriber's failure branch unless isCallbackTypeTimeoutNotHide consumes it.
                RxBus.getInstance().post("EVENT_INTEGER_$_HOME_SOCKET_MAIN_DELETE_SHARE_DEVICE", 1);
                break;
            case 1:
                // Code 1 falls into the camera_share_fail branch of the share subscriber, which
                // also hides loading.
                RxBus.getInstance().post("EVENT_INTEGER_$_HOME_SOCKET_MAIN_SHARE_DEVICE", 1);
                break;
            case 2:
                hideLoading();
                showShortToast(R.string.request_timeout);
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_device_share_1;
    }

    @Override
    protected void initView() {
        // The result is kept for onRequestAllow. When it is false, the scan screen is never opened.
        scanActivityAvailable = new Intent(this, ScanQrCodeShareActivity.class).resolveActivity(getPackageManager()) != null;
        // The request reads homeId and shareAccounts, which initData fills from the intent extras.
        showLoading();
        requestShareUserList();
    }

    @Override
    protected void initData() {
        toolbarTitle.setMaxLines(1);
        toolbarTitle.setMaxWidth(DeviceUtil.dp2px(this, 250.0F));
        toolbarTitle.setEllipsize(TextUtils.TruncateAt.END);
        toolbarTitle.setText(getString(R.string.share_multi_device));

        // Without extras, the defaults stay: an empty account list and home id -1. With extras but
        // no list key, getStringArrayList returns null.
        Bundle args = getIntent().getExtras();
        if (args != null) {
            shareAccounts = args.getStringArrayList("INTENT_KEY_SHARE_MULTI_DEVICE");
            homeId = args.getInt("INTENT_KEY_SHARE_HOME_ID");
        }

        shareAccountLv.setLayoutManager(new LinearLayoutManager(this));
        shareUserAdapter = new MultiShareUserAdapter(this, shareUsers);
        // Every child click on a row opens the revoke dialog for that row.
        shareUserAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Logger.d("MultiDeviceShareActivity--onItemChildClick position=" + position);
                showDeleteShareDialog(position);
            }
        });
        shareAccountLv.setAdapter(shareUserAdapter);

    }

    @Override
    public void onRequestAllow(String permission) {
        if (permission.equals(Manifest.permission.CAMERA)) {
            if (scanActivityAvailable) {
                // Request code 16 is the one onActivityResult checks for.
                startActivityForResult(new Intent(this, ScanQrCodeShareActivity.class), 16);
            } else {
                // -1000 is shown in place of a code when the scan screen was unavailable.
                showShortToast(String.format(getString(R.string.common_error_with_code), -1000));
            }
        }
    }

    @Override
    public void onRequestRefuse(String permission) {
        showShortToast(R.string.camera_permission_android);
    }

    @Override
    public void onRequestNoAsk(String permission) {
        // Only the camera permission is handled. The reminder screen receives the permission name
        // as "permission_tag".
        if (permission.equals(Manifest.permission.CAMERA)) {
            Intent permissionIntent = new Intent(this, PermissionReminderActivity.class);
            permissionIntent.putExtra("permission_tag", Manifest.permission.CAMERA);
            startActivity(permissionIntent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan, a different request code or missing data is ignored silently. An empty
        // "qr_username" shows a no-result toast instead of sending.
        if (requestCode == 16
                && resultCode == Activity.RESULT_OK
                && data != null) {
            String result = data.getStringExtra("qr_username");
            Logger.d("MultiDeviceShareActivity onActivityResult username:" + result);
            if (TextUtils.isEmpty(result)) {
                showShortToast(getString(R.string.qr_scan_no_result));
            } else {
                showLoading();
                sendShareRequest(result);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Removes this activity from AppManager, matching the addActivity call in onCreate, before
        // the default back handling.
        AppManager.getAppManager().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Passes null to the shared permission helper that onClick set to this activity with
        // with(this).
        RequestPermissionManager.instance().with(null);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Subscriptions are made here, each time onStart runs, rather than once in onCreate.
        registerShareEvents();
    }
}
