/*
 * Walks the user through matching an air-conditioner infrared remote for one brand, with the
 * current camera sending the IR codes. The brand's candidate remotes are fetched and sorted. The
 * "on" code of the selected candidate is then sent to the camera as IO control 33303, either on a
 * tap or on every tick while the power button is held. The camera's answer comes back through the
 * bus event EVENT_INTEGER_$_CAMERA_SET_IR_KEY and reveals the confirm controls. Confirming "on"
 * looks the remote up on the server (uploading it first when it is absent) and moves to the "off"
 * step; confirming "off" binds the remote to the camera and opens the control screen. The click,
 * touch, timer and bus handlers share irIndex, lastMatchIndex and matchState, which pick the
 * candidate and the key in play.
 */
package com.callatro.module.ipc.ui.activity.ir;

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

import app.rx.RxBus;
import app.shared.lib.common.callback.CameraInfoCallback;
import app.device.lock.CloudMessage;
import oss.client.OssManager;
import app.camera.wakeup.DeviceUtil;
import app.camera.wakeup.PathUtils;
import app.camera.wakeup.SnackBarHelper;
import app.util.file.FileUtils;
import app.shared.lib.common.util.file.FileWriteUtils;
import app.shared.module.ipc.R;
import app.shared.module.ipc.R2;
import app.cloudstorage.IpcJsonCodec;

import b.a.b.e_2;
import b.n.a.f_2;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.bean.OSSOpResult;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.db.AddedIRData;
import com.callatro.lib.common.db.DBHelper;
import com.callatro.lib.common.db.RemoteDetail;
import com.callatro.module.ipc.bean.SendIRBean;
import com.callatro.module.ipc.ir.ELinkIrInterface;
import com.callatro.module.ipc.ir.IrApiClient;
import com.callatro.module.ipc.ir.IrRemoteHelper;
import com.callatro.module.ipc.ir.sdk.ir.model.KeyCode;
import com.callatro.module.ipc.ir.sdk.ir.model.MatchRemoteControl;
import com.callatro.module.ipc.ir.sdk.ir.model.MatchRemoteControlResult;
import com.callatro.module.ipc.ir.sdk.ir.model.RemoteControl;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import g.d_2;
import g.k;
import g.n.b_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.TimeUnit;

public class IrMatchingActivity extends BaseActivity implements CameraInfoCallback, IOCtrlListener {

    /**
     * Camera taken from the application in initData; IR codes are sent through it and its IO
     * control callbacks land in this activity until onDestroy unregisters it.
     */
    private Camera camera;

    @BindView(R2.id.toolbar) RelativeLayout toolbar;
    @BindView(R2.id.toolbar_title) TextView toolbarTitle;
    @BindView(R2.id.toolbar_back) ImageView toolbarBack;

    @BindView(R2.id.match_ir_prompt) TextView matchIrPrompt;
    @BindView(R2.id.match_ir_bottom_bg) View matchIrBottomBg;
    @BindView(R2.id.match_ir_cancel) TextView matchIrCancel;
    @BindView(R2.id.match_ir_left) ImageView matchIrLeft;
    @BindView(R2.id.match_ir_power_on) ImageView matchIrPowerOn;
    @BindView(R2.id.match_ir_right) ImageView matchIrRight;
    @BindView(R2.id.match_ir_ok) TextView matchIrOk;
    @BindView(R2.id.match_ir_op1) TextView matchIrOp1;
    @BindView(R2.id.match_ir_op2) TextView matchIrOp2;

    @BindView(R2.id.device_answer_op) TextView deviceAnswerOp;
    @BindView(R2.id.ir_match_index_tv) TextView irMatchIndexTv;
    @BindView(R2.id.ir_match_model_tv) TextView irMatchModelTv;

    /**
     * Server id of the matched remote, set by fetchIrDetailFromCloud or insertIrToCloud after the
     * "on" step is confirmed; cameraBindIr refuses to bind while it is empty.
     */
    private String irId = "";
    /**
     * Brand id from the intent extra ir_brand_id, defaulting to 0, used to request the candidate
     * list.
     */
    private int brandId = 0;
    private String irBrandName;
    /**
     * One-based position of the selected candidate in matchResult's list; 0 means no candidate has
     * been selected yet, and every lookup uses irIndex - 1.
     */
    private int irIndex = 0;
    /**
     * Parsed remote for the confirmed candidate; getIrData reads its "off" key and cameraBindIr
     * binds it.
     */
    private RemoteControl remoteControl;
    /**
     * Index whose send last got an answer from the camera, set in the bus handler;
     * advanceMatchIndex only moves on while irIndex still equals it, so auto-match never skips a
     * candidate that has not been answered.
     */
    private int lastMatchIndex = 1;
    /**
     * Number of candidates as reported by the list's getSm, used as the upper bound when irIndex
     * wraps around.
     */
    private int matchCount = 0;

