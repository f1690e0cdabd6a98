/*
 * Runs the last step of adding a camera to the account. A three-minute countdown and a looping
 * animation run while the page sends the Wi-Fi credentials through ElianNative and UDP packets,
 * depending on the configured modes, and listens for device broadcasts. Bus events carry either a
 * camera id or a cloud bind reply. An id triggers a delayed bind request over the socket client,
 * and the reply type chooses between success, already bound, bound elsewhere, or a Wi-Fi error
 * dialog. onStart reads logFile, so it depends on initData having created it first; onStop and
 * onDestroy undo the listening and native state that onStart sets up.
 */
package com.callatro.module.ipc.ui.activity.cameraconfigure;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.rx.RxBus;
import app.device.lock.CloudMessage;
import app.device.lock.LockFlags;
import app.socket.ApiSocketClient;
import app.camera.wakeup.DeviceUtil;
import app.camera.wakeup.ListUtils;
import app.camera.wakeup.NetworkUtil;
import app.camera.wakeup.PathUtils;
import app.camera.wakeup.PreferenceUtil;
import app.camera.wakeup.SnackBarHelper;
import app.util.file.FileUtils;
import app.device2.LiteOsSettings;
import app.log.Logger;
import app.res.ArrayRes;
import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.LayoutRes2;
import app.res.StringIds;
import app.lan.udp.UdpBroadcastClient;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.widget.countdownview.CountdownView;
import com.callatro.module.ipc.ui.activity.BaseCircularMenuActivity;
import com.jakewharton.rxbinding.view.RxView;
import com.mediatek.elian.ElianNative;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;


public class ConfigureResultActivity extends BaseCircularMenuActivity {
	/**
	 * Views injected by ButterKnife from the layout returned by getLayoutResId; they are used
	 * directly by the event callbacks below.
	 */
	@BindView(4260)
	ImageView toolbar_back;
	@BindView(4265)
	TextView toolbar_title;
	@BindView(3312)
	CountdownView countdownView;
	@BindView(3298)
	ImageView connectFrame;
	@BindView(3159)
	TextView bindReminder;
	/**
	 * Taken from connectFrame's drawable in initData. onResume and onStop null-check it, but the
	 * dialog callbacks assume it is already set.
	 */
	private AnimationDrawable frameAnimation;
	private String wifiSsid;
	private String wifiPwd;
	/**
	 * Filled from DeviceUtil.getLanguageWithCountry() and passed only as the device argument of
	 * sendWifiConfigPackets.
	 */
	private String deviceMac;
	private String userId;
	private Subscription timerSubscription;

	private File logFile;
	/**
	 * Created only on the config-mode 152 path of startConfigByMode. That path stops and replaces
	 * it, and a successful bind or onDestroy stops it.
	 */
	private ElianNative smartConnection = null;
	private String cameraUid;
	private Subscription broadcastSubscription;
	/**
	 * A random 4-character string that is also stored as the application's app id and sent with
	 * the Wi-Fi packets; onDestroy clears the app id to an empty string.
	 */
	private String verifyCode;
	/**
	 * Once the countdown has ended this is set true, and from then on startBroadcast does nothing,
	 * so a later onStart cannot resume listening after a timeout.
	 */
	private boolean isCountDownEnd = false;
	/**
	 * Set to 1 when binding is triggered by a camera-id event and to -1 when it is triggered by
	 * the connect-failed event; it is used only in log lines and in the success toast text.
	 */
	private int bindCode = 1;

	@Override
	protected void initViews() {

	}

	@Override
	protected int getLayoutResId() {
		return LayoutRes2.activity_configure_result;
	}

