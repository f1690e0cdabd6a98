/*
 * Hosts the app's main screen: a bottom tab bar tied to a pager that cannot be swiped, holding
 * four fragments. onCreate closes any second live instance at once; the first one registers with
 * AppManager and subscribes to event-bus messages. initView builds the tabs, and initData sets up
 * push, forwards notification launches and registers the screen and headset receivers. Each
 * onStart checks the storage permission, and the callbacks create working folders and may chain
 * the self-start and account-binding dialogs. onDestroy of the first instance stops camera
 * threads, the socket service and the video connections.
 */
package com.cn.dq.ipc.ui.activity.main;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.adapter.TabBarFrgmentPagerAdapter;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.base.LiteosConfig;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.interf.OnPermissionCallback;
import com.cn.dq.ipc.msg.MsgTabFragment;
import com.cn.dq.ipc.push.fcm.FcmPush;
import com.cn.dq.ipc.push.mipush.MiPush;
import com.cn.dq.ipc.push.xinge.XGPush;
import com.cn.dq.ipc.receiver.HeadsetPlugReceiver;
import com.cn.dq.ipc.receiver.ScreenBroadcastReceiver;
import com.cn.dq.ipc.service.SocketService;
import com.cn.dq.ipc.tools.CheckWIFIStatuUtil;
import com.cn.dq.ipc.ui.activity.camera.CameraAlarmPicActivity;
import com.cn.dq.ipc.ui.activity.camera.CameraDoorbellActivity;
import com.cn.dq.ipc.ui.activity.user.UserMessageActivity;
import com.cn.dq.ipc.ui.activity.user.UserMobileEmailActivity;
import com.cn.dq.ipc.ui.fragment.CameraCloudStorageListFragment;
import com.cn.dq.ipc.ui.fragment.CameraListFragment;
import com.cn.dq.ipc.ui.fragment.CameraUserFragment;
import com.cn.dq.ipc.ui.fragment.CamerasFragment;
import com.cn.dq.ipc.util.DeviceUtil;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.PreferencesUtils;
import com.cn.dq.ipc.util.RequestPermissionManager;
import com.cn.dq.ipc.util.ServiceUtilty;
import com.cn.dq.ipc.util.SkipSelfStartManager;
import com.cn.dq.ipc.util.io.FileUtils;
import com.cn.dq.ipc.widget.BottomNavigationViewEx;
import com.cn.dq.ipc.widget.LazyNoSwipeViewPager;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Main Page
 */
public class MainActivity extends BaseActivity implements OnPermissionCallback{

	@BindView(R.id.tabHostLayout)
	FrameLayout tabHostLayout;

	private BottomNavigationViewEx mTabHost;
	private LazyNoSwipeViewPager realtabcontent;
	/**
	 * Both receivers are created and registered in initData and unregistered in onDestroy, so they
	 * live only as long as this activity.
	 */
	private ScreenBroadcastReceiver screenBroadcastReceiver;
	private HeadsetPlugReceiver headsetPlugReceiver;
	/**
	 * Set only in onCreate when a live MainActivity is already tracked; onDestroy reads it to skip
	 * the app-wide teardown.
	 */
	private boolean isDuplicateInstance;

	/**
	 * Press Exit Time Again
	 */
	private long exitTime = 0;


	public BottomNavigationViewEx getTabHost() {
		return mTabHost;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_main;
	}

	@Override
	protected void initView() {
		// Sets the static value on CameraListFragment to 1 before the tabs and their fragments are
		// created.
		CameraListFragment.curShowStatu = 1;
		mTabHost = (BottomNavigationViewEx) findViewById(R.id.tabhost);
		realtabcontent = (LazyNoSwipeViewPager) findViewById(R.id.realtabcontent);
		initTabs();
	}