    private String objectKey;

    private MaterialDialog matchDialog;

    /**
     * Sorted candidate list; it stays null until loading succeeds, and UIClick ignores every
     * button but back until then.
     */
    private MatchRemoteControlResult matchResult;
    /**
     * Handle for the repeating auto-match callback, started on touch down and unsubscribed on
     * touch up, cancel or onStop.
     */
    private k autoMatchSubscription;
    // key being matched: 1 for on (default), 0 for off
    private int matchState = 1;
    /**
     * True while a finger is on the power button; the bus handler keeps the confirm controls
     * hidden during that time so auto-match keeps running.
     */
    private boolean isTouching = false;
    private boolean autoMatchStarted = true;

    private ELinkIrInterface irInterface;

    /**
     * Shows the matching hint with a single acknowledge button, with no extra offset; onStart
     * calls it, so the hint comes back each time the screen returns to the foreground.
     */
    private void showHintDialog() {
        String title = getString(R.string.air_ir_match_hint);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.a0(title);
        builder.customView(R.layout.air_conditioning_prompt, true);
        builder.T(R.string.know);
        matchDialog = builder.d();
        Window window = matchDialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.dialogWindowAnim);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.x = 0;
            lp.y = 0;
            matchDialog.onWindowAttributesChanged(lp);
        }
        // The dialog is built even while finishing but only shown otherwise, to avoid showing a
        // window for a closing activity.
        if (!isFinishing()) {
            matchDialog.show();
        }
    }

    @OnClick({R2.id.toolbar_back,
            R2.id.match_ir_left, R2.id.match_ir_power_on, R2.id.match_ir_right, R2.id.match_ir_ok, R2.id.match_ir_cancel}) public void UIClick(View view) {
        // Until the candidate list is loaded, only the back button works, because every other
        // branch indexes into matchResult.
        if (matchResult == null && view.getId() != R.id.toolbar_back) {
            return;
        }
        int id = view.getId();
        if (id == R.id.toolbar_back) {
            onBackPressed();
        } else if (id == R.id.match_ir_left) {
            setMatchStateOn();
            switchIrModel(0);
        } else if (id == R.id.match_ir_right) {
            setMatchStateOn();
            switchIrModel(1);
        } else if (id == R.id.match_ir_power_on) {
            f_2.b("IrMatchingActivity---MATCH_IR_POWER_ON CLICK---");
            setControlsVisible(false);
            // In the "on" step a tap sends the current candidate's "on" code; in the "off" step it
            // sends the confirmed remote's "off" code.
            if (isMatchStateOn()) {
                if (!autoMatchStarted) {
                    autoMatchStarted = false;
                    advanceMatchIndex();
                }
                sendIrCode();
            } else {
                getIrData();
            }
        } else if (id == R.id.match_ir_ok) {
            if (isMatchStateOn()) {
                checkIrExist();
            } else {
                cameraBindIr();
            }
        } else if (id == R.id.match_ir_cancel) {
            switchIrModel(1);
            setControlsVisible(false);
            if (isMatchStateOn()) {
                sendIrCode();
            } else {
                setMatchStateOn();
            }
        }
    }

    /**
     * Moves irIndex one step with wraparound (type 0 is backward, any other value is forward) and
     * refreshes the index and model labels. For example, with matchCount 5, going back from 1
     * gives 5 and going forward from 5 gives 1. Going forward from 0 after loading gives 1, which
     * is how the first candidate appears.
     */
    private void switchIrModel(int type) {
        // Skipped once the activity is finishing or destroyed, so late callbacks do not touch dead
        // views; isDestroyed is only checked on API 17 and above, where it exists.
        if (isFinishing() || Build.VERSION.SDK_INT >= 17 && isDestroyed()) {
            return;
        }

        DeviceUtil.vibrate();

        setControlsVisible(false);

        if (type == 0) {
            int tempMatchIndex = irIndex;
            if (tempMatchIndex > 1) {
                irIndex--;
            } else {
                irIndex = matchCount;
            }
        } else {
            int tempMatchIndex = irIndex;
            if (tempMatchIndex < matchCount) {
                irIndex++;
            } else {
                irIndex = 1;
            }
        }

        if (irIndex > 0) {
            // The label reads "position/total", for example "3/12".
            irMatchIndexTv.setText(irIndex + "/" + matchResult.getSm());
            irMatchModelTv.setText(matchResult.getRs().get(irIndex - 1).getRmodel());
            b.k.a.b.a_2.d(matchIrPowerOn).call(true);
        } else {
            b.k.a.b.a_2.d(matchIrPowerOn).call(false);
        }
    }

    /**
     * Binds the confirmed remote to the current camera with a request built from the camera uid,
     * the IR session's app id, irId, the brand name and the fixed type "Air conditioning". Without
     * an irId or a parsed remote, only the bind-failure message is shown.
     */
    private void cameraBindIr() {
        if (!TextUtils.isEmpty(irId) && remoteControl != null) {
            String bindData = CloudMessage.buildIrDeviceRequest(BaseApplication.getInstance().getCurrentCamera().getUid(),
                    IrSession.getInstance().getDevInfo().getAppId(),
                    irId, irBrandName, "Air conditioning");

            f_2.b("--CameraIRMainActivity---cameraBindIr--bindData = " + bindData);

            IrApiClient.getInstance()
                    .submitData(AppConfig.getResolvedUserName(), AppConfig.getLoginToken(), bindData)
                    .S(new b_2<String>() {
                        @Override public void call(String s) {
                            f_2.b("--CameraIRMainActivity---cameraBindIr--result = " + s);
                            // remoteControl is cleared in onDestroy, so a response that arrives
                            // after the screen is gone ends in the failure message instead of
                            // saving.
                            if (remoteControl == null) {
                                showBindFailed();
                                return;
                            }
                            handleBindResult(s, remoteControl);
                        }
                    }, new b_2<Throwable>() {
                        // A failed request is treated as a bind failure (result 1), which also
                        // closes this screen and the brand selection screen.
                        @Override public void call(Throwable throwable) {
                            finishWithResult(1, null);
                        }
                    });
        } else {
            showBindFailed();
        }
    }

    /**
     * Holding the power button runs auto-match and locks the left and right buttons; releasing or
     * cancelling the touch stops it. Returning false does not consume the touch, so the click
     * handler still runs when the finger is lifted.
     */
    @OnTouch(R2.id.match_ir_power_on) public boolean speakerTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isTouching = true;
                f_2.b("IrMatchingActivity---MATCH_IR_POWER_ON ACTION_DOWN---");

                startAutoMatch();
                b.k.a.b.a_2.d(matchIrLeft).call(false);
                b.k.a.b.a_2.d(matchIrRight).call(false);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                f_2.b("IrMatchingActivity---MATCH_IR_POWER_ON ACTION_UP---");
                isTouching = false;
                unsubscribe(autoMatchSubscription);

                b.k.a.b.a_2.d(matchIrLeft).call(true);
                b.k.a.b.a_2.d(matchIrRight).call(true);
                break;
        }
        return false;
    }

    /**
     * Sends the confirmed remote's "off" key so the user can check the device turns off. If no key
     * JSON can be built, nothing is sent.
     */
    private void getIrData() {
        showProgress();

        SendIRBean sendIRBean = IpcJsonCodec.parseSendIr(remoteControl.getRcCommand(), "off");

        String keyJson = IpcJsonCodec.buildSendIrKeyJson(sendIRBean);

        f_2.b("IrMatchingActivity--getIrData----keyJson = -" + keyJson);

        if (keyJson != null) {
            sendIrKeyJson(keyJson);
        }
    }

    /**
     * Handles a candidate the server does not have yet. The steps run in order: download its full
     * data through the IR interface by rid (an empty string when there is no interface), parse it,
     * write it to a timestamped text file, upload that file to object storage, and then register
     * it with insertIrToCloud. Any failure ends in the "get failed" message.
     */
    private void uploadIrFile() {
        d_2.x(1)
                .G(g.r.a_2.c())
                .z(integerObservable -> {
                    String rid = matchResult.getRs().get(irIndex - 1).getRid();
                    if (irInterface != null) {
                        return irInterface.downloadRemoteData(rid, 1);
                    } else {
                        return "";
                    }

                })
                .G(g.r.a_2.c())
                .r(s -> {
                    remoteControl = IrRemoteHelper.parseRemoteControl(s);
                    if (remoteControl == null) {
                        f_2.b("CameraIRMainActivity remoteControl is null");
                        return null;
                    }
                    f_2.b("CameraIRMainActivity remoteControl --> " + remoteControl.toString());

                    String rModelName = remoteControl.getRmodel();
                    // An empty model name is replaced by "A/C", the same default checkIrExist
                    // uses, so lookups and uploads agree on the name.
                    if ("".equals(rModelName)) {
                        rModelName = "A/C";
                    }

                    KeyCode keyCode_on = matchResult.getRs().get(irIndex - 1).getRcCommand().get("on");
                    String keyShort = keyCode_on.getSrcCode();
                    keyShort = PathUtils.encodeName(keyShort);

                    // File name is tId, model with slashes removed, encoded "on" source code and a
                    // suffix from PathUtils.randomSuffix(4); for tId 7 and model "A/C" it starts
                    // with "7_AC_".
                    String fileName = remoteControl.gettId() + "_" + rModelName.replaceAll("/", "")
                            + "_" + keyShort + PathUtils.randomSuffix(4);

                    File irFile = FileUtils.createTimestampedTxtFile(BaseApplication.getInstance().getAppComponent().getCurrentUser(),
                            IrMatchingActivity.this, fileName);

                    FileOutputStream output = null;
                    try {
                        f_2.b("upLoadIrOssFile file name : " + irFile.getName());

                        output = new FileOutputStream(irFile);
                        FileWriteUtils.write(s, output);

                        // The key uses the created file's real name, because the file helper may
                        // change the name it was given.
                        objectKey = "ir/" + irFile.getName();

                        f_2.b("upLoadIrOssFile objectKey : " + objectKey);

                        f_2.f("---- upLoadIrOssFile start ----");

                        return OssManager.getInstance()
                                .putOSSObjectByPath(objectKey, irFile.getAbsolutePath());
                    } catch (IOException e) {
                        f_2.d(e.toString());
                    } finally {
                        if (output != null) {
                            try {
                                output.close();
                            } catch (IOException e) {
                                f_2.d(e.toString());
                            }
                        }
                    }
                    // Reached only after an IOException, so nothing is uploaded for this
                    // candidate.
                    return null;
                })
                .G(g.l.c.a_2.b())
                .S(new b_2<OSSOpResult>() {
                    @Override public void call(OSSOpResult ossOpResult) {
                        // resultType 0 marks a successful upload; any other value shows the
                        // failure message.
                        if (ossOpResult.resultType == 0) {
                            f_2.f("---- upLoadIrOssFile success ----");
                            insertIrToCloud(objectKey);
                        } else {
                            showGetFailed();
                        }
                    }
                }, new b_2<Throwable>() {
                    @Override public void call(Throwable throwable) {
                        f_2.d(throwable.toString());
                        showGetFailed();
                    }
                });
    }

    /**
     * Handles a remote that already exists on the server. The search response supplies the map
     * path, irId, bucket name and endpoint; the remote's data is downloaded from that location,
     * cached in the database under irId, parsed, and the flow moves to the "off" step.
     */
    private void fetchIrDetailFromCloud(String s) {
        e_2 data = b.a.b.a_2.s(s).P("data");
        String mapPath = data.Q("mapPath");
        irId = data.Q("irId");
        String bucketName = data.Q("bucket_name");
        String endPoint = data.Q("end_point");

        OssManager.getInstance().getOSSObject(mapPath, bucketName, endPoint)
                .G(g.l.c.a_2.b())
                .S(new b_2<OSSOpResult>() {
                    @Override public void call(OSSOpResult ossOpResult) {
                        if (ossOpResult.resultType == 0) {
                            byte[] contentBytes = ossOpResult.successContent.getBytes();
                            String ossInfo = new String(contentBytes);
                            f_2.b("oss ir data-> " + ossInfo);
                            // Cached before parsing, so even a response that fails to parse stays
                            // stored under irId.
                            DBHelper.getInstance().saveRemoteDetail(new RemoteDetail(irId, ossInfo));

                            remoteControl = IrRemoteHelper.parseRemoteControl(ossInfo);
                            if (remoteControl == null) {
                                showGetFailed();
                                return;
                            }

                            dismissProgress();

                            // Switching to state 0 makes the next power tap send the "off" code
                            // and the next OK bind the remote.
                            matchState = 0;
                            setControlsVisible(false);
                            matchIrPrompt.setText(getText(R.string.close));
                        } else {
                            showGetFailed();
                        }
                    }
                }, new b_2<Throwable>() {
                    @Override public void call(Throwable throwable) {
                        showGetFailed();
                        f_2.e(throwable, "IrMatchingActivity--getIrDetalisFromElinkCloud");
                    }
                });
    }

    /**
     * Maps the bind response type to a result code: 0 saves the remote locally and finishes with
     * the saved record, 88 finishes as "already exists", and any other value finishes as failed.
     */
    private void handleBindResult(String s, RemoteControl remoteControl) {
        if (CloudMessage.getType(s) == 0) {
            AddedIRData addedIRData = IrRemoteHelper.saveRemoteControl(remoteControl, irId);
            f_2.b("IrMatchingActivity---remoteControl = " + remoteControl.toString());
            finishWithResult(0, addedIRData);
        } else if (CloudMessage.getType(s) == 88) {
            finishWithResult(88, null);
        } else {
            finishWithResult(1, null);
        }
    }

    /**
     * Loads the brand's candidate remotes, sorts them and selects the first one. An unparsable
     * list, or one with a count of 0 or less, shows a failure toast and leaves matchResult null,
     * so the matching buttons stay inactive.
     */
    private void initDataFromElinkCloud() {
        IrApiClient.getInstance().getRemoteList(brandId, AppConfig.getResolvedUserName(), AppConfig.getLoginToken())
                .S(new b_2<String>() {
                    @Override public void call(String s) {
                        f_2.b("---initDataFromElinkCloud--s-----" + s);
                        MatchRemoteControlResult tempMatchRemoteControlResult = IpcJsonCodec.parseMatchRemoteControl(s);
                        f_2.f("--initDataFromElinkCloud---tempMatchRemoteControlResult-----" + tempMatchRemoteControlResult);
                        if (tempMatchRemoteControlResult == null || tempMatchRemoteControlResult.getSm() <= 0) {
                            showIconToastRes(R.string.get_failed, R.drawable.common_ic_toast_failed);
                        } else {
                            // Sorted by orderNo as a number, then by model name when the orderNo
                            // strings are equal; for example "2" comes before "10", and two
                            // entries with orderNo "3" are ordered by model.
                            Collections.sort(tempMatchRemoteControlResult.getRs(), new Comparator<MatchRemoteControl>() {
                                @Override public int compare(MatchRemoteControl o1, MatchRemoteControl o2) {
                                    if (Integer.parseInt(o1.getOrderNo()) > Integer.parseInt(o2.getOrderNo())) {
                                        return 1;
                                    } else if (o1.getOrderNo().equals(o2.getOrderNo())) {
                                        return o1.getRmodel().compareTo(o2.getRmodel());
                                    } else {
                                        return -1;
                                    }
                                }
                            });

                            f_2.b("-----sort-----" + tempMatchRemoteControlResult);
                            matchResult = tempMatchRemoteControlResult;

                            matchCount = matchResult.getSm();
                            // irIndex is 0 here, so stepping forward selects candidate 1 and fills
                            // the labels.
                            switchIrModel(1);
                        }
                    }
                }, new b_2<Throwable>() {
                    @Override public void call(Throwable throwable) {
                        showIconToastRes(R.string.get_failed, R.drawable.common_ic_toast_failed);
                    }
                });
    }

    /**
     * Registers the uploaded remote with the server, sending the selected candidate as JSON
     * together with the storage key, bucket and endpoint. On response type 0, the new irId is
     * taken from the response and the flow moves to the "off" step, as fetchIrDetailFromCloud
     * does.
     */
    private void insertIrToCloud(String objectKey) {

        MatchRemoteControl matchRemoteControl = matchResult.getRs().get(irIndex - 1);
        String

                rs = IpcJsonCodec.buildMatchRemoteControlJson(matchRemoteControl);

        f_2.b("insertIr rs ----> " + rs);

        IrApiClient.getInstance()
                .insertIr(AppConfig.getResolvedUserName(), AppConfig.getLoginToken(), objectKey, rs,
                        OssManager.getInstance().getBucketName(), OssManager.getInstance().getEndPoint())
                .S(new b_2<String>() {
                    @Override public void call(String s) {
                        f_2.b("insertIr result -----> " + s);
                        if (CloudMessage.getType(s) == 0) {
                            e_2 data = b.a.b.a_2.s(s);
                            dismissProgress();

                            matchState = 0;
                            setControlsVisible(false);

                            irId = data.Q("irId");
                            matchIrPrompt.setText(getText(R.string.close));
                        } else {
                            showGetFailed();
                        }
                    }
                }, new b_2<Throwable>() {
                    @Override public void call(Throwable throwable) {
                        f_2.d(throwable.toString(), "IrMatching--insertIr ");
                        showGetFailed();
                    }
                });
    }

    /**
     * True in the "on" step (matchState 1) and false in the "off" step (matchState 0).
     */
    private boolean isMatchStateOn() {
        return matchState == 1;
    }

    /**
     * Asks the server whether the confirmed candidate is already known, by tId, model name and the
     * source code of its "on" key. Type 90 leads to uploadIrFile, type 0 leads to
     * fetchIrDetailFromCloud, and any other type shows the failure message.
     */
    private void checkIrExist() {
        showProgress();

        MatchRemoteControl matchRemoteControl = matchResult.getRs().get(irIndex - 1);
        String rModelName = matchRemoteControl.getRmodel();
        if ("".equals(rModelName)) {
            rModelName = "A/C";
        }

        f_2.b("checkIrExist mrc-> " + matchRemoteControl);

        KeyCode keyCode = matchRemoteControl.getRcCommand().get("on");
        IrApiClient.getInstance().searchIr(AppConfig.getResolvedUserName(), AppConfig.getLoginToken(), matchRemoteControl.gettId(),
                rModelName, keyCode.getSrcCode())
                .S(new b_2<String>() {
                    @Override public void call(String s) {
                        f_2.b("checkIrExist result-> " + s);
                        int type = CloudMessage.getType(s);
                        if (type == 90) {
                            uploadIrFile();
                        } else if (type == 0) {
                            fetchIrDetailFromCloud(s);
                        } else {
                            showGetFailed();
                        }
                    }
                }, new b_2<Throwable>() {
                    @Override public void call(Throwable throwable) {
                        f_2.e(throwable, "IrMatching--matchIr");
                        showGetFailed();
                    }
                });
    }

    /**
     * Returns to the "on" step and shows the "open" prompt.
     */
    private void setMatchStateOn() {
        matchState = 1;
        matchIrPrompt.setText(getText(R.string.open));
    }

    @Override protected int getLayoutResId() {
        return R.layout.acitivity_ir_match;
    }

    /**
     * Reads the brand name and id from the intent, shows the name as the title, and starts loading
     * the candidate list.
     */
    @Override protected void initViews() {
        irInterface = IrSession.getInstance().getIrInterface();

        if (getIntent() != null) {
            irBrandName = getIntent().getStringExtra("ir_brand_name");
            brandId = getIntent().getIntExtra("ir_brand_id", 0);
            toolbarTitle.setText(irBrandName);
            f_2.b("--IrMatchingActivity--brandName=" + irBrandName + ", brandId=" + brandId);
        }

        initDataFromElinkCloud();
    }

    /**
     * Registers for the current camera's IO control callbacks; onDestroy removes the same
     * listener.
     */
    @Override protected void initData() {
        camera = BaseApplication.getInstance().getCurrentCamera();
        camera.registerIOTCListener(this);
    }

    /**
     * Removes this screen from the app's activity stack, where onCreate pushed it, before the
     * default back handling.
     */
    @Override public void onBackPressed() {
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    /**
     * Only failures for this screen's camera uid are reported; other cameras are ignored.
     */
    @Override public void onCameraConnectFailed(String uid) {
        if (camera != null && camera.getUid().equals(uid)) {
            dismissProgress();
            BaseActivity.showMessageRes(R.string.device_unconnect);
        }
    }

    /**
     * Camera event 1 is forwarded as the value -999 on the same bus event the key results use, so
     * registerIrKeyEvent's handler receives it.
     */
    @Override public void onCameraEvent(int event) {
        if (event == 1) {
            RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_IR_KEY", -999);
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);
        // Registered in onCreate, so key results can be received as soon as the first code is
        // sent.
        registerIrKeyEvent();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Clearing these makes any bind callback that arrives late fail instead of saving a
        // remote.
        irId = null;
        remoteControl = null;
        if (camera != null) {
            camera.unregisterIOTCListener(this);
        }
    }

    @Override protected void onStart() {
        super.onStart();
        // 显示匹配方法
        showHintDialog();
    }

    @Override protected void onStop() {
        super.onStop();
        // Stops auto-match so the timer does not keep sending codes while the screen is hidden.
        stopAutoMatch();

        if (matchDialog != null && matchDialog.isShowing()) {
            matchDialog.dismiss();
            // Cleared so the next onStart builds a new hint dialog.
            matchDialog = null;
        }
    }

    /**
     * Only a failed IR send (type 33303) for this camera is handled: the progress is dismissed, a
     * failure toast is shown, and the confirm controls are hidden on the UI thread.
     */
    @Override public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet, String uid) {
        if (camera != null && camera.getUid().equals(uid)) {
            if (ioCtrlSet.IOCtrlType == 33303) {
                dismissProgress();
                showIconToastRes(R.string.set_failed, R.drawable.common_ic_toast_failed);
                runOnUiThread(new Runnable() {
                    @Override public void run() {
                        setControlsVisible(false);
                    }
                });
            }
        }
    }

    /**
     * A delivered IR send starts the base class countdown with id 1; the camera's answer comes
     * later through the bus event.
     */
    @Override public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet, String uid) {
        if (camera != null && camera.getUid().equals(uid)) {
            if (ioCtrlSet.IOCtrlType == 33303) {
                startDefaultTimeoutCountdown(1, this);
            }
        }
    }

    /**
     * Closes this screen and the brand selection screen, then reports the result. On success with
     * a saved record, it opens the control screen; for example, brand "Brand" and model "M1" give
     * the name "Brand(M1)". Result 88 reports that the remote already exists, and result 1 reports
     * a failed add.
     */
    private void finishWithResult(int result, AddedIRData addedIRData) {
        dismissProgress();
        AppManager.getInstance().finishActivity(this);
        AppManager.getInstance().finishActivityByClass(IrSelectBrandActivity.class);

        if (result == 0 && addedIRData != null) {
            showIconToastRes(R.string.add_ir_success, R.drawable.common_ic_toast_success);

            Intent intent = new Intent();
            intent.putExtra("irid_uid", addedIRData.getIrId_Uid());
            intent.putExtra("ir_name", irBrandName + "(" + addedIRData.getIrModel() + ")");
            intent.setClass(this, IrControlMainActivity.class);
            startActivity(intent);
        } else if (result == 88) {
            showIconToastRes(R.string.add_ir_already_exist, R.drawable.common_ic_toast_failed);
        } else if (result == 1) {
            showIconToastRes(R.string.add_ir_failed, R.drawable.common_ic_toast_failed);
        }
    }

    /**
     * Handles send results posted on EVENT_INTEGER_$_CAMERA_SET_IR_KEY: 1 means the camera
     * answered, and other values show a send-failure toast. Values that handleRequestTimeout takes
     * are dropped before any state changes.
     */
    private void registerIrKeyEvent() {
        rxManager.register("EVENT_INTEGER_$_CAMERA_SET_IR_KEY", new b_2<Integer>() {
            @Override public void call(Integer integer) {
                if (isFinishing()) {
                    return;
                }

                if (handleRequestTimeout(integer)) {
                    return;
                }
                f_2.b("IrMatching_startMatchTask 3333333333");
                // Recording the answered index lets the next auto-match tick advance past it.
                lastMatchIndex = irIndex;
                if (integer.intValue() == 1) {
                    // The confirm controls stay hidden while the button is held, so auto-match can
                    // keep cycling.
                    setControlsVisible(!isTouching);
                    f_2.b("IrMatching_registerRxBus_isTouch-->" + isTouching);
                } else {
                    showIconToastRes(R.string.send_ir_failed, R.drawable.common_ic_toast_failed);
                }
            }
        }, this);
    }

    /**
     * Sends the selected candidate's "on" key, with its source and short codes, and shows progress
     * until the answer comes back; with irIndex 0 nothing is sent.
     */
    private void sendIrCode() {
        DeviceUtil.vibrate();

        if (irIndex > 0) {
            showProgress();
            f_2.b("--IrMatchingActivity----sendIRCode----irIndex = " + irIndex);
            f_2.b("--IrMatchingActivity--getRcCommand=" + matchResult.getRs().get(irIndex - 1).getRcCommand());
            SendIRBean sendIRBean = new SendIRBean();
            sendIRBean.setKeyName("on");
            sendIRBean.setKeySrc(matchResult.getRs().get(irIndex - 1).getRcCommand().get("on").getSrcCode());
            sendIRBean.setKeyShort(matchResult.getRs().get(irIndex - 1).getRcCommand().get("on").getShortCode());
            String keyJson = IpcJsonCodec.buildSendIrKeyJson(sendIRBean);
            sendIrKeyJson(keyJson);
        }
    }

    private void sendIrKeyJson(String keyJson) {
        // Payloads over 512 characters are not sent to the camera; posting 0 feeds the result
        // handler a failed answer, so the failure toast shows instead of the confirm step.
        if (keyJson.length() > 512) {
            f_2.d("--IrMatchingActivity-- keyJson is too long , length = " + keyJson.length());
            RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_IR_KEY", 0);
            return;
        }
        if (camera != null) {
            // 33303: IO control type of the IR send request
            camera.sendIOCtrl(33303,
                    AVIOCTRLDEFs.parseSMsgAVIoctrlIRSendContent(keyJson));
        }
    }

    /**
     * Schedules a repeating callback with the arguments 2, 2 and SECONDS. Each tick tries to
     * advance to the next candidate and sends the current one's "on" code. If the previous send
     * has not been answered, the index stays the same and that candidate is sent again.
     */
    private void startAutoMatch() {
        autoMatchSubscription = d_2.v(2L, 2L, TimeUnit.SECONDS,
                g.l.c.a_2.b())
                .S(new b_2<Long>() {
                    @Override public void call(Long i) {
                        if (isFinishing()) {
                            return;
                        }
                        f_2.b("startMatchTask 1111111111");

                        advanceMatchIndex();

                        DeviceUtil.vibrate();
                        sendIrCode();
                    }
                }, new b_2<Throwable>() {
                    @Override public void call(Throwable throwable) {
                        f_2.e(throwable, "IrMatching--autoMatchIRSubscription throwable = ");
                    }
                });
    }

    /**
     * Advances irIndex with wraparound only when the current index has been answered; for example,
     * with matchCount 3, lastMatchIndex 3 and irIndex 3, the result is 1. The labels are refreshed
     * just as in switchIrModel.
     */
    private void advanceMatchIndex() {
        if (irIndex != lastMatchIndex) {
            return;
        }
        if (irIndex < matchCount) {
            irIndex++;
        } else {
            irIndex = 1;
        }

        if (irIndex > 0) {
            irMatchIndexTv.setText(irIndex + "/" + matchResult.getSm());
            irMatchModelTv.setText(matchResult.getRs().get(irIndex - 1).getRmodel());
            b.k.a.b.a_2.d(matchIrPowerOn).call(true);
        } else {
            b.k.a.b.a_2.d(matchIrPowerOn).call(false);
        }
    }

    /**
     * Shows the bind-failure message anchored to the toolbar title and dismisses progress, unless
     * the activity is finishing.
     */
    private void showBindFailed() {
        if (!isFinishing()) {
            dismissProgress();
            SnackBarHelper toast = SnackBarHelper.make(toolbarTitle, getString(R.string.binding_air_con_failed));
            toast.applyDefaultStyle();
            toast.show();
        }
    }

    /**
     * Shows the generic "get failed" message anchored to the toolbar title and dismisses progress,
     * unless the activity is finishing.
     */
    private void showGetFailed() {
        if (!isFinishing()) {
            dismissProgress();
            SnackBarHelper toast = SnackBarHelper.make(toolbarTitle, getString(R.string.get_failed));
            toast.applyDefaultStyle();
            toast.show();
        }
    }

    private void stopAutoMatch() {
        unsubscribe(autoMatchSubscription);
    }

    /**
     * Shows or hides the confirm controls (background, cancel, OK and answer prompt); when showing
     * them, the answer and prompt texts follow the current step. It does nothing once the views
     * are gone or the activity is finishing or destroyed.
     */
    private void setControlsVisible(boolean isVisible) {
        if (isFinishing() || matchIrBottomBg == null ||
                Build.VERSION.SDK_INT >= 17 && isDestroyed()) {
            return;
        }
        b.k.a.b.a_2.h(matchIrBottomBg).call(isVisible);
        b.k.a.b.a_2.h(matchIrCancel).call(isVisible);
        b.k.a.b.a_2.h(matchIrOk).call(isVisible);
        b.k.a.b.a_2.h(deviceAnswerOp).call(isVisible);
        if (isVisible) {
            if (isMatchStateOn()) {
                deviceAnswerOp.setText(getText(R.string.air_resp));
                matchIrPrompt.setText(getText(R.string.open));
            } else {
                deviceAnswerOp.setText(getText(R.string.air_resp_off));
                matchIrPrompt.setText(getText(R.string.close));
            }
        }
    }
}
