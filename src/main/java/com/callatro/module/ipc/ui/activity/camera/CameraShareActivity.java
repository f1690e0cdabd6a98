/*
 * Shows which accounts a camera is shared with, and lets the current user add or cancel a share.
 * initData resolves the camera from the "ShareCamera" extra and wires the list adapter to the
 * shareUsers list. initViews then loads that list through AccountApi, so camera must already be
 * set. Adding a share (typed account or QR scan result) and cancelling one each send a socket push
 * and start a countdown (code 1 for share, 0 for cancel). Their outcomes arrive later as RxBus
 * events, subscribed in onStart, whose handlers edit shareUsers, refresh the count label and show
 * messages. clickedPosition and targetUserName carry the row or account from each request to its
 * event.
 */
package com.callatro.module.ipc.ui.activity.camera;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.lib.common.bus.RxBus;
import app.core.lib.common.callback.CameraInfoCallback;
import app.device.lock.CloudMessage;
import app.net.account.AccountApi;
import app.socket.ApiSocketClient;
import app.camera.wakeup.DateUtil;
import app.camera.wakeup.DeviceUtil;
import app.camera.wakeup.ListUtils;
import app.camera.wakeup.NetworkUtil;
import app.camera.wakeup.PathUtils;
import app.push.camera.CameraHelper;
import app.res.IdRes;
import app.res.LayoutRes2;
import app.res.StringIds;
import b.n.a.f_2;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.base.RouteNavigator;
import com.callatro.lib.common.bean.IShare;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.utils.permission.PermissionHelper;
import com.callatro.lib.common.utils.permission.PermissionReminderActivity;
import com.callatro.lib.common.utils.permission.PermissionResultListener;
import com.callatro.module.ipc.adapter.CameraShareUserAdapter;

import g.k;
import g.n.b_2;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/camera/CameraShareActivity")
public class CameraShareActivity extends BaseActivity implements CameraInfoCallback, PermissionResultListener {

    @BindView(4260)
    ImageView toolbarBack;
    @BindView(4265)
    TextView toolbarTitle;
    @BindView(4074)
    RecyclerView shareAccountLv;
    @BindView(3980)
    RelativeLayout rlAccountShareBtn;
    @BindView(4001)
    RelativeLayout rlScanQrcodeBtn;
    @BindView(4082)
    TextView shareUserCount;
    @BindView(3703)
    TextView lockAuthDesc;

    /**
     * Built over the same shareUsers instance, so every edit to that list only needs
     * notifyDataSetChanged to show.
     */
    private CameraShareUserAdapter shareUserAdapter;

    /**
     * Single list mutated in place by the fetch, add and remove paths; it is never replaced,
     * because the adapter holds this reference.
     */
    private List<IShare.User> shareUsers = new ArrayList<>();
    private Camera camera;
    /**
     * Handle for the share-list fetch, released in onDestroy so its callbacks stop once the screen
     * is gone.
     */
    private k shareSubscription;

    @Override
    protected int getLayoutResId() {
        return LayoutRes2.activity_device_share_1;
    }

    @Override
    protected void initViews() {
        showProgress();
        // Depends on camera being set by initData; the uid selects whose share list is fetched.
        shareCamera(camera.getUid());
    }

