/*
 * Lets the account owner view, add and remove the users a camera is shared with. The camera comes
 * from the uid extra read in initView. The current share list is fetched over HTTP when the screen
 * opens. Adding and removing are sent as socket packets, and each one starts a loading timeout.
 * The outcome comes back as RxBus events, which update the `users` list the adapter displays. The
 * QR-scan path first passes through the camera permission callbacks, then returns a user name
 * through onActivityResult into the same share call.
 */
package com.cn.dq.ipc.ui.activity.camera;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.adapter.CameraShareUserAdapter;
import com.cn.dq.ipc.api.ApiHttp;
import com.cn.dq.ipc.api.ApiSocketClient;
import com.cn.dq.ipc.api.JsonParser;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.TimeOutHandlerCallback;
import com.cn.dq.ipc.base.baserx.RxBus;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.bean.IShare;
import com.cn.dq.ipc.interf.OnPermissionCallback;
import com.cn.dq.ipc.ui.activity.main.PermissionReminderActivity;
import com.cn.dq.ipc.ui.activity.user.ScanQrCodeShareActivity;
import com.cn.dq.ipc.util.CameraUtil;
import com.cn.dq.ipc.util.DateUtil;
import com.cn.dq.ipc.util.DeviceUtil;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.MtaUtil;
import com.cn.dq.ipc.util.NetUtils;
import com.cn.dq.ipc.util.RequestPermissionManager;
import com.cn.dq.ipc.util.StringUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 功能：分享摄像机
 */
public class CameraShareActivity extends BaseActivity implements TimeOutHandlerCallback, OnPermissionCallback {

    /**
     * Intent extra key that carries the camera uid. It is also passed as the event name for the
     * share statistic.
     */
    public static final String SHARECAMERA = "ShareCamera";

    /**
     * Request code that lets onActivityResult recognise the result of the QR scanner started from
     * onRequestAllow.
     */
    private static final int RESULT_REQUEST_QR_SCAN = 0x10;