	@Override
	protected void initData() {
        // Push setup runs first, before any notification launch is forwarded.
        initPush();
		String action = getIntent().getAction();
		// Only these three actions are forwarded, and only when the launch intent carries extras;
		// the target gets the same action and extras so it can read the same payload.
		if (action != null &&
				(action.equals("OPEN_ALARM_PIC") || action.equals("OPEN_USER_MESSAGE") || action.equals("OPEN_DOORBELL")))
		{
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				Intent intent = new Intent(this, CameraAlarmPicActivity.class);
				switch (action)
				{
					case "OPEN_ALARM_PIC":
						intent = new Intent(this, CameraAlarmPicActivity.class);
						break;
					case "OPEN_USER_MESSAGE":
						intent = new Intent(this, UserMessageActivity.class);
						break;
					case "OPEN_DOORBELL":
						intent = new Intent(this, CameraDoorbellActivity.class);
						break;
					default:
						break;
				}
				// With CLEAR_TOP, a target already running in the task is brought forward and the
				// activities above it are closed, instead of a second copy being stacked.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setAction(action);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
		//register screen lock/unlock broadcast
		screenBroadcastReceiver = new ScreenBroadcastReceiver();
		// Screen on, screen off and unlock broadcasts are delivered to ScreenBroadcastReceiver
		// only while this registration lasts.
		IntentFilter screenFilter = new IntentFilter();
		screenFilter.addAction(Intent.ACTION_SCREEN_ON);
		screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
		screenFilter.addAction(Intent.ACTION_USER_PRESENT);
		registerReceiver(screenBroadcastReceiver, screenFilter);
		headsetPlugReceiver = new HeadsetPlugReceiver();
		IntentFilter headsetFilter = new IntentFilter();
		headsetFilter.addAction(Intent.ACTION_HEADSET_PLUG);
		registerReceiver(headsetPlugReceiver, headsetFilter);
	}

	/**
	 * Keeps one push path active: on the GS scheme, FCM subscribes to the user-name topic and the
	 * user message topic and MiPush and XG are disabled. Otherwise MiPush and XG are enabled,
	 * aliased and subscribed, and every FCM topic is dropped.
	 */
	private void initPush() {
		if (AppConfig.checkSupportGs())
		{//如果是GS方案，则只发送FCM消息
			FcmPush.getInstance().setTopic(this,AppConfig.getUserName());
			Logger.t("FcmPush").d("subscribe FcmPush ："+AppConfig.getUserName());
			FcmPush.getInstance().setTopic(this, AppConfig.getUserMsgPushTopic(this));
			MiPush.getInstance().disablePush(this);
			XGPush.getInstance().disablePush(this);
		}else {
			MiPush.getInstance().enablePush(this);
			XGPush.getInstance().enablePush(this);
			setMiPushAlias();
			MiPush.getInstance().setTopic(this, AppConfig.getUserMsgPushTopic(this));
			XGPush.getInstance().setTopic(this, AppConfig.getUserMsgPushTopic(this));
			FcmPush.getInstance().unsetAllTopic(this);
		}
		// Whatever the scheme, the notice topic of the other language is dropped on all three
		// services: a Chinese device leaves notice_en, any other leaves notice_zh.
		if (DeviceUtil.isChinese(this))
		{
			MiPush.getInstance().unsetTopic(this,"notice_en");
			XGPush.getInstance().unsetTopic(this,"notice_en");
			FcmPush.getInstance().unsetTopic(this,"notice_en");
		}else {
			MiPush.getInstance().unsetTopic(this,"notice_zh");
			XGPush.getInstance().unsetTopic(this,"notice_zh");
			FcmPush.getInstance().unsetTopic(this,"notice_zh");
		}
	}

	/**
	 * Only mobile, email and user-name logins are checked; the prompt appears when neither an
	 * email nor a mobile number is stored, a missing key reading as "". It runs when the
	 * self-start dialog is dismissed.
	 */
	private void isShowSafeLevel() {
		int loginWay = AppConfig.getLoginWay();
		if (loginWay == Config.LOGIN_WAY_MOBILE || loginWay == Config.LOGIN_WAY_EMAIL || loginWay == Config.LOGIN_WAY_USER) {
			String email = PreferencesUtils.getString(BaseApplicationLike.context(), "email", "");
			String mobile = PreferencesUtils.getString(BaseApplicationLike.context(), "mobile", "");
			if (TextUtils.isEmpty(email) && TextUtils.isEmpty(mobile)) {
				showSafeLevelDialog();
			}
		}
	}

	private void showSafeLevelDialog() {
		// Skips the dialog when the activity is already closing, so it is never attached to a
		// window that is going away.
		if (this.isFinishing()) return;
		final MaterialDialog safeLevelDialog = new MaterialDialog.Builder(this)
				.customView(R.layout.dialog_email_phone_bind_reminder, true)
				.build();
		View root = safeLevelDialog.getCustomView();
		if (root == null) return;
		TextView bind_email = (TextView) root.findViewById(R.id.bind_email);
		TextView setup_later = (TextView) root.findViewById(R.id.setup_later);

		// Each bind option dismisses the dialog first, then opens UserMobileEmailActivity with the
		// userBindType that picks email or mobile.
		RxView.clicks(bind_email).subscribe(new Action1<Void>() {
			@Override
			public void call(Void aVoid) {
				safeLevelDialog.dismiss();
				Intent emailIntent = new Intent(MainActivity.this, UserMobileEmailActivity.class);
				emailIntent.putExtra("userBindType", Config.SMS_UP_EMAIL);
				startActivity(emailIntent);
			}
		});

		RxView.clicks(setup_later).subscribe(new Action1<Void>() {
			@Override
			public void call(Void aVoid) {
				safeLevelDialog.dismiss();
			}
		});

		// The phone option is made visible and wired only when DeviceUtil.isChina() is true;
		// elsewhere it keeps its layout visibility and has no click handler.
		if (DeviceUtil.isChina()) {
			TextView bind_phone = (TextView) root.findViewById(R.id.bind_phone);
			RxView.visibility(bind_phone).call(true);
			RxView.clicks(bind_phone).subscribe(new Action1<Void>() {
				@Override
				public void call(Void aVoid) {
					safeLevelDialog.dismiss();
					Intent mobileIntent = new Intent(MainActivity.this, UserMobileEmailActivity.class);
					mobileIntent.putExtra("userBindType", Config.SMS_UP_MOBILE);
					startActivity(mobileIntent);
				}
			});
		}
		safeLevelDialog.show();
	}

	/**
	 * Shown on first launch from onRequestAllow; the positive button opens the self-start settings
	 * through SkipSelfStartManager. Any dismissal, by either button or otherwise, then runs
	 * isShowSafeLevel, so the binding reminder follows this dialog.
	 */
	private void showSelfStartDialog() {
		if (this.isFinishing()) return;
		MaterialDialog dialog = new MaterialDialog.Builder(this)
				.customView(R.layout.dialog_self_start, true)
				.positiveText(R.string.set_right_now)
				.positiveColor(ContextCompat.getColor(this, R.color.red))
				.negativeText(R.string.not_set)
				.negativeColor(ContextCompat.getColor(this, R.color.red))
				.onPositive(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
						SkipSelfStartManager.skipSelfStart(MainActivity.this);
					}
				}).build();

