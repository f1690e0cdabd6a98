/*
 * Shows the smart locks attached to the app's current camera in a RecyclerView and keeps that list
 * in step with the camera's replies. onStart registers two result-event handlers, shows progress
 * and sends a list request over the camera's IO control channel. Replies arrive as
 * ISmartLockResult events and are merged into lockList, which the adapter shares. Send or connect
 * failures for this camera dismiss progress and show a message. Tapping a lock stores it on
 * BaseApplication and opens the lock screen; the empty view links to the add-lock screen.
 */
package com.callatro.module.ipc.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.device.lock.CloudMessage;
import app.camera.wakeup.ListUtils;
import app.camera.wakeup.SnackBarHelper;
import app.ipc.R;
import app.ipc.R2;
import app.cloudstorage.IpcJsonCodec;
import b.n.a.Logger;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.base.BaseFragment;
import com.callatro.lib.common.base.RecordStorage;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.ISmartLockResult;
import com.callatro.lib.common.db.IpcLock;
import com.callatro.lib.common.widget.WrapContentLinearLayoutManager;
import com.callatro.module.ipc.adapter.SmartLockListAdapter;
import com.callatro.module.ipc.ui.activity.lock.IpcLockAddActivity;
import com.callatro.module.ipc.ui.activity.lock.NetworkIpcLockMainActivity;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import b.k.a.b.RxView;
import g.Observable;
import g.n.Action1;
import g.n.Func1;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements IOCtrlListener so the camera can report connect and send failures; the listener is
 * registered in initView and removed in onDestroyView.
 */
public class NetworkSmartLockFragment extends BaseFragment implements IOCtrlListener {
    /**
     * Assigned by NetworkSmartLockFragment_ViewBinding and set back to null on unbind.
     */
    @BindView(R2.id.smart_lock_list_recyclerView)
    RecyclerView smartLockRecyclerView;

    /**
     * Taken from BaseApplication in initView; every send and failure callback checks it for null.
     */
    private Camera camera;
    /**
     * Created once in initData and handed to SmartLockListAdapter, so handlers clear and append to
     * this same object rather than replacing it.
     */
    private List<IpcLock> lockList;
    private SmartLockListAdapter smartLockAdapter;

    private View emptyView;
    private TextView addLockView;

