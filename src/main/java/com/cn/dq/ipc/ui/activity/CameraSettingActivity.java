/*
 * Runs the camera settings screen. On each start it reads the current camera, its cached detail
 * and the master flag from BaseApplicationLike, fills the name, flip, record and flashing views,
 * gates rows by protocol version and user level, and may ask the server for newer firmware. Flip,
 * timed recording and alarm sound changes go through IpcApi: the requested value is kept in a
 * field, a loading timeout starts, and an RxBus event later confirms the change or receives -999
 * from timeOutHander. Rename, password change, reboot, unbind and share removal each use a dialog
 * or child screen, then a request, then an event handler that reports the result or closes this
 * screen and CameraPlayActivity. All event listeners are registered once in onCreate, before
 * onStart sends any query.
 */
package com.cn.dq.ipc.ui.activity;

import android.app.ActivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.api.ApiClient;
import com.cn.dq.ipc.api.ApiResultParser;
import com.cn.dq.ipc.api.SocketSender;
import com.cn.dq.ipc.api.ipc.IpcApi;
import com.cn.dq.ipc.base.ActivityStack;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.TimeOutHandlerCallback;
import com.cn.dq.ipc.base.UserSession;
import com.cn.dq.ipc.base.rxbus.RxBus;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.bean.CameraDetail;
import com.cn.dq.ipc.bean.CameraUpgrade;
import com.cn.dq.ipc.db.DBHelper;
import com.cn.dq.ipc.push.fcm.FcmPushManager;
import com.cn.dq.ipc.push.mipush.MiPushManager;
import com.cn.dq.ipc.util.CameraUtil;
import com.cn.dq.ipc.util.DateUtil;
import com.cn.dq.ipc.util.PreferenceUtil;
import com.cn.dq.ipc.util.SnackbarUtil;
import com.cn.dq.ipc.util.StringUtils;
import com.cn.dq.ipc.widget.SwitchView;
import com.cn.dq.ipc.widget.gridpasswordview.GridPasswordView;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;
import com.trello.rxlifecycle.android.ActivityEvent;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Implements TimeOutHandlerCallback so that openLoadingTimeoutHandler can call timeOutHander back
 * with the type code of a request that got no answer in time.
 */
public class CameraSettingActivity extends BaseActivity implements TimeOutHandlerCallback {

