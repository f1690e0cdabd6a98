/*
 * Lets the user step through candidate air-conditioner remotes for one brand, send each
 * candidate's "on" code through the camera, and bind the candidate the user confirms. onStart
 * loads the candidate list once, and changeIR and startMatchTask move irIndex, a 1-based position
 * in that list. sendIRCode sends the code for that position, and the RxBus listener handles the
 * reply or the timeout. Holding the power button runs a timed task that advances and sends only
 * when irIndex equals tmpIndex, and the listener sets tmpIndex after each reply. Confirming runs
 * matchIr, which either downloads stored remote data or uploads new details, then bindIR and quit
 * end the flow.
 */
package com.cn.dq.ipc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.api.ApiResultParser;
import com.cn.dq.ipc.api.ipc.IpcApi;
import com.cn.dq.ipc.base.ActivityStack;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.OssResult;
import com.cn.dq.ipc.base.TimeOutHandlerCallback;
import com.cn.dq.ipc.base.UserSession;
import com.cn.dq.ipc.base.rxbus.RxBus;
import com.cn.dq.ipc.bean.SendIRBean;
import com.cn.dq.ipc.db.AddedIRData;
import com.cn.dq.ipc.db.DBHelper;
import com.cn.dq.ipc.db.RemoteDetail;
import com.cn.dq.ipc.ir.ELinkIrInterface;
import com.cn.dq.ipc.ir.IrApi;
import com.cn.dq.ipc.ir.IrUtils;
import com.cn.dq.ipc.ir.sdk.ir.model.MatchRemoteControl;
import com.cn.dq.ipc.ir.sdk.ir.model.MatchRemoteControlResult;
import com.cn.dq.ipc.ir.sdk.ir.model.RemoteControl;
import com.cn.dq.ipc.util.LocaleUtils;
import com.cn.dq.ipc.util.io.FileUtils;
import com.cn.dq.ipc.util.io.IoUtils;
import com.cn.dq.ipc.util.SnackbarUtil;
import com.cn.dq.ipc.util.StringUtils;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;
import com.obvivia.OssManager;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 空调遥控器匹配界面
 */