	@Override
	protected void initData() {
		// Keep the screen on while configuring
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		toolbar_title.setText(getString(StringIds.bind_result));
		countdownView.setOnCountdownEndListener(countdownListener);
		// 180000 ms is three minutes; when it runs out, countdownListener handles the timeout.
		countdownView.start(180000L);
		// The cast requires the image set on connectFrame in the layout to be an
		// AnimationDrawable; any other drawable throws a ClassCastException here.
		frameAnimation = (AnimationDrawable) connectFrame.getDrawable();
		frameAnimation.start();
		// The string resource is parsed as HTML so that its markup is rendered in the reminder
		// text.
		bindReminder.setText(Html.fromHtml(getResources().getString(StringIds.connection_error)));
		RxView.clicks(toolbar_back).subscribe(new Action1<Void>() {
			@Override
			public void call(Void aVoid) {
				confirmStopConfig();
			}
		});
		// The credentials are read from preferences under these keys and may be empty; the
		// password branch of startConfigByMode checks for that before sending anything.
		wifiSsid = PreferenceUtil.getString2(BaseApplication.getContext(), "wifiSsid");
		wifiPwd = PreferenceUtil.getString2(BaseApplication.getContext(), "wifiPwd");
		deviceMac = DeviceUtil.getLanguageWithCountry();
		userId = BaseApplication.getInstance().getAppComponent().getUserId();
		// A per-account daily log file; nearly every step of this page appends a line to it to
		// trace the configuration flow.
		logFile = FileUtils.createDailyLogFile(BaseApplication.getInstance().getAppComponent().getAccount(), ConfigureResultActivity.this);
	}

	/**
	 * On timeout this marks the countdown as ended, stops listening and shows one of two error
	 * dialogs, chosen by isOverseas. The isFinishing check keeps a dialog from opening on a
	 * closing activity.
	 */
	private CountdownView.OnCountdownEndListener countdownListener = new CountdownView.OnCountdownEndListener() {
		@Override
		public void onEnd(CountdownView cv) {
			isCountDownEnd = true;
			if (isFinishing()) {
				return;
			}
			stopBroadcast();
			if (countdownView != null) {
				countdownView.stop();
				if (BaseApplication.getInstance().getAppComponent().isOverseas()) {
					showWifiErrorHelpDialog();
				} else {
					showWifiErrorDialog();
				}
			}
		}
	};

