/*
 * Shows which accounts a camera is shared with, and lets the user add a share or revoke one. The
 * list is loaded over HTTP through ApiClient. Share and revoke requests go out as socket messages
 * through SocketSender, and their outcomes come back later as RxBus events registered in
 * registerRxBus; each success event triggers a fresh list load. Each socket request also arms a
 * loading timeout with typeShare or typeCancelShare. That type is routed back into timeOutHander,
 * which posts the matching failure event, so a request that gets no reply still ends in a toast.
 */
package com.cn.dq.ipc.ui.activity;

import android.graphics.Canvas;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemSwipeListener;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.adapter.CameraShareUserAdapter;
import com.cn.dq.ipc.api.ApiClient;
import com.cn.dq.ipc.api.ApiResultParser;
import com.cn.dq.ipc.api.SocketSender;
import com.cn.dq.ipc.base.ActivityStack;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.TimeOutHandlerCallback;
import com.cn.dq.ipc.base.UserSession;
import com.cn.dq.ipc.base.rxbus.RxBus;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.bean.IShare;
import com.cn.dq.ipc.util.DateUtil;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.LocaleUtils;
import com.cn.dq.ipc.util.NetworkUtil;
import com.cn.dq.ipc.util.StringUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Implements TimeOutHandlerCallback so openLoadingTimeoutHandler can call timeOutHander back with
 * the type it was armed with.
 */
public class CameraShareActivity extends BaseActivity implements TimeOutHandlerCallback {

    private static final String TAG = "CameraShareActivity";
    /**
     * Intent extra key for the Camera being shared. initView casts the extra directly, so the
     * caller must put a Camera under this key.
     */
    public static final String SHARECAMERA = "ShareCamera";

    //删除share的类型
    private final int typeCancelShare = 0;
    /**
     * Both type constants are passed to openLoadingTimeoutHandler and come back as the argument of
     * timeOutHander. There, 1 becomes the share failure event and 0 becomes the cancel-share
     * failure event.
     */
    private final int typeShare = 1;

    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(com.cn.dq.ipc.R.id.camera_share_btn)
    TextView cameraShareBtn;
    @BindView(com.cn.dq.ipc.R.id.share_account_lv)
    RecyclerView shareAccountLv;
    @BindView(com.cn.dq.ipc.R.id.share_user_count)
    TextView shareUserCount;

    /**
     * Backing list handed to the adapter. notifyShareUser refills it and notifyEmpty empties it,
     * and positions reported by adapter clicks index into it.
     */
    private List<IShare.User> users = new ArrayList();

    private CameraShareUserAdapter cameraShareUserAdapter;
    //摄像头
    private Camera mCamera;