    /**
     * True when the last load returned few locks: fewer than 2 after get_resp, fewer than 20 after
     * a complete get_v2_resp.
     */
    public boolean isListEnd = true;

    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(final BaseQuickAdapter ad, final View view, final int position) {
            // The position is used directly as a lockList index, which holds because the adapter
            // displays this same list.
            if (!ListUtils.isEmpty(lockList)) {
                // Stored on the application object first, because openLockMainActivity puts
                // nothing in the intent.
                BaseApplication.getInstance().setIpcLock(lockList.get(position));
                openLockMainActivity(lockList.get(position));
            }
        }
    };

    private void setAddLockClickListener() {
        // addLockView lives inside the empty view, which the adapter shows while lockList is
        // empty.
        RxView.c(addLockView).R(new Action1<Void>() {
            @Override
            public void call(final Void aVoid) {
                openAddLockActivity();
            }
        });
    }

    /**
     * Sends the get request on command 33305; nothing is sent while no camera is set.
     */
    private void sendDoorBellCtrl(String json) {
        if (camera != null) {
            camera.sendIOCtrl(33305, AVIOCTRLDEFs
                    .parseSMsgAVIoctrlDoorBell(json, "null"));
        }
    }


    /**
     * Sends on command 33309, the other type that sendIoCtrlFailed reacts to.
     */
    private void sendSmartHomeCtrl(String json) {
        if (camera != null) {
            camera.sendIOCtrl(33309, AVIOCTRLDEFs
                    .parseSMsgAVIoctrlSmartHome(json));
        }
    }

    private void openLockMainActivity(IpcLock lock) {
        // startActivity needs an attached fragment, so a detached fragment skips the launch.
        if (getActivity() != null) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), NetworkIpcLockMainActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Appends to lockList in place and refreshes the adapter. The list object itself is never
     * swapped, because the adapter was built around it.
     */
    private void mergeLockList(List<IpcLock> list) {
        // Skip locks whose uid is already in the list
        Observable.s(list)
                .q(new Func1<IpcLock, Boolean>() {
                    @Override
                    public Boolean call(final IpcLock userAccount) {
                        // Drops locks already in lockList and repeats inside the incoming list.
                        // The first entry for each uid wins; for example, uids A, B, A end up as
                        // A, B.
                        boolean isClone = false;
                        // Scans the whole list without breaking, so each incoming lock costs one
                        // pass over lockList.
                        for (IpcLock u : lockList) {
                            if (userAccount.getUid().equals(u.getUid())) {
                                isClone = true;
                            }
                        }

                        return !isClone;
                    }
                })
                .S(new Action1<IpcLock>() {
                    @Override
                    public void call(final IpcLock userAccount) {
                        // Adding each accepted lock at once means later incoming locks are checked
                        // against it too.
                        lockList.add(userAccount);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(final Throwable throwable) {
                        Logger.e(throwable, "----NetworkSmartLockFragment---addSmartLock throwable:");
                    }
                });


        // Runs once after the subscription call returns, so the adapter refreshes once per reply,
        // even when nothing new was added.
        smartLockAdapter.notifyDataSetChanged();
    }

    private void registerSmartLockListeners() {
        // The first handler takes get replies and temporary-password replies; the second takes the
        // get_v2 replies.
        requestManager.register("EVENT_ISMARTLOCKRESULT_$_CAMERA_SMART_LOCK_DATA",
                new Action1<ISmartLockResult>() {
                    @Override
                    public void call(final ISmartLockResult smartLockResult) {
                        Logger.b("----NetworkSmartLockFragment---result type = " +
                                smartLockResult.getType());
                        Logger.b("----NetworkSmartLockFragment---json Data = " + smartLockResult
                                .getJsonData());
                        Logger.b("----NetworkSmartLockFragment---getStateType = " + smartLockResult
                                .getStateType());
                        switch (smartLockResult.getType()) {
                            case "get_resp":
                                List<IpcLock> list = IpcJsonCodec.parseIpcLocks(smartLockResult
                                        .getJsonData());

                                // get_resp carries the whole list, so old contents are cleared
                                // before merging.
                                lockList.clear();
                                mergeLockList(list);

                                // For example, 1 lock gives true; 2 or more give false.
                                isListEnd = lockList.size() < 2 ? true : false;

                                dismissProgress();
                                break;
                            case "temp_pwd_use_resp":
                                // Only state 1 changes the list; other states leave it as it is.
                                if (CloudMessage.getState(smartLockResult.getJsonData()) == 1) {
                                    //更改列表的临时密码
                                    String uid = CloudMessage.getLid(smartLockResult.getJsonData());
                                    if (!ListUtils.isEmpty(lockList)) {
                                        int size = lockList.size();
                                        for (int i = 0; i < size; i++) {
                                            // uid comes from CloudMessage.getLid and is matched
                                            // against each lock's uid.
                                            if (uid.equals(lockList.get(i).getUid())) {
                                                lockList.get(i).setBTempPwd(0);
                                                lockList.get(i).setTime("0");
                                                lockList.get(i).setTimeStamp("0");
                                                smartLockAdapter.notifyDataSetChanged();
                                                // mergeLockList keeps uids unique, so stopping at
                                                // the first match leaves nothing unchanged.
                                                return;
                                            }
                                        }
                                    }

                                }
                                break;
                            default:
                                break;
                        }
                    }
                }, this);


        requestManager.register("EVENT_ISMARTLOCKRESULT_$_CAMERA_SMART_LOCK_DATA_V2",
                new Action1<ISmartLockResult>() {
                    @Override
                    public void call(final ISmartLockResult smartLockResult) {
                        Logger.b("----NetworkSmartLockFragment---result type = " +
                                smartLockResult.getType());
                        Logger.b("----NetworkSmartLockFragment---json Data = " + smartLockResult
                                .getJsonData());
                        Logger.b("----NetworkSmartLockFragment---getStateType = " + smartLockResult
                                .getStateType());

                        switch (smartLockResult.getType()) {
                            case "get_v2_resp":
                                Logger.b("----NetworkSmartLockFragment---SMART_LOCK_RESP_GET_V2 ");

                                // Total lock count in the reply, used to tell when every part has
                                // arrived.
                                int lockNums = CloudMessage.getCount(smartLockResult.getJsonData());
                                // This local shadows the field, so the field is reached through
                                // NetworkSmartLockFragment.this below.
                                List<IpcLock> lockList = IpcJsonCodec.parseIpcLocks(smartLockResult
                                        .getJsonData());

                                // No clear here; onStart empties lockList before sending get_v2,
                                // so the replies accumulate.
                                mergeLockList(lockList);
                                // Progress stays up until the merged size equals the count: with a
                                // count of 3, a reply of 2 locks waits, and a later reply of 1
                                // brings the size to 3, sets isListEnd true (3 < 20) and dismisses
                                // progress.
                                if (lockNums == NetworkSmartLockFragment.this.lockList.size()) {
                                    isListEnd = NetworkSmartLockFragment.this.lockList.size() <
                                            20 ? true : false;

                                    dismissProgress();
                                }

                                break;
                            default:
                                break;
                        }
                    }
                }, this);
    }

    public void openAddLockActivity() {
        if (getActivity() != null) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), IpcLockAddActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected View createContentView(final LayoutInflater inflater, final ViewGroup container) {
        return inflater.inflate(R.layout.fragment_network_smartlock, container, false);
    }

    @Override
    protected void initData() {
        // lockList must exist before initView hands it to the adapter.
        lockList = new ArrayList<>();
    }

    @Override
    protected void initView() {
        camera = BaseApplication.getInstance().getCurrentCamera();
        // Lets onCameraConnectFailed and sendIoCtrlFailed receive this camera's events until
        // onDestroyView.
        camera.registerIOTCListener(this);

        smartLockRecyclerView.setHasFixedSize(true);
        ((SimpleItemAnimator) smartLockRecyclerView.getItemAnimator())
                .setSupportsChangeAnimations(false);
        smartLockRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager
                (getActivity(), LinearLayoutManager.VERTICAL, false));
        smartLockRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),
                DividerItemDecoration.VERTICAL));

        smartLockAdapter = new SmartLockListAdapter(lockList);
        smartLockAdapter.openLoadAnimation(2);
        smartLockRecyclerView.setAdapter(smartLockAdapter);
        smartLockAdapter.setOnItemClickListener(itemClickListener);

        // Inflated with the RecyclerView's parent for layout params but not attached; the adapter
        // shows it when lockList is empty.
        emptyView = getLayoutInflater().inflate(R.layout.smart_lock_empty_view,
                (ViewGroup) smartLockRecyclerView.getParent(), false);
        smartLockAdapter.setEmptyView(emptyView);
        addLockView = (TextView) emptyView.findViewById(R.id.add_smart_lock);
        setAddLockClickListener();
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCameraConnectFailed(final String uid) {
        // Comparing uids ignores failures reported for other cameras.
        if (camera != null && camera.getUid().equals(uid)) {
            dismissProgress();
            showTipResId(R.string.device_unconnect);
        }
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        Logger.b("NetworkSmartLockFragment--onDestroyView");
        super.onDestroyView();

        if (camera != null) {
            // Pairs with registerIOTCListener in initView, so the camera stops calling back once
            // the views are gone.
            camera.unregisterIOTCListener(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.b("NetworkSmartLockFragment--onStart version:" + RecordStorage.getLastSyncTime());
        registerSmartLockListeners();
        // Dismissed by a complete reply, a connect failure or a failed send.
        showProgress();

        // A value of 17 or more sends get_v2 on 33309 after clearing the list, since those replies
        // only append; lower values send get on 33305, whose reply clears the list itself.
        if (RecordStorage.getLastSyncTime() >= 17L) {
            lockList.clear();
            sendSmartHomeCtrl("{\"act\":\"get_v2\"}");
        } else {
            sendDoorBellCtrl("{\"act\":\"get\"}");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void sendIoCtrlFailed(final IOCtrlSet ioCtrl, final String uid) {
        if (camera != null && camera.getUid().equals(uid)) {
            // Only the two list requests sent from onStart produce a failure message; other
            // command types are ignored.
            switch (ioCtrl.IOCtrlType) {
                case 33305:
                case 33309:
                    dismissProgress();
                    SnackBarHelper v = SnackBarHelper.make(smartLockRecyclerView,
                            getString(R.string.get_failed));
                    v.applyStyle();
                    v.show();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void sendIoCtrlSuccess(final IOCtrlSet ioCtrl, final String uid) {
    }
}