    @Override
    protected void initData() {
        toolbarTitle.setMaxLines(1);
        toolbarTitle.setMaxWidth(DeviceUtil.dpToPx(this, 250.0F));
        toolbarTitle.setEllipsize(TextUtils.TruncateAt.END);
        lockAuthDesc.setVisibility(View.GONE);
        Bundle bundle = getIntent().getExtras();
        // The extra must name a known camera: the lookup result is used without a null check here
        // and in every later handler.
        String cameraUid = "";
        if (bundle != null) {
            cameraUid = bundle.getString("ShareCamera");
        }
        camera = CameraHelper.findCameraByUid(cameraUid);
        // The camera name fills the share_camera template, which is then rendered as HTML for the
        // ellipsized one-line title.
        String cameraStr = String.format(getString(StringIds.share_camera), camera.getName());
        f_2.b("CameraShareActivity--initView cameraStr=" + cameraStr);
        toolbarTitle.setText(PathUtils.fromHtml(cameraStr));
        shareAccountLv.setLayoutManager(new LinearLayoutManager(this));
        shareUserAdapter = new CameraShareUserAdapter(this, LayoutRes2.camera_share_user_item, shareUsers);
        shareUserAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                f_2.b("CameraShareActivity--onItemChildClick position=" + position);
                // Remembered so the later cancel-success event knows which row to drop; the dialog
                // itself only receives the position.
                clickedPosition = position;
                showDeleteShareDialog(position);
            }
        });
        shareAccountLv.setAdapter(shareUserAdapter);
    }

    /**
     * 获取分享用户
     */
    private void shareCamera(String uid) {
        if (NetworkUtil.isNetworkAvailable()) {
            // The first callback receives the server reply and the second any error; both dismiss
            // the progress shown by the caller.
            shareSubscription = AccountApi.getInstance().getShareToken(AppConfig.getResolvedUserName(),
                    AppConfig.getLoginToken(), uid)
                    .S(new b_2<IShare>() {
                        @Override
                        public void call(IShare iShare) {
                            f_2.b(iShare.toString());
                            dismissProgress();
                            // Only state "success" counts. A non-empty list replaces the rows, an
                            // empty one clears them so the count reads 0, and any other state
                            // keeps the old rows and shows get_failed.
                            if (iShare.getState().equals("success")) {
                                if (!ListUtils.isEmpty(iShare.getData())) {
                                    showShareUsers(iShare.getData());
                                } else {
                                    clearShareUsers();
                                }
                            } else {
                                showMessageText(getString(StringIds.get_failed));
                            }
                        }
                    }, new b_2<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            dismissProgress();
                            showMessageText(getString(StringIds.get_failed));
                            f_2.b("CameraShareActivity cameraShare  e" + throwable.toString());
                        }
                    });
        } else {
            dismissProgress();
            // No request is sent without a network; progress is still dismissed so the screen is
            // not left blocked.
            handleResponseCode(785);
        }
    }

    /**
     * Clears rather than leaving stale rows when the server reports no shares.
     */
    private void clearShareUsers() {
        shareUsers.clear();
        shareUserAdapter.notifyDataSetChanged();
        shareUserCount.setText(String.format(getString(StringIds.share_count), shareUsers.size()));
    }

    private void showShareUsers(List<IShare.User> iShareData) {
        // Clearing first means a re-fetch, such as after a sub-user deletes a share, replaces the
        // rows instead of appending duplicates.
        shareUsers.clear();
        shareUsers.addAll(iShareData);
        shareUserAdapter.notifyDataSetChanged();
        shareUserCount.setText(String.format(getString(StringIds.share_count), shareUsers.size()));
    }

    /**
     * Both are set just before a socket request and read only in the event handlers that answer
     * it.
     */
    private int clickedPosition;
    private String targetUserName;

    private void registerSocketListeners() {

        // 分享生效
        rxManager.subscribe("EVENT_INTEGER_$_SOCKET_SHARE_DEVICE_SUCCEED", new b_2<Integer>() {
            @Override
            public void call(Integer integer) {
                // 界面已销毁，无需处理
                if (isFinishing())
                    return;
                if (handleRequestTimeout(integer))
                    return;
                showMessageRes(StringIds.share_success);
                // This IShare exists only as the enclosing instance that the inner User
                // constructor needs.
                IShare share = new IShare("success", 0, "success", shareUsers);

                // 把当前分享的user加入到数据集中，并刷新列表
                IShare.User user = share.new User("uuid", "camera", "", targetUserName, "", 2, "", "");
                // The new row is appended locally instead of refetching the list from the server.
                shareUsers.add(user);
                shareUserAdapter.notifyDataSetChanged();
                shareUserCount.setText(String.format(getString(StringIds.share_count), shareUsers.size()));
            }
        });
        // 分享摄像头失败事件
        rxManager.subscribe("EVENT_INTEGER_$_SOCKET_DEVICE_SHARE_FAILED", new b_2<Integer>() {
            @Override
            public void call(Integer shareFailed) {
                if (isFinishing())
                    return;
                if (handleRequestTimeout(shareFailed))
                    return;

                // Unlisted codes show nothing. For example, 104 shows share_fail_not_main_account,
                // and the 1 posted by onShareError shows camera_share_fail.
                switch (shareFailed) {
                    case 5:
                        showMessageRes(StringIds.socket_user_offline);
                        break;
                    case 1:
                    case 2:
                    case 7:
                    case 106:
                        showMessageRes(StringIds.camera_share_fail);
                        break;
                    case 10:
                    case 104:
                        showMessageRes(StringIds.share_fail_not_main_account);
                        break;
                    case 6:
                        showMessageRes(StringIds.socket_user_invalid);
                        break;
                    case 16:
                        showMessageRes(StringIds.socket_netwrork_share_invaild);
                        break;
                    case 11:
                        showMessageRes(StringIds.socket_no_share_permission);
                        break;
                    case 109:
                        showMessageRes(StringIds.socket_user_invalid);
                        break;
                    case 12:
                    case 110:
                        showMessageRes(StringIds.socket_camrea_already_share);
                        break;
                    default:
                        break;
                }
            }
        });

        // 主用户取消分享摄像头事件响应
        rxManager.subscribe("EVENT_STRING_$_CAMERA_SOCKET_MAIN_CANCEL_SHARE_RESP", new b_2<String>() {
            @Override
            public void call(String s) {
                // 界面已销毁，无需处理
                if (isFinishing())
                    return;
                // Passes the fixed code 0, the same code the cancel request's countdown uses,
                // instead of a payload.
                if (handleRequestTimeout(0))
                    return;
                dismissProgress();
                showMessageRes(StringIds.delete_share_success);

                // Guards a stale index. With 3 rows and clickedPosition 2 the third row is
                // removed; if a refetch shrank the list to 2 nothing is removed, and the count is
                // still refreshed.
                if (!ListUtils.isEmpty(shareUsers) && shareUsers.size() > clickedPosition) {
                    shareUsers.remove(clickedPosition);
                    shareUserAdapter.notifyDataSetChanged();
                }
                shareUserCount.setText(String.format(getString(StringIds.share_count), shareUsers.size()));
            }
        });

        // 主用户取消分享设备失败
        rxManager.subscribe("EVENT_INTEGER_$_CAMERA_SOCKET_MAIN_CANCEL_SHARE_FAILED", new b_2<Integer>() {
            @Override
            public void call(Integer cancelShareFail) {
                // 界面销毁、不走timeout逻辑
                if (isFinishing())
                    return;
                if (handleRequestTimeout(cancelShareFail))
                    return;
                showMessageRes(StringIds.camera_cancel_share_fail);
            }
        });

        // 子用户取消分享摄像头后，主动取分享摄像头列表
        rxManager.subscribe("EVENT_INTEGER_$_CAMERA_SOCKET_SUB_DELETE_SHARE_DEVICE_SUCCEED", new b_2<Integer>() {
            @Override
            public void call(Integer subDeleteSharedSucceed) {
                // 界面销毁、不走timeout逻辑
                if (isFinishing())
                    return;
                if (handleRequestTimeout(0))
                    return;
                // Reloads the whole list because this event carries no row to remove.
                shareCamera(camera.getUid());
            }
        });

        // Unlike the handlers above, this one is tied to this activity as owner. A manual reset of
        // this camera closes the screen.
        rxManager.subscribeWithOwner("EVENT_STRING_$_CAMERA_MANUAL_RESET", new b_2<String>() {
            @Override
            public void call(String s) {
                // Resets of other cameras are ignored; only this screen's camera closes it.
                if (!TextUtils.equals(s, camera.getUid())) {
                    return;
                }
                AppManager.getInstance().finishActivity(CameraShareActivity.this);
            }
        }, this);
    }

    /**
     * 弹出“是否删除分享摄像头”弹框
     */
    private void showDeleteShareDialog(int position) {
        String userName;
        IShare.User user = shareUsers.get(position);
        // Way 3 and 4 users are shown by a localized prefix, ":\b" and their nickname; all others
        // by user name.
        if (user.getWay() == 3) {
            userName = getString(StringIds.qq_user) + ":\b" + user.getNickname();
        } else if (user.getWay() == 4) {
            userName = getString(StringIds.wechat_user) + ":\b" + user.getNickname();
        } else {
            userName = user.getUserName();
        }

        // The request always uses the account user name, whatever label the dialog shows.
        final String sUserName = user.getUserName();
        f_2.b("CameraShareActivity--showDeleteShareDialog userName=" + userName);

        Spanned message = PathUtils.fromHtml(String.format(getString(StringIds.is_cancel_camera_share),
                userName));
        // If the HTML message cannot be built, no dialog is shown and nothing is sent.
        if (message == null)
            return;

        MaterialDialog.d_2 builder = new MaterialDialog.d_2(this);
        builder.Z(StringIds.delete_share);
        builder.j(message);
        builder.T(StringIds.confirm);
        builder.I(StringIds.cancel);
        // Only the confirm button acts; it shows progress, which the cancel-response handler
        // dismisses.
        builder.Q(new MaterialDialog.m() {
            @Override
            public void a(@NonNull MaterialDialog dialog, @NonNull com.afollestad.materialdialogs.b_2 which) {
                showProgress();
                pushCancelShare(camera.getUid(), sUserName);
            }
        });
        MaterialDialog dialog = builder.d();
        // Showing a dialog on a finishing activity is skipped.
        if (!isFinishing())
            dialog.show();

    }

    /**
     * 主用户取消分享摄像头
     */
    private void pushCancelShare(String enrcryUid, String userName) {
        // Without a current user nothing is sent and no countdown starts.
        if (TextUtils.isEmpty(BaseApplication.getInstance().getCurrentUser())) {
            dismissProgress();
            showNetworkError();
            return;
        }
        String content = String.format(getString(StringIds.push_desc_cancel_share),
                AppConfig.getDisplayName(), camera.getName());
        ApiSocketClient.getInstance().sendData(CloudMessage.buildCancelSharePushRequest(
                AppConfig.getResolvedUserName(),
                AppConfig.getLoginToken(),
                enrcryUid,
                userName,
                getString(StringIds.push_title_cancel_share),
                content,
                DateUtil.getNowString())
        );
        // Code 0 ties this countdown to the cancel-failure branch of onShareError.
        startDefaultTimeoutCountdown(0, this);
    }

    private void pushShare(String enrcryUid, String userName) {

        // 暂存一份用户名，分享出去后，加入数据集保存
        this.targetUserName = userName;

        String currMainAccount = AppConfig.getResolvedUserName();
        // Sharing to one's own account is rejected locally with the same message as server failure
        // code 16.
        if (currMainAccount.equals(userName)) {
            dismissProgress();
            showMessageRes(StringIds.socket_netwrork_share_invaild);
            return;
        }
        if (TextUtils.isEmpty(BaseApplication.getInstance().getCurrentUser())) {
            dismissProgress();
            showNetworkError();
            return;
        }
        String content = String.format(getString(StringIds.push_desc_share), AppConfig.getDisplayName(), camera.getName());
        ApiSocketClient.getInstance().sendData(CloudMessage.buildSharePushRequest(AppConfig.getResolvedUserName(),
                AppConfig.getLoginToken(), enrcryUid, userName, getString(StringIds.share_push), content,
                DateUtil.getNowString()));
        // Code 1 ties this countdown to the share-failure branch of onShareError.
        startDefaultTimeoutCountdown(1, this);
    }

    @Override
    public void onShareError(int event) {
        // Turns a countdown code into the matching failure event, with 1 as its payload. Code 1
        // leads to camera_share_fail; code 0 leads to camera_cancel_share_fail; other codes are
        // ignored.
        switch (event) {
            case 1:
                RxBus.getInstance().post("EVENT_INTEGER_$_SOCKET_DEVICE_SHARE_FAILED", 1);
                break;
            case 0:
                RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SOCKET_MAIN_CANCEL_SHARE_FAILED", 1);
                break;
            default:
                break;
        }
    }

    /**
     * The binding class forwards taps on the back, account-share and scan buttons here, and the
     * view id selects the branch.
     */
    @OnClick({4260, 3980, 4001})
    public void onClick(View view) {
        int id = view.getId();
        if (id == IdRes.toolbar_back) {
            onBackPressed();
        } else if (id == IdRes.rl_scan_qr_code_btn) {
            // 判断是否有相机权限，没有则申请
            PermissionHelper permissionHelper = PermissionHelper.getInstance();
            permissionHelper.setActivity(CameraShareActivity.this);
            // When permission is missing, the request's outcome comes back through onGranted,
            // onDenied or onRationale.
            if (!permissionHelper.hasPermission(Manifest.permission.CAMERA)) {
                permissionHelper = PermissionHelper.getInstance();
                permissionHelper.setActivity(CameraShareActivity.this);
                permissionHelper.requestPermissions(this, Manifest.permission.CAMERA);
            } else {
                // 有权限立即回调已获取权限
                onGranted(Manifest.permission.CAMERA);
            }
        } else if (id == IdRes.rl_account_share_btn) {
            // Opens a text-input dialog titled with the camera name. Its confirm callback trims
            // the typed account and passes it to pushShare.
            if (NetworkUtil.isNetworkAvailable()) {
                Spanned message = PathUtils.fromHtml(String.format(getString(StringIds.share_camera), camera.getName()));
                if (message == null) {
                    return;
                }
                MaterialDialog.d_2 builder = new MaterialDialog.d_2(this);
                builder.a0(message);
                builder.h(StringIds.input_share_account);
                builder.y(InputType.TYPE_CLASS_TEXT |
                        InputType.TYPE_TEXT_VARIATION_PERSON_NAME |
                        InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                builder.T(StringIds.confirm);
                builder.t(StringIds.empty, StringIds.empty, false, new MaterialDialog.g_2() {
                    @Override
                    public void a(@NonNull MaterialDialog dialog, CharSequence input) {
                        showProgress();
                        pushShare(camera.getUid(), input.toString().trim());
                    }
                });
                MaterialDialog dialog = builder.d();
                if (!isFinishing())
                    dialog.show();
            } else {
                // Offline: no dialog opens.
                handleResponseCode(785);
            }
        }
    }

    @Override
    public void onDenied(String permission) {
        if (permission.equals(Manifest.permission.CAMERA)) {
            // A denial of camera access opens a screen that explains the permission, tagged with
            // which permission was refused.
            Intent intent = new Intent(this, PermissionReminderActivity.class);
            intent.putExtra("permission_tag", Manifest.permission.CAMERA);
            startActivity(intent);
        }

    }

    @Override
    public void onGranted(String permission) {
        if (permission.equals(Manifest.permission.CAMERA)) {
            // The route is checked before navigating. Request code 16 is the one onActivityResult
            // matches, and a failed check shows the common error with -1000.
            if (RouteNavigator.navigateTo("/sharedevice/ScanQrCodeShareActivity")) {
                ARouter.getInstance().build("/sharedevice/ScanQrCodeShareActivity")
                        .navigation(this, 16);
            } else {
                showMessageText(String.format(getString(StringIds.common_error_with_code), -1000));
            }
        }
    }

    @Override
    public void onRationale(String permission) {
        showMessageRes(StringIds.camera_permission_android);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan returns an account: the "qr_username" extra is shared through the
        // same pushShare path as a typed account, and an empty value shows qr_scan_no_result.
        if (requestCode == 16 && resultCode == RESULT_OK) {
            if (data != null) {
                String resultParams = data.getStringExtra("qr_username");
                f_2.b("CameraShareActivity onActivityResult username:" + resultParams);
                if (TextUtils.isEmpty(resultParams)) {
                    showMessageText(getString(StringIds.qr_scan_no_result));
                } else {
                    showProgress();
                    pushShare(camera.getUid(), resultParams);
                }

            }
        }
    }

    @Override
    public void onBackPressed() {
        // Removes this screen from AppManager's registry, undoing the push in onCreate, before the
        // default back handling runs.
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Clears the singleton's reference to this activity and stops the list fetch before
        // teardown.
        PermissionHelper.getInstance().setActivity(null);
        unsubscribe(shareSubscription);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Handlers are subscribed in onStart, so socket results are handled only after the screen
        // has started.
        registerSocketListeners();
    }
}
