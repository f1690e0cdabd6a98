/*
 * Turns the on-screen joystick, the two cruise toggles and the two preset buttons into control
 * commands for the camera returned by BaseApplicationLike.getInstance().getCurCamera(). Every
 * action first passes isOffline(), which lets it continue only while that camera is connected.
 * Direction presses go through ptzControl() to sendIOCtrl(4097, …); the cruise toggles send their
 * own codes directly. The fields isCHING and isVHING hold the cruise state that the buttons, the
 * bus events and the joystick all read and reset. Preset saving reads the stored points on an io
 * thread and then shows dialogs on the main thread, while "go to preset" is handed to the host
 * through the callback.
 */
package com.cn.dq.ipc.widget.cameraplay;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.base.baserx.RxManager;
import com.cn.dq.ipc.db.DBHelper;
import com.cn.dq.ipc.db.PtzPosition;
import com.cn.dq.ipc.util.CameraUtil;
import com.cn.dq.ipc.util.DeviceUtil;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.MtaUtil;
import com.cn.dq.ipc.util.SnackbarUtils;
import com.cn.dq.ipc.widget.RemoteControlMenu;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;
import com.trello.rxlifecycle.LifecycleProvider;
import com.tutk.IOTC.AVIOCTRLDEFs;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * @class describe 摄像头播放器上面的远程操作区域
 */
public class CameraPlayRemoteMachineControlView extends MyViewParentFrameLayout {

    @BindView(R.id.ptz_layout)
    public RelativeLayout ptzLayout;
    @BindView(R.id.ptz_control)
    public RemoteControlMenu ptzControl;
    @BindView(R.id.ptzCruiseHorizontal)
    public ImageView ptzCruiseHorizontal;
    @BindView(R.id.ptzCruiseVeretical)
    public ImageView ptzCruiseVeretical;
    @BindView(R.id.save_ptz_point)
    public ImageView savePtzPoint;
    @BindView(R.id.goto_ptz_point)
    public ImageView gotoPtzPoint;

    /**
     * Starts false together with isVHING. Starting one cruise clears the other flag, so this code
     * never leaves both true.
     */
    private boolean isCHING = false;//是否水平巡航
    private boolean isVHING = false;//是否垂直巡航

    /**
     * May be null, either before the host sets it or after setDestroy(). gotoPtzPoint() checks for
     * that.
     */
    InterfaceCameraPlayRemoteControlCallback mInterfaceCameraPlayRemoteControlCallback;

    public CameraPlayRemoteMachineControlView(@NonNull Context context) {
        super(context);
    }

    public CameraPlayRemoteMachineControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraPlayRemoteMachineControlView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = 21)
    public CameraPlayRemoteMachineControlView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    public void initAttrs(@NonNull Context context, @Nullable AttributeSet attrs) {

    }

    @Override
    public int getLayoutId() {
        // The ButterKnife-bound fields above are looked up in this layout, so its ids must match
        // the @BindView ids.
        return R.layout.view_camera_play_remote_machine_control_layout;
    }

    @Override
    public void init(Context context) {
        // On a camera that CameraUtil.isAnykaModel accepts, the two cruise buttons and both preset
        // buttons are hidden, leaving only the joystick.
        if (CameraUtil.isAnykaModel(BaseApplicationLike.getInstance().getCurCamera())) {//如果为安凯机器
            RxView.visibility(ptzCruiseHorizontal).call(false);
            RxView.visibility(ptzCruiseVeretical).call(false);
            RxView.visibility(savePtzPoint).call(false);
            RxView.visibility(gotoPtzPoint).call(false);
        }
    }

    /**
     * Hands the whole ptzLayout container to CameraUtil.changeEnable, so the joystick and the
     * buttons are switched together.
     */
    public void changeEnable(boolean enable) {
        CameraUtil.changeEnable(ptzLayout, enable);
    }

    @Override
    public void setDestroy() {
        super.setDestroy();
        // Dropping the host callback here turns any later preset "go to" click into a log line
        // only.
        setInterfaceCameraPlayRemoteControlCallback(null);
    }

    /**
     * 监听远程控制摇杆
     */
    public void setRemoteMachineDirectionLinsten() {
        // Nothing is sent from the joystick until this has been called, because the listener below
        // is only attached here.
        ptzControl.setListener(remoteTouchListener);
    }

    public void setInterfaceCameraPlayRemoteControlCallback(InterfaceCameraPlayRemoteControlCallback interfaceCameraPlayRemoteControlCallback) {
        this.mInterfaceCameraPlayRemoteControlCallback = interfaceCameraPlayRemoteControlCallback;
    }

    /**
     * A plain press on the centre or a direction vibrates, stops any running cruise and sends a
     * one-byte code: centre 0, up 1, down 2, right 3, left 6. Long presses skip the vibration and
     * the cruise reset.
     */
    private RemoteControlMenu.RemoteTouchListener remoteTouchListener = new RemoteControlMenu.RemoteTouchListener() {
        @Override
        public void onCenterClicked() {
            if (isOffline()) {
                DeviceUtil.vibrator();
                resetCruiseStatus();
                ptzControl(0, 0);
            }
        }

        @Override
        public void onUpClicked() {
            if (isOffline()) {
                DeviceUtil.vibrator();
                resetCruiseStatus();
                ptzControl(1, 0);
            }
        }

        @Override
        public void onRightClicked() {
            if (isOffline()) {
                DeviceUtil.vibrator();
                resetCruiseStatus();
                ptzControl(3, 0);
            }
        }

        @Override
        public void onDownClicked() {
            if (isOffline()) {
                DeviceUtil.vibrator();
                resetCruiseStatus();
                ptzControl(2, 0);
            }
        }

        @Override
        public void onLeftClicked() {
            if (isOffline()) {
                DeviceUtil.vibrator();
                resetCruiseStatus();
                ptzControl(6, 0);
            }
        }

        // The menu supplies the command code itself. It is sent with speed 1, which makes
        // ptzControl pick the two-byte payload.
        @Override
        public void onLongClicked(int apiCmd) {//长按事件
            if (isOffline()) {
                ptzControl(apiCmd, 1);
            }
        }

        @Override
        public void cancelLongClicked() {//取消长按事件
            // Releasing a long press sends code 0, the same code used for a centre press and for
            // stopping a cruise.
            if (isOffline()) {
                ptzControl(0, 0);
            }
        }
    };

    public int ptzPos = 0;

    /**
     * 发送云台控制命令
     *
     * @param command
     * @param aSpeed
     */
    private void ptzControl(int command, int aSpeed) {
        // The payload form depends on aSpeed. A speed of 0 builds the command-only content, and
        // any other speed builds content carrying both bytes. For example, ptzControl(3, 0)
        // encodes only (byte) 3, while ptzControl(apiCmd, 1) encodes both apiCmd and 1.
        byte[] b = null;
        if (aSpeed != 0)
        {
            b = AVIOCTRLDEFs.parseSMsgAVIoctrlPtzCmdContent2((byte) command, (byte) aSpeed);
        } else {
            b = AVIOCTRLDEFs.parseSMsgAVIoctrlPtzCmdContent((byte) command);
        }
        // The camera is looked up again on every call, so commands always go to whichever camera
        // is current at that moment.
        BaseApplicationLike.getInstance().getCurCamera().sendIOCtrl(4097, b);
    }

    /**
     * Both preset buttons are wired to this method by the binding class through a debouncing
     * listener.
     */
    @OnClick({R.id.save_ptz_point, R.id.goto_ptz_point})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.save_ptz_point:
                if (isOffline()) {
                    isHintSavePtzPointThanMaxNum();
                }
                break;
            case R.id.goto_ptz_point:
                if (isOffline()) {
                    gotoPtzPoint();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Despite the name, this returns true when the camera is connected, and callers proceed only
     * on true. When the camera is disconnected, it shows a red snackbar on ptzLayout (if that view
     * is bound) and returns false.
     */
    private boolean isOffline() {
        boolean isOffLine = true;
        if (!BaseApplicationLike.getInstance().getCurCamera().isConnected()) {
            if (ptzLayout != null) {
                SnackbarUtils.Long(ptzLayout, BaseApplicationLike.context().getString(R.string.device_unconnect)).danger().show();
            }
            isOffLine = false;
        }
        return isOffLine;
    }

    /*判断是否超出最大设置值*/
    private void isHintSavePtzPointThanMaxNum() {
        // The uid is read on the caller's thread. The DB query runs on an io thread, and the
        // dialog decision is made back on the main thread.
        Observable.just(BaseApplicationLike.getInstance().getCurCamera().getUid())
                .observeOn(Schedulers.io())
                .map(new Func1<String, List<PtzPosition>>() {
                    @Override
                    public List<PtzPosition> call(String uid) {
                        return DBHelper.getInstance().getPtzPositionByUUID(uid);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<PtzPosition>>() {
                    @Override
                    public void call(List<PtzPosition> ptzPositions) {
                        // An empty or missing list, or fewer than Config.SAVE_PTZ_POINT_MAX_NUM
                        // entries, goes straight to the name dialog. At or above the limit, a
                        // confirmation appears first, and only its positive button continues to
                        // savePtzPoint().
                        if (!ListUtil.isEmpty(ptzPositions)) {
                            if (ptzPositions.size() >= Config.SAVE_PTZ_POINT_MAX_NUM) {
                                MaterialDialog hintDialog = new MaterialDialog.Builder(mContext)
                                        .title(R.string.save_ptz_position)
                                        .content(R.string.location_has_six)
                                        .positiveText(R.string.confirm)
                                        .negativeText(R.string.cancel)
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                savePtzPoint();
                                            }
                                        })
                                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                                            // Cancel does nothing beyond closing the dialog, so no
                                            // name is asked for and no command is sent.
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                            }
                                        })
                                        .build();
                                hintDialog.show();
                            } else {
                                savePtzPoint();
                            }
                        } else {
                            savePtzPoint();
                        }
                    }
                });
    }

    private void savePtzPoint() {
        MaterialDialog input_ptz_position_name_dialog = new MaterialDialog.Builder(mContext)
                .title(R.string.save_ptz_position)
                .content(R.string.input_ptz_position_name)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                .positiveText(R.string.confirm)
                .input(R.string.empty, R.string.empty, false,
                        new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                                // Only code 10 goes to the camera, and the entered name is not
                                // part of that payload. The name is therefore parked on the
                                // application object before the command is sent.
                                BaseApplicationLike.getInstance().setPtzPositionName(input.toString());
                                ptzControl(10, 0);
                                MtaUtil.statisticsWithNameMidGid(BaseApplicationLike.getInstance().getCurCamera(), "PlayPtzSave");
                            }
                        }).build();
        input_ptz_position_name_dialog.show();
    }

    /**
     * position indexes the list exactly as getPtzPositionByUUID returns it for the current uid.
     * The entry at that index is renamed and written back.
     */
    public void renamePtzPoint(final int position) {
        MaterialDialog rename_dialog = new MaterialDialog.Builder(mContext)
                .title(R.string.rename)
                .content(R.string.input_ptz_position_name)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                .positiveText(R.string.confirm)
                .input(R.string.empty, R.string.empty, false,
                        new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(@NonNull MaterialDialog dialog, final CharSequence input) {
                                Observable.just(BaseApplicationLike.getInstance().getCurCamera().getUid())
                                        .observeOn(Schedulers.io())
                                        .map(new Func1<String, List<PtzPosition>>() {
                                            @Override
                                            public List<PtzPosition> call(String uid) {
                                                return DBHelper.getInstance().getPtzPositionByUUID(uid);
                                            }
                                        })
                                        .observeOn(Schedulers.io())
                                        .subscribe(new Action1<List<PtzPosition>>() {
                                            @Override
                                            public void call(List<PtzPosition> ptzList) {
                                                ptzList.get(position).setPositionName(input.toString());
                                                DBHelper.getInstance().updatePtzPoint(ptzList.get(position));
                                            }
                                        });
                            }
                        }).build();
        rename_dialog.show();
    }

    /**
     * This must be called once for the cruise buttons to react at all. Each button toggles its own
     * cruise and switches off the other button's highlight.
     */
    public void setClickThrottle() {
        //防抖动处理
        RxView.clicks(ptzCruiseHorizontal)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (isOffline()) {
                            // Test accounts only get a red snackbar, and no command is sent.
                            if (AppConfig.isTestAccount()) {
                                if (ptzLayout != null) {
                                    SnackbarUtils.Long(ptzLayout, mContext.getString(R.string.exper_not_operate)).danger().show();
                                }
                            } else {
                                RxView.activated(ptzCruiseVeretical).call(false);
                                // When starting, the button sends 4101 with no payload, highlights
                                // itself and marks the vertical cruise as stopped. When already
                                // cruising, it sends stop code 0 and clears only its own flag and
                                // highlight.
                                if (!isCHING) {
                                    BaseActivity.showLongToast(R.string.start_ptz_cruiseHorizontal);
                                    BaseApplicationLike.getInstance().getCurCamera().sendIOCtrl(4101, null);
                                    RxView.activated(ptzCruiseHorizontal).call(true);
                                    isCHING = true;
                                    isVHING = false;
                                } else {
                                    ptzControl(0, 0);
                                    isCHING = false;
                                    RxView.activated(ptzCruiseHorizontal).call(false);
                                }
                            }
                        }
                    }
                });

        RxView.clicks(ptzCruiseVeretical)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (isOffline()) {
                            if (AppConfig.isTestAccount()) {
                                if (ptzLayout != null) {
                                    SnackbarUtils.Long(ptzLayout, mContext.getString(R.string.exper_not_operate)).danger().show();
                                }
                            } else {
                                RxView.activated(ptzCruiseHorizontal).call(false);
                                // This mirrors the horizontal toggle: code 4103 starts the
                                // vertical cruise, and code 0 stops it.
                                if (!isVHING) {
                                    BaseActivity.showLongToast(R.string.start_ptz_cruiseVeretical);
                                    BaseApplicationLike.getInstance().getCurCamera().sendIOCtrl(4103, null);
                                    RxView.activated(ptzCruiseVeretical).call(true);
                                    isVHING = true;
                                    isCHING = false;
                                } else {
                                    ptzControl(0, 0);
                                    isVHING = false;
                                    RxView.activated(ptzCruiseVeretical).call(false);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * On each bus event the integer payload is ignored. The matching button is re-highlighted only
     * if this view still considers that cruise running, and no state is changed.
     */
    public void registerRxBus(RxManager mRxManager, LifecycleProvider mActivity) {
        mRxManager.on("event_camera_cruise_horizontal", new Action1<Integer>() {
            @Override
            public void call(Integer ret) {
                if (isCHING) {
                    RxView.activated(ptzCruiseHorizontal).call(true);
                }
            }
        }, mActivity);

        mRxManager.on("event_camera_cruise_vertical", new Action1<Integer>() {
            @Override
            public void call(Integer ret) {
                if (isVHING) {
                    RxView.activated(ptzCruiseVeretical).call(true);
                }
            }
        }, mActivity);
    }

    /**
     * Called before every plain joystick press. Only the local flags and highlights change here;
     * no stop command is sent from this method.
     */
    public void resetCruiseStatus() {
        if (isCHING) {
            isCHING = false;
            RxView.activated(ptzCruiseHorizontal).call(false);
        }
        if (isVHING) {
            isVHING = false;
            RxView.activated(ptzCruiseVeretical).call(false);
        }
    }

    /**
     * The view only forwards the request; moving to a preset is left entirely to the host's
     * callback.
     */
    private void gotoPtzPoint() {
        Logger.d("CameraPlayRemoteMachineControlView--gotoPtzPoint");
        if (mInterfaceCameraPlayRemoteControlCallback != null) {
            mInterfaceCameraPlayRemoteControlCallback.gotoPtzPointCallback();
        }
    }

    /**
     * ptzControl's parent must use RelativeLayout.LayoutParams or the cast fails. The same pixel
     * value is applied to all four sides, so resetLayoutParams(20) leaves a 20 px gap on each
     * edge.
     */
    public void resetLayoutParams(int margins) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ptzControl.getLayoutParams();
        layoutParams.setMargins(margins, margins, margins, margins);
        ptzControl.setLayoutParams(layoutParams);
    }

}
