/*
 * Matches an infrared remote for one brand by trial and then binds the match to the current
 * camera. Sorted candidates come from the cloud API. The candidate at irIndex has its "on" code
 * sent to the camera as IO control 33303, and a successful result on the RxBus event
 * "event_camera_set_ir_key" reveals a confirm panel. Confirming resolves the full remote detail,
 * either from OSS or through the IR SDK, and switches matchIrType to the off phase. There the
 * "off" key is tried, and confirming binds and leaves. The fields irIndex, tmpIndex, matchIrType,
 * remoteControl and bindIrId carry state between clicks and asynchronous callbacks.
 */
package com.cn.dq.ipc.ui.activity.ir;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.api.JsonParser;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.ErrorType;
import com.cn.dq.ipc.base.OSSOpResult;
import com.cn.dq.ipc.base.TimeOutHandlerCallback;
import com.cn.dq.ipc.base.baserx.RxBus;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.bean.SendIRBean;
import com.cn.dq.ipc.db.AddedIRData;
import com.cn.dq.ipc.db.DBHelper;
import com.cn.dq.ipc.db.RemoteDetail;
import com.cn.dq.ipc.ir.ELinkIrInterface;
import com.cn.dq.ipc.ir.IRConstants;
import com.cn.dq.ipc.ir.IrApiHttp;
import com.cn.dq.ipc.ir.sdk.ir.model.KeyCode;
import com.cn.dq.ipc.ir.sdk.ir.model.MatchRemoteControl;
import com.cn.dq.ipc.ir.sdk.ir.model.MatchRemoteControlResult;
import com.cn.dq.ipc.ir.sdk.ir.model.RemoteControl;
import com.cn.dq.ipc.util.DeviceUtil;
import com.cn.dq.ipc.util.SnackbarUtils;
import com.cn.dq.ipc.util.StringUtils;
import com.cn.dq.ipc.util.io.FileUtils;
import com.cn.dq.ipc.util.io.IOUtils;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;
import com.obvivia.OSSManager;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class IrMatchingActivity extends BaseActivity implements TimeOutHandlerCallback, IOCtrlListener {

    /**
     * Values of matchIrType. MATCH_IR_ON is the phase where candidates' "on" codes are tried.
     * MATCH_IR_OFF is the phase after a detail is resolved, where the "off" key is tried and
     * confirming binds.
     */
    private static final int MATCH_IR_OFF = 0;
    private static final int MATCH_IR_ON = 1;
    /**
     * Directions for changeIR; any value other than PRE steps forward.
     */
    private static final int NEXT = 1;
    private static final int PRE = 0;

    @BindView(R.id.device_answer_op)
    TextView deviceAnswerOp;
    @BindView(R.id.match_ir_op1)
    TextView matchIrOp1;
    @BindView(R.id.match_ir_op2)
    TextView matchIrOp2;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.ir_match_index_tv)
    TextView irMatchIndexTv;
    @BindView(R.id.ir_match_model_tv)
    TextView irMatchModelTv;
    @BindView(R.id.match_ir_left)
    ImageView matchIrLeft;
    @BindView(R.id.match_ir_cancel)
    TextView matchIrCancel;
    @BindView(R.id.match_ir_ok)
    TextView matchIrOk;
    @BindView(R.id.match_ir_right)
    ImageView matchIrRight;
    @BindView(R.id.match_ir_Prompt)
    TextView matchIrPrompt;
    @BindView(R.id.match_ir_power_on)
    ImageView matchIrPowerOn;
    @BindView(R.id.match_ir_bottom_bg)
    View matchIrBottomBg;
    /**
     * Sorted candidate list, indexed with irIndex - 1. It stays null until the first load
     * succeeds.
     */
    private MatchRemoteControlResult matchRemoteControlResult;
    /**
     * Periodic auto-send, started when the power button is pressed and cancelled on release and in
     * onStop.
     */
    private Subscription autoMatchIRSubscription;
    private int brandId = 0;
    private String brandName;
    /**
     * 1-based position of the shown candidate. 0 means none yet, so the first changeIR(NEXT) after
     * loading lands on 1.
     */
    private int irIndex = 0;
    /**
     * Copy of irIndex taken when the camera reports a send result. setNextIr only advances while
     * it equals irIndex, so auto-matching does not move past a candidate whose send is still
     * unanswered.
     */
    private int tmpIndex = 1;
    /**
     * Candidate count taken from getSm(); it is the upper bound for the wrap-around in changeIR
     * and setNextIr.
     */
    private int totalIr = 0;
    /**
     * Send-result value on the RxBus event that counts as success; any other non-timeout value
     * shows a failure toast.
     */
    private final int typeSendIr = 1;
    /**
     * Server id of the resolved remote, set by getIrDetalisFromElinkCloud or insertIr. bindIR
     * refuses to run while it is empty.
     */
    private String bindIrId = "";
    private ELinkIrInterface irSDK;
    private String objectKey;
    private Camera mCamera;
    /**
     * True while the power button is held; the send-result listener keeps the confirm panel hidden
     * during that time.
     */
    private boolean isTouch = false;
    /**
     * Current phase; it starts as 1, which is MATCH_IR_ON.
     */
    private int matchIrType = 1;
    /**
     * Full remote detail parsed from the cloud. It supplies the "off" key in getIrData and is
     * required by bindIR; onDestroy clears it.
     */
    private RemoteControl remoteControl;
    private boolean isFirstClick = true;
    /**
     * Rebuilt on every onStart, and dismissed and dropped in onStop.
     */
    private MaterialDialog airConditioningDialog;

    @Override
    protected int getLayoutResId() {
        return R.layout.acitivity_ir_match;
    }


    @Override
    protected void initView() {

        // Registering here routes sendIoCtrlSuccess, sendIoCtrlFailed and onCameraConnectFailed to
        // this activity; onDestroy unregisters it.
        mCamera = BaseApplicationLike.getInstance().getCurCamera();
        mCamera.registerIOTCListener(this);
    }

    @Override
    protected void initData() {
        // May be null; getIrDetailsFromIrCloud checks for that before using it.
        irSDK = BaseApplicationLike.getInstance().getCurIrSDK();
        Intent intent = getIntent();
        if (intent != null) {
            brandName = getIntent().getStringExtra("ir_brand_name");
            // A missing brand id defaults to 0, and that value is still used for the list request.
            brandId = getIntent().getIntExtra("ir_brand_id", 0);
            toolbarTitle.setText(brandName);
            Logger.d("--IrMatchingActivity--brandName=" + brandName + ", brandId=" + brandId);
        }
        // Runs only after brandId has been read, because the list request is keyed by it.
        initDataFromElinkCloud();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering with AppManager lets onBackPressed and quit finish this screen through it.
        AppManager.getAppManager().addActivity(this);
        // Subscribes to the camera's IR send results, which drive the confirm panel and
        // auto-matching.
        registerRxBus();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the foreground, so the hint dialog appears again each time;
        // onStop dismisses it.
        airConditioningDialog();
    }

    /**
     * Fetches the brand's candidates. A missing result or a count of zero shows a failure toast
     * and leaves matchRemoteControlResult null, so the matching buttons stay inert.
     */
    private void initDataFromElinkCloud() {
        IrApiHttp.getInstance().getRemoteList(brandId, AppConfig.getUserName(), AppConfig.getLoginToken())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        Logger.d("---initDataFromElinkCloud--s-----" + s);
                        MatchRemoteControlResult tempMatchRemoteControlResult = JsonParser.parseMatchRemoteControl(s);
                        Logger.i("--initDataFromElinkCloud---tempMatchRemoteControlResult-----" + tempMatchRemoteControlResult);
                        if (tempMatchRemoteControlResult != null && tempMatchRemoteControlResult.getSm() > 0) {

                            // Sorts by numeric order number, and breaks ties on identical order
                            // strings by model name. Example: orderNo "2" against "10" gives 2 >
                            // 10 false with unequal strings, so -1, and "2" sorts first, unlike a
                            // plain string comparison.
                            Collections.sort(tempMatchRemoteControlResult.getRs(), new Comparator<MatchRemoteControl>() {
                                @Override
                                public int compare(MatchRemoteControl o1, MatchRemoteControl o2) {
                                    return Integer.parseInt(o1.getOrderNo()) > Integer.parseInt(o2.getOrderNo()) ? 1 :
                                            (o1.getOrderNo().equals(o2.getOrderNo()) ? o1.getRmodel().compareTo(o2.getRmodel()) : -1);
                                }
                            });
                            Logger.d("-----sort-----" + tempMatchRemoteControlResult);
                            matchRemoteControlResult = tempMatchRemoteControlResult;
                            // totalIr must be set before changeIR runs, because changeIR wraps on
                            // it.
                            totalIr = matchRemoteControlResult.getSm();
                            // Moves irIndex from 0 to 1 and shows the first candidate.
                            changeIR(NEXT);
                        } else {
                            showToastWithImg(R.string.get_failed, R.drawable.ic_toast_failed);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showToastWithImg(R.string.get_failed, R.drawable.ic_toast_failed);
                    }
                });
    }

    private void initDataFromThird() {
        Observable.just(1)
                .observeOn(Schedulers.io())
                .map(new Func1<Integer, MatchRemoteControlResult>() {
                    @Override
                    public MatchRemoteControlResult call(Integer integer) {
                        return (irSDK != null) ? irSDK.getRemoteMatched(brandId, 7, 4, 1, "") : null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MatchRemoteControlResult>() {
                    @Override
                    public void call(final MatchRemoteControlResult tempMatchRemoteControlResult) {
                        Logger.d(tempMatchRemoteControlResult);
                        if (tempMatchRemoteControlResult != null && tempMatchRemoteControlResult.getSm() > 0) {

                            Collections.sort(tempMatchRemoteControlResult.getRs(), new Comparator<MatchRemoteControl>() {
                                @Override
                                public int compare(MatchRemoteControl o1, MatchRemoteControl o2) {
                                    return Integer.parseInt(o1.getOrderNo()) > Integer.parseInt(o2.getOrderNo()) ? 1 :
                                            (o1.getOrderNo().equals(o2.getOrderNo()) ? o1.getRmodel().compareTo(o2.getRmodel()) : -1);
                                }
                            });
                            Logger.d("-----sort-----" + tempMatchRemoteControlResult);
                            matchRemoteControlResult = tempMatchRemoteControlResult;
                            totalIr = matchRemoteControlResult.getSm();
                            changeIR(NEXT);
                        } else {
                            showToastWithImg(R.string.get_failed, R.drawable.ic_toast_failed);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e(throwable, "IrMatchingActivity inData");
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Removes this activity through AppManager before the default back handling closes it.
        AppManager.getAppManager().finishActivity(this);
        super.onBackPressed();
    }

    @OnClick({R.id.toolbar_back, R.id.match_ir_left, R.id.match_ir_power_on, R.id.match_ir_right, R.id.match_ir_cancel,
            R.id.match_ir_ok})
    public void UIClick(View view) {
        // Until the remote list is loaded only the back button reacts
        if (matchRemoteControlResult == null && view.getId() != R.id.toolbar_back) {
            return;
        }

        switch (view.getId()) {
            case R.id.match_ir_left:
                // The arrows always return to the on phase first, so an off phase in progress is
                // abandoned when the user browses away.
                matchIrResponse();
                changeIR(PRE);
                break;
            case R.id.match_ir_right:
                matchIrResponse();
                changeIR(NEXT);
                break;
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.match_ir_power_on:
                Logger.d("IrMatchingActivity---MATCH_IR_POWER_ON CLICK---");
                // The confirm panel stays hidden until the camera answers this send.
                updateMatchConfirmStatus(false);
                // In the off phase the button sends the resolved detail's "off" key instead of the
                // candidate's "on" code.
                if (!isMatchIrOn()) {
                    getIrData();
                    return;
                }
                if (!isFirstClick) {
                    isFirstClick = false;
                    setNextIr();
                }
                sendIRCode();
                break;
            case R.id.match_ir_ok:
                // In the off phase, confirming binds the resolved remote; in the on phase it
                // resolves the current candidate's full detail.
                if (!isMatchIrOn()) {
                    bindIR();
                } else {
                    matchIr();
                }
                break;
            case R.id.match_ir_cancel:
                // Rejecting moves to the next candidate. In the on phase that candidate's code is
                // sent at once; in the off phase only the phase is reset to on.
                changeIR(NEXT);
                updateMatchConfirmStatus(false);
                if (isMatchIrOn()) {
                    sendIRCode();
                } else {
                    matchIrResponse();
                }
                break;
        }
    }

    @OnTouch(R.id.match_ir_power_on)
    public boolean speakerTouch(View v, MotionEvent event) {
        // Returning false below leaves the event unconsumed, so the click handler still runs on
        // release and sends the current code once more.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isTouch = true;
                Logger.d("IrMatchingActivity---MATCH_IR_POWER_ON ACTION_DOWN---");
                // Holding starts auto-matching. The arrows are disabled meanwhile, so irIndex
                // changes only through setNextIr.
                startMatchTask();
                RxView.enabled(matchIrLeft).call(false);
                RxView.enabled(matchIrRight).call(false);
                break;
            // Release and cancel both stop the periodic task and re-enable the arrows.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                Logger.d("IrMatchingActivity---MATCH_IR_POWER_ON ACTION_UP---");
                isTouch = false;
                unSubscribe(autoMatchIRSubscription);
                RxView.enabled(matchIrLeft).call(true);
                RxView.enabled(matchIrRight).call(true);
                break;
        }
        return false;
    }

    private void matchIrResponse() {
        // Resets to the on phase; 1 is MATCH_IR_ON.
        matchIrType = 1;
        matchIrPrompt.setText(getText(R.string.open));
    }

    /**
     * Sends the "off" key of the resolved remote. parseIRData gets remoteControl's command map and
     * the key name "off", and a null key JSON sends nothing.
     */
    private void getIrData() {
        showLoading();
        SendIRBean sendIRBean = JsonParser.parseIRData(remoteControl.getRcCommand(), "off");
        String keyJson = JsonParser.packageIrData(sendIRBean);
        Logger.d("IrMatchingActivity--getIrData----keyJson = -" + keyJson);
        if (keyJson != null) {
            setCameraIRKey(keyJson);
        }
    }


    /**
     * Only MATCH_IR_ON yields true; MATCH_IR_OFF and any other value yield false.
     */
    private boolean isMatchIrOn() {
        switch (matchIrType) {
            case MATCH_IR_ON:
                return true;
            case MATCH_IR_OFF:
                break;
        }
        return false;
    }

    /**
     * Steps irIndex by one candidate in the given direction, with wrap-around, and refreshes the
     * index and model labels. It is ignored once the activity is finishing, or destroyed on API 17
     * and later, where isDestroyed exists.
     */
    private void changeIR(final int status) {
        if (isFinishing() || ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) && isDestroyed())) {
            return;
        }

        DeviceUtil.vibrator();
        // Each step hides the confirm panel, because an answer for the previous candidate no
        // longer applies.
        updateMatchConfirmStatus(false);
        // Example with totalIr 5: PRE from 1 gives 5, NEXT from 5 gives 1, and NEXT from 3 gives
        // 4.
        if (status == PRE) {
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
        // The label reads index over count, such as "3/5". The model comes from the 0-based list
        // position irIndex - 1.
        if (irIndex > 0) {
            irMatchIndexTv.setText(irIndex + "/" + matchRemoteControlResult.getSm());
            irMatchModelTv.setText(matchRemoteControlResult.getRs().get(irIndex - 1).getRmodel());
            RxView.enabled(matchIrPowerOn).call(true);
        } else {
            RxView.enabled(matchIrPowerOn).call(false);
        }
    }

    private void startMatchTask() {
        // The first tick comes after 2 seconds and then every 2 seconds. Ticks are delivered on
        // the main thread, so they can touch views.
        autoMatchIRSubscription = Observable.interval(2, 2, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // A tick that arrives while the activity is finishing does nothing.
                        if (isFinishing()) {
                            return;
                        }

                        Logger.d("startMatchTask 1111111111");
                        // Advances only if the last send was answered; otherwise the same
                        // candidate is sent again.
                        setNextIr();
                        DeviceUtil.vibrator();
                        sendIRCode();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e(throwable, "IrMatching--autoMatchIRSubscription throwable = ");
                    }
                });

    }

    /**
     * Moves forward one candidate, with wrap-around, only when tmpIndex equals irIndex. Example:
     * after the answer for candidate 3, tmpIndex is 3, so the next tick moves to 4. If candidate
     * 4's answer has not come, tmpIndex stays 3 and the tick after resends 4.
     */
    private void setNextIr() {
        if (irIndex == tmpIndex) {
            if (irIndex < totalIr) {
                irIndex++;
            } else {
                irIndex = 1;
            }
            if (irIndex > 0) {
                irMatchIndexTv.setText(irIndex + "/" + matchRemoteControlResult.getSm());
                irMatchModelTv.setText(matchRemoteControlResult.getRs().get(irIndex - 1).getRmodel());
                RxView.enabled(matchIrPowerOn).call(true);
            } else {
                RxView.enabled(matchIrPowerOn).call(false);
            }
        }
    }

    /**
     * Handles the result of each IR send. Results arrive under "event_camera_set_ir_key", which
     * setCameraIRKey and timeOutHandler also post to.
     */
    private void registerRxBus() {
        mRxManager.on("event_camera_set_ir_key", new Action1<Integer>() {
            @Override
            public void call(Integer result) {
                // Timeout results, as judged by isCallbackTypeTimeout, are dropped here.
                if (isFinishing() || isCallbackTypeTimeout(result)) {
                    return;
                }
                Logger.d("IrMatching_startMatchTask 3333333333");
                // Marks the current candidate as answered, which lets setNextIr advance.
                tmpIndex = irIndex;
                if (result == typeSendIr) {
                    // The panel appears only on success and only when the button is not held, so
                    // it does not interrupt auto-matching.
                    updateMatchConfirmStatus(!isTouch);
                    Logger.d("IrMatching_registerRxBus_isTouch-->" + isTouch);
                } else {
                    showToastWithImg(R.string.send_ir_failed, R.drawable.ic_toast_failed);
                }
            }
        }, this);
    }

    /**
     * Shows or hides the confirm panel (background, cancel, ok and answer text). When shown, the
     * question and prompt are worded for the current phase. It is skipped when the activity is
     * finishing or destroyed, or when the views are not bound.
     */
    private void updateMatchConfirmStatus(boolean isShow) {
        if (isFinishing() || matchIrBottomBg == null || ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) && isDestroyed())) {
            return;
        }

        RxView.visibility(matchIrBottomBg).call(isShow);
        RxView.visibility(matchIrCancel).call(isShow);
        RxView.visibility(matchIrOk).call(isShow);
        RxView.visibility(deviceAnswerOp).call(isShow);
        if (isShow) {
            if (isMatchIrOn()) {
                deviceAnswerOp.setText(getText(R.string.air_resp));
                matchIrPrompt.setText(getText(R.string.open));
            } else {
                deviceAnswerOp.setText(getText(R.string.air_resp_off));
                matchIrPrompt.setText(getText(R.string.close));
            }
        }
    }

    /**
     * Sends the current candidate's "on" code. The source and short codes come from the "on" entry
     * of its command map and are packed into key JSON. With irIndex 0 nothing is sent.
     */
    private void sendIRCode() {
        DeviceUtil.vibrator();
        if (irIndex > 0) {
            showLoading();
            Logger.d("--IrMatchingActivity----sendIRCode----irIndex = " + irIndex);
            Logger.d("--IrMatchingActivity--getRcCommand=" + matchRemoteControlResult.getRs().get(irIndex - 1).getRcCommand());
            SendIRBean sendIRBean = new SendIRBean();
            sendIRBean.setKeyName("on");
            sendIRBean.setKeySrc(matchRemoteControlResult.getRs().get(irIndex - 1).getRcCommand().get("on").getSrcCode());
            sendIRBean.setKeyShort(matchRemoteControlResult.getRs().get(irIndex - 1).getRcCommand().get("on").getShortCode());
            String keyJson = JsonParser.packageIrData(sendIRBean);
            setCameraIRKey(keyJson);
        }
    }

    private void setCameraIRKey(String keyJson) {
        // A key JSON longer than 512 characters is never sent to the camera. Instead, a failure
        // value of 0 is posted on the send-result event.
        if (keyJson.length() > 512) {
            Logger.e("--IrMatchingActivity-- keyJson is too long , length = " + keyJson.length());
            RxBus.getInstance().post("event_camera_set_ir_key", 0);
        } else {

            // Without a camera nothing is sent and no result event follows.
            if (mCamera != null) {
                mCamera.sendIOCtrl(33303,
                        AVIOCTRLDEFs.parseSMsgAVIoctrlIRSendContent(keyJson));
            }
        }

    }

    private void unSubscribeObserver() {
        unSubscribe(autoMatchIRSubscription);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops auto-matching when the screen leaves the foreground, so no sends run in the
        // background.
        unSubscribeObserver();
        if (airConditioningDialog != null && airConditioningDialog.isShowing()) {
            airConditioningDialog.dismiss();
            // Dropped because onStart builds a fresh dialog.
            airConditioningDialog = null;
        }
    }

    /**
     * Resolves the full detail of the current candidate by asking the server whether it already
     * holds it, keyed by tId, model and the "on" source code. "Not in server" leads to
     * getIrDetailsFromIrCloud, OK leads to getIrDetalisFromElinkCloud, and any other type shows a
     * failure snackbar.
     */
    private void matchIr() {
        showLoading();
        final MatchRemoteControl mrc = matchRemoteControlResult.getRs().get(irIndex - 1);
        // An empty model is sent as "A/C", the same substitution getIrDetailsFromIrCloud uses for
        // its file name.
        String rmodel = "";
        if (!"".equals(mrc.getRmodel())) {
            rmodel = mrc.getRmodel();
        } else {
            rmodel = "A/C";
        }
        Logger.d("checkIrExist mrc-> " + mrc);
        IrApiHttp.getInstance().checkIrExist(AppConfig.getUserName(), AppConfig.getLoginToken(), mrc.gettId(), rmodel,
                mrc.getRcCommand().get("on").getSrcCode()).subscribe(new Action1<String>() {
            @Override
            public void call(String result) {
                Logger.d("checkIrExist result-> " + result);
                int type = JsonParser.getType(result);
                if (type == ErrorType.RESPONSE_IR_NOT_EXIST_IN_SERVER) {
                    getIrDetailsFromIrCloud();
                } else if (type == ErrorType.RESPONSE_OK) { //返回文件
                    getIrDetalisFromElinkCloud(result);
                } else {
                    showGetDataFailed();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.e(throwable, "IrMatching--matchIr");
                showGetDataFailed();
            }
        });
    }

    /**
     * Reads mapPath, irId, bucket_name and end_point from the response's data object and downloads
     * the stored detail from OSS. On success it switches to the off phase.
     */
    private void getIrDetalisFromElinkCloud(final String result) {
        JSONObject data = JSON.parseObject(result).getJSONObject("data");
        String oss_path = data.getString("mapPath");
        // Stored before the download, so bindIrId is already set even if the download later fails.
        bindIrId = data.getString("irId");
        String bucketName = data.getString("bucket_name");
        String endpoint = data.getString("end_point");
        Observable<OSSOpResult> observable = OSSManager.getOSSManager().synGetOSSObject(oss_path, bucketName, endpoint);
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OSSOpResult>() {
                    @Override
                    public void call(OSSOpResult result) {
                        int type = result.resultType;
                        if (type == 0) { //下载成功
                            byte[] bytes = result.successContent.getBytes();
                            String data = new String(bytes);
                            Logger.d("oss ir data-> " + data);
                            // Caches the downloaded detail locally under the server id.
                            DBHelper.getInstance().saveRemoteDetail(new RemoteDetail(bindIrId, data));
                            remoteControl = IRConstants.toRemoteControl2(data);
                            if (remoteControl != null) {
                                hideLoading();
                                // Entering the off phase hides the panel and changes the prompt,
                                // so the next power press sends the "off" key.
                                matchIrType = MATCH_IR_OFF;
                                updateMatchConfirmStatus(false);
                                matchIrPrompt.setText(getText(R.string.close));
                            } else {
                                showGetDataFailed();
                            }
                        } else {
                            showGetDataFailed();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showGetDataFailed();
                        Logger.e(throwable, "IrMatchingActivity--getIrDetalisFromElinkCloud");
                    }
                });
    }

    /**
     * Fetches the candidate's detail through the IR SDK on an I/O thread and writes it to a local
     * file. The file is then uploaded to OSS and registered through insertIr.
     */
    private void getIrDetailsFromIrCloud() {
        Observable.just(1)
                .observeOn(Schedulers.io())
                .map(new Func1<Integer, String>() {
                    @Override
                    public String call(Integer integer) {
                        // Uses whichever candidate is shown when the background work runs.
                        String irId = matchRemoteControlResult.getRs().get(irIndex - 1).getRid();
                        return (irSDK != null) ? irSDK.getRemoteDetails(irId, 1) : "";
                    }
                }).observeOn(Schedulers.io())
                .flatMap(new Func1<String, Observable<OSSOpResult>>() {
                    @Override
                    public Observable<OSSOpResult> call(String result) {
                        // remoteControl is assigned here even if the upload later fails.
                        remoteControl = IRConstants.toRemoteControl2(result);
                        Observable<OSSOpResult> observable = null;
                        if (remoteControl == null) {
                            Logger.d("CameraIRMainActivity remoteControl is null");
                        } else {
                            Logger.d("CameraIRMainActivity remoteControl --> " + remoteControl.toString());
                            StringBuilder path = new StringBuilder();
                            String rModel = "";
                            if (!"".equals(remoteControl.getRmodel())) {
                                rModel = remoteControl.getRmodel();
                            } else {
                                rModel = "A/C";
                            }
                            // The file name joins the type id, the model with slashes removed,
                            // md5Password of the "on" source code and 4 random characters. For
                            // example, tId "5" with model "A/C" gives "5_AC_" followed by the hash
                            // and the suffix.
                            path.append(remoteControl.gettId()).append("_").append(rModel.replaceAll("/", "")).append("_");
                            path.append(StringUtils.md5Password(matchRemoteControlResult.getRs().get(irIndex - 1).getRcCommand().get("on").getSrcCode()) + StringUtils.getRandomString(4));
                            File f = FileUtils.createIrDetailsFile("eSmartCam_ir", IrMatchingActivity.this, path.toString());
                            FileOutputStream output = null;
                            try {
                                Logger.d("upLoadIrOssFile file name : " + f.getName());
                                output = new FileOutputStream(f);
                                IOUtils.write(result, output);
                                // The object key puts the file under the "ir/" prefix; insertIr
                                // sends the same key as the map path.
                                objectKey = "ir/" + f.getName();
                                Logger.d("upLoadIrOssFile objectKey : " + objectKey);
                                Logger.i("---- upLoadIrOssFile start ----");
                                observable = OSSManager.getOSSManager().synPutOSSObject(objectKey, f.getAbsolutePath());
                            } catch (IOException e) {
                                Logger.e(e.toString());
                            } finally {
                                if (output != null) {
                                    try {
                                        output.close();
                                    } catch (IOException e) {
                                        Logger.e(e.toString());
                                    }
                                }
                            }
                        }
                        // With no remote control, or after a write error, no upload is started and
                        // the observable stays null.
                        return observable;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OSSOpResult>() {
                    @Override
                    public void call(OSSOpResult ossOpResult) {
                        // resultType 0 is the success value in both OSS paths.
                        if (ossOpResult.resultType == 0) {
                            Logger.i("---- upLoadIrOssFile success ----");
                            insertIr(objectKey);
                        } else {
                            showGetDataFailed();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e(throwable.toString());
                        showGetDataFailed();
                    }
                });
    }

    /**
     * Registers the uploaded detail with the server, sending the packed candidate, the map path
     * and the OSS write bucket and endpoint. On OK the returned irId becomes bindIrId and the off
     * phase starts.
     */
    private void insertIr(String mapPath) {
        String rs = JsonParser.packageRs(matchRemoteControlResult.getRs().get(irIndex - 1));
        Logger.d("insertIr rs ----> " + rs);
        IrApiHttp.getInstance().insertIr(AppConfig.getUserName(), AppConfig.getLoginToken(), mapPath, rs,
                OSSManager.getOSSManager().getWriteBucketName(), OSSManager.getOSSManager().getWriteEndpoint())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String result) {
                        Logger.d("insertIr result -----> " + result);
                        int type = JsonParser.getType(result);
                        if (type == ErrorType.RESPONSE_OK) {
                            JSONObject object = JSON.parseObject(result);
                            hideLoading();
                            matchIrType = MATCH_IR_OFF;
                            updateMatchConfirmStatus(false);
                            bindIrId = object.getString("irId");
                            matchIrPrompt.setText(getText(R.string.close));
                        } else {
                            showGetDataFailed();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e(throwable.toString(), "IrMatching--insertIr ");
                        showGetDataFailed();
                    }
                });
    }

    /**
     * Binds the resolved remote to the current camera, sending the camera uid, the IR device app
     * id, bindIrId, the brand name and the type "Air conditioning". It needs both bindIrId and
     * remoteControl; otherwise the bind-failed snackbar shows.
     */
    private void bindIR() {
        if (!TextUtils.isEmpty(bindIrId) && remoteControl != null) {
            String bindData = JsonParser.packageCameraBindIr(BaseApplicationLike.getInstance().getCurCamera().getUid(),
                    BaseApplicationLike.getInstance().getCurIrDevInfo().getAppId(), bindIrId,
                    brandName, "Air conditioning");
            Logger.d("--CameraIRMainActivity---cameraBindIr--bindData = " + bindData);
            IrApiHttp.getInstance().cameraBindIr(AppConfig.getUserName(), AppConfig.getLoginToken(), bindData)
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String result) {
                            Logger.d("--CameraIRMainActivity---cameraBindIr--result = " + result);
                            // Checked again because onDestroy clears remoteControl, and that may
                            // happen while the request is pending.
                            if (remoteControl == null) {
                                showBindFailed();
                                return;
                            }
                            handleAddIr(result, remoteControl);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // A request error leaves the screen with the add-failed toast.
                            quit(1, null);
                        }
                    });
        } else {
            showBindFailed();
        }
    }

    private void showBindFailed() {
        // Nothing is shown once the screen is finishing.
        if (!isFinishing()) {
            hideLoading();
            SnackbarUtils.Long(toolbarTitle, getString(R.string.binding_air_con_failed)).danger().show();
        }
    }

    private void showGetDataFailed() {
        // Nothing is shown once the screen is finishing.
        if (!isFinishing()) {
            hideLoading();
            SnackbarUtils.Long(toolbarTitle, getString(R.string.get_failed)).danger().show();
        }
    }

    /**
     * Maps the bind response to quit codes. OK saves the remote locally and passes the stored
     * record on (0), already bound gives 88, and anything else gives 1.
     */
    private void handleAddIr(String result, RemoteControl remoteControl) {
        if (JsonParser.getType(result) == ErrorType.RESPONSE_OK) {
            AddedIRData addedIRData = IRConstants.saveRemoteControl(remoteControl, bindIrId);
            Logger.d("IrMatchingActivity---remoteControl = " + remoteControl.toString());
            quit(0, addedIRData);
        } else if (JsonParser.getType(result) == ErrorType.RESPONSE_IR_ALREADY_BIND) {
            quit(88, null);
        } else {
            quit(1, null);
        }
    }


    /**
     * Finishes this screen and the brand selection screen, then reports the outcome. Code 0 with
     * data opens the control screen, 88 shows the already-added toast and 1 shows the failure
     * toast; other codes show nothing.
     */
    private void quit(int type, AddedIRData addedIRData) {
        hideLoading();
        AppManager.getAppManager().finishActivity(IrMatchingActivity.this);
        AppManager.getAppManager().finishActivity(IrSelectBrandActivity.class);
        if (type == 0 && addedIRData != null) {
            showToastWithImg(R.string.add_ir_success, R.drawable.ic_toast_success);
            Intent intent = new Intent();
            intent.putExtra("irid_uid", addedIRData.getIrId_Uid());
            // The display name is the brand followed by the model in parentheses; brand "Brand"
            // with model "M1" gives "Brand(M1)".
            intent.putExtra("ir_name", brandName + "(" + addedIRData.getIrModel() + ")");
            intent.setClass(IrMatchingActivity.this, IrControlMainActivity.class);
            startActivity(intent);
        } else if (type == 88) {
            showToastWithImg(R.string.add_ir_already_exist, R.drawable.ic_toast_failed);
        } else if (type == 1) {
            showToastWithImg(R.string.add_ir_failed, R.drawable.ic_toast_failed);
        }
    }

    /**
     * Builds the matching hint dialog with a custom layout and a window animation; it is shown
     * only when the activity is not finishing.
     */
    private void airConditioningDialog() {
        String titleStr = getString(R.string.air_ir_match_hint);
        airConditioningDialog = new MaterialDialog.Builder(this)
                .title(titleStr)
                .customView(R.layout.air_conditioning_prompt, true)
                .positiveText(R.string.know)
                .build();

        Window window = airConditioningDialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.dialogWindowAnim);
            WindowManager.LayoutParams wl = window.getAttributes();
            // Sets both window offsets to 0 before the attributes are applied.
            wl.x = 0;
            wl.y = 0;
            airConditioningDialog.onWindowAttributesChanged(wl);
        }
        if (!isFinishing()) {
            airConditioningDialog.show();
        }

    }


    @Override
    public void timeOutHandler(int type) {
        // Type 1 is the timeout id armed in sendIoCtrlSuccess. When it fires, a timeout value is
        // posted on the send-result event, where the listener in registerRxBus screens it with
        // isCallbackTypeTimeout.
        switch (type) {

            case 1:
                RxBus.getInstance().post("event_camera_set_ir_key", ErrorType.ERROR_TYPE_TIMEOUT);
                break;
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing these makes a bind callback that arrives later fall into showBindFailed instead
        // of using old data.
        bindIrId = null;
        remoteControl = null;
        if (mCamera != null) {
            // Pairs with the registration in initView.
            mCamera.unregisterIOTCListener(this);
        }
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet) {

        // 33303 is the IR send control used by setCameraIRKey. Once it is delivered, a loading
        // timeout with id 1 is started with this activity as the callback.
        switch (ioCtrlSet.IOCtrlType) {
            case 33303:
                openLoadingTimeoutHandler(1, this);
                break;
        }
    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet) {
        switch (ioCtrlSet.IOCtrlType) {
            // A failed delivery ends the wait and hides the panel; the view change is posted to
            // the UI thread with runOnUiThread.
            case 33303:
                hideLoading();
                showToastWithImg(R.string.set_failed, R.drawable.ic_toast_failed);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateMatchConfirmStatus(false);
                    }
                });
                break;
        }
    }

    @Override
    public void onCameraConnectFailed() {
        // Called when the camera link fails; it hides loading and shows a not-connected toast.
        hideLoading();
        showShortToast(R.string.device_unconnect);
    }


}
