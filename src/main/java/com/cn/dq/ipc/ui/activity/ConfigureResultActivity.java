/*
 * Drives the last step of camera setup: a three-minute countdown and a frame animation run while
 * the app broadcasts a packet through CameraSocketManager and, for one account type, pushes the
 * stored Wi-Fi credentials through ElianNative. Results come back as RxBus events. A "uuid" event
 * sends a bind request, and "event_uuid_ap_mode" and "event_bind_camera" report outcomes. Success
 * and the terminal cases call quit, which finishes this screen and the earlier setup screens. If
 * the countdown ends first, a failure dialog offers a help video, a service chat or a retry.
 * onDestroy stops the listener and the Elian session and clears the verify code.
 */
package com.cn.dq.ipc.ui.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.EServiceContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.api.ApiResultParser;
import com.cn.dq.ipc.api.CameraSocketManager;
import com.cn.dq.ipc.api.SocketSender;
import com.cn.dq.ipc.base.AccountTypeState;
import com.cn.dq.ipc.base.ActivityStack;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.UserSession;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.LocaleUtils;
import com.cn.dq.ipc.util.NetworkUtil;
import com.cn.dq.ipc.util.PreferenceUtil;
import com.cn.dq.ipc.util.SnackbarUtil;
import com.cn.dq.ipc.util.StringUtils;
import com.cn.dq.ipc.widget.countdownview.CountdownView;
import com.jakewharton.rxbinding.view.RxView;
import com.mediatek.elian.ElianNative;
import com.orhanobut.logger.Logger;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class ConfigureResultActivity extends BaseActivity {
	/**
	 * These fields are filled by ConfigureResultActivity_ViewBinding and set to null by its
	 * unbind; the null checks in the countdown callback and in configFailedDialog1 stop them being
	 * touched after that.
	 */
	@BindView(R.id.toolbar_back)
	ImageView toolbar_back;
	@BindView(R.id.toolbar_title)
	TextView toolbar_title;
	@BindView(R.id.bind_reminder)
	TextView bindReminder;
	@BindView(R.id.countdownView)
	CountdownView countdownView;
	@BindView(R.id.connect_frame)
	ImageView connectFrame;

	/**
	 * Holds the listener subscription returned by startListening. It is replaced on each
	 * scanBroadCastStart after the old one is unsubscribed, so this screen keeps at most one, and
	 * onDestroy releases it.
	 */
	private Subscription subscription;

	/**
	 * Taken from connectFrame's drawable in initView; the cast throws ClassCastException if the
	 * layout's drawable is not an AnimationDrawable.
	 */
	private AnimationDrawable animationDrawable;
	/**
	 * The smart-connection session. handleBind creates it only for account type 152 and first
	 * stops any earlier one; bind success and onDestroy stop it.
	 */
	private ElianNative elian = null;
	/**
	 * Set only when the second item of the failure list is chosen, just before loginIM and
	 * openRecentService use it; it stays null otherwise.
	 */
	private YWIMKit mIMKit;

	/**
	 * Fires when the countdown expires with no result. It does nothing if the activity is
	 * finishing or the views were unbound; otherwise it shows the list failure dialog.
	 */
	private CountdownView.OnCountdownEndListener endListener = new CountdownView
			.OnCountdownEndListener() {
		@Override
		public void onEnd(CountdownView cv) {
			if (!ConfigureResultActivity.this.isFinishing()) {
				if (countdownView != null) {
					countdownView.stop();
					configFailedDialog1();
				}
			}
		}
	};

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_configure_result;
	}

	@Override
	protected void initView() {
		toolbar_title.setText(getString(R.string.bind_result));
		countdownView.setOnCountdownEndListener(endListener);
		// 180000 ms is three minutes, the time allowed for a result before endListener fires.
		countdownView.start(180000);
		//动画
		animationDrawable = (AnimationDrawable) connectFrame.getDrawable();
		animationDrawable.start();

		// The back arrow leads to the same confirmation as the system back key.
		RxView.a(toolbar_back).b(new Action1<Void>() {
			@Override
			public void call(Void aVoid) {
				quitConfigureCamera();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering in ActivityStack lets quit and the dialog paths finish this screen by
		// instance.
		ActivityStack.getInstance().addActivity(this);
		// Listeners are registered once here, while the pairing work starts in onStart, so the
		// handlers exist before the first broadcast goes out.
		registerRxBus();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs again each time the screen returns to the foreground, so each return
		// restarts the broadcast, or all of handleBind in mode 153. Any mode other than 152 or 153
		// starts nothing and leaves only the countdown running.
		if (UserSession.getConfigMode() == 152) { //AP模式
			scanBroadCastStart();
		} else if (UserSession.getConfigMode() == 153) { //SMART模式
			if (NetworkUtil.isNetworkAvailable()) {
				handleBind();
			} else { //连接不上wifi  不能绑定
				// With no network the bind cannot go ahead. The countdown is zeroed and hidden and
				// the socket manager is marked not running before the dialog appears.
				countdownView.stop();
				countdownView.allShowZero();
				countdownView.setVisibility(View.INVISIBLE);
				CameraSocketManager.getInstance().setRunning(false);
				showBindFail();
			}
		}
	}

	/**
	 * Picks the start path by account type. Type 150 only broadcasts, and type 152 first sends
	 * SSID and password through Elian with a new verify code, then broadcasts. Any other type
	 * starts nothing, so only the countdown runs.
	 */
	private void handleBind() {
		switch (AccountTypeState.getAccountType()) {
			case 150:
				scanBroadCastStart();
				break;
			case 152:
				Intent intent = this.getIntent();
				if (intent != null) {
					// When ElianNative.a() returns false, only a snackbar is shown and no
					// broadcast starts, so the screen waits until the countdown ends.
					if (!ElianNative.a()) {
						SnackbarUtil.make(toolbar_title, getString(R.string.smart_config_start_failed)).errorStyle().show();
					} else {
						if (elian != null) {
							elian.StopSmartConnection();
						}
						elian = new ElianNative();
						elian.InitSmartConnection(null, 0, 1);

						String ssid = PreferenceUtil.getString(BaseApplicationLike.context(), "wifiSsid");
						// A fresh 4-character code is stored on the application just before
						// sending, so StartSmartConnection gets this run's value; onDestroy resets
						// it to an empty string.
						BaseApplicationLike.getInstance().setVerify(StringUtils.randomCode(4));
						// Defaults to true when the extra is missing, so the password path is
						// taken unless the caller passes false.
						boolean need_pwd = intent.getBooleanExtra("wifi_need_pwd", true);
						if (need_pwd) {
							Logger.a("----Smart Config need pwd----");
							String pwd = PreferenceUtil.getString(BaseApplicationLike.context(), "wifiPwd");

							// If a password is needed but either stored value is empty, neither
							// the Elian send nor the broadcast happens.
							if (!TextUtils.isEmpty(ssid) && !TextUtils.isEmpty(pwd)) {
								elian.StartSmartConnection(ssid, pwd, BaseApplicationLike.getInstance()
										.getVerify());
								scanBroadCastStart();
							}
						} else {
							Logger.a("----Smart Config un need pwd----");
							// Open networks are sent an empty password, and the SSID is not
							// checked on this path.
							elian.StartSmartConnection(ssid, "", BaseApplicationLike.getInstance()
									.getVerify());
							scanBroadCastStart();
						}
					}
				}
				break;
		}
	}

	/**
	 * Both button callbacks call quit, so every choice in this dialog ends setup.
	 */
	private void showBindFail() {
		if (!isFinishing()) {
			new MaterialDialog.Builder(this)
					.a(R.string.camera_netwrok_disconnect)
					.e(R.string.can_not_bind_camera)
					.j(R.string.confirm)
					.n(R.string.cancel)
					.a(new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
							quit();
						}
					})
					.b(new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
							quit();
						}
					}).c().show();
		}
	}

	// scan camera start  绑定摄像头
	private void scanBroadCastStart() {
		// Unsubscribing the previous listener first stops repeated starts, such as those from
		// onStart, from stacking listeners.
		if (subscription != null && !subscription.isUnsubscribed()) {
			subscription.unsubscribe();
		}
		// The running flag is set before listening starts; onDestroy and the failure branches
		// clear it.
		CameraSocketManager.getInstance().setRunning(true);
		subscription = CameraSocketManager.getInstance().startListening();
		// Builds the packet with a fixed command value and its other arguments at zero, then sends
		// it with this activity passed along.
		byte[] input = CameraSocketManager.getInstance().buildPacket((short) -22447, (short) 0, 0, (byte) 0);
		CameraSocketManager.getInstance().sendPacket(input, this);
	}

	private void registerRxBus() {
		// A non-empty id means a camera answered, so a bind request for it goes out through
		// socketBindCamera; an empty id is only logged.
		mRxManager.on("uuid", new Action1<String>() {
			@Override
			public void call(String uuid) {
				Logger.b("ConfigureResultActivity--event_uuid uuid=" + uuid);
				if (!TextUtils.isEmpty(uuid)) {  //绑定摄像头
					socketBindCamera(uuid);
				} else {
					Logger.b("ConfigureResultActivity--event_uuid is null");

				}
			}
		});
		// In this path the id is stored on the application and setup ends through quit, with no
		// separate bind request from this screen.
		mRxManager.on("event_uuid_ap_mode", new Action1<String>() {
			@Override
			public void call(String uuid) {
				if (!TextUtils.isEmpty(uuid)) {
					Logger.b("EVENT_UUID_AP_MODE UUID ----------------> " + " " + uuid);
					BaseApplicationLike.getInstance().setApUuid(uuid);
					showShortToast(R.string.bind_sucess);
					connectFrame.setImageResource(R.drawable.img_connecting);  //绑定成功图片
					bindReminder.setVisibility(View.INVISIBLE);
					countdownView.stop();
					countdownView.allShowZero();
					quit();
				} else {
					Logger.b("------uuid 为空-----");
				}
			}
		});
		mRxManager.on("event_bind_camera", new Action1<Integer>() {
			@Override
			public void call(Integer type) {
				Logger.b("ConfigureResultActivity--EVENT_BIND_CAMERA type = " + type);
				// 0 also stops the Elian session for account type 152 before quitting. 1 shows the
				// list failure dialog but leaves the socket running. 8 and 9 show their messages
				// and quit. Any other value is ignored, so the countdown keeps going.
				switch (type) {
					case 0:  //绑定成功
						countdownView.stop();
						countdownView.allShowZero();
						showShortToast(R.string.bind_sucess);
						CameraSocketManager.getInstance().setRunning(false);
						connectFrame.setImageResource(R.drawable.img_connecting);
						bindReminder.setVisibility(View.INVISIBLE);
						countdownView.setVisibility(View.INVISIBLE);
						//elian
						if (AccountTypeState.getAccountType() == 152) {
							if (elian != null) {
								elian.StopSmartConnection();
								elian = null;
							}
						}
						quit();
						break;
					case 1:
						configFailedDialog1();
						break;
					case 8:  //已经绑定了此用户，不能重复绑定
						countdownView.stop();
						countdownView.allShowZero();
						showShortToast(R.string.socket_already_bind);
						CameraSocketManager.getInstance().setRunning(false);
						quit();
						break;
					case 9:  //摄像头在APP上已重复绑定
						showShortToast(R.string.socket_camera_uid_bind_to);
						CameraSocketManager.getInstance().setRunning(false);
						quit();
						break;
					default:
						break;
				}
			}
		});
	}

	/**
	 * Sets the stored refresh flag to true, then finishes this screen and the QR code, Wi-Fi,
	 * camera and mode choice screens. It does not stop the countdown or the socket; onDestroy
	 * handles the socket.
	 */
	private void quit() {
		if (animationDrawable.isRunning()) {
			animationDrawable.stop();
		}
		PreferenceUtil.putBoolean(BaseApplicationLike.context(), "refresh", true);
		ActivityStack.getInstance().finishActivity(this);
		ActivityStack.getInstance().finishActivityClass(ConfigureQrcodeActivity.class);
		ActivityStack.getInstance().finishActivityClass(ConfigureWifiActivity.class);
		ActivityStack.getInstance().finishActivityClass(ConfigureCameraActivity.class);
		ActivityStack.getInstance().finishActivityClass(ModeChoiceActivity.class);
	}

	private void configFailedDialog() {
		countdownView.stop();
		countdownView.allShowZero();
		bindReminder.setText(getString(R.string.connect_wifi_error));

		MaterialDialog dialog = new MaterialDialog.Builder(this)
				.a(R.string.connect_wifi_error)
				.b(getString(R.string.connect_wifi_error_desc))
				.c(getString(R.string.reconfiguration))
				.e(getString(R.string.back_home))
				.a(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
						if (animationDrawable.isRunning()) {
							animationDrawable.stop();
						}
						ActivityStack.getInstance().finishActivity(ConfigureResultActivity.this);
						ActivityStack.getInstance().finishActivityClass(ConfigureQrcodeActivity.class);
					}
				})
				.b(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
						quit();
					}
				}).c();
		if (!isFinishing()) {
			dialog.show();
		}
	}

	/**
	 * Reached from the countdown end and from bind result 1. Item 0 opens a help video, item 1
	 * logs in to IM to open a chat, and item 2 closes only this screen and the QR code screen,
	 * leaving the earlier setup screens for a retry. The button callback quits everything.
	 */
	private void configFailedDialog1() {
		// This guard makes the call do nothing once the activity is finishing or its views have
		// been unbound.
		if (!isFinishing() && countdownView != null && bindReminder != null) {
			countdownView.stop();
			countdownView.allShowZero();
			bindReminder.setText(getString(R.string.connect_wifi_error));

			MaterialDialog dialog1 = new MaterialDialog.Builder(this)
					.a(R.string.connect_wifi_error)
					.b(getString(R.string.connect_wifi_error_desc))
					.h(R.array.connect_mode2)
					.i(getResources().getColor(R.color.tool_bar))
					.itemsCallback(new MaterialDialog.ListCallback() {
						@Override
						public void onSelection(MaterialDialog dialog, View itemView, int position,
						                        CharSequence text) {
							switch (position) {
								case 0:
									startActivity();
									break;
								case 1:
									mIMKit = (YWIMKit) YWAPI.getIMKitInstance(UserSession.getAccount(),
											"ALI_APP_KEY_PLACEHOLDER");
									loginIM();
									break;
								case 2:
									if (animationDrawable.isRunning()) {
										animationDrawable.stop();
									}
									ActivityStack.getInstance().finishActivity(ConfigureResultActivity.this);
									ActivityStack.getInstance().finishActivityClass(ConfigureQrcodeActivity.class);
									break;
								default:
									break;
							}
						}
					})
					.e(getString(R.string.back_home))
					.b(new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
							quit();
						}
					}).c();
			if (!isFinishing()) {
				dialog1.show();
			}
		}
	}

	/**
	 * This no-argument overload is separate from the Activity.startActivity(Intent) it calls. It
	 * picks one of two video links by whether the locale is Chinese, opens it with a VIEW intent,
	 * then closes this screen and the QR code screen.
	 */
	private void startActivity() {
		String youtube = "https://www.youtube.com/watch?v=d_YWTkMIQiI&feature=youtu.be";
		String youku = "http://v.youku.com/v_show/id_XMjk5OTUxODc1Mg==.html?spm=a2h3j" +
				".8428770.3416059.1";

		String url = LocaleUtils.isChinese(this) ? youku : youtube;
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(url);
		intent.setData(content_url);
		startActivity(intent);

		ActivityStack.getInstance().finishActivity(this);
		ActivityStack.getInstance().finishActivityClass(ConfigureQrcodeActivity.class);
	}

	//退出配置摄像头
	private void quitConfigureCamera() {
		new MaterialDialog.Builder(this)
				.b(getString(R.string.stop_config))
				.c(getString(R.string.confirm))
				.e(getString(R.string.cancel))
				.a(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
						// Stopped on confirm only, so onEnd cannot follow the exit and a cancel keeps the countdown.
						countdownView.stop();
						quit();
					}
				}).c().show();
	}

	@Override
	public void onBackPressed() {
		quitConfigureCamera();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CameraSocketManager.getInstance().setRunning(false);
		if (subscription != null && !subscription.isUnsubscribed()) {
			subscription.unsubscribe();
		}
		//elian
		if (AccountTypeState.getAccountType() == 152) {
			if (elian != null) {
				elian.StopSmartConnection();
			}
		}
		BaseApplicationLike.getInstance().setVerify("");
	}

	//绑定摄像头
	private void socketBindCamera(String uuid) {
		// userId comes from preferences, and it is packed with the session account, token and
		// camera id into the bind request.
		int userId = PreferenceUtil.getInt(BaseApplicationLike.context(), "userId");
		byte[] location = ApiResultParser.buildBindCamera(UserSession.getAccount(), UserSession.getToken(), userId, uuid);
		SocketSender.send(location);
	}

	//在阿里百川上，用户登录
	private void loginIM() {
		String id = StringUtils.encode(UserSession.getPassword());
		mIMKit.getLoginService().login(YWLoginParam.createLoginParam(UserSession.getAccount(), id),
				new IWxCallback() {
					@Override
					public void onSuccess(Object... objects) {
						Logger.a("CameraUserFragment--loginIm onSuccess " + objects.toString());
						openRecentService();
					}

					@Override
					public void onProgress(int i) {
						Logger.a("CameraUserFragment--loginIm onProgress " + i);
					}

					@Override
					public void onError(int i, String s) {
						Logger.a("CameraUserFragment--loginIm onError errCode = " + i + "  ;des = " + s);
						showShortToast(String.format(getString(R.string.aliwx_login_fail), i));
					}
				});
		ActivityStack.getInstance().finishActivity(this);
		ActivityStack.getInstance().finishActivityClass(ConfigureQrcodeActivity.class);
	}

	/**
	 * Uses the latest service contact id from the first conversation if any conversations exist,
	 * else the fixed id "service_contact". It pairs that id with one of two fixed numbers picked
	 * by locale and opens the IM kit's chat screen for that contact.
	 */
	private void openRecentService() {
		List<YWConversation> conversationList = YWAPI.createIMCore(UserSession.getAccount(), "ALI_APP_KEY_PLACEHOLDER")
				.getConversationService().getConversationList();
		int appKey = 162475737;
		if (LocaleUtils.isChinese(this)) {
			appKey = 162475701;
		}
		String id = "service_contact";
		if (!ListUtil.isEmpty(conversationList)) {
			id = conversationList.get(0).getLatestEServiceContactId();
			Logger.a("CameraUserFragment openRecentService : " + id);
		}

		EServiceContact serviceContact = new EServiceContact(id, appKey);
		Intent intent = mIMKit.getChattingActivityIntent(serviceContact);
		startActivity(intent);
	}
}
