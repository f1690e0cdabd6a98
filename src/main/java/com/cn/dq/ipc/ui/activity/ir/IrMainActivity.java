/*
 * Lists the IR remotes bound to the current camera in a two-column grid, and lets the user open,
 * add or unbind them. onStart shows the loading indicator and fetches the list from the server.
 * handleGetIrList then fills irDataList and sets up the IR SDK. For each entry it resolves the
 * remote's detail from the local database, or downloads it through getIrDetailsFromElinkCloud,
 * then reloads addedIRDataList from the database and hides the loading. A tap opens the control
 * screen for the matching added remote. A long press confirms, unbinds on the server and deletes
 * the local rows. onStop empties both lists, so every onStart rebuilds them from scratch.
 */
package com.cn.dq.ipc.ui.activity.ir;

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
import com.cn.dq.ipc.api.JsonParser;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.ErrorType;
import com.cn.dq.ipc.base.OSSOpResult;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.bean.IrData;
import com.cn.dq.ipc.bean.IrDevInfo;
import com.cn.dq.ipc.db.AddedIRData;
import com.cn.dq.ipc.db.DBHelper;
import com.cn.dq.ipc.db.RemoteDetail;
import com.cn.dq.ipc.ir.ELinkIrInterface;
import com.cn.dq.ipc.ir.IRConstants;
import com.cn.dq.ipc.ir.IrApiHttp;
import com.cn.dq.ipc.ir.sdk.api.YkanSDKManager;
import com.cn.dq.ipc.ir.sdk.ir.YkanIrInterfaceImpl;
import com.cn.dq.ipc.ir.sdk.ir.model.RemoteControl;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.SnackbarUtils;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;
import com.obvivia.OSSManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class IrMainActivity extends BaseActivity {

    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    @BindView(R.id.ir_list_recyclerView)
    RecyclerView irRecyclerView;

    @BindView(R.id.add_ir_btn)
    ImageView addIrBtn;

    private IrRecyclerAdapter irListAdapter;
    private TextView empty_add_ir;
    private View notDataView;
    private Camera mCamera;
    /**
     * Backing list of irListAdapter, which gets this same instance. It is therefore changed in
     * place and followed by notifyDataSetChanged, never replaced.
     */
    private List<IrData> irDataList = new ArrayList<>();
    /**
     * Remotes stored in the local database for the current camera's uid. Tap handling matches its
     * entries by irId, and the loading callbacks treat a non-empty list as the sign that loading
     * can be hidden.
     */
    private List<AddedIRData> addedIRDataList = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_camera_ir_main;
    }

    @Override
    protected void initData() {

    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initView() {
        toolbarTitle.setText(getString(R.string.ir_main_1));
        ((SimpleItemAnimator) irRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        irRecyclerView.setLayoutManager(new GridLayoutManager(this,2));

        irListAdapter = new IrRecyclerAdapter(irDataList);
        irListAdapter.openLoadAnimation(2);
        irRecyclerView.setAdapter(irListAdapter);
        irListAdapter.setOnItemClickListener(irOnClick);
        irListAdapter.setOnItemLongClickListener(irOnLongClick);

        // Inflated against the RecyclerView's parent for layout params but not attached (false),
        // because the adapter shows it itself whenever irDataList is empty.
        notDataView = getLayoutInflater().inflate(R.layout.ir_empty_view,(ViewGroup)irRecyclerView.getParent(),false);
        irListAdapter.setEmptyView(notDataView);
        // Must be looked up before setRxClick, which subscribes to clicks on this view.
        empty_add_ir = (TextView)notDataView.findViewById(R.id.add_ir);
        setRxClick();
    }

    /**
     * The toolbar plus button and the empty view's add button lead to the same brand-selection
     * flow.
     */
    private void setRxClick() {
        RxView.clicks(toolbarBack).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onBackPressed();
            }
        });
        RxView.clicks(addIrBtn).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                startIrSelectBrand();
            }
        });
        RxView.clicks(empty_add_ir).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                startIrSelectBrand();
            }
        });
    }

    private BaseQuickAdapter.OnItemClickListener irOnClick = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
            // Both item actions require a connected camera. mCamera is read once in onCreate, so
            // this reflects the camera current at that time.
            if (mCamera == null || !mCamera.isConnected()){
                SnackbarUtils.Long(toolbarTitle,getString(R.string.device_unconnect)).danger().show();
            }else{
                // Returns without feedback while either list is still empty, for example before
                // the details for the remotes have loaded.
                if (ListUtil.isEmpty(addedIRDataList)
                        || ListUtil.isEmpty(irDataList)) {
                    return;
                }
                // Emits every added remote whose irId equals the tapped item's irId, and each
                // match starts a control screen. With no match, the tap does nothing.
                Observable.from(addedIRDataList).filter(new Func1<AddedIRData, Boolean>() {
                    @Override
                    public Boolean call(AddedIRData addedIRData) {
                        return addedIRData.getIrId().equals(irDataList.get(position).getIrId());
                    }
                }).subscribe(new Action1<AddedIRData>() {
                    @Override
                    public void call(AddedIRData data) {
                        Intent intent = new Intent();
                        intent.putExtra("irid_uid", data.getIrId_Uid());
                        // Title shown on the control screen. For brand "A" and model "B" it reads
                        // "A(B)".
                        intent.putExtra("ir_name", irDataList.get(position).getBrand()+"("+data.getIrModel()+")");
                        intent.setClass(IrMainActivity.this, IrControlMainActivity.class);
                        startActivity(intent);
                    }
                });
            }
        }
    };

    private BaseQuickAdapter.OnItemLongClickListener irOnLongClick = new BaseQuickAdapter.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(final BaseQuickAdapter adapter, View view, final int position) {
            if (mCamera == null || !mCamera.isConnected()){
                SnackbarUtils.Long(toolbarTitle,getString(R.string.device_unconnect)).danger().show();
            }else{
                // On confirm the loading indicator is shown, and the callbacks of unBindIr and
                // deleteIrData are what hide it again.
                new MaterialDialog.Builder(IrMainActivity.this)
                        .content(R.string.delete_ir_1)
                        .positiveText(R.string.confirm)
                        .negativeText(R.string.cancel)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                showLoading();
                                unBindIr(position);
                            }
                        }).build().show();
            }
            // Returning true consumes the long click, so no tap follows it.
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with AppManager; onBackPressed unregisters it through finishActivity.
        AppManager.getAppManager().addActivity(this);
        mCamera = BaseApplicationLike.getInstance().getCurCamera();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen becomes visible, such as on return from the brand or control
        // screens. onStop emptied the lists, so the list is fetched again every time.
        showLoading();
        getIrList();
    }

    @Override
    public void onBackPressed() {
        AppManager.getAppManager().finishActivity(this);
        super.onBackPressed();
    }

    private void startIrSelectBrand(){
        YkanSDKManager ykanSDKManager = YkanSDKManager.getInstance();
        // The brand screen depends on the SDK that setIRSdk initializes with an app id and a
        // device id. Until the list or device info has loaded, or if that failed, a general error
        // is shown instead.
        if(ykanSDKManager == null || TextUtils.isEmpty(ykanSDKManager.getAppId())
                || TextUtils.isEmpty(ykanSDKManager.getDeviceId())){
            SnackbarUtils.Long(toolbarTitle,getString(R.string.con_error_general)).danger().show();
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, IrSelectBrandActivity.class);
        startActivity(intent);
    }

    private void registerDevice(final ELinkIrInterface eLinkIrInterface){
        Observable.just(1)
        .observeOn(Schedulers.io())
        .subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                eLinkIrInterface.registerDevice();
            }
        });

    }

    private void getIrList(){
        // The camera uid is read fresh from the application here, not from mCamera. On failure the
        // loading is hidden, and the toast and hidden add button are applied only while the
        // activity is not finishing.
        IrApiHttp.getInstance().getIrList(
                AppConfig.getUserName(),AppConfig.getLoginToken(),
                BaseApplicationLike.getInstance().getCurCamera().getUid())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String result) {
                        Logger.d("--IrMainActivity---getIrList--result = " + result);
                        handleGetIrList(result);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideLoading();
                        Logger.e(throwable.toString());
                        Logger.e("--IrMainActivity---getIrList--throwable = " + throwable);
                        if(!isFinishing()) {
                            showToastWithImg(R.string.get_failed, R.drawable.ic_toast_failed);
                            // RxView.visibility(...).call(false) sets the view to GONE.
                            RxView.visibility(addIrBtn).call(false);
                        }
                    }
                });
    }

    /**
     * Copies into the adapter's own list rather than swapping the reference, which the adapter
     * would not see.
     */
    private void notifyChanged(List<IrData> list){
        irDataList.clear();
        irDataList.addAll(list);
        irListAdapter.notifyDataSetChanged();
    }

    /**
     * A non-empty list is shown and its details resolved. An empty or unparsable list falls
     * through to fetching the IR device info, so the SDK can still be set up for adding a first
     * remote.
     */
    private void handleGetIrList(String result){
        List<IrData> list = JsonParser.parseIrList(result);
        if (!ListUtil.isEmpty(list)){
            notifyChanged(list);
            Logger.d("irDataList size ---> "+irDataList.size());
            // Only the first entry's app id and device id configure the SDK.
            IrDevInfo irDevInfo = new IrDevInfo(list.get(0).getAppId(),list.get(0).getDeviceId());
            setIRSdk(irDevInfo);
            // delay shifts every item by 200 ms on the computation scheduler; it does not space
            // them 200 ms apart. observeOn then moves onNext, onCompleted and onError to the main
            // thread, where the database reads below run.
            Observable.from(irDataList)
                    .delay(200, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<IrData>() {
                // Hides the loading only if some added remote is already known. Items still being
                // downloaded hide it from getIrDetailsFromElinkCloud later.
                @Override
                public void onCompleted() {
                    Logger.i("IrMainActivity handleGetIrList Observable.from onCompleted");
                    if (!ListUtil.isEmpty(addedIRDataList)){
                        Logger.i("IrMainActivity handleGetIrList Observable.from onCompleted hideLoading");
                        if(!isFinishing()){
                            hideLoading();
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    hideLoading();
                    showToastWithImg(R.string.get_failed, R.drawable.ic_toast_failed);
                }

                // Each item takes one of three paths. With no cached RemoteDetail, the detail is
                // downloaded. With a cached detail but no AddedIRData under its key, the cached
                // data is parsed and saved as a remote control. In the remaining cases the added
                // list is reloaded straight away.
                @Override
                public void onNext(IrData irData) {
                    String irId = irData.getIrId();
                    RemoteDetail rd = DBHelper.getInstance().getRemoteDetail(irId);
                    if (rd == null){
                        Logger.i("IrMainActivity handleGetIrList getIrDetailsFromElinkCloud");
                        getIrDetailsFromElinkCloud(irId);
                    }
                    else {
                        AddedIRData air_data = DBHelper.getInstance().getAddedIrDataByKey(
                                irId+"_"+irData.getUid());
                        if(air_data == null){
                            Logger.i("IrMainActivity handleGetIrList getIrDetailsFromDb");
                            RemoteControl remoteControl = IRConstants.toRemoteControl2(rd.getData());
                            // If the cached detail can't be parsed, this item is skipped. The
                            // loading is hidden only if nothing else has filled the added list
                            // yet.
                            if (remoteControl == null){
                                if (ListUtil.isEmpty(addedIRDataList) && !isFinishing()){
                                    hideLoading();
                                }
                                return;
                            }
                            IRConstants.saveRemoteControl(remoteControl,irId);
                        }
                        //在查一遍数据库，有可能在查询过程中AddedIRData以保存或移除
                        List<AddedIRData> tmpList = DBHelper.getInstance().getAddedIrDataByUid(
                                BaseApplicationLike.getInstance().getCurCamera().getUid());
                        // The list is replaced only when the query returns rows; an empty result
                        // keeps the previous contents.
                        if (!ListUtil.isEmpty(tmpList)){
                            addedIRDataList.clear();
                            addedIRDataList.addAll(tmpList);
                            //如果数据查全，隐藏
                            if(!isFinishing()){
                                hideLoading();
                            }
                        }
                    }
                }
            });
        }
        else {
            IrApiHttp.getInstance().getIrDevId(
                    AppConfig.getUserName(),AppConfig.getLoginToken(),
                    BaseApplicationLike.getInstance().getCurCamera().getUid())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String result) {
                            Logger.d("--IrMainActivity---getIrDevId--result = " + result);
                            // The loading is hidden before parsing, so an unparsable reply still
                            // clears it, and setIRSdk shows the error.
                            hideLoading();
                            IrDevInfo irDevInfo = JsonParser.parseIrDevInfo(result);
                            setIRSdk(irDevInfo);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            hideLoading();
                            Logger.e(throwable.toString());
                            Logger.e("--IrMainActivity---getIrDevId--throwable = " + throwable);
                            if(!isFinishing() && addIrBtn != null) {
                                showToastWithImg(R.string.get_failed, R.drawable.ic_toast_failed);
                                RxView.visibility(addIrBtn).call(false);
                            }
                        }
                    });
        }
    }

    /**
     * Stores the device info in the application and initializes YkanSDKManager with its app id and
     * device id, which startIrSelectBrand checks. It then creates a YkanIrInterfaceImpl and stores
     * it as the current IR SDK. A null info, such as a failed parse, hides the loading, shows an
     * error and hides the add button.
     */
    private void setIRSdk(IrDevInfo irDevInfo){
        if (irDevInfo != null){
            BaseApplicationLike.getInstance().setCurIrDevInfo(irDevInfo);
            YkanSDKManager.init(this,irDevInfo.getAppId(),irDevInfo.getDeviceId());
            ELinkIrInterface eLinkIrInterface = new YkanIrInterfaceImpl();
            BaseApplicationLike.getInstance().setCurIrSDK(eLinkIrInterface);
        }
        else {
            hideLoading();
            showToastWithImg(R.string.get_failed, R.drawable.ic_toast_failed);
            RxView.visibility(addIrBtn).call(false);
        }
    }

    /**
     * Emptying the lists makes the adapter show its empty view until onStart reloads them.
     */
    @Override
    protected void onStop() {
        super.onStop();
        irDataList.clear();
        addedIRDataList.clear();
        irListAdapter.notifyDataSetChanged();
    }

    @Override
    public void finish() {
        // Every way of closing this screen hands the caller the same result code.
        setResult(AppConfig.CAMERA_PLAY_ACTIVITY_RESULT_CODE);
        super.finish();
    }

    /**
     * pos is the adapter position captured at the long press. The request body is built from the
     * item's uid, app id, irId and device id. Local data is deleted only when the reply type is
     * RESPONSE_OK; any other reply hides the loading and shows a failure.
     */
    private void unBindIr(final int pos){
        if(!ListUtil.isEmpty(irDataList)){
            final IrData irData = irDataList.get(pos);
            String unBindData = JsonParser.packageCameraUnBindIr(irData.getUid(),irData.getAppId()
                    ,irData.getIrId(),irData.getDeviceId());
            IrApiHttp.getInstance().cameraUnBindIr(AppConfig.getUserName(),AppConfig.getLoginToken(),
                    unBindData)
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String result) {
                            if (JsonParser.getType(result) == ErrorType.RESPONSE_OK){
                                deleteIrData(pos,irData);
                            }
                            else {
                                hideLoading();
                                showToastWithImg(R.string.get_failed, R.drawable.ic_toast_failed);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            hideLoading();
                            showToastWithImg(R.string.fail_desc, R.drawable.ic_toast_failed);
                        }
                    });
        }
        else {
            showToastWithImg(R.string.fail_desc, R.drawable.ic_toast_failed);
        }

    }
    private void deleteIrData(final int pos,final IrData irData){
        // Database changes run on the io scheduler. The lists, which the main thread reads, and
        // the adapter are then changed on the main thread.
        final String irId_Uid = irData.getIrId()+"_"+irData.getUid();
        Observable.just(1)
                .observeOn(Schedulers.io())
                .map(new Func1<Integer, Integer>() {
                    @Override
                    public Integer call(Integer integer) {
                        // Removes both the added-remote row and the air-conditioner row stored
                        // under the same irId_uid key.
                        DBHelper.getInstance().deleteAddedIrDataByIrid(irId_Uid);
                        DBHelper.getInstance().deleteAirConditionIRById(irId_Uid);
                        return null;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer result) {
                        hideLoading();
                        for (int i=0;i<addedIRDataList.size();i++){
                            if(irId_Uid.equals(addedIRDataList.get(i).getIrId_Uid())){
                                addedIRDataList.remove(i);
                            }
                        }
                        // Removes by equality with the captured item, not by pos, so it works even
                        // if the list has changed since the long press.
                        irDataList.remove(irData);
                        irListAdapter.notifyDataSetChanged();
                        SnackbarUtils.Long(toolbarTitle,getString(R.string.success_desc)).info().show();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e(throwable,"deleteIrData error");
                        hideLoading();
                    }
                });
    }

    /**
     * The server answers with an OSS location (mapPath, bucket_name, end_point) rather than the
     * detail itself. A non-zero type or a failure hides the loading.
     */
    private void getIrDetailsFromElinkCloud(final String irId){
        IrApiHttp.getInstance().getIrDetails(AppConfig.getUserName(),
                AppConfig.getLoginToken(),irId)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String result) {
                        Logger.d("IrMainActivity getIrDetailsFromElinkCloud result-> "+ result);
                        // Only a RESPONSE_OK type reads the OSS location from the "data" object
                        // and starts the download.
                        int type = JsonParser.getType(result);
                        if (type == ErrorType.RESPONSE_OK){
                            JSONObject data = JSON.parseObject(result).getJSONObject("data");
                            String oss_path = data.getString("mapPath");
                            String bucketName = data.getString("bucket_name");
                            String endpoint = data.getString("end_point");
                            Observable<OSSOpResult> observable =
                                    OSSManager.getOSSManager().synGetOSSObject(oss_path,bucketName,endpoint);
                            // The download's result is observed on the main thread, where the
                            // database writes and list updates below run.
                            observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<OSSOpResult>() {
                                @Override
                                public void call(OSSOpResult ossOpResult) {
                                    int type = ossOpResult.resultType;
                                    // Only a resultType of 0 takes the success path; other values
                                    // fall through with no action.
                                    if (type == 0){
                                        byte[] bytes = ossOpResult.successContent.getBytes();
                                        String data = new String(bytes);
                                        Logger.d("IrMainActivity getIrDetailsFromElinkCloud oss ir data-> "+
                                                data);
                                        // The raw text is cached as a RemoteDetail, so the next
                                        // load finds it in the database and skips the download.
                                        DBHelper.getInstance().saveRemoteDetail(new RemoteDetail(irId,data));
                                        RemoteControl remoteControl = IRConstants.toRemoteControl2(data);
                                        if(remoteControl != null){
                                            IRConstants.saveRemoteControl(remoteControl,irId);
                                            //查询已添加遥控器
                                            List<AddedIRData> tmpList = DBHelper.getInstance().getAddedIrDataByUid(
                                                    BaseApplicationLike.getInstance().getCurCamera().getUid());
                                            // As in handleGetIrList, the added list is replaced
                                            // and the loading hidden only when the query returns
                                            // rows.
                                            if (!ListUtil.isEmpty(tmpList)){
                                                Logger.d(irId+"---IrMainActivity getIrDetailsFromElinkCloud onCompleted");
                                                addedIRDataList.clear();
                                                addedIRDataList.addAll(tmpList);
                                                //如果数据查全，隐藏
                                                if(!isFinishing()){
                                                    hideLoading();
                                                }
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
                        } else {
                            hideLoading();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e(throwable,"IrMain--getIrDetailsFromElinkCloud = ");
                        hideLoading();
                    }
                });
    }

}