public class IrMatchingActivity extends BaseActivity implements TimeOutHandlerCallback {

    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.ir_match_index_tv)
    TextView irMatchIndexTv;
    @BindView(R.id.ir_match_model_tv)
    TextView irMatchModelTv;
    @BindView(R.id.match_ir_bottom_bg)
    View matchIrBottomBg;
    @BindView(R.id.match_ir_op1)
    TextView matchIrOp1;
    @BindView(R.id.match_ir_left)
    ImageView matchIrLeft;
    @BindView(R.id.match_ir_power_on)
    ImageView matchIrPowerOn;
    @BindView(R.id.match_ir_right)
    ImageView matchIrRight;
    @BindView(R.id.match_ir_op2)
    TextView matchIrOp2;
    @BindView(R.id.match_ir_cancel)
    TextView matchIrCancel;
    @BindView(R.id.match_ir_ok)
    TextView matchIrOk;
    @BindView(R.id.device_answer_op)
    TextView deviceAnswerOp;

    /**
     * Direction flags for changeIR; any value other than PRE steps forward.
     */
    private static final int NEXT = 1, PRE = 0;
    /**
     * Taken from the application at creation; when null, the candidate lookup yields null and the
     * detail fetch yields an empty string.
     */
    private ELinkIrInterface irSDK;
    private int brandId = 0;
    private MatchRemoteControlResult matchRemoteControlResult;
    /**
     * 1-based position of the shown candidate in matchRemoteControlResult; it starts at 0, so the
     * first changeIR(NEXT) makes it 1.
     */
    private int irIndex = 0;
    /**
     * Position last acknowledged by a reply or timeout; startMatchTask advances and sends only
     * while irIndex equals this value.
     */
    private int tmpIndex = 1;
    /**
     * Candidate count from getSm(), used as the wrap-around bound for irIndex.
     */
    private int totalIr = 0;
    /**
     * Parsed details of the chosen remote; set by either cloud path and required by bindIR.
     */
    private RemoteControl remoteControl;
    private final int typeSendIr = 1;
    /**
     * Object key of the uploaded details file; set in the upload step and passed to insertIr.
     */
    private String objectKey;
    /**
     * Kept so onStop and the touch release can unsubscribe the pending send and the auto-stepping
     * task.
     */
    private Subscription setIRSubscription, autoMatchIRSubscription;
    /**
     * Server id of the remote being bound; bindIR fails when it is empty or null, and onDestroy
     * sets it to null.
     */
    private String bindIrId = "";
    /**
     * True while the power button is held; a successful reply during the hold leaves confirmation
     * off.
     */
    private boolean isTouch = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.acitivity_ir_match;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added to ActivityStack so that back, the toolbar and quit can close it through
        // finishActivity.
        ActivityStack.getInstance().addActivity(this);
        irSDK = BaseApplicationLike.getInstance().getCurIrSDK();
        // Registered at creation so the listener is in place before any code is sent.
        registerRxBus();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Extras are read on every start; a missing brand id leaves brandId at 0.
        if (getIntent() != null) {
            String irBrandName = getIntent().getStringExtra("ir_brand_name");
            brandId = getIntent().getIntExtra("ir_brand_id", 0);
            toolbarTitle.setText(irBrandName);
            Logger.a("--IrMatchingActivity--brandName=" + irBrandName + ", brandId=" + brandId);
        }
        // Candidates load only once, so returning from a stop keeps the list and the current
        // position.
        if (matchRemoteControlResult == null) inData();
    }

    private void inData() {
        showLoading();
        // The SDK lookup runs in the function passed to d, and the result is handled on the
        // Android main thread.
        Observable.a(1).a(rx.c.a.d()).d(new Func1<Integer, MatchRemoteControlResult>() {
            @Override
            public MatchRemoteControlResult call(Integer integer) {
                return irSDK != null ? irSDK.getRemoteMatched(brandId, 7, 4, 1, "") : null;
            }
        }).a(AndroidSchedulers.mainThread()).b(new Action1<MatchRemoteControlResult>() {
            @Override
            public void call(MatchRemoteControlResult result) {
                hideLoading();
                Logger.a(result);
                // A null or empty result leaves matchRemoteControlResult null, so UIClick handles
                // only toolbar_back.
                if (result != null && result.getSm() > 0) {
                    matchRemoteControlResult = result;
                    totalIr = matchRemoteControlResult.getSm();
                    // NEXT from irIndex 0 shows the first candidate; for example, with 12
                    // candidates the index text reads "1/12".
                    changeIR(NEXT);
                } else {
                    showToastWithImg(R.string.get_failed, R.drawable.ic_toast_failed);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        ActivityStack.getInstance().finishActivity(this);
    }

    @OnClick({R.id.toolbar_back, R.id.match_ir_power_on, R.id.match_ir_left, R.id.match_ir_right, R.id.match_ir_ok, R.id.match_ir_cancel})
    public void UIClick(View view) {
        // Until candidates have loaded, every click except toolbar_back is ignored.
        if (matchRemoteControlResult != null || view.getId() == R.id.toolbar_back) {
            switch (view.getId()) {
                case R.id.match_ir_power_on:
                    Logger.a("---MATCH_IR_POWER_ON CLICK---");
                    // Confirmation is switched off before a manual send; a successful reply
                    // switches it on again.
                    updateMatchConfirmStatus(false);
                    sendIRCode();
                    break;
                case R.id.match_ir_left:
                    changeIR(PRE);
                    break;
                case R.id.match_ir_right:
                    changeIR(NEXT);
                    break;
                case R.id.match_ir_cancel:
                    updateMatchConfirmStatus(false);
                    break;
                case R.id.match_ir_ok:
                    matchIr();
                    break;
                case R.id.toolbar_back:
                    ActivityStack.getInstance().finishActivity(this);
                    break;
            }
        }
    }

    @OnTouch(R.id.match_ir_power_on)
    public boolean speakerTouch(View v, MotionEvent event){

        // Press starts auto-stepping and passes false for both arrows through RxView; release or
        // cancel stops it, restores the arrows and switches confirmation on.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isTouch = true;
                Logger.a("---MATCH_IR_POWER_ON ACTION_DOWN---");
                startMatchTask();
                RxView.c(matchIrLeft).call(false);
                RxView.c(matchIrRight).call(false);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                Logger.a("---MATCH_IR_POWER_ON ACTION_UP---");
                isTouch = false;
                unSubscribe(autoMatchIRSubscription);
                updateMatchConfirmStatus(true);
                RxView.c(matchIrLeft).call(true);
                RxView.c(matchIrRight).call(true);
                break;
        }

        // Returning false leaves the touch unconsumed, so the click handler for the same button
        // also runs and sends the current code.
        return false;
    }

    private void changeIR(int index) {
        LocaleUtils.applyLocale(this);
        updateMatchConfirmStatus(false);
        // Wraps around both ends; with totalIr 5, PRE from 1 gives 5 and NEXT from 5 gives 1.
        if (index == PRE) {
            if (irIndex > 1) {
                irIndex--;
            } else {
                irIndex = totalIr;
            }
        } else {
            if (irIndex < totalIr) {
                irIndex++;
            } else {
                irIndex = 1;
            }
        }

        // The model comes from getRs() at irIndex - 1, which converts the 1-based position to a
        // list index.
        if (irIndex > 0) {
            irMatchIndexTv.setText(irIndex + "/" + matchRemoteControlResult.getSm());
            irMatchModelTv.setText(matchRemoteControlResult.getRs().get(irIndex - 1).getRmodel());
            RxView.c(matchIrPowerOn).call(true);
        } else {
            RxView.c(matchIrPowerOn).call(false);
        }
    }

    private void startMatchTask() {
        // Seeding tmpIndex with irIndex lets the first tick advance and send.
        tmpIndex = irIndex;
        autoMatchIRSubscription = Observable.a(2L, TimeUnit.SECONDS).a(AndroidSchedulers.mainThread()).b(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                Logger.a("startMatchTask 1111111111");
                // After a send, irIndex is ahead of tmpIndex, so ticks are skipped until the
                // listener copies irIndex into tmpIndex; e.g. at 3 a tick moves to 4 and sends,
                // and later ticks wait until tmpIndex becomes 4.
                if (irIndex == tmpIndex) {
                    // Same wrap as NEXT in changeIR, but it does not change the confirmation
                    // state.
                    if (irIndex < totalIr) {
                        irIndex++;
                    } else {
                        irIndex = 1;
                    }
                    if (irIndex > 0) {
                        irMatchIndexTv.setText(irIndex + "/" + matchRemoteControlResult.getSm());
                        irMatchModelTv.setText(matchRemoteControlResult.getRs().get(irIndex - 1).getRmodel());
                        RxView.c(matchIrPowerOn).call(true);
                    } else {
                        RxView.c(matchIrPowerOn).call(false);
                    }

                    Logger.a("startMatchTask 2222222222");
                    LocaleUtils.applyLocale(IrMatchingActivity.this);
                    sendIRCode();
                }
            }
        });
    }

    private void registerRxBus() {
        // timeOutHander posts -999 to this event, so the listener runs after a device reply and
        // after a timeout.
        mRxManager.on("event_camera_set_ir_key", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                // Marks the current remote as answered or timed out, which lets startMatchTask
                // move on to the next one.
                tmpIndex = irIndex;
                if (!isCallbackTypeTimeout(integer)) {
                    Logger.a("startMatchTask 3333333333");
                    // 1 counts as success, and confirmation comes back only when the button is not
                    // held. Any other code that is not a timeout shows a send-failed toast.
                    if (integer == 1) {
                        updateMatchConfirmStatus(!isTouch);
                    } else {
                        showToastWithImg(R.string.send_ir_failed, R.drawable.ic_toast_failed);
                    }
                }
            }
        }, this);

    }

    private void updateMatchConfirmStatus(boolean isEnable) {
        // Passes the same flag to the bottom background, cancel, ok and answer prompt.
        RxView.d(matchIrBottomBg).call(isEnable);
        RxView.d(matchIrCancel).call(isEnable);
        RxView.d(matchIrOk).call(isEnable);
        RxView.d(deviceAnswerOp).call(isEnable);
    }

    private void sendIRCode() {
        LocaleUtils.applyLocale(this);
        // Nothing is sent while no candidate is selected.
        if (irIndex > 0) {
            showLoading();
            Logger.a("--IrMatchingActivity--getRcCommand=" + matchRemoteControlResult.getRs().get(irIndex - 1).getRcCommand());
            SendIRBean sendIRBean = new SendIRBean();
            // Only the "on" command of the current candidate is sent, so its getRcCommand() map
            // must contain "on".
            sendIRBean.setKeyName("on");
            sendIRBean.setKeySrc(matchRemoteControlResult.getRs().get(irIndex - 1).getRcCommand().get("on").getSrcCode());
            sendIRBean.setKeyShort(matchRemoteControlResult.getRs().get(irIndex - 1).getRcCommand().get("on").getShortCode());
            String resultKey = com.cn.dq.ipc.api.ApiResultParser.toJson(sendIRBean);
            // Bound to the STOP lifecycle event, so the request ends when the screen stops.
            setIRSubscription = IpcApi.getInstance().setIrKey(resultKey).a(bindUntilEvent(ActivityEvent.STOP)).b(new Action1<Integer>() {
                @Override
                public void call(Integer integer) {
                    // A negative code fails at once. Any other code arms loading timeout type 1,
                    // whose handler timeOutHander posts -999 to the reply event.
                    if (integer < 0 && !isFinishing()) {
                        hideLoading();
                        showToastWithImg(R.string.set_failed, R.drawable.ic_toast_failed);
                        updateMatchConfirmStatus(false);
                    } else {
                        openLoadingTimeoutHandler(1, IrMatchingActivity.this);
                    }
                }
            });
        }
    }

    private void unSubscribeObserver() {
        unSubscribe(setIRSubscription);
        unSubscribe(autoMatchIRSubscription);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Because onStart skips inData once candidates are loaded, neither subscription restarts
        // on return.
        unSubscribeObserver();
    }

    private void matchIr() {
        showLoading();
        // Uses the candidate shown at confirm time, so irIndex must be at least 1.
        MatchRemoteControl matchRemoteControl = matchRemoteControlResult.getRs().get(irIndex - 1);
        // Checks with the user's session, type id, model and "on" source code.
        IrApi.getInstance().checkIrExist(UserSession.getUserId(), UserSession.getToken(), matchRemoteControl.gettId(), matchRemoteControl.getRmodel(), matchRemoteControl.getRcCommand().get("on").getSrcCode()).a(new Action1<String>() {
            @Override
            public void call(String s) {
                Logger.a("checkIrExist result-> " + s);
                int resultCode = ApiResultParser.getResultCode(s);
                // Code 90 leads to the SDK-and-upload path, code 0 to downloading the stored
                // mapping, and any other code or an error shows a bind failure.
                if (resultCode == 90) {
                    getIrDetailsFromIrCloud();
                } else if (resultCode == 0) {
                    getIrDetalisFromElinkCloud(s);
                } else {
                    showBindFailed();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showBindFailed();
            }
        });
    }

    private void getIrDetalisFromElinkCloud(String result) {
        // mapPath and irId come from the response's data object; bindIrId is set before the
        // download so bindIR can use it.
        JSONObject data = JSON.parseObject(result).getJSONObject("data");
        String mapPath = data.getString("mapPath");
        bindIrId = data.getString("irId");
        OssManager.getInstance().download(mapPath).a(AndroidSchedulers.mainThread()).b(new Action1<OssResult>() {
            @Override
            public void call(OssResult result) {
                if(result.code == 0){
                    // The downloaded text is saved under bindIrId before parsing, so it is stored
                    // even when parsing returns null.
                    byte[] contents = result.data.getBytes();
                    String irCodeData = new String(contents);
                    Logger.a("oss ir data-> " + irCodeData);

                    //存储遥控器数据到本地
                    DBHelper.getInstance().saveRemoteDetail(new RemoteDetail(bindIrId, irCodeData));

                    remoteControl = IrUtils.parseRemoteControl(irCodeData);
                    if (remoteControl == null) {
                        showBindFailed();
                    } else {
                        bindIR();
                    }
                }else {
                    showBindFailed();
                }
            }
        });
    }

    private void getIrDetailsFromIrCloud() {
        Observable.a(1)
                .a(rx.c.a.d())
                .d(new Func1<Integer, String>() {
                    @Override
                    public String call(Integer integer) {
                        // Fetches full details for the current candidate's rid, or an empty string
                        // when there is no SDK.
                        String rId = matchRemoteControlResult.getRs().get(irIndex - 1).getRid();
                        String details = irSDK != null ? irSDK.getRemoteDetails(rId, 1) : "";
                        return details;
                    }
                })
                .a(rx.c.a.d())
                .c(new Func1<String, Observable<OssResult>>() {
                    @Override
                    public Observable<OssResult> call(String details) {
                        // create file to upload to oss
                        remoteControl = IrUtils.parseRemoteControl(details);
                        if (remoteControl == null) {
                            Logger.a("CameraIRMainActivity remoteControl is null");
                            return null;
                        }

                        Logger.a("CameraIRMainActivity remoteControl --> " + remoteControl.toString());
                        StringBuilder sb = new StringBuilder();
                        // File name is type id, model with slashes removed so it stays one path
                        // segment, then a hash of the "on" source code plus 4 random characters.
                        // For example, tId 7 and model "AB/12" give "7_AB12_" followed by those
                        // characters.
                        sb.append(remoteControl.gettId())
                                .append("_")
                                .append(remoteControl.getRmodel().replaceAll("/", ""))
                                .append("_");
                        sb.append(StringUtils.hash(
                                matchRemoteControlResult.getRs().get(irIndex - 1).getRcCommand().get("on").getSrcCode())
                                + StringUtils.randomString(4));
                        File file = FileUtils.createFile("eSmartCam_ir", IrMatchingActivity.this, sb.toString());
                        OutputStream outputData = null;
                        try {
                            Logger.a("upLoadIrOssFile file name : " + file.getName());
                            outputData = new FileOutputStream(file);
                            IoUtils.writeString(details, outputData);

                            // Stored in the field because the subscriber later passes it to
                            // insertIr.
                            objectKey = "ir/" + file.getName();
                            Logger.a("upLoadIrOssFile objectKey : " + objectKey);
                            Logger.b("---- upLoadIrOssFile start ----");
                            Observable<OssResult> result = OssManager.getInstance()
                                    .upload(objectKey, file.getAbsolutePath());
                            return result;
                        } catch (IOException e) {
                            Logger.a(e.toString(), new Object[0]);
                        } finally {
                            if (outputData != null) {
                                try {
                                    outputData.close();
                                } catch (IOException e) {
                                    Logger.a(e.toString(), new Object[0]);
                                }
                            }
                        }
                        return null;
                    }
                })
                .a(AndroidSchedulers.mainThread())
                .a(new Action1<OssResult>() {
                    @Override
                    public void call(OssResult ossResult) {
                        // Only upload code 0 continues to insertIr; any other code or an error
                        // shows a bind failure.
                        if(ossResult.code == 0){
                            // insert ir to ir cloud
                            Logger.b("---- upLoadIrOssFile success ----");
                            insertIr(objectKey);
                        }else {
                            showBindFailed();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.a(throwable.toString(), new Object[0]);
                        showBindFailed();
                    }
                });
    }

    private void insertIr(String objectKey) {
        // The current candidate is serialized to JSON and registered together with the uploaded
        // object key.
        String param = com.cn.dq.ipc.api.ApiResultParser.toJson(matchRemoteControlResult.getRs().get(irIndex - 1));
        Logger.a("insertIr rs ----> " + param);
        IrApi.getInstance().insertIr(UserSession.getUserId(), UserSession.getToken(), objectKey, param).a(new Action1<String>() {
            @Override
            public void call(String s) {
                Logger.a("insertIr result -----> " + s);
                JSONObject result = JSONObject.parseObject(s);
                // The new irId is read from the top level of the response, not from a data object
                // as in the download path.
                bindIrId = result.getString("irId");
                bindIR();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.a(throwable.toString(), new Object[0]);
                showBindFailed();
            }
        });
    }

    private void bindIR() {
        // Both cloud paths end here; without a remote id or parsed remote, the bind is reported as
        // failed.
        if (TextUtils.isEmpty(bindIrId) || remoteControl == null) {
            showBindFailed();
            return;
        }
        // Combines the current camera uid, the IR device app id, the remote id, the remote name
        // and a fixed category text.
        String param = ApiResultParser.buildBindIrParam(BaseApplicationLike.getInstance().getCurCamera()
                .getUid(), BaseApplicationLike.getInstance().getCurIrDevInfo().getAppId(), bindIrId, remoteControl.getName(), "Air conditioning");
        IrApi.getInstance().cameraBindIr(UserSession.getUserId(), UserSession.getToken(), param).a(new Action1<String>() {
            @Override
            public void call(String s) {
                Logger.a("--CameraIRMainActivity---cameraBindIr--result = " + s);
                // Checked again because onDestroy clears remoteControl while the request may still
                // be running.
                if (remoteControl == null) {
                    showBindFailed();
                    return;
                }
                handleAddIr(s, remoteControl);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A request error is treated like result code 1.
                quit(1, null);
            }
        });
    }

    private void showBindFailed() {
        // Skipped while the screen is finishing, so late callbacks do not touch a closing screen.
        if (!isFinishing()) {
            hideLoading();
            SnackbarUtil.make(toolbarTitle, "绑定空调失败").danger().show();
        }
    }

    private void handleAddIr(String result, RemoteControl control) {
        int resultCode = ApiResultParser.getResultCode(result);
        // Code 0 builds the local record and succeeds, 88 is passed through, and every other code
        // becomes 1.
        if (resultCode == 0) {
            AddedIRData irData = IrUtils.toAddedIrData(control, bindIrId);
            Logger.a("IrMatchingActivity---remoteControl.getRcCommand() = " + control.getRcCommand());
            quit(0, irData);
        } else if (resultCode == 88) {
            quit(88, null);
        } else {
            quit(1, null);
        }
    }

    private void quit(int code, AddedIRData irData) {
        hideLoading();
        // Closes this screen and the brand selection screen whatever the code is.
        ActivityStack.getInstance().finishActivity(this);
        ActivityStack.getInstance().finishActivity(IrSelectBrandActivity.class);
        // Only success with data opens IrControlMainActivity with the id-uid and model as extras.
        // Codes other than 0, 88 and 1, or 0 without data, close without a toast.
        if (code == 0 && irData != null) {
            showToastWithImg(R.string.add_ir_success, R.drawable.ic_toast_success);
            Intent intent = new Intent();
            intent.putExtra("irid_uid", irData.getIrId_Uid());
            intent.putExtra("ir_name", irData.getIrModel());
            intent.setClass(IrMatchingActivity.this, IrControlMainActivity.class);
            startActivity(intent);
        } else if (code == 88) {
            showToastWithImg(R.string.add_ir_already_exist, R.drawable.ic_toast_failed);
        } else if (code == 1) {
            showToastWithImg(R.string.add_ir_failed, R.drawable.ic_toast_failed);
        }
    }

    @Override
    public void timeOutHander(int type) {
        switch (type) {
            case 1:
                // Posting -999 makes the listener set tmpIndex even when no reply arrived, so
                // auto-stepping can continue.
                RxBus.getInstance().post("event_camera_set_ir_key", -999);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing these makes bind callbacks that arrive late hit the failure checks in bindIR
        // and its response handler.
        bindIrId = null;
        remoteControl = null;
    }
}