	/**
	 * The "reconfigure" button closes this page and the QR page, which returns the user to the
	 * page before them. The negative button leaves through exitToMain.
	 */
	private void showWifiErrorDialog() {
		countdownView.stop();
		countdownView.reset();
		bindReminder.setText(getString(StringIds.connect_wifi_error));
		MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
		builder.title(StringIds.connect_wifi_error);
		builder.content(getString(StringIds.connect_wifi_error_desc));
		builder.positiveText(getString(StringIds.reconfiguration));
		builder.negativeText(getString(StringIds.back_home));
		builder.onPositive(new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
				// 重新配置
				if (frameAnimation.isRunning()) {
					frameAnimation.stop();
				}
				AppManager.getInstance().finishActivity(ConfigureResultActivity.this);
				AppManager.getInstance().finishActivityByClass(ConfigureQrcodeActivity.class);
			}
		});
		builder.onNegative(new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                exitToMain();
			}
		});
		MaterialDialog dialog = builder.build();
		if (!isFinishing()) {
			dialog.show();
		}
	}

	/**
	 * The list comes from ArrayRes.connect_mode2, and the switch below maps item positions 0, 1
	 * and 2. Reordering that array changes which action each item runs.
	 */
	private void showWifiErrorHelpDialog() {
		if (!isFinishing() && countdownView != null) {
			if (bindReminder == null) {
				return;
			}
			countdownView.stop();
			countdownView.reset();
			bindReminder.setText(getString(StringIds.connect_wifi_error));
			MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
			builder.title(StringIds.connect_wifi_error);
			builder.content(getString(StringIds.connect_wifi_error_desc));
			builder.alwaysCallSingleChoiceCallback();
			builder.items(ArrayRes.connect_mode2);
			builder.itemsColor(ContextCompat.getColor(this, ColorIds.common_font_toolbar));
			builder.itemsCallback(new MaterialDialog.ListCallback() {
				@Override
				public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
					switch (position) {
						case 0: // 查看帮助
							FileUtils.appendLog(logFile, "ConfigResult---config failed. Goto help.\n");
							openHelpPage();
							break;
						// The cancel case (position 2) closes four more configuration pages than
						// this one, while the reconfigure case closes only this page and the QR
						// page.
						case 1: // 重新配置
							// Reconfigure closes this page and the QR page.
							if (frameAnimation.isRunning()) {
								frameAnimation.stop();
							}
							AppManager.getInstance().finishActivity(ConfigureResultActivity.this);
							AppManager.getInstance().finishActivityByClass(ConfigureQrcodeActivity.class);
							break;
						case 2: // 取消配置
							if (frameAnimation.isRunning()) {
								frameAnimation.stop();
							}
							FileUtils.appendLog(logFile, "ConfigResult---config failed. Return to the previous page.\n");
							AppManager.getInstance().finishActivity(ConfigureResultActivity.this);
							AppManager.getInstance().finishActivityByClass(ConfigureQrcodeActivity.class);
							AppManager.getInstance().finishActivityByClass(ConfigureWifiActivity.class);
							AppManager.getInstance().finishActivityByClass(ConfigureCameraActivity.class);
							AppManager.getInstance().finishActivityByClass(ModeChoiceActivity.class);
							break;
						default:
							break;
					}
				}
			});
			builder.negativeText(getString(StringIds.back_home));
			builder.onNegative(new MaterialDialog.SingleButtonCallback() {
				@Override
				public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
					FileUtils.appendLog(logFile, "ConfigResult---config failed. exit---------------->.\n");
					exitToMain();
				}
			});
			MaterialDialog dialog = builder.build();
			if (!isFinishing()) {
				if (!dialog.isShowing()) {
					dialog.show();
				}
			}
		}

	}

	/**
	 * Reads AppConfig.getConfigMode(). Mode 150 (logged as QR mode) only starts listening, and
	 * mode 152 (logged as Smart mode) also sends the credentials; any other value does nothing.
	 */
	private void startConfigByMode() {
		int smartMode = AppConfig.getConfigMode();
		switch (smartMode) {
			case 150:
				FileUtils.appendLog(logFile, "ConfigResult---The config mode is --------- QR mode---------- and the broadcast starts now.\n");
				startBroadcast();
				break;
			case 152:
				Intent intent = getIntent();
				if (intent != null) {
					// When the extra is missing, the default of true sends the flow down the
					// password branch.
					boolean wifiNeedPWD = intent.getBooleanExtra("wifi_need_pwd", true);
					FileUtils.appendLog(logFile, "ConfigResult---The config mode is --------- Smart mode---------- and the broadcast starts now.\n");
					if (ElianNative.LoadLib()) {
						// Stops any earlier connection first, so calling this again from onStart
						// does not leave two smart connections running.
						if (smartConnection != null) {
							smartConnection.StopSmartConnection();
						}
						smartConnection = new ElianNative();
						smartConnection.InitSmartConnection(null, 0, 1);
						// A new random code is drawn on each call, so each send carries a fresh
						// verify code.
						BaseApplication.getInstance().setAppId(PathUtils.randomString(4));
						verifyCode = BaseApplication.getInstance().getAppId();
						if (wifiNeedPWD) {
							Logger.debug("----Smart Config need pwd----");
							FileUtils.appendLog(logFile, "ConfigResult---Smart Config ------- need pwd and the broadcast starts now.The verify is "
									+ BaseApplication.getInstance().getAppId() + "\n");
							// If either the SSID or the password is empty, nothing is sent and
							// listening does not start; the countdown then runs on until it times
							// out.
							if (!TextUtils.isEmpty(wifiSsid) && !TextUtils.isEmpty(wifiPwd)) {
								smartConnection.StartSmartConnection(wifiSsid, wifiPwd, LiteOsSettings.buildSessionKey());
								UdpBroadcastClient.getInstance().sendWifiConfigPackets(wifiSsid, wifiPwd, verifyCode, deviceMac, userId);
								startBroadcast();
							}
						} else {
							FileUtils.appendLog(logFile, "ConfigResult---Smart Config ------- un need pwd and the broadcast starts now.The verify is "
									+ BaseApplication.getInstance().getAppId() + "\n");
							Logger.debug("----Smart Config un need pwd----");
							// For an open network the password is sent as an empty string to both
							// the native connection and the UDP packets.
							smartConnection.StartSmartConnection(wifiSsid, "", LiteOsSettings.buildSessionKey());
							UdpBroadcastClient.getInstance().sendWifiConfigPackets(wifiSsid, "", verifyCode, deviceMac, userId);
							startBroadcast();
						}
					} else {
						FileUtils.appendLog(logFile, "ConfigResult---Elian lib load failed,Smart configuration failed.\n");
						SnackBarHelper smartConfigFailedbar = SnackBarHelper.make(toolbar_title, getString(StringIds.smart_config_start_failed));
						smartConfigFailedbar.applyStyle();
						smartConfigFailedbar.show();
					}
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering with AppManager lets the finishActivity and finishActivityByClass calls
		// elsewhere close this page. Subscribing to the events here means each instance subscribes
		// once.
		AppManager.getInstance().pushActivity(this);
		registerEventListeners();
	}

	@Override
	public void onBackPressed() {
		// Back asks for confirmation instead of closing the page at once.
		confirmStopConfig();
	}
	/**
	 * Does not finish this activity directly. It sets the "refresh" preference and posts a bus
	 * event whose subscribers are expected to close every page except the main one.
	 */
	private void exitToMain() {
		if (frameAnimation.isRunning()) {
			frameAnimation.stop();
		}
		PreferenceUtil.putBoolean(BaseApplication.getContext(), "refresh", true);
		RxBus.getInstance().post("EVENT_INTEGER_$_COMMON_FINISH_ALL_EXCEPT_MAIN", 0);
	}
	/**
	 * Only the positive button has a callback attached; choosing cancel leaves the configuration
	 * running.
	 */
	private void confirmStopConfig() {
		MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
		builder.content(getString(StringIds.stop_config));
		builder.positiveText(getString(StringIds.confirm));
		builder.negativeText(getString(StringIds.cancel));
		builder.onPositive(new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
				FileUtils.appendLog(logFile, "ConfigResult---user click exit . config over.\n");
				countdownView.stop();
				exitToMain();
			}
		});
		MaterialDialog dialog = builder.build();
		if (!isFinishing()) {
			dialog.show();
		}
	}

	/**
	 * Subscribes five bus handlers through rxManager. Each one returns early while the activity is
	 * finishing, so late events cannot touch views or start requests.
	 */
	private void registerEventListeners() {
		Action1<String> callback = new Action1<String>() {
			@Override
			public void call(String uuid) {
				if (isFinishing()) {
					return;
				}
				Logger.info("ConfigureResultActivity--event_uuid uuid=" + uuid);
				FileUtils.appendLog(logFile, "ConfigResult---config result EVENT_STRING_$$_CAMERA_UUID uid is null? " + TextUtils.isEmpty(uuid) + "\n");
				// A non-empty id is remembered, and a bind request is scheduled five seconds later
				// by requestBindDevice.
				if (!TextUtils.isEmpty(uuid)) {
					cameraUid = uuid;
					bindCode = 1;
					requestBindDevice(uuid);
				} else {
					Logger.info("ConfigureResultActivity--event_uuid is null");
				}
			}
		};
		rxManager.registerEvent("EVENT_STRING_$_CAMERA_UUID", callback);
		Action1<String> wifiCallback = new Action1<String>() {
			@Override
			public void call(String uid) {
				if (isFinishing()) {
					return;
				}
				Logger.info("ConfigureResultActivity--wifi connect success uuid= " + uid);
				FileUtils.appendLog(logFile, "ConfigResult---config result EVENT_STRING_$$_CAMERA_WIFI_CONNECT_SUCCESS uid is null? " + TextUtils.isEmpty(uid) + "\n");
				// This only updates the reminder text; binding still waits for the camera-id
				// event.
				bindReminder.setText(getString(StringIds.connect_wifi_success));
			}
		};
		rxManager.registerEvent("EVENT_STRING_$_CAMERA_WIFI_CONNECT_SUCCESS", wifiCallback);
		Action1<String> tutkFailedCallback = new Action1<String>() {
			@Override
			public void call(String uid) {
				if (isFinishing()) {
					return;
				}
				Logger.info("ConfigureResultActivity--event tutk connect failed uuid=" + uid);
				FileUtils.appendLog(logFile, "ConfigResult---config result EVENT_STRING_$$_CAMERA_TUTK_CONNECT_FAILED，"
						+ " uid is null? " + TextUtils.isEmpty(uid) + "\n");
				if (!TextUtils.isEmpty(uid)) {
					// A bind is still requested after a connection failure; bindCode -1 marks this
					// path in the logs and the toast.
					bindCode = -1; //tutk登录错误
					requestBindDevice(uid);
				} else {
					Logger.info("ConfigureResultActivity--event_uuid is null");
				}
			}
		};
		rxManager.registerEvent("EVENT_STRING_$_CAMERA_TUTK_CONNECT_FAILED", tutkFailedCallback);

		Action1<String> apModeCallback = new Action1<String>() {
			@Override
			public void call(String uuid) {
				if (isFinishing()) {
					return;
				}
				FileUtils.appendLog(logFile, "ConfigResult---config result EVENT_STRING_$$_CAMERA_UUID_AP_MODE，"
						+ " uid is null? " + TextUtils.isEmpty(uuid) + "\n");
				// In AP mode the id is stored in the application and the page exits without
				// sending any server bind request.
				if (!TextUtils.isEmpty(uuid)) {
					Logger.info("EVENT_STRING_$$_CAMERA_UUID_AP_MODE UUID ---------------->  " + uuid);
					BaseApplication.getInstance().setCameraUid(uuid);
					BaseActivity.showMessageRes(StringIds.bind_sucess);
					connectFrame.setImageResource(DrawableIds.img_connecting);
					bindReminder.setVisibility(View.INVISIBLE);
					countdownView.stop();
					countdownView.reset();
					FileUtils.appendLog(logFile, "ConfigResult---config result binding success.------------------>\n");
					exitToMain();
				} else {
					Logger.info("------uuid 为空-----");
				}
			}
		};
		rxManager.registerEvent("EVENT_STRING_$_CAMERA_UUID_AP_MODE", apModeCallback);

		Action1<String> bindCallback = new Action1<String>() {
			@Override
			public void call(String message) {
				if (isFinishing()) {
					return;
				}
				int type = CloudMessage.getTypeValue(message);
				Logger.info("ConfigureResultActivity--EVENT_STRING_$_CAMERA_BIND type = " + type);
				FileUtils.appendLog(logFile, "ConfigResult---config result EVENT_STRING_$_CAMERA_BIND，"
						+ " type = " + type + "; bindCode = " + bindCode + "\n");
				// Cancels the pending delayed request, so a reply that arrives before the
				// five-second timer fires prevents a duplicate bind message.
				unsubscribe(timerSubscription);
				switch (type) {
					// Type 0 counts as success. It stops the countdown, listening and any smart
					// connection, renames the camera, and exits.
					case 0:
						countdownView.stop();
						countdownView.reset();
						BaseActivity.showToastText(getString(StringIds.bind_sucess) + " = " + bindCode);
						stopBroadcast();
						connectFrame.setImageResource(DrawableIds.img_connecting);
						bindReminder.setVisibility(View.INVISIBLE);
						countdownView.setVisibility(View.INVISIBLE);
						if (AppConfig.getConfigMode() == 152) {
							if (smartConnection != null) {
								smartConnection.StopSmartConnection();
								smartConnection = null;
							}
						}
						FileUtils.appendLog(logFile, "ConfigResult---config result binding success.------------------>\n");
						updateCameraName(message);
						exitToMain();
						break;
					// Types 9 and 112 get a dialog that cannot be cancelled, so its only way out
					// is through exitToMain.
					case 9:
					case 112:
						countdownView.stop();
						countdownView.reset();
						bindReminder.setText(getString(StringIds.socket_camera_uid_bind_to));
						MaterialDialog.Builder builder = new MaterialDialog.Builder(ConfigureResultActivity.this);
						builder.title(StringIds.warm_reminder);
						builder.content(StringIds.socket_camera_uid_bind_to);
						builder.cancelable(false);
						builder.canceledOnTouchOutside(false);
						builder.positiveText(StringIds.know);
						builder.onPositive(new MaterialDialog.SingleButtonCallback() {
							@Override
							public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
								exitToMain();
							}
						});
						MaterialDialog dialog = builder.build();
						dialog.show();
						stopBroadcast();
						FileUtils.appendLog(logFile, "ConfigResult---config failed.SOCKET_RESPONSE_CAMERA_UID_BIND_TO.------------------>\n");
						break;
					// Type 1 shows the same Wi-Fi error dialogs as the timeout, but unlike the
					// other cases it does not stop the countdown or the broadcast first.
					case 1:
						if (BaseApplication.getInstance().getAppComponent().isOverseas()) {
							showWifiErrorHelpDialog();
						} else {
							showWifiErrorDialog();
						}
						break;
					// Types 8 and 105 show the already-bound message and exit right away.
					case 8:
					case 105:
						countdownView.stop();
						countdownView.reset();
						BaseActivity.showMessageRes(StringIds.socket_already_bind);
						stopBroadcast();
						FileUtils.appendLog(logFile, "ConfigResult---config result binding fail."
								+ "SOCKET_RESPONSE_CAMERA_UID_ALREADY_BIND------------------>\n");
						exitToMain();
						break;
					// Other reply types are ignored, but the pending bind timer has already been
					// cancelled above.
					default:
						break;
				}
			}
		};
		rxManager.registerEvent("EVENT_STRING_$_CAMERA_BIND", bindCallback);
	}

	// 更新当前设备名称
	private void updateCameraName(String message) {
		// Every camera in the cached list whose id matches the reply's device id is renamed
		// "camera" and marked as master; an empty list changes nothing.
		String cameraUid = CloudMessage.getDeviceUid(message);
		List<Camera> cameraList = BaseApplication.getInstance().getCameras();
		if (!ListUtils.isEmpty(cameraList)) {
			for (Camera camera : cameraList) {
				if (camera.getUid().equals(cameraUid)) {
					camera.setName("camera");
					camera.setIsMaster(1);
				}
			}
		}
	}

	/**
	 * Acquires the multicast lock, switches the shared UDP client to receiving, keeps the receive
	 * subscription so stopBroadcast can cancel it, then sends one search packet. The multicast
	 * lock is released only in onDestroy.
	 */
	private void startBroadcast() {
		Logger.debug("isCountDownEnd---------> " + isCountDownEnd);
		if (!isCountDownEnd) {
			FileUtils.appendLog(logFile, "ConfigResult---scanBroadCast Start.\n");
			NetworkUtil.acquireMulticastLock(this);
			UdpBroadcastClient.getInstance().setReceiving(true);
			broadcastSubscription = UdpBroadcastClient.getInstance().startReceiving();
			byte[] header = UdpBroadcastClient.getInstance().buildHeaderPacket((short) 0xa851, (short) 0x00, 0, (byte) 0x00);
			UdpBroadcastClient.getInstance().sendSearchDevice(header, this);
		}
	}

	/**
	 * Both buttons log the same line and leave through exitToMain.
	 */
	private void showBindFailedDialog() {
		if (!isFinishing()) {
			MaterialDialog.Builder builder = new MaterialDialog.Builder(ConfigureResultActivity.this);
			builder.title(StringIds.camera_netwrok_disconnect);
			builder.content(StringIds.can_not_bind_camera);
			builder.positiveText(StringIds.confirm);
			builder.negativeText(StringIds.cancel);
			builder.onPositive(new MaterialDialog.SingleButtonCallback() {
				@Override
				public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
					FileUtils.appendLog(logFile, "ConfigResult---show bind failed and user exit this page.\n");
					exitToMain();
				}
			});
			builder.onNegative(new MaterialDialog.SingleButtonCallback() {
				@Override
				public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
					FileUtils.appendLog(logFile, "ConfigResult---show bind failed and user exit this page.\n");
					exitToMain();
				}
			});
			MaterialDialog dialog = builder.build();
			dialog.show();
		}
	}


	/**
	 * Waits five seconds on the io scheduler, then sends one socket message. LockFlags.enabled
	 * chooses a device-add request over the user-credential bind request; the subscription is kept
	 * so a bind reply or onDestroy can cancel it.
	 */
	private void requestBindDevice(final String uuid) {
		timerSubscription = Observable.timer(5L, TimeUnit.SECONDS, Schedulers.io())
				.subscribe(new Action1<Long>() {
					@Override
					public void call(Long aLong) {
						FileUtils.appendLog(logFile, "ConfigResult---Send a binding device request to the server. \n");
						if (LockFlags.enabled) {
							ApiSocketClient.getInstance().sendData(CloudMessage.buildDeviceAddRequest(uuid, 1));
						} else {
							ApiSocketClient.getInstance().sendData(CloudMessage.buildBindRequest(
									AppConfig.getUserName(),
									AppConfig.getUserToken(),
									AppConfig.getClientId(),
									uuid
							));
						}
					}
				});
	}

	/**
	 * Picks the help page by language and opens it in a browser. With no browser a toast is shown,
	 * and in every case this page and the QR page are then closed.
	 */
	private void openHelpPage() {
		String url;
		if (DeviceUtil.isChineseEnv()) {
			url = "https://video.example/wifi-help-zh.html";
		} else {
			url = "https://video.example/wifi-help-en.html";
		}
		try {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse(url);
			intent.setData(content_url);
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			showIconToastRes(StringIds.user_help_not_browser, DrawableIds.common_ic_toast_notice);
		} catch (Exception e) {
			e.printStackTrace();
		}
		AppManager.getInstance().finishActivity(this);
		AppManager.getInstance().finishActivityByClass(ConfigureQrcodeActivity.class);
	}

	/**
	 * Called from the timeout, bind replies, the no-network path and onStop; it only stops
	 * receiving and cancels the receive subscription.
	 */
	private void stopBroadcast() {
		FileUtils.appendLog(logFile, "ConfigResult---Stop broadcasting. \n");
		UdpBroadcastClient.getInstance().setReceiving(false);
		unsubscribe(broadcastSubscription);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restarts the animation that onStop stopped when the page is shown again.
		if (frameAnimation != null) {
			if (!frameAnimation.isRunning()) {
				frameAnimation.start();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Recreates the log file if it no longer exists, because every later step appends to it.
		if (!logFile.exists()) {
			logFile = FileUtils.createDailyLogFile(BaseApplication.getInstance().getAppComponent().getAccount(), ConfigureResultActivity.this);
		}
		FileUtils.appendLog(logFile, "ConfigResult---The current network mode is " + NetworkUtil.getNetworkType(ConfigureResultActivity.this) + "\n");
		// Communication mode 152 (logged as AP mode) only listens, and mode 153 runs
		// startConfigByMode when a network is available or shows the bind-failed dialog otherwise;
		// other values start nothing.
		if (AppConfig.getCommunicationMode() == 152) {
			startBroadcast();
			FileUtils.appendLog(logFile, "ConfigResult---The current startup mode is Ap mode and the broadcast starts now.\n");
		} else if (AppConfig.getCommunicationMode() == 153) {
			if (NetworkUtil.isNetworkAvailable()) {
				startConfigByMode();
			} else {
				FileUtils.appendLog(logFile, "ConfigResult---The net disNetworkConnected.\n");
				countdownView.stop();
				countdownView.reset();
				countdownView.setVisibility(View.INVISIBLE);
				stopBroadcast();
				showBindFailedDialog();
			}
		}
	}


	@Override
	protected void onStop() {
		super.onStop();
		if (frameAnimation != null) {
			if (frameAnimation.isRunning()) {
				frameAnimation.stop();
			}
		}
		// Listening stops whenever the page is hidden, and onStart starts it again when the page
		// returns unless the countdown has already ended.
		stopBroadcast();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the native smart connection, clears the app id used as the verify code,
		// releases the multicast lock, and cancels any pending bind request.
		if (AppConfig.getConfigMode() == 152) {
			if (smartConnection != null) {
				smartConnection.StopSmartConnection();
			}
		}
		BaseApplication.getInstance().setAppId("");
		NetworkUtil.releaseMulticastLock();
		UdpBroadcastClient.getInstance().setSendingVerify(false);
		unsubscribe(timerSubscription);
	}
}