    /**
     * Mode codes for showInputPasswordDialog. Its title switch matches the literals 1 and 2, and
     * its OK handler matches these names, so the values must stay 1 and 2.
     */
    private static final int CHANAGEPASSWORD = 1;
    private static final int REBOOTCAMERA = 2;
    @BindView(R.id.toolbar_back)
    ImageView toolbar_back;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.camera_name_tv)
    TextView cameraNameTv;
    @BindView(R.id.camera_name_btn)
    RelativeLayout cameraNameBtn;
    @BindView(R.id.basic_info_btn)
    RelativeLayout basicInfoBtn;
    @BindView(R.id.set_timezone_btn)
    RelativeLayout setTimezoneBtn;
    @BindView(R.id.set_motion_detection)
    RelativeLayout setMotionDetection;
    @BindView(R.id.tv_motion_detection)
    TextView tvMotionDetection;
    @BindView(R.id.set_night_vision)
    RelativeLayout set_night_vision;
    @BindView(R.id.flashing_hidden_btn)
    RelativeLayout set_flashing;
    @BindView(R.id.horizontal_reversal_switch)
    SwitchView horizontalReversalSwitch;
    @BindView(R.id.vertical_reversal_switch)
    SwitchView verticalReversalSwitch;
    @BindView(R.id.recorder_switch)
    SwitchView recorderSwitch;
    @BindView(R.id.change_password_btn)
    RelativeLayout changePasswordBtn;
    @BindView(R.id.unbind_camera_btn)
    TextView unBindCameraBtn;
    @BindView(R.id.hint_update_img)
    ImageView hintUpdateImg;
    @BindView(R.id.reboot_camera)
    RelativeLayout reboot_camera;
    @BindView(R.id.flashing_hidden_txt)
    TextView flashing_val;
    @BindView(R.id.alarm_sound_switch)
    SwitchView alarmSoundSwitch;

    @BindView(R.id.ll_camera_setting_info)
    LinearLayout camSettingInfo;
    @BindView(R.id.rl_cam_setting_alarm_sound)
    RelativeLayout camSettingAlarmSound;
    @BindView(R.id.rl_cam_setting_record)
    RelativeLayout camSettingRecord;
    @BindView(R.id.ll_camera_setting_down)
    LinearLayout camSettingDown;
    @BindView(R.id.ll_cam_setting_unbind)
    LinearLayout cameraSettingUnBind;

    @BindView(R.id.camera_setting_visibility)
    LinearLayout cameraSettingVisibility;


    /**
     * Last flip code sent to the camera, built by the flip listeners: 0 none, 1 horizontal, 2
     * vertical, 3 both. The set-flip event handler reads this field, not the reply, to redraw the
     * switches after success.
     */
    private byte flip = 0;
    /**
     * Last timed-record value sent (1 on, 0 off), read by the event_camera_set_full_timerec
     * handler on success.
     */
    private byte record = 0;
    /**
     * Last alarm-sound value sent (1 on, 0 off), read by the event_camera_set_alarm_sound handler
     * on success.
     */
    private int alarmSound = 0;
    /**
     * Request code for the rename screen. onActivityResult accepts a result only when this code
     * comes back with RESULT_OK.
     */
    private static final int RESULT_REQUEST_RENAME = 257;
    private Camera mCamera;
    /**
     * Both server subscriptions are kept in fields so that onDestroy can unsubscribe them.
     */
    private Subscription cameraChangePwdSubscription;
    private Subscription cameraUpgradeListSubscription;

    /**
     * Timeout type codes given to openLoadingTimeoutHandler. timeOutHander switches on the
     * literals 0 to 4, so each value here must match the case that posts to that request's result
     * event.
     */
    private final int typeFlipAbility = 0;
    private final int typeTimerRecord = 1;
    private final int typeCancelShare = 2;
    private final int typeUnBindCamera=3;
    private final int typeAlarmSound = 4;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_camera_setting;
    }

    @Override
    protected void initView() {
        toolbar_title.setText(getString(R.string.setting));

        // Every switch sends a camera request as soon as the user toggles it. The UI only settles
        // when the matching set event arrives.
        horizontalReversalSwitch.setOnStateChangedListener(horizontalFlipChangedListener);
        verticalReversalSwitch.setOnStateChangedListener(verticalFlipChangedListener);
        alarmSoundSwitch.setOnStateChangedListener(alarmSoundChangedListener);
        recorderSwitch.setOnStateChangedListener(recorderChangedListener);

		// isUserAMonkey is true when the Android monkey test tool drives the UI. The unbind button
		// is then given false here, and setUIStatus repeats this check for level 153.
		if (ActivityManager.isUserAMonkey()) {
			RxView.d(unBindCameraBtn).call(false);
		}
    }

    /**
     * Builds the combined flip code from both switches, where horizontal adds 1 and vertical adds
     * 2. Example: turning horizontal on while vertical is on sends 3; turning it off again sends
     * 2.
     */
    private SwitchView.OnStateChangedListener horizontalFlipChangedListener =
            new SwitchView.OnStateChangedListener() {
                @Override
                public void toggleToOn(SwitchView view) {
                    if (verticalReversalSwitch.isOpened()) {
                        setCameraFlipAbility((byte) 3);
                    } else {
                        setCameraFlipAbility((byte) 1);
                    }
                }

                @Override
                public void toggleToOff(SwitchView view) {
                    if (verticalReversalSwitch.isOpened()) {
                        setCameraFlipAbility((byte) 2);
                    } else {
                        setCameraFlipAbility((byte) 0);
                    }
                }
            };

    /**
     * Same as the horizontal listener with the roles swapped. With horizontal on, turning vertical
     * on sends 3 and turning it off sends 1.
     */
    private SwitchView.OnStateChangedListener verticalFlipChangedListener =
            new SwitchView.OnStateChangedListener() {
                @Override
                public void toggleToOn(SwitchView view) {
                    if (horizontalReversalSwitch.isOpened()) {
                        setCameraFlipAbility((byte) 3);
                    } else {
                        setCameraFlipAbility((byte) 2);
                    }
                }

                @Override
                public void toggleToOff(SwitchView view) {
                    if (horizontalReversalSwitch.isOpened()) {
                        setCameraFlipAbility((byte) 1);
                    } else {
                        setCameraFlipAbility((byte) 0);
                    }
                }
            };

    /**
     * Maps the alarm-sound switch to 1 for on and 0 for off.
     */
    private SwitchView.OnStateChangedListener alarmSoundChangedListener =
            new SwitchView.OnStateChangedListener() {
                @Override
                public void toggleToOn(SwitchView view) {
                    setAlarmSoundSwitch(1);
                }

                @Override
                public void toggleToOff(SwitchView view) {
                    setAlarmSoundSwitch(0);
                }
            };

    /**
     * Maps the recorder switch to 1 for on and 0 for off, sent as a byte.
     */
    private SwitchView.OnStateChangedListener recorderChangedListener =
            new SwitchView.OnStateChangedListener() {
                @Override
                public void toggleToOn(SwitchView view) {
                    setCameraTimerRecord((byte) 1);
                }

                @Override
                public void toggleToOff(SwitchView view) {
                    setCameraTimerRecord((byte) 0);
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds this screen to ActivityStack, which the back paths and the success handlers later
        // use to remove it. The camera event listeners are then subscribed once per instance.
        ActivityStack.getInstance().addActivity(this);
        registerRxBus();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // setUIStatus runs on every start, not just once, so returning from a child settings
        // screen rereads the camera state.
        setUIStatus();
    }

    /**
     * Rebuilds the screen from application state. Rows are gated first by protocol version, then
     * by user level. Values come from the cached CameraDetail when it is present; otherwise they
     * are queried from a connected camera.
     */
    private void setUIStatus() {
        // mCamera is refreshed from the application-wide current camera. The click handlers and
        // set methods read this field later.
        mCamera = BaseApplicationLike.getInstance().getCurCamera();
        CameraDetail cameraDetail = BaseApplicationLike.getInstance().getCameraDetail();
        boolean isMaster = BaseApplicationLike.getInstance().isMaster();
        if (mCamera != null) {
            cameraNameTv.setText(mCamera.getName());
        }
        // Non-master users get the name row without its compound drawables. UIClick also blocks
        // renaming for them.
        if (!isMaster) {
            cameraNameTv.setCompoundDrawables(null, null, null, null);
        }
        // Clears the update flag first. getIPCVersion below may set it again once the server
        // answers.
        setIsNeedUpdate(false);

        // Protocol thresholds are 3 or more for the download, reboot and night-vision rows, 8 for
        // flashing and 10 for alarm sound. Example: a camera at version 8 passes the first two
        // checks but not the third. The first group is also handled by the
        // event_get_commprotocol_version listener.
        if (CameraPlayActivity.curCameraProtocolVersion >= 3) {
            RxView.d(camSettingDown).call(true);
            RxView.d(reboot_camera).call(true);
            RxView.d(set_night_vision).call(true);
        }

        if (CameraPlayActivity.curCameraProtocolVersion >= 8) {
			RxView.d(set_flashing).call(true);
		}

		if (CameraPlayActivity.curCameraProtocolVersion >= 10) {
            // The alarm-sound state is queried only for version 10 and up. The switch is set later
            // by event_camera_get_alarm_sound.
            getAlarmSoundSwitch();
			RxView.d(camSettingAlarmSound).call(isMaster);
		}

        // Level 153 passes isMaster to the visibility group and picks unbind or delete-share text.
        // Level 152 passes false for the info, record, motion, download, unbind and night-vision
        // rows. Other levels leave the rows as set above.
        if (UserSession.getUserLevel() == 153) {
            RxView.d(cameraSettingVisibility).call(isMaster);
            unBindCameraBtn.setText(isMaster ? getString(R.string.unbind_device) : getString(R.string.delete_share));
            // The unbind button gets true only when the camera is not shared and the monkey tool
            // is not running.
            RxView.d(unBindCameraBtn).call(!UserSession.isSharedCamera() && !ActivityManager.isUserAMonkey());
        } else if (UserSession.getUserLevel() == 152) {
            RxView.d(camSettingInfo).call(false);
            RxView.d(camSettingRecord).call(false);
            RxView.d(setMotionDetection).call(false);
            RxView.d(camSettingDown).call(false);
            RxView.d(cameraSettingUnBind).call(false);
            RxView.d(set_night_vision).call(false);
        }
        // Three cases: with cached detail, the views are filled from it. Without detail but with a
        // connected camera, flip and then record are queried. Otherwise an unconnected message is
        // shown.
        if (cameraDetail != null) {
            setSwitch(cameraDetail);

			if (CameraPlayActivity.curCameraProtocolVersion>=8){
				// Flashing codes 0, 1 and 2 map to off, 50HZ and 60HZ. Any other code leaves the
				// text as it was.
				switch (cameraDetail.getFlashing()){
					case 0:
						flashing_val.setText(getString(R.string.off));
						break;
					case 1:
						flashing_val.setText("50HZ");
						break;
					case 2:
						flashing_val.setText("60HZ");
						break;
				}
			}

			String softwareVersion = cameraDetail.getSoftwareVersion();
			// The firmware check runs only for the master and skips versions ending in T. inId is
			// bits 20 to 27 of productID1. Example: 0x01000000 >> 20 is 0x10, and & 0xFF keeps
			// 0x10, so the check then queries upgrade type 2 for flash size 16 or type 1 for size
			// 8. Other sizes skip it.
			if (isMaster) {
				if (!softwareVersion.endsWith("T")) {
					int flashsize = cameraDetail.getFlashsize();
                    int productID1 = cameraDetail.getProductID1();
                    int inId = (productID1 >> 20) & 0xFF;
                    if (inId == 0x10) {
                        if (flashsize == 16) {
                            getIPCVersion(2);
                        } else if (flashsize == 8) {
                            getIPCVersion(1);
                        }
                    }

				}
			}
        } else if (mCamera != null && mCamera.isConnected()) {
            getCameraFlip();
        } else {
            SnackbarUtil.make(toolbar_title, getString(R.string.device_unconnect)).setLongDuration().show();
        }
    }

    /**
     * Asks the server for the upgrade entry of the given type and sets the update flag when that
     * entry differs from the camera's version. The subscription ends at the STOP event and is also
     * kept for onDestroy.
     */
    private void getIPCVersion(int type) {
		cameraUpgradeListSubscription = ApiClient.getInstance().getCameraUpgradeList(UserSession.getUserName(),
				UserSession.getToken(), type, "0")
                .a(bindUntilEvent(ActivityEvent.STOP))
                .a(new Action1<String>() {
					@Override
					public void call(String s) {
                        Logger.d((Object) ("CameraSettingActivity--cameraUpgradeList result=" + s));
						// Only result code 0 is parsed. Other codes and errors leave the flag as
						// setUIStatus cleared it.
						if (ApiResultParser.getResultCode(s) == 0) {
							CameraUpgrade ipcUpgrade = ApiResultParser.parseCameraUpgrade(s);
							// The detail is read again here because the answer arrives later, and
							// the cached detail may have changed or become null by then.
							CameraDetail cameraDetail = BaseApplicationLike.getInstance().getCameraDetail();
							if (ipcUpgrade != null && cameraDetail != null && cameraDetail.getSoftwareVersion() != null
									&& !cameraDetail.getSoftwareVersion().equals(ipcUpgrade.getVersion())) {
								// A device version containing an underscore counts as outdated
								// whenever it differs. Otherwise only a positive
								// compareVersion(server, device) sets the flag, so other results
								// leave the hint off.
								if (cameraDetail.getSoftwareVersion().contains("_")) {
                                    setIsNeedUpdate(true);
								} else {
									int result = CameraUtil.compareVersion(ipcUpgrade.getVersion(), cameraDetail.getSoftwareVersion());
									if (result > 0) {
                                        setIsNeedUpdate(true);
									}
								}
							}

						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
                        Logger.e(throwable, "CameraSettingActivity--throwable: ");

					}
				});
    }


    /**
     * Writes the flag to the current camera and to the camera CameraUtil finds by the same uid, if
     * it finds one. The hint image receives the flag only for the master.
     */
    private void setIsNeedUpdate(boolean isNeed) {
        BaseApplicationLike.getInstance().getCurCamera().setIsNeedUpdate(isNeed);
        Camera camera = CameraUtil.getCameraByUid(BaseApplicationLike.getInstance().getCurCamera().getUid());
        if (camera != null) {
            camera.setIsNeedUpdate(isNeed);
        }
        if (BaseApplicationLike.getInstance().isMaster()) {
            RxView.d(hintUpdateImg).call(isNeed);
        }
    }

    /**
     * Motion disabled shows the first menu entry. Otherwise the sensitivity is used directly as an
     * index into R.array.motion_detection, so it must be below that array's length.
     */
    private void setMotionDetectionText(CameraDetail detail) {
        Resources resources = getResources();
        String[] menus = resources.getStringArray(R.array.motion_detection);
        if (detail.getMotionenable() == 0) {
            tvMotionDetection.setText(menus[0]);
        } else {
            tvMotionDetection.setText(menus[detail.getMotionsensitivity()]);
        }
    }

    /**
     * Applies the same flip encoding as the listeners; any level outside 0 to 3 leaves the
     * switches untouched. A record value of 1 turns the recorder on, and any other value turns it
     * off.
     */
    private void setSwitch(CameraDetail detail) {
        switch (detail.getFliplevel()) {
            case 0:
                horizontalReversalSwitch.toggleSwitch(false);
                verticalReversalSwitch.toggleSwitch(false);
                break;
            case 1:
                horizontalReversalSwitch.toggleSwitch(true);
                verticalReversalSwitch.toggleSwitch(false);
                break;
            case 2:
                horizontalReversalSwitch.toggleSwitch(false);
                verticalReversalSwitch.toggleSwitch(true);
                break;
            case 3:
                horizontalReversalSwitch.toggleSwitch(true);
                verticalReversalSwitch.toggleSwitch(true);
                break;
        }
        if (detail.getRecordenable() == 1) {
            recorderSwitch.toggleSwitch(true);
        } else {
            recorderSwitch.toggleSwitch(false);
        }
    }

    /**
     * Does nothing but show an unconnected message when the camera is offline. Otherwise the code
     * is stored in flip before sending, because the success handler redraws from that field. The
     * code goes in the first of four bytes, and the other three are zero.
     */
    private void setCameraFlipAbility(byte flip) {
        if (!mCamera.isConnected()) {
			SnackbarUtil.make(toolbar_title, getString(R.string.device_unconnect)).setLongDuration().show();
        } else {
            showLoading();
            this.flip = flip;
            IpcApi.getInstance().setFlipAbility(new byte[]{this.flip, 0, 0, 0}).b(new Action1<Integer>() {
                @Override
                public void call(final Integer ret) {
                    // The reply can arrive after the screen has started finishing; it is then
                    // dropped.
                    if (isFinishing()) {
                        return;
                    }

                    // A negative return means the request failed at once. Any other value starts
                    // the loading timeout, and the outcome then comes from
                    // event_camera_set_flip_ability or, if nothing arrives in time, from
                    // timeOutHander with type 0.
                    if (ret < 0) {
						hideLoading();
						showShortToast(R.string.set_failed);
					} else {
                        openLoadingTimeoutHandler(typeFlipAbility, CameraSettingActivity.this);
                    }
                }
            });
        }
    }

    //获取报警声
    private void getAlarmSoundSwitch() {
        // The return value here only reports a failed request. The switch state itself is set by
        // the event_camera_get_alarm_sound listener.
        if (mCamera != null && mCamera.isConnected()) {
            Logger.b("CameraSettingActivity   getAlarmSoundSwitch");
            IpcApi.getInstance().getAlarmSound().b(new Action1<Integer>() {
                public void call(final Integer ret) {
                    if (isFinishing()) {
                        return;
                    }
                    Logger.b("CameraSettingActivity   getAlarmSoundSwitch  ret " + ret);
                    if (ret < 0) {
						getInfoFailedReminder();
					}
                }
            });
        } else {
            SnackbarUtil.make(toolbar_title, getString(R.string.device_unconnect)).setLongDuration().show();
        }
    }
    //设置报警声
    private void setAlarmSoundSwitch(int alarmSound) {
        if (!mCamera.isConnected()) {
			SnackbarUtil.make(toolbar_title, getString(R.string.device_unconnect)).setLongDuration().show();
        } else {
            showLoading();
            // Same pattern as flip: the field keeps 1 or 0 for the set-alarm-sound handler, and a
            // success return starts timeout type 4.
            this.alarmSound = alarmSound;
            Logger.b("CameraSettingActivity   setAlarmSoundSwitch alarmSound=   "+this.alarmSound);
            IpcApi.getInstance().setAlarmSound(this.alarmSound).b(new Action1<Integer>() {
                public void call(final Integer ret) {
                    if (isFinishing()) {
                        return;
                    }
                    Logger.b("CameraSettingActivity   setAlarmSoundSwitch  ret " + ret);
                    if (ret < 0) {
						hideLoading();
						showShortToast(R.string.set_failed);
					} else {
                        openLoadingTimeoutHandler(typeAlarmSound, CameraSettingActivity.this);
                    }
                }
            });
        }
    }

    /**
     * Same pattern as flip: record keeps the requested value for the set-full-timerec handler, and
     * a success return starts timeout type 1.
     */
    private void setCameraTimerRecord(byte record) {
        if (!mCamera.isConnected()) {
			SnackbarUtil.make(toolbar_title, getString(R.string.device_unconnect)).setLongDuration().show();
        } else {
            showLoading();
            this.record = record;
            IpcApi.getInstance().setTimerRecord(this.record).b(new Action1<Integer>() {
                @Override
                public void call(final Integer ret) {
                    if (isFinishing()) {
                        return;
                    }

                    if (ret < 0) {
						hideLoading();
						showShortToast(R.string.set_failed);
					} else {
                        openLoadingTimeoutHandler(typeTimerRecord, CameraSettingActivity.this);
                    }
                }
            });
        }
    }

    /**
     * Only the listed ids reach this handler. Most rows go through startAty, which requires a
     * connected camera. The password and reboot rows open the same password dialog in different
     * modes.
     */
    @OnClick({R.id.toolbar_back, R.id.camera_name_btn, R.id.basic_info_btn, R.id.set_timezone_btn, R.id.set_motion_detection, R.id.set_night_vision, R.id.flashing_hidden_btn, R.id.change_password_btn, R.id.reboot_camera, R.id.unbind_camera_btn})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                // Back removes this screen through ActivityStack, the same path used by
                // onBackPressed and the success handlers.
                ActivityStack.getInstance().removeActivity(this);
                break;
            case R.id.camera_name_btn:
                // Only the master may rename. The new name comes back through onActivityResult
                // under RESULT_REQUEST_RENAME.
                if (BaseApplicationLike.getInstance().isMaster()) {
                    Intent intent = new Intent(this, CameraNameSettingActivity.class);
                    startActivityForResult(intent, RESULT_REQUEST_RENAME);
                }
                break;
            case R.id.basic_info_btn:    // Basic INFO
                startAty(CameraBasicInfoActivity.class);
                break;
            case R.id.set_timezone_btn:    // Camera TimeZone
                startAty(CameraTimeZoneActivity.class);
                break;
            case R.id.set_motion_detection: // Motion Detection
                startAty(CameraMotionDetectionActivity.class);
                break;
            case R.id.set_night_vision: // 夜视模式
                startAty(CameraNVSensitivityActivity.class);
                break;
            case R.id.flashing_hidden_btn:
                startAty(CameraFlashingActivity.class);
                break;
            case R.id.change_password_btn:    // Change Password

                showInputPasswordDialog(CHANAGEPASSWORD);

                break;
            case R.id.reboot_camera:  //重启
                showInputPasswordDialog(REBOOTCAMERA);
                break;
            case R.id.unbind_camera_btn:
                cameraUnbind(mCamera.getUid());
                break;
        }
    }

    /**
     * Opens a child settings screen only when mCamera is set and connected; otherwise it shows the
     * unconnected snackbar.
     */
    private void startAty(Class<?> tartgetClass) {
        if (mCamera != null && mCamera.isConnected()) {
            startActivity(new Intent(this, tartgetClass));
        } else {
            SnackbarUtil.make(toolbar_title, getString(R.string.device_unconnect)).setLongDuration().show();
        }
    }
    //键盘back
    @Override
    public void onBackPressed() {

        // super is not called, so the default back handling never runs. Removal through
        // ActivityStack is the only action.
        ActivityStack.getInstance().removeActivity(this);
    }

    /**
     * A negative return only reports a failed request. The recorder switch is set by the
     * event_camera_get_full_timerec listener.
     */
    private void getCameraRecord() {

        IpcApi.getInstance().getTimerRecord().b(new Action1<Integer>() {
            @Override
            public void call(final Integer ret) {
                if (isFinishing()) {
                    return;
                }
                if (ret < 0) {
                    getInfoFailedReminder();
                }
            }
        });
    }

    /**
     * Queries flip, then record. The switches are filled by the get events, and a negative return
     * shows one failure toast per request.
     */
    private void getCameraFlip() {

        IpcApi.getInstance().getFlipAbility().b(new Action1<Integer>() {
            @Override
            public void call(final Integer ret) {
                if (isFinishing()) {
                    return;
                }
                if (ret < 0) {
                    getInfoFailedReminder();
                }
                // The record query is sent from inside the flip callback, so it goes out only
                // after the flip request has returned, even when that request failed.
                getCameraRecord();
            }
        });
    }

    private void getInfoFailedReminder() {

        showShortToast(R.string.get_cam_info_fail);
    }

    @Override
    protected void onDestroy() {
        // Both server subscriptions are dropped before super.onDestroy, so late replies do not
        // reach a destroyed screen.
        unSubscribe(cameraChangePwdSubscription);
        unSubscribe(cameraUpgradeListSubscription);
        super.onDestroy();
    }

    /**
     * Subscribes to the camera and server events used by this screen. Set events share one rule:
     * isCallbackTypeTimeout filters the timeout value, 1 means success, and anything else means
     * failure.
     */
    private void registerRxBus() {
        mRxManager.on("event_camera_reboot", new Action1<Integer>() {
            @Override
            public void call(Integer callbackType) {

                Logger.d((Object) ("CameraSettingActivity--registerRxBus event_camera_reboot integer=" + callbackType));
                // A value of 1 closes this screen and CameraPlayActivity and writes the refresh
                // preference, as the unbind and share-removal handlers also do.
                if (callbackType == 1) {
                    showShortToast(R.string.set_reboot_camera_success);
                    ActivityStack.getInstance().removeActivity(CameraSettingActivity.this);

                    ActivityStack.getInstance().removeActivity(CameraPlayActivity.class);
                    PreferenceUtil.putBoolean(BaseApplicationLike.context(), "refresh", true);
                } else {
                    showShortToast(R.string.set_reboot_camera_fail);
                }
            }
        });

        mRxManager.on("event_camera_change_pwd", new Action1<Integer>() {
            @Override
            public void call(Integer callbackType) {
                // When the camera confirms, the same encoded password goes to the server through
                // cameraChangePwd and is stored on the current camera. newPasswordTwo still holds
                // the confirmed dialog entry at this point.
                if (callbackType == 1) {
                    if (BaseApplicationLike.getInstance().getCurCamera() != null) {
                        cameraChangePwd(BaseApplicationLike.getInstance().getCurCamera().getUid(), StringUtils.encodePassword(newPasswordTwo));
                        BaseApplicationLike.getInstance().getCurCamera().setPassword(StringUtils.encodePassword(newPasswordTwo));
                        mCamera = BaseApplicationLike.getInstance().getCurCamera();
                    }
                } else {
                    showShortToast(R.string.set_failed);
                }
            }
        });
        // Query result for flip, using the same 0 to 3 encoding. It has no timeout check because
        // no timeout is started for queries.
        mRxManager.on("event_camera_get_flip_ability", new Action1<Integer>() {
            @Override
            public void call(Integer flip) {
                switch (flip) {
                    case 0:
                        horizontalReversalSwitch.toggleSwitch(false);
                        verticalReversalSwitch.toggleSwitch(false);
                        break;
                    case 1:
                        horizontalReversalSwitch.toggleSwitch(true);
                        verticalReversalSwitch.toggleSwitch(false);
                        break;
                    case 2:
                        horizontalReversalSwitch.toggleSwitch(false);
                        verticalReversalSwitch.toggleSwitch(true);
                        break;
                    case 3:
                        horizontalReversalSwitch.toggleSwitch(true);
                        verticalReversalSwitch.toggleSwitch(true);
                        break;
                }
            }
        });

        mRxManager.on("event_camera_set_flip_ability", new Action1<Integer>() {
            @Override
            public void call(Integer callbackType) {
                // timeOutHander posts -999 to this event. isCallbackTypeTimeout decides whether
                // the value is that case before anything else runs.
                if (isCallbackTypeTimeout(callbackType)) {
                    return;
                }

                if (callbackType == 1) {
                    // The switches are redrawn from the flip field set when the request was sent,
                    // since the event carries only a status.
                    switch (flip) {
                        case 0:
                            horizontalReversalSwitch.toggleSwitch(false);
                            verticalReversalSwitch.toggleSwitch(false);
                            break;
                        case 1:
                            horizontalReversalSwitch.toggleSwitch(true);
                            verticalReversalSwitch.toggleSwitch(false);
                            break;
                        case 2:
                            horizontalReversalSwitch.toggleSwitch(false);
                            verticalReversalSwitch.toggleSwitch(true);
                            break;
                        case 3:
                            horizontalReversalSwitch.toggleSwitch(true);
                            verticalReversalSwitch.toggleSwitch(true);
                            break;
                    }
                    showShortToast(R.string.set_success);
                } else {
                    showShortToast(R.string.set_failed);
                }
            }
        });
        // Query result for timed recording: 1 turns the switch on, and any other value turns it
        // off.
        mRxManager.on("event_camera_get_full_timerec", new Action1<Integer>() {
            @Override
            public void call(Integer record) {
                if (record == 1) {
                    recorderSwitch.toggleSwitch(true);
                } else {
                    recorderSwitch.toggleSwitch(false);
                }
            }
        });


        // Query result for the alarm sound: 1 turns the switch on, and any other value turns it
        // off.
        mRxManager.on("event_camera_get_alarm_sound", new Action1<Integer>() {
            public void call(Integer ret) {
                Logger.d((Object) ("CameraSettingActivity EVENT_CAMERA_GET_ALARM_SOUND  ret =" + ret));
                if (ret == 1) {
                    alarmSoundSwitch.toggleSwitch(true);
                } else {
                    alarmSoundSwitch.toggleSwitch(false);
                }
            }
        });
        mRxManager.on("event_camera_set_alarm_sound", new Action1<Integer>() {
            @Override
            public void call(Integer callbackType) {
                if (isCallbackTypeTimeout(callbackType)) {
                    return;
                }
                if (callbackType == 1) {
                    // The switch is redrawn from the alarmSound field set by setAlarmSoundSwitch.
                    // Values other than 0 and 1 change nothing, but the success toast still shows.
                    switch (alarmSound) {
                        case 0:
                            alarmSoundSwitch.toggleSwitch(false);
                            break;
                        case 1:
                            alarmSoundSwitch.toggleSwitch(true);
                            break;
                    }
                    showShortToast(R.string.set_success);
                } else {
                    showShortToast(R.string.set_failed);
                }
            }
        });
        mRxManager.on("event_camera_set_full_timerec", new Action1<Integer>() {
            @Override
            public void call(Integer callbackType) {
                if (isCallbackTypeTimeout(callbackType)) {
                    return;
                }
                if (callbackType == 1) {
                    // The switch is redrawn from the record field set by setCameraTimerRecord.
                    switch (record) {
                        case 0:
                            recorderSwitch.toggleSwitch(false);
                            break;
                        case 1:
                            recorderSwitch.toggleSwitch(true);
                            break;
                    }
                    showShortToast(R.string.set_success);
                } else {
                    showShortToast(R.string.set_failed);
                }
            }
        });
        // Deletes stored IR data for the unbound uid, then closes this screen and
        // CameraPlayActivity and sets the refresh preference.
        mRxManager.on("event_unbind_camera_success", new Action1<String>() {
            @Override
            public void call(String uid) {
                Logger.d((Object) ("--CameraSetting--EVENT_UNBIND_CAMERA_SUCCESS----uid=" + uid));
                DBHelper.getInstance().deleteIrByUid(uid);
				hideLoading();
                ActivityStack.getInstance().removeActivity(CameraSettingActivity.this);
                ActivityStack.getInstance().removeActivity(CameraPlayActivity.class);
                PreferenceUtil.putBoolean(BaseApplicationLike.context(), "refresh", true);
            }
        });

        mRxManager.on("event_unbind_camera_failed", new Action1<Integer>() {
            @Override
            public void call(Integer types) {
                if (isCallbackTypeTimeout(types)) {
                    return;
                }

                // Codes 10 and 1 show the unbind failure and 7 shows the invalid-uid message.
                // Other codes show nothing.
                switch (types) {
                    case 10:
                        showShortToast(R.string.camera_unbind_fail);
                        break;
                    case 7:
                        showShortToast(R.string.camera_connect_uid_invaild);
                        break;
                    case 1:
                        showShortToast(R.string.camera_unbind_fail);
                        break;
                }

            }
        });
        // The push topic is the master name, an underscore and the uid, for example owner_C1 for
        // master owner and uid C1. The user's push setting decides whether FCM or MiPush drops it.
        mRxManager.on("event_camera_delete_share_success", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                hideLoading();
                String topic = mCamera.getMasterName() + "_" + mCamera.getUid();
                if (UserSession.isFcmPush()) {
                    FcmPushManager.getInstance().unsetTopic(null, topic);
                } else {
                    MiPushManager.getInstance().unsetTopic(BaseApplicationLike.context(), topic);
                }
                ActivityStack.getInstance().removeActivity(CameraSettingActivity.this);
                ActivityStack.getInstance().removeActivity(CameraPlayActivity.class);
                PreferenceUtil.putBoolean(BaseApplicationLike.context(), "refresh", true);
            }
        });
        mRxManager.on("event_camera_delete_share_falied", new Action1<Integer>() {
            @Override
            public void call(Integer types) {
                if (isCallbackTypeTimeout(types)) {
                    return;
                }
                // Codes 1 and 2 show the unbind failure message; others show nothing.
                switch (types) {
                    case 1:
                    case 2:
                        showShortToast(R.string.camera_unbind_fail);
                        break;
                }

            }
        });

        //获取当前摄像机版本号
        mRxManager.on("event_get_commprotocol_version", new Action1<Long>() {
            // Late protocol-version report. It repeats the version-3 gate of setUIStatus, but only
            // for level 153 and only while the screen is not finishing.
            public void call(Long version) {
                if (version >= 3 && UserSession.getUserLevel() == 153 && !isFinishing()) {
                    RxView.d(camSettingDown).call(true);
                    RxView.d(reboot_camera).call(true);
                    RxView.d(set_night_vision).call(true);
                }
            }
        });

    }

    /**
     * Runs a three-step flow in one dialog using the fields isOldPassword, isNewPasswordOne and
     * isNewPasswordTwo. The old password is checked first. In reboot mode the check leads straight
     * to the reboot. In password mode it leads to entering the new password twice.
     */
    private void showInputPasswordDialog(int chooseType) {
        final int type = chooseType;
        StringBuilder sb = new StringBuilder();
        switch (type) {
            case 1:
                sb.append(getString(R.string.reset_pwd));
                break;
            case 2:
                sb.append(getString(R.string.reboot_camera));
                break;
        }
        // Dismissing the dialog in any way resets the flags, so the next dialog starts at the
        // old-password step.
        final MaterialDialog dialog =
                new MaterialDialog.Builder(this).customView(R.layout.ipc_pop_password, true)
                        .a(sb.toString())
                        .dismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                isOldPassword = true;
                                isNewPasswordOne = false;
                                isNewPasswordTwo = false;
                            }
                        }).c();
        final GridPasswordView view = (GridPasswordView) dialog.getCustomView().findViewById(R.id.ipc_password_view);
        final TextView reminderText = (TextView) dialog.getCustomView().findViewById(R.id.pwd_reminder);
        final TextView okButton = (TextView) dialog.getCustomView().findViewById(R.id.ipc_password_ok);
        view.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(final String psw) {

                // OK is enabled only when exactly six characters have been entered.
                okButton.setEnabled(psw.length() == 6);
            }

            @Override
            public void onInputFinish(String psw) {

            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flags are checked in order, so exactly one step runs per click.
                if (isOldPassword) {

					// The stored camera password is kept encoded, so the entry is encoded with the
					// same StringUtils.encodePassword before comparing.
					if (BaseApplicationLike.getInstance().getCurCamera().getPassword().equals(StringUtils.encodePassword(view.getPassWord()))) {
                        switch (type) {
                            case CHANAGEPASSWORD:
                                showNewPasswordPrompt();
                                break;
                            case REBOOTCAMERA:
                                rebootCamera();
                                break;
                            default:
                                break;
                        }
                    } else {
                        showShortToast(R.string.pwd_error_input);
                    }
                } else if (isNewPasswordOne) {
                    saveFirstNewPassword();
                } else if (isNewPasswordTwo) {
                    newPasswordTwo = view.getPassWord();

                    // A mismatch keeps the dialog at the confirmation step, so the user can retype
                    // the second entry.
                    if (newPasswordTwo.equals(newPasswordOne)) {
                        changePassword();

                    } else {
                        showShortToast(R.string.pwd_error_input);
                    }
                }
            }

            // Flags are reset and the dialog is dismissed before sending. The outcome arrives
            // later through event_camera_reboot.
            private void rebootCamera() {
                isOldPassword = true;
                isNewPasswordOne = false;
                isNewPasswordTwo = false;
                dialog.dismiss();
                IpcApi.getInstance().reboot().b(new Action1<Integer>() {
                    @Override
                    public void call(final Integer ret) {
                        if (isFinishing()) {
                            return;
                        }

                        if (ret < 0) {
							showShortToast(R.string.set_reboot_camera_fail);
						}
                    }
                });
            }

            // Moves to the first new-password step, clears the entry and disables OK until six new
            // characters are typed.
            private void showNewPasswordPrompt() {
                view.clearPassword();
                okButton.setEnabled(false);
                isOldPassword = false;
                isNewPasswordOne = true;
                reminderText.setText(R.string.account_pw_desc);
            }

            // Keeps the first entry in newPasswordOne, then moves to the confirmation step.
            private void saveFirstNewPassword() {
                newPasswordOne = view.getPassWord();
                view.clearPassword();
                okButton.setEnabled(false);
                isNewPasswordOne = false;
                isNewPasswordTwo = true;
                reminderText.setText(R.string.account_pwd_confirm_desc);
            }

            // Sends the encoded new password to the camera. A negative return fails at once;
            // otherwise event_camera_change_pwd carries the result and triggers the server update.
            private void changePassword() {
                isOldPassword = true;
                isNewPasswordOne = false;
                isNewPasswordTwo = false;
                dialog.dismiss();
                IpcApi.getInstance().setPassword(StringUtils.encodePassword(newPasswordTwo)).b(new Action1<Integer>() {
                    @Override
                    public void call(final Integer ret) {
                        if (isFinishing()) {
                            return;
                        }

                        if (ret < 0) {
							showShortToast(R.string.change_pwd_failed);
						}
                    }
                });
            }
        });
        dialog.show();
        // OK stays disabled after showing until the listener sees six characters.
        okButton.setEnabled(false);
    }

    /**
     * Step flags for the password dialog. Exactly one is true at a time, starting with
     * isOldPassword. newPasswordOne and newPasswordTwo hold the two new entries as typed.
     */
    private boolean isOldPassword = true;
    private boolean isNewPasswordOne = false;
    private boolean isNewPasswordTwo = false;
    private String newPasswordOne = "";
    private String newPasswordTwo = "";

    /**
     * The result is shown once the server answers. The local password has already been updated by
     * the caller.
     */
    private void cameraChangePwd(String uid, String password) {
        // Any reply from the server counts as success here, whatever its content. Only an error
        // shows the failure toast.
        cameraChangePwdSubscription = ApiClient.getInstance().changeCameraPassword(UserSession.getUserName(),
                UserSession.getToken(), uid, password)
                .a(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        Logger.d((Object) s);
                        if (!isFinishing()) {
                            showShortToast(R.string.set_success);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.d((Object) throwable.toString());
                        if (!isFinishing()) {
                            showShortToast(R.string.set_failed);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The rename screen returns the name under the extra key newName. It is shown and written
        // to the current camera.
        if (requestCode == RESULT_REQUEST_RENAME && resultCode == RESULT_OK && data != null) {
            String newName = data.getStringExtra("newName");
            cameraNameTv.setText(newName);
            if (BaseApplicationLike.getInstance().getCurCamera() != null) {
                BaseApplicationLike.getInstance().getCurCamera().setName(newName);
                mCamera = BaseApplicationLike.getInstance().getCurCamera();
            }
        }
    }

    /**
     * Asks for confirmation first. The text uses isMaster(), but the action uses
     * mCamera.getIsMaster(): 1 unbinds the device, and any other value removes the share.
     */
    private void cameraUnbind(String uid) {
        if (mCamera != null) {
            String unbindString = BaseApplicationLike.getInstance().isMaster() ? getString(R.string.unbind_device) : getString(R.string.delete_share);
            new MaterialDialog.Builder(this)
                    .b(unbindString)
                    .c(getString(R.string.confirm))
                    .e(getString(R.string.cancel))
                    .a(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            if (mCamera.getIsMaster() == 1) {
                                socketUnBindCamera(uid);
                            } else {

                                cameraCancelShare(uid);
                            }
                        }
                    }).c().show();
        }
    }

    private void cameraCancelShare(String uid) {
        // An empty client id stops the request with the socket message; no loading or timeout is
        // started.
        if (TextUtils.isEmpty(BaseApplicationLike.getInstance().getClientId())) {
            showToastSocketUnNormal();
        } else {
            showLoading();
            String title = getString(R.string.push_title_delete_share);
            String contentText = String.format(getString(R.string.push_desc_delete_share),
                    UserSession.getUserName(),
                    mCamera.getName());
            String data = ApiResultParser.buildDeleteShareRequest(
                    UserSession.getUserName(),
                    UserSession.getToken(),
                    uid,
                    title, contentText,
                    DateUtil.getCurrentTime());

            // The request goes over the socket with timeout type 2. The result arrives through the
            // delete-share success or failure events.
            SocketSender.send(data);
            openLoadingTimeoutHandler(typeCancelShare, this);
        }
    }

    private void socketUnBindCamera(String uid) {
        // Same guard as cameraCancelShare: an empty client id shows the socket message and sends
        // nothing.
        if (TextUtils.isEmpty(BaseApplicationLike.getInstance().getClientId())) {
            showToastSocketUnNormal();
        } else {
			showLoading();
            String title = getString(R.string.push_title_unbind);
            String contentText = String.format(getString(R.string.push_desc_unbind),
                    UserSession.getUserName());
            String data = ApiResultParser.buildUnbindRequest(
                    UserSession.getUserName(),
                    UserSession.getToken(),
                    uid,
                    title, contentText,
                    DateUtil.getCurrentTime());

            // The request goes over the socket with timeout type 3. The result arrives through
            // event_unbind_camera_success or event_unbind_camera_failed.
            SocketSender.send(data);
            openLoadingTimeoutHandler(typeUnBindCamera, this);
        }
    }


    /**
     * Maps each timeout type to the event its request's result would use and posts -999 there, so
     * timeouts take the same handlers as real results. Example: type 4 posts to
     * event_camera_set_alarm_sound. Unknown types do nothing.
     */
    @Override
	public void timeOutHander(int type) {
		switch (type) {
			case 0:
				RxBus.getInstance().post("event_camera_set_flip_ability", -999);
				break;
			case 1:
				RxBus.getInstance().post("event_camera_set_full_timerec", -999);
				break;
			case 2:
				RxBus.getInstance().post("event_camera_delete_share_falied", -999);
				break;
            case 3:
                RxBus.getInstance().post("event_unbind_camera_failed", -999);
                break;
			case 4:
				RxBus.getInstance().post("event_camera_set_alarm_sound", -999);
				break;
			default:
				break;
		}

	}
}