    private boolean isHandledCancelEvent = false;
    private boolean isHandledShareEvent = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_camera_share;
    }

    @Override
    protected void initView() {
        // Keeps the title to one line at most 250 dp wide, so a long camera name is cut off with
        // an ellipsis at the end.
        toolbarTitle.setMaxLines(1);
        toolbarTitle.setMaxWidth(LocaleUtils.dpToPx(this, 250.0f));
        toolbarTitle.setEllipsize(TextUtils.TruncateAt.END);
        // This camera supplies the uid for every list load and socket message, and the name used
        // in the title and push texts.
        mCamera = (Camera) getIntent().getExtras().get(SHARECAMERA);
        //标题html
        String cameraStr = String.format(getString(R.string.share_camera), mCamera.getName());
        Logger.d("CameraShareActivity--initView cameraStr=" + cameraStr);
        // The share_camera string is formatted with the camera name and then rendered as HTML, so
        // markup in the resource shows styled in the toolbar.
        toolbarTitle.setText(StringUtils.fromHtml(cameraStr));
        shareAccountLv.setLayoutManager(new LinearLayoutManager(this));

        cameraShareUserAdapter = new CameraShareUserAdapter(this, R.layout.camera_share_user_item, users);
        // A click on any child view of a row opens the revoke dialog for that row's position.
        cameraShareUserAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Logger.d("CameraShareActivity--onItemChildClick position=" + position);
                showDeleteShareDialog(position);
            }
        });
        shareAccountLv.setAdapter(cameraShareUserAdapter);

    }

    private void showDeleteShareDialog(final int position) {
        // The user name is read when the dialog opens, so the revoke targets that account even if
        // the list is reloaded while the dialog is showing.
        final String userName = users.get(position).getUserName();
        Logger.d("CameraShareActivity--showDeleteShareDialog userName=" + userName);
        Spanned spanDialogText = StringUtils.fromHtml(
                String.format(getString(com.cn.dq.ipc.R.string.is_cancel_camera_share), userName));
        new MaterialDialog.Builder(CameraShareActivity.this)
                .a(com.cn.dq.ipc.R.string.delete_share)
                .b(spanDialogText)
                .j(com.cn.dq.ipc.R.string.confirm)
                .n(com.cn.dq.ipc.R.string.cancel)
                .a(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The confirm callback sends only when the list still has entries. Loading
                        // is shown before sending, and socketCameraCancelShare hides it again
                        // itself when it cannot send.
                        if (!ListUtil.isEmpty(users)) {
                            showLoading();
                            socketCameraCancelShare(mCamera.getUid(), userName);
                        }
                    }
                })
                .c()
                .show();
    }


    private ItemDragAndSwipeCallback mItemDragAndSwipeCallback;
    private ItemTouchHelper mItemTouchHelper;

    private void initSwipe() {
        mItemDragAndSwipeCallback = new ItemDragAndSwipeCallback(cameraShareUserAdapter);
        mItemDragAndSwipeCallback.setSwipeMoveFlags(ItemTouchHelper.START | ItemTouchHelper.END);
        mItemTouchHelper = new ItemTouchHelper(mItemDragAndSwipeCallback);
        mItemTouchHelper.attachToRecyclerView(shareAccountLv);

        OnItemSwipeListener onItemSwipeListener = new OnItemSwipeListener() {
            @Override
            public void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int pos) {
                Logger.d("CameraShareActivity" +
                        "view swiped start: " + pos);
            }

            @Override
            public void clearView(RecyclerView.ViewHolder viewHolder, int pos) {
                Logger.d("CameraShareActivity" +
                        "View reset: " + pos);
            }

            @Override
            public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int pos) {
                Logger.d("CameraShareActivity" +
                        "View Swiped: " + pos);

                if (!ListUtil.isEmpty(users)) {
                    showLoading();
                    socketCameraCancelShare(mCamera.getUid(), users.get(pos).getUserName());
                }
            }

            @Override
            public void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive) {
                Logger.d("CameraShareActivity" +
                        "onItemSwipeMoving isCurrentlyActive=" + isCurrentlyActive);
            }
        };

        cameraShareUserAdapter.enableSwipeItem();
        cameraShareUserAdapter.setOnItemSwipeListener(onItemSwipeListener);
    }

    /**
     * Refills users in place rather than assigning a new list, so the list object given to the
     * adapter's constructor stays the one that changes. The count label is then set from the new
     * size; for example, three users format share_count with 3.
     */
    private void notifyShareUser(List<IShare.User> data) {
        users.clear();
        users.addAll(data);
        cameraShareUserAdapter.notifyDataSetChanged();
        shareUserCount.setText(String.format(getString(R.string.share_count), users.size()));
    }

    /**
     * Used when the server reports success but returns no users: clears the rows and formats the
     * count with 0.
     */
    private void notifyEmpty() {
        users.clear();
        cameraShareUserAdapter.notifyDataSetChanged();
        shareUserCount.setText(String.format(getString(R.string.share_count), users.size()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen with ActivityStack. Back press, toolbar back and manual reset all
        // leave through ActivityStack.remove.
        ActivityStack.getInstance().add(this);
    }

    @Override
    protected void onStart() {
        //注册rxbus
        super.onStart();
        // Events are registered before the first list load so replies to socket requests can be
        // received. The loading shown here is hidden by cameraShareUserGet on a response, on an
        // error or when there is no network.
        registerRxBus();
        showLoading();

        cameraShareUserGet(mCamera.getUid());
    }

    @Override
    public void onBackPressed() {
        // Back is handled only through ActivityStack.remove, the same call the toolbar back button
        // makes.
        ActivityStack.getInstance().remove(this);
    }

    private void registerRxBus() {
        // On share success the list is reloaded from the server instead of the account being added
        // locally, so the rows match the server's list.
        mRxManager.register("event_camera_share_success_main_account", new Action1<Integer>() {
            @Override
            public void call(Integer code) {
                handleShareSuccess(code);
            }

            void handleShareSuccess(Integer code) {
                // The four share and cancel-share handlers first pass their code to
                // isCallbackTypeTimeout and act only when it returns false.
                if(!isCallbackTypeTimeout(code)) {
                    showShortToast(R.string.share_success);
                    cameraShareUserGet(mCamera.getUid());
                }
            }
        });

        mRxManager.register("event_camera_share_falied", new Action1<Integer>() {
            @Override
            public void call(Integer code) {
                handleShareFailed(code);
            }

            void handleShareFailed(Integer code) {
                if(!isCallbackTypeTimeout(code)) {
                    // Maps failure codes to messages. The timeout posts 1, which falls with 2 and
                    // 7 to camera_share_fail, while 12 reports a camera that is already shared. A
                    // code not listed here, such as 3, shows no toast at all.
                    switch (code) {
                        case 12:
                            showShortToast(R.string.socket_camrea_already_share);
                            break;
                        case 5:
                            showShortToast(R.string.socket_user_offline);
                            break;
                        case 1:
                        case 2:
                        case 7:
                            showShortToast(R.string.camera_share_fail);
                            break;
                        case 11:
                            showShortToast(R.string.socket_no_share_permission);
                            break;
                        case 6:
                            showShortToast(R.string.socket_user_invalid);
                            break;
                        case 16:
                            showShortToast(R.string.socket_netwrork_share_invaild);
                            break;
                        case 10:
                            showShortToast(R.string.camera_share_fail_not_main_account);
                            break;
                    }
                }

            }
        });

        mRxManager.register("event_camera_cancel_share_success_main_account", new Action1<Integer>() {
            @Override
            public void call(Integer code) {
                handleCancelShareSuccess(code);
            }

            void handleCancelShareSuccess(Integer code) {
                if(!isCallbackTypeTimeout(code)) {
                    showShortToast(R.string.delete_share_success);
                    // Reloading after a revoke drops the removed account from the rows and updates
                    // the count.
                    cameraShareUserGet(mCamera.getUid());
                }
            }
        });

        mRxManager.register("event_camera_cancel_share_falied", new Action1<Integer>() {
            @Override
            public void call(Integer code) {
                handleCancelShareFailed(code);
            }

            void handleCancelShareFailed(Integer code) {
                if(!isCallbackTypeTimeout(code)) {
                    // The cancel timeout also posts 1 on this event; every code that passes the
                    // timeout check gives the same message.
                    showShortToast(R.string.camera_cancel_share_fail);
                }
            }
        });

        mRxManager.register("event_camera_delete_share_success", new Action1<Integer>() {
            @Override
            public void call(Integer o) {
                handleDeleteShareSuccess(o);
            }

            void handleDeleteShareSuccess(Integer code) {
                // Delete success only triggers a list reload: it shows no toast and does no
                // timeout check on its code.
                cameraShareUserGet(mCamera.getUid());
            }
        });

        mRxManager.register("event_camera_manual_reset", new Action1<String>() {
            @Override
            public void call(String o) {
                handleManualReset(o);
            }

            void handleManualReset(String o) {
                // Resets of other cameras are ignored; only a reset whose uid matches this camera
                // removes this screen through ActivityStack.
                if (!TextUtils.equals(o, mCamera.getUid())) {
                    return;
                }
                ActivityStack.getInstance().remove(CameraShareActivity.this);
            }
        }, this);
    }

    @OnClick({com.cn.dq.ipc.R.id.toolbar_back, com.cn.dq.ipc.R.id.camera_share_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case com.cn.dq.ipc.R.id.toolbar_back:
                ActivityStack.getInstance().remove(this);
                break;
            case com.cn.dq.ipc.R.id.camera_share_btn:
                // Checks the network before the input dialog opens, so no dialog appears while
                // offline.
                boolean connectted = NetworkUtil.isNetworkAvailable();
                if (!connectted) {
                    showShortErrorToast(785);
                    return;
                }

                String shareTitle = String.format(getString(R.string.share_camera), mCamera.getName());
                new MaterialDialog.Builder(this)
                        .a(StringUtils.fromHtml(shareTitle))
                        .t(8289)
                        .j(com.cn.dq.ipc.R.string.confirm)
                        .input(com.cn.dq.ipc.R.string.input_share_account, com.cn.dq.ipc.R.string.empty, false, new
                                MaterialDialog.InputCallback
                                        () {
                                    @Override
                                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                                        showLoading();
                                        // The entered account is trimmed before sending, so "
                                        // user1 " is shared as "user1". The loading shown first is
                                        // hidden by socketCameraShare if no socket client id
                                        // exists.
                                        socketCameraShare(mCamera.getUid(), input.toString().trim());
                                    }
                                }).c().show();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // Cancels a list load still in flight, so its callback cannot touch the views of a
        // destroyed screen.
        unSubscribe(getShareSubscription);
        super.onDestroy();
    }

    /**
     * Holds the latest list-load subscription, so a new load or onDestroy can cancel it.
     */
    private Subscription getShareSubscription;

    /**
     * Loads the share users for a camera uid. The response, the error and the no-network paths
     * each call hideLoading, since every caller has shown loading or may have.
     */
    private void cameraShareUserGet(String shareUid) {
        boolean connectted = NetworkUtil.isNetworkAvailable();
        if (connectted) {
            // Cancels any earlier load first, so when refreshes overlap, such as a success event
            // during the first load, only the newest response updates the list.
            unSubscribe(getShareSubscription);
            getShareSubscription = ApiClient.getInstance().getCameraShareUsers(UserSession.getAccount(), UserSession
                    .getToken(), shareUid).subscribe(new Action1<IShare>() {
                @Override
                public void call(IShare iShare) {
                    handleShareUserResponse(iShare);

                }

                void handleShareUserResponse(IShare iShare) {
                    Logger.d(iShare.toString());
                    hideLoading();
                    // Only the exact state "success" counts. Any other state keeps the current
                    // rows and shows get_failed.
                    if (iShare.getState().equals("success")) {
                        // When ListUtil.isEmpty reports the data empty, the rows are cleared so
                        // users from an earlier load do not remain on screen.
                        if (!ListUtil.isEmpty(iShare.getData())) {
                            notifyShareUser(iShare.getData());
                        } else {
                            notifyEmpty();
                        }

                    } else {
                        showShortToast(getString(R.string.get_failed));
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    handleShareUserError(throwable);
                }

                void handleShareUserError(Throwable e) {
                    hideLoading();
                    Logger.d("CameraShareActivity cameraShare  e" + e.toString());
                    showShortToast(getString(R.string.get_failed));
                }
            });
        } else {
            hideLoading();
            showShortErrorToast(785);
        }
    }

    /**
     * 推送消息
     */
    private void socketCameraShare(String shareUid, String shareAccount) {
        // A socket message needs a client id. With none, nothing is sent and no timeout is armed;
        // the loading shown by the caller is hidden at once.
        if (TextUtils.isEmpty(BaseApplicationLike.getInstance().getClientId())) {
            hideLoading();
            showToastSocketUnNormal();
        } else {
            String pushDesc = String.format(getString(R.string.push_desc_share), UserSession.getAccount
                    (), mCamera.getName());
            // The share message carries account, token, camera uid, target account, push title, a
            // push text naming the sharer and camera, and the current time. After sending, the
            // timeout is armed with typeShare so a missing reply still ends in timeOutHander.
            SocketSender.send(ApiResultParser.buildShareMessage(UserSession
                    .getAccount(), UserSession.getToken(), shareUid, shareAccount, getString(R.string
                    .share_push), pushDesc, DateUtil.getNowTime()));
            //重置变量
            isHandledShareEvent = false;
            //操作超时设置
            openLoadingTimeoutHandler(typeShare,this);
        }
    }

    /**
     * 推送消息
     */
    private void socketCameraCancelShare(String shareUid, String shareAccount) {
        // Follows the same flow as socketCameraShare, but builds a cancel-share message with its
        // own push title and text, and arms the timeout with typeCancelShare.
        if (TextUtils.isEmpty(BaseApplicationLike.getInstance().getClientId())) {
            hideLoading();
            showToastSocketUnNormal();
        } else {
            String pushDesc = String.format(getString(R.string.push_desc_cancel_share),
                    UserSession.getAccount(), mCamera.getName());
            SocketSender.send(ApiResultParser.buildCancelShareMessage(UserSession
                    .getAccount(), UserSession.getToken(), shareUid, shareAccount, getString(R.string
                    .push_title_cancel_share), pushDesc, DateUtil.getNowTime()));

            //重置变量
            isHandledCancelEvent = false;
            //操作超时设置
            openLoadingTimeoutHandler(typeCancelShare,this);
        }

    }

    //timeout callback
    @Override
    public void timeOutHander(int type) {
        // Turns an expired request into the same failure event a server reply would post, with
        // code 1. Types other than the two constants are ignored.
        switch(type) {
            case typeShare:
                RxBus.getInstance().post("event_camera_share_falied", 1);
                break;
            case typeCancelShare:
                RxBus.getInstance().post("event_camera_cancel_share_falied", 1);
                break;
        }
    }
}
