/*
 * Lists the infrared remotes added to the current camera in a two-column grid, reloading them from
 * the cloud on every start and emptying them on every stop. onStart shows progress and calls
 * loadIrList, whose reply goes to handleIrListResult. A non-empty reply fills irDataList and binds
 * the IR session with the first entry's ids. Each remote's details are then resolved from the
 * local DB or, when absent, from the cloud and OSS, and addedIrList is filled from the DB. An
 * empty reply only fetches device ids for binding. A tap opens the control screen for a resolved
 * remote, and a long press deletes it in the cloud first and then locally; both need a connected
 * camera.
 */
package com.callatro.module.ipc.ui.activity.ir;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import app.device.lock.CloudMessage;
import oss.client.OssManager;
import app.camera.wakeup.ListUtils;
import app.camera.wakeup.SnackBarHelper;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.R2;
import app.cloudstorage.IpcJsonCodec;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.bean.OSSOpResult;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.db.AddedIRData;
import com.callatro.lib.common.db.DBHelper;
import com.callatro.lib.common.db.RemoteDetail;
import com.callatro.module.ipc.adapter.IrRecyclerAdapter;
import com.callatro.module.ipc.bean.IrData;
import com.callatro.module.ipc.bean.IrDevInfo;
import com.callatro.module.ipc.ir.IrApiClient;
import com.callatro.module.ipc.ir.IrRemoteHelper;
import com.callatro.module.ipc.ir.config.SdkConfig;
import com.callatro.module.ipc.ir.impl.IrInterfaceImpl;
import com.callatro.module.ipc.ir.sdk.ir.model.RemoteControl;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 红外遥控 sdk 集成
 */
public class IrMainActivity extends BaseActivity {

    /**
     * These four fields are set by IrMainActivity_ViewBinding from the inflated layout and set
     * back to null by its unbind.
     */
    @BindView(R2.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R2.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R2.id.ir_list_recyclerView)
    RecyclerView irRecyclerView;
    @BindView(R2.id.add_ir_btn)
    ImageView addIrBtn;

    /**
     * The add link inside the empty view. It is looked up in initData only after the empty view is
     * inflated, and it opens the same brand selection as addIrBtn.
     */
    private TextView emptyAddText;


    /**
     * irAdapter is constructed with this list in initData. refreshIrData, deleteIrData and onStop
     * change it in place and then call notifyDataSetChanged, and its indexes are the positions the
     * click listeners receive.
     */
    private List<IrData> irDataList = new ArrayList<>();
    /**
     * Added remotes whose details have been resolved, refilled from the DB by the current camera's
     * uid. A tap looks up the tapped remote here by irId, so a tap does nothing until this holds
     * an entry for it.
     */
    private List<AddedIRData> addedIrList = new ArrayList<>();
    private IrRecyclerAdapter irAdapter;

    /**
     * Read once in onCreate and used only for the connection checks; the network calls read the
     * current camera from BaseApplication again each time.
     */
    private Camera camera;

    private View emptyView;

    /**
     * Finds the entries in addedIrList whose irId equals that of irDataList at the tapped
     * position. For each one it starts IrControlMainActivity with that entry's irId_Uid and a
     * title made of the brand and the model in parentheses, so brand "A" and model "B" give
     * "A(B)".
     */
    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            // With no camera, or one that is not connected, it shows an error snackbar and opens
            // nothing.
            if (camera == null || !camera.isConnected()) {
                SnackBarHelper snackBarHelper = SnackBarHelper.make(toolbarTitle, getString(R.string.device_unconnect));
                snackBarHelper.error();
                snackBarHelper.show();
                return;
            }
            // Until details are resolved addedIrList is empty, so the tap is ignored here.
            if (ListUtils.isEmpty(addedIrList) || ListUtils.isEmpty(irDataList)) {
                return;
            }



