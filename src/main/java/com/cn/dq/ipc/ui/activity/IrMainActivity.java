/*
 * Shows the infrared remotes bound to the current camera in a two-column grid and lets the user
 * open, add or unbind them. Each onStart reloads the camera and requests the remote list. An empty
 * list leads to a device-id request instead. A non-empty list configures the IR SDK from the first
 * item's appId and deviceId, then passes each item through handleIr. handleIr and
 * getIrDetailsFromElinkCloud take a remote's detail from the local database or download it, save
 * an AddedIRData record, and refill addedIRDataList from the database. irDataList drives the
 * adapter, addedIRDataList maps grid rows to openable remotes, and onStop empties both so the next
 * onStart starts from nothing.
 */
package com.cn.dq.ipc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.adapter.IrRecyclerAdapter;
import com.cn.dq.ipc.api.ApiResultParser;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.UserSession;
import com.cn.dq.ipc.base.ActivityStack;
import com.cn.dq.ipc.base.ResultData;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.bean.IrData;
import com.cn.dq.ipc.bean.IrDevInfo;
import com.cn.dq.ipc.db.AddedIRData;
import com.cn.dq.ipc.db.DBHelper;
import com.cn.dq.ipc.db.RemoteDetail;
import com.cn.dq.ipc.ir.ELinkIrInterface;
import com.cn.dq.ipc.ir.IrApi;
import com.cn.dq.ipc.ir.RemoteControlHelper;
import com.cn.dq.ipc.ir.sdk.core.IrSdkManager;
import com.cn.dq.ipc.ir.sdk.ir.IrSdk;
import com.cn.dq.ipc.ir.sdk.ir.model.RemoteControl;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.SnackbarUtil;
import com.orhanobut.logger.Logger;
import com.obvivia.OssManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

