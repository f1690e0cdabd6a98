/*
 * Lists the smart locks paired with the current camera and lets the user open one or add a new
 * one. initView registers the fragment for IO control callbacks on the camera and sets up the list
 * with an empty view whose button opens the add screen. Each onStart subscribes to RxBus events
 * and sends a list request: the v2 command for cameras at or above Config.PROTOCOL_VERSION_17, the
 * older command otherwise. The RxBus handlers merge the replies into smartLockList without
 * duplicate uids, refresh the adapter, update isAddSmartLock and hide the loading indicator; a
 * failed send also hides it and shows an error.
 */
package com.cn.dq.ipc.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.adapter.SmartLockListAdapter;
import com.cn.dq.ipc.api.JsonParser;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.BaseFragment;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.bean.ISmartLockResult;
import com.cn.dq.ipc.db.SmartLock;
import com.cn.dq.ipc.ui.activity.smartlock.NetworkSmartLockMainActivity;
import com.cn.dq.ipc.ui.activity.smartlock.SmartLockAddActivity;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.SnackbarUtils;
import com.cn.dq.ipc.widget.WrapContentLinearLayoutManager;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class NetworkSmartLockFragment extends BaseFragment implements IOCtrlListener {

    @BindView(R.id.smart_lock_list_recyclerView)
    RecyclerView smartLockRecyclerView;
    private Camera mCamera;
    /**
     * Created in initData and read by the click handler and both RxBus handlers; new entries are
     * added only through addSmartLock.
     */
    private List<SmartLock> smartLockList;
    private SmartLockListAdapter smartLockListAdapter;
    private TextView empty_add_smart_lock;
    private View notDataView;
    /**
     * Tells other code whether another lock may be added. It starts true and is set to false once
     * the list reaches the maximum for the protocol in use.
     */
    public boolean isAddSmartLock=true;

    @Override
    protected View getRootView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.fragment_network_smartlock, container, false);

    }

    @Override
    protected void initView() {
        // The IO control listener registered here is removed again in onDestroyView.
        mCamera = BaseApplicationLike.getInstance().getCurCamera();
        mCamera.registerIOTCListener(this);

        smartLockRecyclerView.setHasFixedSize(true);
        ((SimpleItemAnimator)smartLockRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        smartLockRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        //添加Android自带的分割线
        smartLockRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        smartLockListAdapter = new SmartLockListAdapter(smartLockList);
        smartLockListAdapter.openLoadAnimation(2);
        smartLockRecyclerView.setAdapter(smartLockListAdapter);
        smartLockListAdapter.setOnItemClickListener(smartLockOnClick);

        // Inflated with the RecyclerView's parent only for layout params and not attached; the
        // adapter shows it while the list is empty.
        notDataView = getLayoutInflater().inflate(R.layout.smart_lock_empty_view, (ViewGroup) smartLockRecyclerView.getParent(), false);
        smartLockListAdapter.setEmptyView(notDataView);
        empty_add_smart_lock = (TextView) notDataView.findViewById(R.id.add_smart_lock);

        setRxClick();
    }

    @Override
    protected void initData() {
        smartLockList = new ArrayList<>();
    }

    private void setRxClick() {
        // Emits once per tap on the empty view's add button.
        RxView.clicks(empty_add_smart_lock)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                            startAddActivity();
                    }
                });

    }

    private BaseQuickAdapter.OnItemClickListener smartLockOnClick = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The guard only skips clicks while the list is empty. The chosen lock is stored
            // application-wide before the settings screen opens, because startSettingActivity puts
            // nothing into the intent.
            if(!ListUtil.isEmpty(smartLockList)){
                BaseApplicationLike.getInstance().setCurSmartLock(smartLockList.get(position));
                startSettingActivity(smartLockList.get(position));
            }
        }
    };


    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.d("NetworkSmartLockFragment--onStart"+" version:"+ Config.getCurCameraProtocolVer());
        registerRxBus();
        // Loading stays visible until a list reply, a failed send or a connection failure hides
        // it.
        showLoading();
        if(Config.getCurCameraProtocolVer()>=Config.PROTOCOL_VERSION_17) {
            // Only the v2 path clears the list here, because v2 replies append to it; a v1 reply
            // clears the list itself before adding.
            smartLockList.clear();
            setSmartLockV2("{\"act\":\"get_v2\"}");
        }else{
            setSmartLock("{\"act\":\"get\"}");
        }
    }

    private void registerRxBus() {
        mRxManager.on("event_camera_smart_lock_data", new Action1<ISmartLockResult>() {
            @Override
            public void call(ISmartLockResult result) {
                Logger.d("----NetworkSmartLockFragment---result type = " + result.getType());
                Logger.d("----NetworkSmartLockFragment---json Data = " + result.getJsonData());
                Logger.d("----NetworkSmartLockFragment---getStateType = " + result.getStateType());
                // "get_resp" replaces the whole list, and "temp_pwd_use_resp" clears the temporary
                // password of one lock once the camera reports success; other types are ignored.
                switch (result.getType()) {
                    case "get_resp"://获取锁列表，
                        int useTempPwdState;
                        List<SmartLock> tmpSmartLockList = JsonParser.parseSmartLockList(result.getJsonData());
                        smartLockList.clear();
                        addSmartLock(tmpSmartLockList);
                        // This handler compares against SMART_LOCK_MAX_NUM and the v2 handler
                        // against SMART_LOCK_MAX_NUM_V2, so the limit follows the protocol in use.
                        isAddSmartLock=smartLockList.size()>=Config.SMART_LOCK_MAX_NUM?false:true;
                        hideLoading();
                        break;
                    case "temp_pwd_use_resp":
                        useTempPwdState = JsonParser.parseSmartLockState(result.getJsonData());
                        if (useTempPwdState == AppConfig.SMART_LOCK_STATE_SUCCESS) {
                            String lid = JsonParser.parseSmartLockLid(result.getJsonData());
                            if (!ListUtil.isEmpty(smartLockList)) {
                                int size = smartLockList.size();
                                for (int i = 0; i < size; i++) {
                                    // The lid from the reply is matched against each lock's uid;
                                    // only the first match is reset, and the list is redrawn once.
                                    if (lid.equals(smartLockList.get(i).getUid())) {
                                        smartLockList.get(i).setBTempPwd(0);
                                        smartLockList.get(i).setTime("0");
                                        smartLockList.get(i).setTimeStamp("0");
                                        smartLockListAdapter.notifyDataSetChanged();
                                        break;
                                    }
                                }
                            }
                        }
                        break;
                }
            }
        }, this);

        mRxManager.on("event_camera_smart_lock_data_v2", new Action1<ISmartLockResult>() {
            @Override
            public void call(ISmartLockResult result) {
                Logger.d("----NetworkSmartLockFragment---result type = " + result.getType());
                Logger.d("----NetworkSmartLockFragment---json Data = " + result.getJsonData());
                Logger.d("----NetworkSmartLockFragment---getStateType = " + result.getStateType());
                switch (result.getType()) {
                    case "get_v2_resp"://获取锁列表，
                        Logger.d("----NetworkSmartLockFragment---SMART_LOCK_RESP_GET_V2 ");
                        // The reply carries the overall lock count as well as a batch of locks;
                        // only the batch is merged here.
                        int totalCount =JsonParser.parseSmartLockListCount(result.getJsonData());
                        List<SmartLock> tmpV2SmartLockList = JsonParser.parseSmartLockList(result.getJsonData());
                        addSmartLock(tmpV2SmartLockList);
                        // addSmartLock appends to the list, so loading ends once the responses
                        // together hold the whole reported total. Example: total 3 with 3
                        // distinct locks ends loading, and adding stays allowed below 20.
                        if(totalCount==smartLockList.size()) {
                            isAddSmartLock=smartLockList.size()<Config.SMART_LOCK_MAX_NUM_V2?true:false;
                            hideLoading();
                        }
                        break;
                }
            }
        }, this);
    }

    /**
     * Appends the given locks to the list, skipping any whose uid is already stored.
     * Observable.from emits synchronously here, so the list is full before notifyDataSetChanged.
     */
    private void addSmartLock( List<SmartLock>tmpV2SmartLockList) {
        Observable.from(tmpV2SmartLockList)
                .filter(new Func1<SmartLock, Boolean>() {
                    @Override
                    public Boolean call(SmartLock smartLock) {
                        // Observable.from passes items through filter and subscribe one at a time,
                        // so a duplicate within the same batch is also dropped. Example: batch [A,
                        // A] into an empty list adds the first A, and the second finds it and is
                        // skipped.
                        boolean isRegister = false;
                        for (SmartLock tmpSmartLock : smartLockList) {
                            if (smartLock.getUid().equals(tmpSmartLock.getUid())) {
                                isRegister = true;//已经存储了的
                            }
                        }
                        return !isRegister;
                    }
                })
                .subscribe(new Action1<SmartLock>() {
                    @Override
                    public void call(SmartLock smartLock) {
                        smartLockList.add(smartLock);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An exception in the filter, such as a lock with a null uid, ends the
                        // merge and is only logged; locks added before it stay in the list.
                        Logger.e(throwable, "----NetworkSmartLockFragment---addSmartLock throwable:");
                    }
                });

        // Runs even when nothing new was added.
        smartLockListAdapter.notifyDataSetChanged();
    }
    private void setSmartLock(String smartLockJson) {
        if (mCamera != null) {
            // Sent as IO control type 33305, one of the two types sendIoCtrlFailed handles; the
            // string "null" is passed as the second argument.
            mCamera.sendIOCtrl(33305
                    , AVIOCTRLDEFs.parseSMsgAVIoctrlDoorBell(smartLockJson, "null"));
        }
    }

    private void setSmartLockV2(String smartLockJson) {
        if (mCamera != null) {
            // Sent as IO control type 33309, the other type sendIoCtrlFailed handles, packed by a
            // different AVIOCTRLDEFs method than the older command.
            mCamera.sendIOCtrl(33309
                    , AVIOCTRLDEFs.parseSMsgAVIoctrlSmartHome(smartLockJson));
        }
    }

    public void startAddActivity() {
        if (getActivity() != null) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), SmartLockAddActivity.class);
            startActivity(intent);
        }
    }

    private void startSettingActivity(SmartLock smartLock) {
        if (getActivity() != null) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), NetworkSmartLockMainActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroyView() {
        // Removing the listener here matches its registration in initView, so camera callbacks
        // stop once the view is gone.
        Logger.d("NetworkSmartLockFragment--onDestroyView");
        super.onDestroyView();
        if (mCamera != null) {
            mCamera.unregisterIOTCListener(this);
        }
    }


    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet) {

    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet) {
        // Only the two list-request types are handled; failures of other IO controls are ignored
        // here.
        int ioCtrlType = ioCtrlSet.IOCtrlType;
        switch (ioCtrlType) {
            case 33305:
            case 33309:
                hideLoading();
                SnackbarUtils.Short(smartLockRecyclerView, getString(R.string.get_failed)).danger().show();
                break;
        }
    }

    @Override
    public void onCameraConnectFailed() {
        hideLoading();
        showShortToast(R.string.device_unconnect);
    }
}