            Observable.from(addedIrList)
                    .q(new Func1<AddedIRData, Boolean>() {
                        @Override
                        public Boolean call(AddedIRData addedIRData) {
                            return addedIRData.getIrId().equals(irDataList.get(position).getIrId());
                        }
                    }).R(new Action1<AddedIRData>() {
                @Override
                public void call(AddedIRData addedIRData) {
                    Intent intent = new Intent();
                    intent.putExtra("irid_uid", addedIRData.getIrId_Uid());
                    intent.putExtra("ir_name", irDataList.get(position).getBrand() + "(" + addedIRData.getIrModel() + ")");
                    intent.setClass(IrMainActivity.this, IrControlMainActivity.class);

                    startActivity(intent);
                }
            });
        }
    };

    /**
     * Asks for confirmation first. On confirm it shows progress and calls removeIr for that
     * position. It returns true once the dialog is built and shown, and false when the camera is
     * not connected.
     */
    private BaseQuickAdapter.OnItemLongClickListener itemLongClickListener = new BaseQuickAdapter.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
            if (camera == null || !camera.isConnected()) {
                SnackBarHelper snackBarHelper = SnackBarHelper.make(toolbarTitle, getString(R.string.device_unconnect));
                snackBarHelper.error();
                snackBarHelper.show();
                return false;
            }
            MaterialDialog.Builder builder = new MaterialDialog.Builder(IrMainActivity.this);
            builder.h(R.string.delete_ir_1);
            builder.T(R.string.confirm);
            builder.I(R.string.cancel);
            builder.Q(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
                    // The progress shown here is dismissed later by the callbacks in removeIr or
                    // in deleteIrData.
                    showProgress();
                    removeIr(position);
                }
            });
            builder.d().show();
            return true;
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_camera_ir_main;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        toolbarTitle.setText(getString(R.string.ir_main_1));

        ((SimpleItemAnimator) irRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        irRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        irAdapter = new IrRecyclerAdapter(irDataList);
        irAdapter.openLoadAnimation(2);
        irRecyclerView.setAdapter(irAdapter);
        irAdapter.setOnItemClickListener(itemClickListener);
        irAdapter.setOnItemLongClickListener(itemLongClickListener);


        // Inflated against the list's parent for its layout params but not attached to it. The
        // adapter shows it in place of the grid while irDataList is empty.
        emptyView = getLayoutInflater().inflate(R.layout.ir_empty_view, (ViewGroup) irRecyclerView.getParent(), false);
        irAdapter.setEmptyView(emptyView);

        emptyAddText = (TextView) emptyView.findViewById(R.id.add_ir);

        // Must run after emptyAddText is found, because bindClickListeners subscribes to clicks on
        // it.
        bindClickListeners();


    }

    @Override
    public void finish() {
        // The result code is set on every finish, whichever path closes the screen, so the caller
        // always receives 3002.
        setResult(3002);
        super.finish();

    }

    @Override
    public void onBackPressed() {
        // Removes this activity from AppManager's stack before the normal back handling finishes
        // it. The toolbar back button also comes through here.
        AppManager.getInstance().finishActivity(this);

        super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with AppManager here and removed again in onBackPressed.
        AppManager.getInstance().pushActivity(this);
        camera = BaseApplication.getInstance().getCurrentCamera();
    }

    /**
     * 加载已添加的红外设备列表
     */
    private void loadIrList() {
        // Requests the current camera's added remotes using the account and access token. On
        // success handleIrListResult takes over, including dismissing the progress. On failure the
        // progress is dismissed, and unless the activity is finishing a failed toast is shown and
        // RxView.h on addIrBtn is called with false.
        IrApiClient.getInstance().getIrList(AppConfig.getAccount(), AppConfig.getAccessToken(),
                BaseApplication.getInstance().getCurrentCamera().getUid())
                .S(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        Logger.b("--IrMainActivity---getIrList--result = " + s);
                        handleIrListResult(s);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissProgress();
                        Logger.d(throwable.toString());
                        Logger.d("--IrMainActivity---getIrList--throwable = " + throwable);

                        if (isFinishing()) {
                            return;
                        }
                        showIconToastRes(R.string.get_failed, R.drawable.common_ic_toast_failed);
                        RxView.h(addIrBtn).call(false);
                    }
                });
    }

    private void handleIrListResult(String s) {
        // This local irDataList hides the field of the same name. refreshIrData copies it into the
        // field, and from then on this.irDataList is used.
        List<IrData> irDataList = IpcJsonCodec.parseIrDataList(s);
        if (!ListUtils.isEmpty(irDataList)) {
            // 刷新添加的红外设备列表
            refreshIrData(irDataList);

            Logger.b("irDataList size ---> " + this.irDataList.size());
            // 绑定智能家居服务

            bindIrDevice(new IrDevInfo(irDataList.get(0).getAppId(),
                    irDataList.get(0).getDeviceId()));


            // Each remote in the field list goes through onNext, which resolves its details either
            // locally or from the cloud.
            Observable.from(this.irDataList)
                    .h(200, TimeUnit.MILLISECONDS)
                    .G(AndroidSchedulers.mainThread())
                    .P(new Subscriber<IrData>() {
                        @Override
                        public void onNext(IrData irData) {
                            String irId = irData.getIrId();
                            //从本地db中查找
                            RemoteDetail remoteDetail = DBHelper.getInstance().getRemoteDetail(irId);
                            if (remoteDetail == null) {
                                //如果db中没有改数据，则从云端获取
                                Logger.f("IrMainActivity handleGetIrList getIrDetailsFromElinkCloud");
                                // fetchIrDetailsFromCloud saves the downloaded data as a
                                // RemoteDetail, so on the next start this remote takes the DB
                                // branch.
                                fetchIrDetailsFromCloud(irId);
                            } else {
                                //如果db中有数据，则更新ui
                                AddedIRData addedIRData = DBHelper.getInstance().getAddedIrDataByKey(irId + "_" + irData.getUid());
                                // When no added entry exists yet, one is built from the stored
                                // data. If that data does not parse, processing stops here, and
                                // the progress is dismissed only if nothing has been added yet.
                                if (addedIRData == null) {
                                    Logger.f("IrMainActivity handleGetIrList getIrDetailsFromDb");
                                    RemoteControl remoteControl = IrRemoteHelper.parseRemoteControl(remoteDetail.getData());
                                    if (remoteControl == null) {
                                        if (ListUtils.isEmpty(addedIrList) && !isFinishing()) {
                                            dismissProgress();
                                        }
                                        return;
                                    }
                                    IrRemoteHelper.addIrData(remoteControl, irId);
                                }
                                // addedIrList is replaced with every added entry for the current
                                // camera rather than appended to, so repeated onNext calls do not
                                // duplicate items. An empty DB result leaves both the list and the
                                // progress unchanged.
                                List<AddedIRData> addedIrDataList =
                                        DBHelper.getInstance()
                                                .getAddedIrDataByUid(BaseApplication.getInstance().getCurrentCamera().getUid());
                                if (!ListUtils.isEmpty(addedIrDataList)) {

                                    addedIrList.clear();
                                    addedIrList.addAll(addedIrDataList);
                                    if (!isFinishing()) {
                                        dismissProgress();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onCompleted() {
                            Logger.f("IrMainActivity handleGetIrList Observable.from onCompleted");
                            // The progress is dismissed here only if some remote was resolved.
                            // Otherwise it is left for the cloud fetch callbacks to dismiss.
                            if (ListUtils.isEmpty(addedIrList)) {
                                return;
                            }
                            Logger.f("IrMainActivity handleGetIrList Observable.from onCompleted hideLoading");
                            if (!isFinishing()) {
                                dismissProgress();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            dismissProgress();
                            showIconToastRes(R.string.get_failed, R.drawable.common_ic_toast_failed);
                        }
                    });
        } else {
            // With no remotes, only the device ids are fetched, so bindIrDevice can still set up
            // the session and SdkConfig needed for adding a remote.
            IrApiClient.getInstance().getIrDevId(AppConfig.getAccount(), AppConfig.getAccessToken(),
                    BaseApplication.getInstance().getCurrentCamera().getUid())
                    .S(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            Logger.b("--IrMainActivity---getIrDevId--result = " + s);
                            dismissProgress();
                            // If parsing yields null, bindIrDevice shows the failure toast instead
                            // of binding.
                            IrDevInfo irDevInfo = IpcJsonCodec.parseIrDevInfo(s);
                            bindIrDevice(irDevInfo);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            dismissProgress();
                            Logger.d(throwable.toString());
                            Logger.d("--IrMainActivity---getIrDevId--throwable = " + throwable);

                            if (isFinishing()) {
                                return;
                            }
                            if (addIrBtn != null) {
                                showIconToastRes(R.string.get_failed, R.drawable.common_ic_toast_failed);
                                RxView.h(addIrBtn).call(false);
                            }
                        }
                    });
        }
    }


    /**
     * The contents are replaced in place instead of reassigning the field, because irAdapter was
     * constructed with this same list object.
     */
    private void refreshIrData(List<IrData> dataList) {
        irDataList.clear();
        irDataList.addAll(dataList);
        irAdapter.notifyDataSetChanged();
    }

    /**
     * Stores the device info on IrSession, initialises SdkConfig with its appId and deviceId, and
     * then sets a new IrInterfaceImpl as the session callback. openBrandSelect refuses to proceed
     * until SdkConfig is set up. A null argument dismisses the progress and shows the failure
     * toast instead.
     */
    private void bindIrDevice(IrDevInfo devId) {
        if (devId != null) {
            //启动相关的服务
            IrSession.getInstance().setDevInfo(devId);
            SdkConfig.init(this, devId.getAppId(), devId.getDeviceId());

            IrInterfaceImpl irInterfaceImpl = new IrInterfaceImpl();
            //  设置会话的回调接口
            IrSession.getInstance().setCallback(irInterfaceImpl);
        } else {
            dismissProgress();
            showIconToastRes(R.string.get_failed, R.drawable.common_ic_toast_failed);
            RxView.h(addIrBtn).call(false);
        }
    }

    private void bindClickListeners() {
        // The toolbar back arrow goes through onBackPressed, so AppManager is updated as for the
        // system back key.
        RxView.c(toolbarBack).R(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onBackPressed();
            }
        });
        // addIrBtn and the empty view's link both open the brand selection.
        RxView.c(addIrBtn).R(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                openBrandSelect();
            }
        });

        RxView.c(emptyAddText).R(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                openBrandSelect();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning from the control or brand screens shows fresh data.
        // onStop has already emptied both lists, so nothing is duplicated.
        showProgress();
        loadIrList();
    }


    private void openBrandSelect() {
        SdkConfig sdkConfig = SdkConfig.getInstance();
        // Shows an error snackbar instead of opening the brand selection while SdkConfig is
        // missing or its appId or appKey is empty, which is the case until bindIrDevice has run
        // SdkConfig.init.
        if (sdkConfig == null || TextUtils.isEmpty(sdkConfig.getAppId()) || TextUtils.isEmpty(sdkConfig.getAppKey())) {
            SnackBarHelper snackBarHelper = SnackBarHelper.make(toolbarTitle, getString(R.string.con_error_general));
            snackBarHelper.error();
            snackBarHelper.show();
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, IrSelectBrandActivity.class);
        startActivity(intent);
    }


    /**
     * Runs only after the cloud confirmed the delete. It removes the item from both DB tables by
     * the irId_uid key, then from the list and addedIrList on the main thread, and refreshes.
     */
    private void deleteIrData(final int position, final IrData irData) {
        final String irId_uid = irData.getIrId() + "_" + irData.getUid();
        Observable.just(1)
                .G(Schedulers.c())
                .z(new Func1<Integer, Integer>() {
                    @Override
                    public Integer call(Integer integer) {
                        DBHelper.getInstance().deleteAddedIrDataByIrid(irId_uid);
                        DBHelper.getInstance().deleteAirConditionIRById(irId_uid);


                        // The value returned here is null, so the subscriber below ignores its
                        // argument and matches on the captured irId_uid.
                        return null;
                    }
                })
                .G(AndroidSchedulers.mainThread())
                .S(new Action1<Integer>() {
                    @Override
                    public void call(Integer irId) {
                        dismissProgress();
                        // Every entry in addedIrList whose irId_Uid equals the deleted key is
                        // dropped.
                        for (int m = 0; m < addedIrList.size(); ++m) {
                            if (irId_uid.equals(addedIrList.get(m).getIrId_Uid())) {
                                addedIrList.remove(m);
                            }
                        }
                        // irData is removed as the object captured in removeIr, not by index.
                        irDataList.remove(irData);
                        irAdapter.notifyDataSetChanged();
                        SnackBarHelper snackBarHelper = SnackBarHelper.make(toolbarTitle, getString(R.string.success_desc));
                        snackBarHelper.success();
                        snackBarHelper.show();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e(throwable, "deleteIrData error");
                        dismissProgress();
                    }
                });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Empties both lists and the grid whenever the screen stops; onStart loads them again.
        irDataList.clear();
        addedIrList.clear();
        irAdapter.notifyDataSetChanged();
    }

    /**
     * Called only when no RemoteDetail is stored for irId. On code 0 the response's data object
     * gives the OSS path, bucket and endpoint of the remote's data. Any other code dismisses the
     * progress, and errors are logged and dismiss the progress.
     */
    private void fetchIrDetailsFromCloud(final String irId) {

        IrApiClient.getInstance().getIrDetails(AppConfig.getAccount(), AppConfig.getAccessToken(),
                irId)
                .S(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        Logger.b("IrMainActivity getIrDetailsFromElinkCloud result-> " + s);
                        int codeInt = CloudMessage.getCode(s);
                        if (codeInt == 0) {
                            JSONObject dataJObj = JSON.parseObject(s).getJSONObject("data");

                            String path = dataJObj.getString("mapPath");
                            String bucketName = dataJObj.getString("bucket_name");
                            String endPoint = dataJObj.getString("end_point");
                            // The OSS download is handled only when resultType is 0. Any other
                            // result type leaves the progress as it is.
                            OssManager.getInstance().downloadObject(path, bucketName, endPoint)
                            .G(AndroidSchedulers.mainThread())
                            .S(new Action1<OSSOpResult>() {
                                @Override
                                public void call(OSSOpResult ossOpResult) {
                                    if (ossOpResult.resultType == 0) {
                                        byte[] data = ossOpResult.successContent.getBytes();
                                        String ossIrData = new String(data);
                                        Logger.b("IrMainActivity getIrDetailsFromElinkCloud oss ir data-> " + ossIrData);
                                        //update db
                                        DBHelper.getInstance().saveRemoteDetail(new RemoteDetail(irId, ossIrData));
                                        //update ui
                                        RemoteControl remoteControl = IrRemoteHelper.parseRemoteControl(ossIrData);
                                        // Data that does not parse stays saved, but no entry is
                                        // added and the progress is left showing.
                                        if (remoteControl == null) {
                                            return;
                                        }
                                        IrRemoteHelper.addIrData(remoteControl, irId);
                                        List<AddedIRData> addedIrDataList
                                                = DBHelper.getInstance()
                                                .getAddedIrDataByUid(BaseApplication.getInstance().getCurrentCamera().getUid());

                                        // This refills addedIrList from the DB the same way
                                        // handleIrListResult does.
                                        if (!ListUtils.isEmpty(addedIrDataList)) {
                                            Logger.b(irId + "---IrMainActivity getIrDetailsFromElinkCloud onCompleted");
                                            addedIrList.clear();
                                            addedIrList.addAll(addedIrDataList);
                                            if (!isFinishing()){
                                                dismissProgress();
                                            }
                                        }
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    dismissProgress();
                                }
                            });
                        } else {
                            dismissProgress();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e(throwable, "IrMain--getIrDetailsFromElinkCloud = ");
                        dismissProgress();
                    }
                });
    }

    private void removeIr(final int position) {
        // With an empty list it shows a failure toast and makes no request.
        if (ListUtils.isEmpty(irDataList)) {
            showIconToastRes(R.string.fail_desc, R.drawable.common_ic_toast_failed);
            return;
        }
        // irData is captured now, so the local delete after the cloud reply removes this exact
        // object.
        final IrData irData = irDataList.get(position);
        String param = CloudMessage.buildDeleteIrParam(irData.getUid(), irData.getAppId(),
                irData.getIrId(), irData.getDeviceId());
        IrApiClient.getInstance().deleteIr(AppConfig.getAccount(), AppConfig.getAccessToken(),
                param)
                .S(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // Local rows are deleted only after the cloud reports code 0. Any other
                        // code dismisses the progress and shows a failed toast.
                        if (CloudMessage.getCode(s) == 0) {
                            deleteIrData(position, irData);
                        } else {
                            dismissProgress();
                            showIconToastRes(R.string.get_failed, R.drawable.common_ic_toast_failed);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissProgress();
                        showIconToastRes(R.string.fail_desc, R.drawable.common_ic_toast_failed);
                    }
                });
    }

}