public class IrMainActivity  extends BaseActivity {

    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.ir_list_recyclerView)
    RecyclerView irRecyclerView;
    @BindView(R.id.add_ir_btn)
    ImageView addIrBtn;

    /**
     * Add link inside the empty view. It can only be looked up after initView inflates
     * notDataView, so setRxClick has to run after that lookup.
     */
    private TextView empty_add_ir;

    /**
     * Refreshed from the application in initData on every onStart. The click and long-click
     * handlers refuse to act while it is null or not connected.
     */
    private Camera mCamera;


    /**
     * Rows shown in the grid. The adapter is built on this same list instance, so it is changed in
     * place (clear, addAll, remove) and followed by notifyDataSetChanged rather than being
     * reassigned.
     */
    private List<IrData> irDataList = new ArrayList<IrData>();
    /**
     * Locally saved remotes for the current camera, refilled from the database by handleIr and
     * getIrDetailsFromElinkCloud. A tapped row only opens something when an entry here carries the
     * row's irId.
     */
    private List<AddedIRData> addedIRDataList = new ArrayList<AddedIRData>();

    private IrRecyclerAdapter irListAdapter;

    private View notDataView;

    /**
     * A tap needs a connected camera and both lists non-empty. The predicate matches added entries
     * whose irId equals the tapped row's irId, and the action opens IrControlMainActivity with
     * that entry's irId_Uid and model name. A row whose details have not been saved yet opens
     * nothing.
     */
    private BaseQuickAdapter.OnItemClickListener irOnClick = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
            if (mCamera == null || !mCamera.isConnected()) {
                SnackbarUtil.make(toolbarTitle, getString(R.string.device_unconnect)).danger().show();
                return;
            }
            if(!ListUtil.isEmpty(addedIRDataList) && !ListUtil.isEmpty(irDataList)){
                Observable.a(addedIRDataList).b(
                        new Func1<AddedIRData, Boolean>() {
                            @Override
                            public Boolean call(AddedIRData addedIRData) {
                                return addedIRData.getIrId().equals(irDataList.get(position).getIrId());
                            }
                        })
                        .b(new Action1<AddedIRData>() {
                            @Override
                            public void call(AddedIRData addedIRData) {
                                Intent intent = new Intent();
                                intent.putExtra("irid_uid", addedIRData.getIrId_Uid());
                                intent.putExtra("ir_name", addedIRData.getIrModel());
                                intent.setClass(IrMainActivity.this, IrControlMainActivity.class);
                                startActivity(intent);
                            }
                        });
            }

        }
    };

    /**
     * A long press asks for confirmation before unbinding. It returns false only when the camera
     * is not connected.
     */
    private BaseQuickAdapter.OnItemLongClickListener irOnLongClick = new BaseQuickAdapter.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
            if(mCamera == null || !mCamera.isConnected()){
                SnackbarUtil.make(toolbarTitle, getString(R.string.device_unconnect)).danger().show();
                return false;
            }
            new MaterialDialog.Builder(IrMainActivity.this)
                    .e(R.string.delete_ir)
                    .j(R.string.confirm)
                    .n(R.string.cancel)
                    .a(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Both request callbacks of unBindIr hide this indicator again.
                            showLoading();
                            unBindIr(position);
                        }
                    })
                    .c().show();
            return true;
        }
    };


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_camera_ir_main;
    }


    @Override
    protected void initView() {
        toolbarTitle.setText(getString(R.string.ir_main));
        ((SimpleItemAnimator) irRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        irRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        irListAdapter = new IrRecyclerAdapter(irDataList);
        irListAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        irRecyclerView.setAdapter(irListAdapter);
        irListAdapter.setOnItemClickListener(irOnClick);
        irListAdapter.setOnItemLongClickListener(irOnLongClick);
        // Inflated against the RecyclerView's parent only for layout parameters, without attaching
        // it. The adapter then shows it while irDataList is empty.
        notDataView = getLayoutInflater().inflate(R.layout.ir_empty_view, (ViewGroup) irRecyclerView.getParent(), false);
        irListAdapter.setEmptyView(notDataView);
        empty_add_ir = (TextView) notDataView.findViewById(R.id.add_ir);
        setRxClick();
    }

    /**
     * The back arrow finishes this activity through ActivityStack. The toolbar add button and the
     * empty-view add link both lead to startIrSelectBrand.
     */
    private void setRxClick() {
        com.jakewharton.rxbinding.view.RxView.a(toolbarBack).b(new Action1<Void>() {
            @Override
            public void call(Void v) {
                ActivityStack.getInstance().finishActivity(IrMainActivity.this);
            }
        });
        com.jakewharton.rxbinding.view.RxView.a(addIrBtn).b(new Action1<Void>() {
            @Override
            public void call(Void v) {
                startIrSelectBrand();
            }
        });
        com.jakewharton.rxbinding.view.RxView.a(empty_add_ir).b(new Action1<Void>() {
            @Override
            public void call(Void v) {
                startIrSelectBrand();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here so that the back arrow and onBackPressed can finish it through the same
        // ActivityStack instance.
        ActivityStack.getInstance().addActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The data is reloaded on every start, which pairs with onStop emptying both lists.
        initData();
    }

    @Override
    public void onBackPressed() {
        // Goes through ActivityStack instead of calling super, matching the toolbar back arrow.
        ActivityStack.getInstance().finishActivity(this);
    }

    /**
     * Shows the loading indicator before the list request. Whichever later callback finishes the
     * load, or fails, hides it.
     */
    private void initData() {
        mCamera = BaseApplicationLike.getInstance().getCurCamera();
        showLoading();
        getIrList();
    }

    private void startIrSelectBrand() {
        // Brand selection needs IrSdkManager to hold an app id and device id, which setIRSdk
        // supplies after a successful list or device-id request. Until then the user only gets a
        // generic error snackbar.
        if(IrSdkManager.getInstance() == null || TextUtils.isEmpty(IrSdkManager.getInstance().getAppId()) || TextUtils.isEmpty(IrSdkManager.getInstance().getDeviceId())){
            SnackbarUtil.make(toolbarTitle, getString(R.string.con_error_general)).danger().show();
            return;
        }
        Intent intent = new Intent();
        intent.setClass(IrMainActivity.this, IrSelectBrandActivity.class);
        startActivity(intent);
    }


    private void registerDevice(final ELinkIrInterface elinkIr) {
        Observable
                .a(1)
                .a(rx.c.a.d())
                .b(new Action1<Integer>() {
                    @Override
                    public void call(Integer i) {
                        elinkIr.registerDevice();
                    }
                });
    }

    /**
     * Requests the bound remotes for the session's user id and token and the current camera's uid,
     * then hands the raw response string to handleGetIrList. On error the loading indicator is
     * hidden, and a failure toast is shown unless the activity is finishing.
     */
    private void getIrList() {
        IrApi
                .getInstance()
                .getIrList(UserSession.getUserId(), UserSession.getToken(), BaseApplicationLike.getInstance().getCurCamera().getUid())
                .a(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        Logger.a("--IrMainActivity---getIrList--result = " + s);
                        handleGetIrList(s);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(final Throwable throwable) {
                        hideLoading();
                        Logger.a(throwable.toString(), new Object[0]);
                        Logger.a("--IrMainActivity---getIrList--throwable = " + throwable, new Object[0]);
                        if (!isFinishing()){
                            showToastWithImg(R.string.get_failed, R.drawable.ic_toast_failed);
                            com.jakewharton.rxbinding.view.RxView.d(addIrBtn).call(false);
                        }
                    }
                });
    }

    /**
     * Copies into the adapter's own list instead of reassigning the field, since the adapter was
     * constructed with irDataList.
     */
    private void notifyChanged(List<IrData> irDataLists) {
        irDataList.clear();
        irDataList.addAll(irDataLists);
        irListAdapter.notifyDataSetChanged();
    }

    /**
     * An empty parsed list means no remote is bound yet. The device id is then requested so the
     * SDK can still be set up for adding one. Otherwise the grid is filled, the SDK is configured,
     * and every row goes through handleIr.
     */
    private void handleGetIrList(String result) {
        final List<IrData> irDataLists = ApiResultParser.parseIrList(result);
        if (ListUtil.isEmpty(irDataLists)) {
            IrApi
                    .getInstance()
                    .getIrDevId(UserSession.getUserId(), UserSession.getToken(), BaseApplicationLike.getInstance().getCurCamera().getUid())
                    .a(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            Logger.a("--IrMainActivity---getIrDevId--result = " + s);
                            // Loading ends here because no per-remote work follows when nothing is
                            // bound.
                            hideLoading();
                            IrDevInfo irDevInfo = ApiResultParser.parseIrDevInfo(s);
                            setIRSdk(irDevInfo);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(final Throwable throwable) {
                            hideLoading();
                            Logger.a(throwable.toString(), new Object[0]);
                            Logger.a("--IrMainActivity---getIrDevId--throwable = " + throwable, new Object[0]);
                            if (!isFinishing()){
                                showToastWithImg(R.string.get_failed, R.drawable.ic_toast_failed);
                                com.jakewharton.rxbinding.view.RxView.d(addIrBtn).call(false);
                            }
                        }
                    });
            return;
        }
        notifyChanged(irDataLists);
        Logger.a("irDataList size ---> " + irDataList.size());
        // Only the first row's appId and deviceId configure the SDK. With two bound remotes, for
        // example, the second one's ids are not read here.
        final IrDevInfo irDevInfo = new IrDevInfo(irDataLists.get(0).getAppId(), irDataLists.get(0).getDeviceId());
        setIRSdk(irDevInfo);

        // onNext runs handleIr for each row of irDataList. onCompleted hides the indicator only if
        // some added remote has been loaded by then, because rows still downloading their details
        // hide it in getIrDetailsFromElinkCloud.
        Observable
                .a(irDataList)
                .d(200, TimeUnit.MILLISECONDS)
                .a(rx.a.b.a.a())
                .b(new Subscriber<IrData>() {
                    @Override
                    public void onCompleted() {
                        Logger.b("IrMainActivity handleGetIrList Observable.from onCompleted");
                        if (!ListUtil.isEmpty(addedIRDataList)) {
                            Logger.b("IrMainActivity handleGetIrList Observable.from onCompleted hideLoading");
                            if (!isFinishing()){
                                hideLoading();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        showToastWithImg(R.string.get_failed, R.drawable.ic_toast_failed);
                    }

                    @Override
                    public void onNext(IrData irData) {
                        handleIr(irData);
                    }
                });
    }

    /**
     * Stores the device info on the application and initialises IrSdkManager with its appId and
     * deviceId, the values startIrSelectBrand checks. It then stores a new IrSdk on the
     * application. A null info ends loading with a failure toast.
     */
    private void setIRSdk(IrDevInfo irDevInfo){
        if(irDevInfo != null){
            BaseApplicationLike.getInstance().setCurIrDevInfo(irDevInfo);
            IrSdkManager.init(IrMainActivity.this, irDevInfo.getAppId(), irDevInfo.getDeviceId());
            IrSdk irSDK = new IrSdk();
            BaseApplicationLike.getInstance().setCurIrSDK(irSDK);
        }else {
            hideLoading();
            showToastWithImg(R.string.get_failed, R.drawable.ic_toast_failed);
            com.jakewharton.rxbinding.view.RxView.d(addIrBtn).call(false);
        }
    }


    /**
     * The path depends on local data. With no RemoteDetail for the irId, the detail is fetched
     * from the cloud. A RemoteDetail without an AddedIRData under the key irId + "_" + uid (irId
     * "12" and uid "ABC" give "12_ABC") is parsed and saved as one. When an AddedIRData already
     * exists, the method goes straight to the refill.
     */
    private void handleIr(IrData irData) {
        String irId = irData.getIrId();
        RemoteDetail remoteDetail = DBHelper.getInstance().getRemoteDetail(irId);
        if (remoteDetail == null) {
            Logger.b("IrMainActivity handleGetIrList getIrDetailsFromElinkCloud");
            getIrDetailsFromElinkCloud(irId);
        } else {
            AddedIRData addedIRData = DBHelper.getInstance().getAddedIrDataByKey(irId + "_" + irData.getUid());
            if (addedIRData == null) {
                Logger.b("IrMainActivity handleGetIrList getIrDetailsFromDb");
                RemoteControl remoteControl = RemoteControlHelper.parse(remoteDetail.getData());
                // If the stored detail cannot be parsed, the row is skipped. The indicator is
                // hidden here only if no earlier row has filled addedIRDataList yet.
                if (remoteControl == null) {
                    if (ListUtil.isEmpty(addedIRDataList) && !isFinishing()) {
                        hideLoading();
                    }
                    return;
                }
                RemoteControlHelper.saveAddedIrData(remoteControl, irId);
            }

            // Reads the whole camera's set, not just this irId, so the list replaced here also
            // covers rows handled before.
            List<AddedIRData> list = DBHelper.getInstance().getAddedIrDataByUid(BaseApplicationLike.getInstance().getCurCamera().getUid());
            if (!ListUtil.isEmpty(list)) {
                addedIRDataList.clear();
                addedIRDataList.addAll(list);
                if (!isFinishing()) {
                    hideLoading();
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Emptying both lists keeps the reload in onStart from appending duplicates. The adapter
        // is notified because it shares irDataList.
        irDataList.clear();
        addedIRDataList.clear();
        irListAdapter.notifyDataSetChanged();
    }

    // deleted ir
    private void unBindIr(final int position) {
        // position indexes irDataList as it was when the long press happened. The request body
        // carries that row's uid, appId, irId and deviceId.
        if (!ListUtil.isEmpty(irDataList)) {
            final IrData deletedIrData = irDataList.get(position);
            String jsonStr = ApiResultParser.buildUnbindIrJson(deletedIrData.getUid(), deletedIrData.getAppId(), deletedIrData.getIrId(), deletedIrData.getDeviceId());
            IrApi
                    .getInstance()
                    .unbindIr(UserSession.getUserId(), UserSession.getToken(), jsonStr)
                    .a(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            hideLoading();
                            int i = ApiResultParser.parseResultCode(s);
                            // Only result code 0 counts as success. The item is then removed
                            // locally, along with its entries in addedIRDataList.
                            if (i == 0) {
                                irDataList.remove(deletedIrData);
                                // Runs backwards so that removing index k does not shift entries
                                // still to be checked. For [A, B, A], k=2 removes the last A and
                                // k=0 the first, leaving [B]. Every match is removed, not only the
                                // first.
                                for (int k = addedIRDataList.size() - 1; k >= 0; k--) {
                                    if (deletedIrData.getIrId().equals(addedIRDataList.get(k).getIrId())) {
                                        addedIRDataList.remove(k);
                                    }
                                }
                                irListAdapter.notifyDataSetChanged();
                                SnackbarUtil.make(toolbarTitle, getString(R.string.success_desc)).success().show();
                            } else {
                                showToastWithImg(R.string.get_failed, R.drawable.ic_toast_failed);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(final Throwable throwable) {
                            hideLoading();
                            showToastWithImg(R.string.fail_desc, R.drawable.ic_toast_failed);
                        }
                    });
        } else {
            showToastWithImg(R.string.fail_desc, R.drawable.ic_toast_failed);
        }
    }

    /**
     * Makes two chained requests. The detail response is JSON whose data.mapPath is then
     * downloaded through OssManager. A download result code of 0 means its content holds the
     * remote's detail text. A failure in either request only hides the loading indicator.
     */
    private void getIrDetailsFromElinkCloud(final String irId) {
        IrApi
                .getInstance()
                .getIrDetails(UserSession.getUserId(), UserSession.getToken(), irId)
                .a(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        Logger.a("IrMainActivity getIrDetailsFromElinkCloud result-> " + s);
                        JSONObject jsonObject = JSON.parseObject(s);
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        String mapPath = dataObj.getString("mapPath");
                        OssManager.getInstance().download(mapPath)
                                .a(rx.a.b.a.a())
                                .a(new Action1<ResultData>() {
                                    @Override
                                    public void call(ResultData irResult) {
                                        if (irResult.code == 0) {
                                            byte[] dataBytes = irResult.content.getBytes();
                                            String irData = new String(dataBytes);
                                            Logger.a("IrMainActivity getIrDetailsFromElinkCloud oss ir data-> " + irData);

                                            // Saved before parsing, so later handleIr calls find
                                            // the detail locally even if parsing fails here.
                                            DBHelper.getInstance().saveRemoteDetail(new RemoteDetail(irId, irData));

                                            RemoteControl remoteControl = RemoteControlHelper.parse(irData);
                                            if (remoteControl == null) {
                                                // An unparsable download returns before
                                                // addedIRDataList is refilled and without touching
                                                // the loading indicator.
                                                return;
                                            }
                                            RemoteControlHelper.saveAddedIrData(remoteControl, irId);

                                            // Refills from the whole camera's saved set, the same
                                            // way handleIr does, so a row opens once its record
                                            // exists.
                                            List<AddedIRData> list = DBHelper.getInstance().getAddedIrDataByUid(BaseApplicationLike.getInstance().getCurCamera().getUid());
                                            if (!ListUtil.isEmpty(list)) {
                                                Logger.a(irId + "---IrMainActivity getIrDetailsFromElinkCloud onCompleted");
                                                addedIRDataList.clear();
                                                addedIRDataList.addAll(list);
                                                if (!isFinishing()){
                                                    hideLoading();
                                                }
                                            }
                                        }
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        hideLoading();
                                    }
                                });
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideLoading();
                    }
                });
    }

}