		if (dialog.getCustomView() == null) return;
		ImageView self_start_image = (ImageView) dialog.getCustomView().findViewById(R.id.self_start_image);
		boolean isChind = DeviceUtil.isChina();
		self_start_image.setImageResource(isChind ? R.drawable.selfstart_cn : R.drawable.selfstart_en);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				isShowSafeLevel();
			}
		});
		dialog.show();
	}

	/**
	 * If another live MainActivity is already tracked, this new instance finishes itself and skips
	 * the rest of the setup; its onDestroy leaves the session of the earlier one alone.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Activity aty = AppManager.getActivity(MainActivity.class);
		if (null != aty && !aty.isFinishing()) {
			isDuplicateInstance = true;
			finish();
			return;
		}
		// Once tracked here, later launches find this instance through AppManager.getActivity and
		// close themselves.
		AppManager.getAppManager().addActivity(this);
		registerRxBus();
	}

	private void registerRxBus() {
		// Asks for the socket service to be started again unless this activity is closing;
		// startSocketService does nothing if the service already runs.
		mRxManager.on("event_start_socket_service", new Action1<Integer>() {
			@Override
			public void call(Integer integer) {
				if (!isFinishing())
				{
					Logger.i("MainActivity--SocketService--onDestroy RxBus startMyself");
					startSocketService();
				}
			}
		});
		mRxManager.on("event_camera_share_success", new Action1<Integer>() {
			@Override
			public void call(Integer integer) {
				if (!isFinishing())
				{
					// Index 0 is the cameras tab, the first fragment added in initTabs.
					mTabHost.setCurrentItem(0);
				}
			}
		});

		mRxManager.on("event_ipc_upgrade_download", new Action1<String>() {
			@Override
			public void call(String string) {
				// The payload is "<code>&e&<uid>", so "10&e&ABC" gives ret 10 and uid "ABC". Every
				// camera with that uid whose getIsMaster() is not 1 is passed on.
				String[] strings = string.split("&e&");
				int ret = Integer.valueOf(strings[0]);
				String uid = strings[1];
				List<Camera> cameras = BaseApplicationLike.getInstance().getCameras();
				for (Camera camera : cameras){
					if (camera.getUid().equals(uid) && camera.getIsMaster() != 1) {
						String cameraName = camera.getName();
						Logger.d("MainActivity--mRxManager EVENT_IPC_UPGRADE_DOWNLOAD  cameraName = " + cameraName);
						handleNewVersionResult(ret, cameraName);
					}
				}
			}
		}, this);
	}

	/**
	 * Only result code 10 is shown, as a long toast of the form "<camera name> : <upgrade hint>";
	 * any other code is ignored.
	 */
	private void handleNewVersionResult(Integer ret, String cameraName) {
		if (isFinishing()) return;
		if (ret == 10) {
			showLongToast(cameraName.concat(" : ").concat(getString(R.string.fm_upgrade_hint)));
		}
	}

	private void startSocketService() {
		// only start the socket service if it is not already running
		if (!ServiceUtilty.isWorked(AppConfig.IPC_SOCKET_SERVICE)) {
			// From Android O, a background app must use startForegroundService; older versions use
			// a plain startService.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				startForegroundService(new Intent(MainActivity.this,SocketService.class));
			}else {
				startService(new Intent(MainActivity.this, SocketService.class));
			}
		}
	}

	/**
	 * An alias for the user name is set only on a service whose registration id is not empty.
	 */
	private void setMiPushAlias() {
		String regIdMiPush = MiPush.getInstance().getRegId(MainActivity.this);
		if (!TextUtils.isEmpty(regIdMiPush)) {
			MiPush.getInstance().setAlias(MainActivity.this, AppConfig.getUserName());
		}
		if (!TextUtils.isEmpty(XGPush.getInstance().getRegId(MainActivity.this))) {
			XGPush.getInstance().setAlias(MainActivity.this, AppConfig.getUserName());
		}
	}

	/**
	 * The list order is the tab order of the pager, so a new tab needs its fragment inserted at
	 * the matching index here.
	 */
	private void initTabs() {
		mTabHost.inflateMenu(R.menu.normal_mode_tab);
		List<Fragment> fragments = new ArrayList<Fragment>(4);

		CamerasFragment camerasFragment = new CamerasFragment();

		fragments.add(camerasFragment);
		fragments.add(new MsgTabFragment());
		CameraCloudStorageListFragment cloudStorageListFragment = new CameraCloudStorageListFragment();
		fragments.add(cloudStorageListFragment);
		fragments.add(new CameraUserFragment());

		mTabHost.enableAnimation(true);
		mTabHost.enableShiftingMode(false);
		mTabHost.enableItemShiftingMode(false);

		TabBarFrgmentPagerAdapter adapter = new TabBarFrgmentPagerAdapter(getSupportFragmentManager(), fragments);
		realtabcontent.setAdapter(adapter);
		mTabHost.setupWithViewPager(realtabcontent);
	}

	/**
	 * Runs on every start. When storage is already granted, onRequestAllow is called directly, so
	 * the folder set-up and the first-launch check repeat on each start.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (!RequestPermissionManager.instance().with(this).hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			RequestPermissionManager.instance().with(this).requestReadWritePermission(this);
		}else {
			onRequestAllow(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
		startSocketService();
		// The Wi-Fi status checker runs only while the UI is driven by the monkey test tool;
		// onDestroy stops it under the same check.
		if (ActivityManager.isUserAMonkey()) {
			CheckWIFIStatuUtil.start(BaseApplicationLike.context());
		}
		LiteosConfig.setCameraPlayStop(false);
		Config.setIsCameraDoorbellShow(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		try {
			// Landscape hides the tab bar and goes full screen, and portrait restores both. Any
			// other orientation value leaves things unchanged, and exceptions are only printed.
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				tabHostLayout.setVisibility(View.GONE);
				DeviceUtil.setFullScreen(this, true);
			} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				tabHostLayout.setVisibility(View.VISIBLE);
				DeviceUtil.setFullScreen(this, false);
			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		exitApp();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.i("MainActivity onDestroy");
		// A duplicate instance returns here, so it never touches the cameras, service or
		// connections the first instance owns.
		if (isDuplicateInstance) {
			// Only the receivers that initData registered belong to this instance.
			unregisterReceiver(screenBroadcastReceiver);
			unregisterReceiver(headsetPlugReceiver);
			return;
		}
        // Detaches this activity from the shared permission manager so it no longer holds this
        // context.
        RequestPermissionManager.instance().with(null);
        if (ActivityManager.isUserAMonkey()) {
        	CheckWIFIStatuUtil.stop();
        }
		List<Camera> cameras = BaseApplicationLike.getInstance().getCameras();
		if (!ListUtil.isEmpty(cameras)) {
			for (Camera camera : cameras) {
				camera.stopIOCtrlThread();
			}
		}
		// The closing flag is set before the service is stopped, marking the stop as deliberate.
		BaseApplicationLike.getInstance().setCloseSocketService(true);
        stopService(new Intent(this, SocketService.class));
		// The connect thread pool is shut down before the connection is closed, so no queued
		// connect runs after the close.
		BaseApplicationLike.getCameraPlayVideoTuTkClient().shutdownConnectThreadPool();
		BaseApplicationLike.getCameraPlayVideoTuTkClient().closeTUTKConnect();
		BaseApplicationLike.getInstance().exitAppOp();
		//unregister broadcast
		if (screenBroadcastReceiver != null) {
			unregisterReceiver(screenBroadcastReceiver);
		}
		if (headsetPlugReceiver != null) {
			unregisterReceiver(headsetPlugReceiver);
		}
	}


	/**
	 * exitTime starts at 0, so the first press always shows the toast. A press at t=5000 ms
	 * records 5000; a second at 6500 ms (1500 ms later) finishes this activity, while one at 7100
	 * ms only shows the toast again.
	 */
	private void exitApp() {
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			showShortToast(R.string.press_back_twice_to_exit_app);
			exitTime = System.currentTimeMillis();
		} else {
			AppManager.getAppManager().finishActivity(this);
		}
	}

	@Override
	public void onRequestAllow(String permissionName) {
		Logger.d( "read_external_storage has onRequestAllow");
		// The first-launch check runs for any granted permission, not only storage.
		if (DeviceUtil.isFirstStartAPP()) {
			showSelfStartDialog();
		}

		if (permissionName.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			Logger.d( "read_external_storage has granted");
			// Creates the eight working folders the app writes to once storage access is granted.
			FileUtils.createFile("eSmartCam_video",this);
			FileUtils.createFile("eSmartCam_photo",this);
			FileUtils.createFile("eSmartCam_ir",this);
			FileUtils.createFile("eSmartCam_cloud_storage",this);
			FileUtils.createFile("cloud_storage_cache",this);
            FileUtils.createFile("eSmartCam_log",this);
			FileUtils.createFile("liteos_short_video",this);
			FileUtils.createFile("eSmartCam_news",this);
			// The single item is delivered on the IO scheduler, so deleting old log text files
			// stays off the main thread; errors are logged, not thrown.
			Observable.just(1)
					.observeOn(Schedulers.io())
					.subscribe(new Action1<Integer>() {
						@Override
						public void call(Integer integer) {
							FileUtils.preDeleteTxtFile(MainActivity.this,"eSmartCam_log");
						}
					}, new Action1<Throwable>() {
						@Override
						public void call(Throwable throwable) {
							Logger.e(throwable,"MainActivity--preDeleteFile：");
						}
					});
		}
	}

	@Override
	public void onRequestRefuse(String permissionName) {
		// Refusing storage closes the main screen; refusals of other permissions are ignored.
		if (permissionName.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			AppManager.getAppManager().finishActivity(this);
		}
	}

	@Override
	public void onRequestNoAsk(String permissionName) {
		// When the user chose not to be asked again, the permission tag is passed so the reminder
		// screen can name it and send the user to system settings.
		if (permissionName.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			Intent intent = new Intent(this, PermissionReminderActivity.class);
			intent.putExtra("permission_tag", Manifest.permission.WRITE_EXTERNAL_STORAGE);
			startActivity(intent);
		}
	}
}