    /**
     * 取消分享
     */
    private final int typeCancelShare = 0;
    /**
     * 添加分享
     */
    private final int typeShare = 1;

    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.share_account_lv)
    RecyclerView shareAccountLv;
    @BindView(R.id.share_user_count)
    TextView shareUserCount;
    @BindView(R.id.rl_account_share_btn)
    RelativeLayout rlAccountShareBtn;
    @BindView(R.id.rl_scan_qr_code_btn)
    RelativeLayout rlScanQrcodeBtn;

    // 分享摄像机用户集合
    private List<IShare.User> users = new ArrayList<>();
    private CameraShareUserAdapter cameraShareUserAdapter;
    private Camera mCamera;

    /**
     * User name of the most recent share attempt. The share-success event turns it into the new
     * list row, because that event only carries an integer.
     */
    private String shareToName;

    private static final String TAG = "CameraShareActivity";

    private Subscription getShareSubscription;

    /**
     * Row index from the last delete tap. The cancel-success event removes this index, so it must
     * still point at the same user when the socket reply arrives.
     */
    private int mPosition;
    private ItemDragAndSwipeCallback mItemDragAndSwipeCallback;
    private ItemTouchHelper mItemTouchHelper;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_camera_share;
    }

    @Override
    protected void initView() {
        //相机分享
        toolbarTitle.setMaxLines(1);
        toolbarTitle.setMaxWidth(DeviceUtil.dp2px(this, 250));
        toolbarTitle.setEllipsize(TextUtils.TruncateAt.END);

        // With no extras, uid stays "" and the camera lookup runs with an empty id. Every later
        // request uses the uid of the mCamera found here.
        Intent intent = getIntent();
        String uid ="";
        Bundle extras = intent.getExtras();
        if(extras != null){
            uid = extras.getString(CameraShareActivity.SHARECAMERA);
        }
        mCamera = CameraUtil.searchCameraById(uid);
        String cameraStr = getString(R.string.share_camera);
        cameraStr = String.format(cameraStr, mCamera.getName());
        Logger.d("CameraShareActivity--initView cameraStr=" + cameraStr);
        // The share_camera string is formatted with the camera name and rendered as HTML. The
        // title is limited to one line and 250dp, with an ellipsis at the end.
        toolbarTitle.setText(StringUtils.formatHtmlStr(cameraStr));

        shareAccountLv.setLayoutManager(new LinearLayoutManager(this));
        cameraShareUserAdapter = new CameraShareUserAdapter(this, R.layout.camera_share_user_item, users);

        cameraShareUserAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Logger.d("CameraShareActivity--onItemChildClick position=" + position);
                // The position is stored before the dialog opens because the socket reply does not
                // say which row was removed.
                mPosition = position;
                //删除分享
                showDeleteShareDialog(position);
            }
        });


        shareAccountLv.setAdapter(cameraShareUserAdapter);
    }

    @Override
    protected void initData() {

        showLoading();
        // 一进来就获取到分享账号列表
        cameraShareUserGet(mCamera.getUid());
    }

    /**
     * 弹出框删除摄像机分享用户
     * @param position
     */
    private void showDeleteShareDialog(int position) {
        // The label depends on the login way. Way "3" shows the QQ prefix plus nickname, way "4"
        // shows the WeChat prefix plus nickname, and any other way shows the plain user name. The
        // socket request always uses getUserName.
        IShare.User user = users.get(position);

        String userNickName ;
        if(user.getWay().equals(String.valueOf(3))){
            //QQauth_login
            userNickName = getString(R.string.qq_user)+":\b"+user.getNickname();
        }else if(user.getWay().equals(String.valueOf(4))){
            //WECHAT_auth_login
            userNickName = getString(R.string.wechat_user)+":\b"+user.getNickname();
        }else{
            userNickName = user.getUserName();
        }

        final String userName= user.getUserName();
        Logger.d("CameraShareActivity--showDeleteShareDialog userName="+userNickName);
        String is_cancel_camera_share = getString(R.string.is_cancel_camera_share);
        String str = String.format(is_cancel_camera_share, userNickName);

        Spanned content = StringUtils.formatHtmlStr(str);

        // If the HTML cannot be built, no dialog is shown and nothing is sent.
        if(content == null){
            return;
        }

        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .title(R.string.delete_share)
                .content(content)
                .positiveText(R.string.confirm)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        //取消分享 取消摄像机分享协议
                        showLoading();
                        // Only the request is sent here; the row is removed later, when the
                        // cancel-success event arrives.
                        socketCameraCancelShare(mCamera.getUid(), userName);

                    }
                })
                .build();

        // The dialog is shown only while the activity is not finishing, so it is never attached to
        // a window that is going away.
        if(!isFinishing())
            materialDialog.show();
    }

    /**
     * 初始化分享用户和人数
     *
     * @param data
     */
    private void notifyShareUser(List<IShare.User> data) {
        // Clearing and refilling keeps the object the adapter holds. For example, 3 returned users
        // give 3 rows, and share_count is formatted with 3.
        users.clear();
        users.addAll(data);
        cameraShareUserAdapter.notifyDataSetChanged();
        shareUserCount.setText(String.format(getString(R.string.share_count), users.size()));
    }

    /**
     * Used when the server reports success with a null or empty list, so rows from an earlier load
     * are dropped and the count reads 0.
     */
    private void notifyEmpty(){
        users.clear();
        cameraShareUserAdapter.notifyDataSetChanged();
        shareUserCount.setText(String.format(getString(R.string.share_count), users.size()));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Socket results are received only through the handlers registered here. They are
        // registered when the activity starts, not in initView.
        registerRxBus();
    }

    @Override
    public void onBackPressed() {
        AppManager.getAppManager().finishActivity(this);
        super.onBackPressed();
    }

    private void registerRxBus() {

        //接收socket返回摄像机分享结果
        mRxManager.on("event_camera_share_success_main_account", new Action1<Integer>() {
            @Override
            public void call(Integer ret) {
                // Events for which the base class's isCallbackTypeTimeout returns true, or that
                // arrive while the activity is finishing, are ignored.
                if (isFinishing() || isCallbackTypeTimeout(ret)) {
                    return;
                }

                //主帐号分享成功
                showShortToast(R.string.share_success);
                //更新分享用户列表，添加刚分享的一个用户
                IShare iShare = new IShare("success",0,"success",users);
                // The server list is not reloaded. Instead a local row is appended with way "2"
                // and shareToName as its user name, so it takes the plain-name branch if later
                // tapped for deletion.
                IShare.User user = iShare.new User("uuid","camera","",shareToName,"",String.valueOf(2),"","");
                users.add(user);
                cameraShareUserAdapter.notifyDataSetChanged();

                //发送人数改变
                shareUserCount.setText(String.format(getString(R.string.share_count), users.size()));

                //mta统计分享摄像机
                MtaUtil.statisticsWithNameMidGid(mCamera, SHARECAMERA);

            }
        });

        //摄像机分享失败回调，这里只需要做提示操作
        mRxManager.on("event_camera_share_falied", new Action1<Integer>() {
            @Override
            public void call(Integer type) {
                if (isFinishing() || isCallbackTypeTimeout(type)) {
                    return;
                }

                // Codes 1, 2 and 7 share one generic message. Codes 5, 6, 10, 11, 12 and 16 have
                // specific messages. Any other code shows no toast. The share timeout posts 1,
                // which shows the generic message.
                switch (type){
                    case 1:
                        showShortToast(R.string.camera_share_fail);
                        break;
                    case 2:
                        showShortToast(R.string.camera_share_fail);
                        break;
                    case 5:
                        showShortToast(R.string.socket_user_offline);
                        break;
                    case 6:
                        showShortToast(R.string.socket_user_invalid);
                        break;
                    case 7:
                        showShortToast(R.string.camera_share_fail);
                        break;
                    case 10:
                        showShortToast(R.string.camera_share_fail_not_main_account);
                        break;
                    case 11:
                        showShortToast(R.string.socket_no_share_permission);
                        break;
                    case 12:
                        showShortToast(R.string.socket_camrea_already_share);
                        break;
                    case 16:
                        showShortToast(R.string.socket_netwrork_share_invaild);
                        break;
                }
            }
        });

        //摄像机取消分享成功
        mRxManager.on("event_camera_cancel_share_success_main_account", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (isFinishing() || isCallbackTypeTimeout(integer)) {
                    return;
                }

                showShortToast(R.string.delete_share_success);

                // The remove is guarded by the list size. If the list was reloaded to fewer rows
                // after the tap, the stale index is skipped, but the count text is still
                // refreshed.
                if(!ListUtil.isEmpty(users) && users.size()>mPosition ){
                    users.remove(mPosition);
                    cameraShareUserAdapter.notifyDataSetChanged();
                }

                //发送人数改变
                shareUserCount.setText(String.format(getString(R.string.share_count),
                        users.size()));
            }
        });

        //摄像机取消分享失败
        mRxManager.on("event_camera_cancel_share_falied", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (isFinishing() || isCallbackTypeTimeout(integer)) {
                    return;
                }

                showShortToast(R.string.camera_cancel_share_fail);
            }
        });

        // This event has no timeout check and carries no row. The whole list is fetched again from
        // the server instead.
        mRxManager.on("event_camera_delete_share_success", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (isFinishing()) {
                    return;
                }

                cameraShareUserGet(mCamera.getUid());
            }
        });

        // When the camera being shown is manually reset, the screen closes. Events for other uids
        // are ignored. This registration also passes the activity itself as a third argument.
        mRxManager.on("event_camera_manual_reset", new Action1<String>() {
            @Override
            public void call(String uid) {
                if (!TextUtils.equals(uid, mCamera.getUid())) {
                    return;
                }
                AppManager.getAppManager().finishActivity(CameraShareActivity.this);
            }
        }, this);
    }

    @OnClick({R.id.toolbar_back, R.id.rl_account_share_btn, R.id.rl_scan_qr_code_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;

            case R.id.rl_account_share_btn://分享账号
                // The account dialog opens only when the network is connected. Input is trimmed
                // before sending, and the third input argument being false stops the dialog from
                // accepting empty input.
                if (NetUtils.isNetworkConnected()) {
                    String str = getString(R.string.share_camera);
                    String title = String.format(str, mCamera.getName());
                    Spanned spanned = StringUtils.formatHtmlStr(title);
                    if (spanned == null) {
                        break;
                    }

                    //弹出输入用户名框 输入用户名
                    MaterialDialog dialog = new MaterialDialog.Builder(this)
                            .title(spanned)
                            .content(R.string.input_share_account)
                            .inputType(InputType.TYPE_CLASS_TEXT |
                                    InputType.TYPE_TEXT_VARIATION_PERSON_NAME |
                                    InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                            .positiveText(R.string.confirm)
                            .input(R.string.empty, R.string.empty, false, new MaterialDialog.InputCallback() {
                                @Override
                                public void onInput(@NonNull MaterialDialog dialog,
                                                    CharSequence input) {
                                    showLoading();
                                    socketCameraShare(mCamera.getUid(), input.toString().trim());
                                }
                            }).build();

                    if (!isFinishing()) dialog.show();

                } else {
                    // 网络未连接
                    showShortErrorToast(785);
                }

                break;
            case R.id.rl_scan_qr_code_btn://扫一扫添加

                // When the permission is already granted, the code calls onRequestAllow directly.
                // That way a granted request and a pre-granted permission both launch the scanner
                // through the same method.
                if (!RequestPermissionManager.instance().with(this).hasPermission(Manifest.permission.CAMERA)) {
                    RequestPermissionManager.instance().with(this).request(this, Manifest.permission.CAMERA);
                } else {
                    onRequestAllow(Manifest.permission.CAMERA);
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scanner must return RESULT_OK with a non-empty "qr_username" extra. An empty value
        // gives the no-result toast and no request is sent.
        if (requestCode == RESULT_REQUEST_QR_SCAN && resultCode == RESULT_OK) {
            if (null == data) {
                return;
            }

            String result = data.getStringExtra("qr_username");
            Logger.d(TAG + " onActivityResult username:" + result);
            if (TextUtils.isEmpty(result)) {
                showShortToast(getString(R.string.qr_scan_no_result));
                return;
            }

            showLoading();
            socketCameraShare(mCamera.getUid(), result);
        }
    }

    @Override
    protected void onDestroy() {
        // Passes null to the shared permission manager in place of this activity before the screen
        // is torn down.
        RequestPermissionManager.instance().with(null);
        
        // Stops a list request still in flight, so its callback does not touch views after
        // destroy.
        unSubscribe(getShareSubscription);
        super.onDestroy();
    }

    /**
     * 摄像机分享获取共享用户
     */
    private void cameraShareUserGet(String UID) {

        if (NetUtils.isNetworkConnected()) {
            // Any earlier list request is unsubscribed first, so only the latest response can
            // overwrite `users`.
            unSubscribe(getShareSubscription);
            getShareSubscription = ApiHttp.getInstance()
                    .cameraShareUserGet(AppConfig.getUserName(), AppConfig.getLoginToken(), UID)
                    .subscribe(new Action1<IShare>() {
                        @Override
                        public void call(IShare result) {
                            Logger.d(result.toString());
                            hideLoading();
                            // A "success" state with a null or empty list takes the notifyEmpty
                            // path. Any other state shows the get_failed toast and leaves the
                            // current rows as they are.
                            if (result.getState().equals("success")) {

                                List<IShare.User> list = result.getData();
                                if(!ListUtil.isEmpty(list)){
                                    notifyShareUser(result.getData());
                                }else{
                                    notifyEmpty();
                                }


                            } else {
                                showShortToast(getString(R.string.get_failed));
                            }

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            hideLoading();
                            showShortToast(getString(R.string.get_failed));
                            Logger.d(TAG + " cameraShare  " + "e" + throwable.toString());
                        }
                    });
        } else {
            hideLoading();
            showShortErrorToast(785);
        }

    }

    /**
     * 添加分享
     *
     * @param shareUserName
     */
    private void socketCameraShare(String UID, String shareUserName) {
        // Stored before validation, so a rejected attempt still overwrites the previous name. This
        // is harmless because success events only follow a sent packet.
        shareToName = shareUserName;
        // Sharing to the logged-in account itself is rejected locally with the same message as
        // server code 16.
        if (AppConfig.getUserName().equals(shareUserName)) {
            hideLoading();
            showShortToast(R.string.socket_netwrork_share_invaild);
            return;
        }

        // Without a socket client id no packet is sent. Loading is hidden at once instead of
        // waiting for the timeout.
        if (TextUtils.isEmpty(BaseApplicationLike.getInstance().getClientId())) {
            hideLoading();
            showToastSocketUnNormal();
            return;
        }
        // The push body is formatted from the sender's push user name and the camera name. It is
        // sent with the share_push title and the current time.
        String op = String.format(getString(R.string.push_desc_share), AppConfig.getPushUserName(), mCamera.getName());
        ApiSocketClient.sendData(JsonParser.packageCameraShare2(AppConfig.getUserName(),
                AppConfig.getLoginToken(),
                UID,
                shareUserName, getString(R.string.share_push), op, DateUtil.getTime()));
        // The timeout must be opened after sending. If no reply comes, timeOutHandler receives
        // typeShare and posts the share-failure event.
        openLoadingTimeoutHandler(typeShare, this);

    }

    /**
     * 取消分享
     */
    private void socketCameraCancelShare(String UID, String shareUserName) {
        if (TextUtils.isEmpty(BaseApplicationLike.getInstance().getClientId())) {
            hideLoading();
            showToastSocketUnNormal();
            return;
        }
        //socket取消分享
        String op = String.format(getString(R.string.push_desc_cancel_share), AppConfig.getPushUserName(), mCamera.getName());

        ApiSocketClient.sendData(JsonParser.packageCameraCancelShare2(AppConfig.getUserName(),
                AppConfig.getLoginToken(),
                UID,
                shareUserName, getString(R.string.push_title_cancel_share), op, DateUtil.getTime()));

        // A cancel that is never answered ends through timeOutHandler with typeCancelShare, which
        // posts the cancel-failure event.
        openLoadingTimeoutHandler(typeCancelShare, this);
    }

    @Override
    public void timeOutHandler(int type) {
        // Timeouts are turned into the same RxBus failure events that real socket replies use,
        // each with value 1. One set of handlers covers both cases.
        switch (type) {
            case typeCancelShare:// 取消分享
                RxBus.getInstance().post("event_camera_cancel_share_falied", 1);
                break;
            case typeShare:// 分享
                RxBus.getInstance().post("event_camera_share_falied", 1);
                break;
        }
    }

    @Override
    public void onRequestAllow(String permissionName) {
        // Only the camera permission starts the scanner. The request code links its result back to
        // onActivityResult.
        if (permissionName.equals(Manifest.permission.CAMERA)) {
            Intent intent = new Intent(this, ScanQrCodeShareActivity.class);
            startActivityForResult(intent, RESULT_REQUEST_QR_SCAN);
        }
    }

    @Override
    public void onRequestRefuse(String permissionName) {
        showShortToast(R.string.camera_permission_android);
    }

    @Override
    public void onRequestNoAsk(String permissionName) {
        // When the camera permission is permanently denied, a reminder screen is opened and told
        // which permission to explain.
        if (permissionName.equals(Manifest.permission.CAMERA)) {
            Intent intent = new Intent(this, PermissionReminderActivity.class);
            intent.putExtra("permission_tag", Manifest.permission.CAMERA);
            startActivity(intent);
        }
    }
}
