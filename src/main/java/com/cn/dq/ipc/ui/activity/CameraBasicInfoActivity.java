/*
 * Shows the current camera's Wi-Fi SSID, IP and MAC addresses, firmware version and SD card
 * capacity, and lets the master user format the card or open the firmware screen. On start it
 * shows the cached CameraDetail if there is one; otherwise it sends an info request through
 * IpcApi. A negative immediate result ends loading with a toast; any other result arms a loading
 * timeout. Results arrive as event-bus events registered in onCreate. On timeout, timeOutHander
 * posts -999 into those same events, so both paths run through the same handlers, and formatting
 * follows the same request, timeout and event pattern.
 */
package com.cn.dq.ipc.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.cn.dq.ipc.api.ipc.IpcApi;
import com.cn.dq.ipc.base.ActivityStack;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.TimeOutHandlerCallback;
import com.cn.dq.ipc.base.rx.RxBus;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.bean.CameraDetail;
import com.cn.dq.ipc.util.SnackbarUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;

import rx.Subscription;
import rx.functions.Action1;

public class CameraBasicInfoActivity extends BaseActivity implements
		TimeOutHandlerCallback {

	@BindView(R.id.wifi_name_ssid)
	TextView wifiNameSsid;
	@BindView(R.id.ip_addr)
	TextView ipAddr;
	@BindView(R.id.mac_addr)
	TextView macAddr;
	@BindView(R.id.firmware_ver)
	TextView firmwareVer;
	@BindView(R.id.total_size)
	TextView totalSize;
	@BindView(R.id.residue)
	TextView residue;
	@BindView(R.id.sdcard_format)
	TextView sdcardFormat;
	@BindView(R.id.toolbar_title)
	TextView toolbarTitle;

	/**
	 * Hold the latest info and format requests so onDestroy can cancel them.
	 */
	private Subscription getAllInfoSubscription;
	private Subscription formatSDSubscription;

	@BindView(R.id.toolbar_back)
	ImageView toolbarBack;

	@BindView(R.id.firmware_ver_btn)
	RelativeLayout firmwareVerBtn;

	@BindView(R.id.firmware_ver_arrow_right_img)
	ImageView firmwareArrowRightIv;
	@BindView(R.id.hint_update_img)
	ImageView hintUpdateImg;
	@BindView(R.id.ll_sdcard_info)
	LinearLayout llSdcardInfo;

	private Camera mCamera;
	/**
	 * Timeout type tags passed to openLoadingTimeoutHandler; timeOutHander switches on them to
	 * pick which event to post.
	 */
	private final int typeGetAllInfo = 0;
	private final int typeFormat = 1;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_camera_basic_info;
	}

	@Override
	protected void initView() {
		toolbarTitle.setText(getString(R.string.camera_info));

		// Only the master user keeps the firmware row's compound drawables; startFirmwareAty also
		// does nothing for other users.
		if (!BaseApplicationLike.getInstance().isMaster()) {
			firmwareVer.setCompoundDrawables(null, null, null, null);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered with ActivityStack here; both the toolbar back button and the back key remove
		// it through removeActivity.
		ActivityStack.getInstance().addActivity(this);
		// Listeners are registered in onCreate, before onStart can send a request whose reply they
		// must catch.
		registerRxBus();

	}

	@OnClick({ R.id.toolbar_back, R.id.sdcard_format, R.id.firmware_ver_btn })
	public void UIClick(View view) {
		switch (view.getId()) {
		case R.id.sdcard_format:
			formatSdcard();
			break;
		// Same handling as onBackPressed: the activity is removed through ActivityStack.
		case R.id.toolbar_back:
			ActivityStack.getInstance().removeActivity(this);
			break;
		case R.id.firmware_ver_btn:
			startFirmwareAty();
			break;
		default:

			break;
		}
	}

	private void startFirmwareAty() {

		// Non-master users get no response at all. The master needs a connected camera, or a
		// snackbar is shown.
		if (BaseApplicationLike.getInstance().isMaster()) {
			if (mCamera != null && mCamera.isConnected()) {
				Intent intent = new Intent(CameraBasicInfoActivity.this,
						CameraFirmwareActivity.class);
				intent.putExtra("IPCFirmwareType", "0");
				startActivity(intent);
			} else {
				SnackbarUtil.make(toolbarTitle, getString(R.string.device_unconnect))
						.setDuration().show();
			}

		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// The current camera is reread on every start, so formatSdcard and startFirmwareAty act on
		// the latest one.
		mCamera = BaseApplicationLike.getInstance().getCurCamera();

        RxView.d(sdcardFormat).call(BaseApplicationLike.getInstance().isMaster());
        if (!BaseApplicationLike.getInstance().isMaster()) {
            RxView.a(firmwareArrowRightIv, View.INVISIBLE).call(false);
		}

        if (mCamera != null && BaseApplicationLike.getInstance().isMaster()) {
            RxView.d(firmwareVer).call(!mCamera.isNeedUpdate());
            RxView.d(hintUpdateImg).call(mCamera.isNeedUpdate());
        }
		CameraDetail mCameraDetail = BaseApplicationLike.getInstance()
				.getCameraDetail();
		// A cached detail is shown without a new request. Only a missing cache together with a
		// connected camera triggers getCameraInfo.
		if (mCameraDetail != null) {
			initCameraInfoUI(mCameraDetail);
		} else {
			if (mCamera != null && mCamera.isConnected()) {
				showLoading();
				getCameraInfo();
			} else {
				SnackbarUtil.make(toolbarTitle, getString(R.string.device_unconnect))
						.setDuration().show();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called; going back is handled only through ActivityStack.
		ActivityStack.getInstance().removeActivity(this);
	}

	@Override
	protected void onDestroy() {
		// Both requests are cancelled before super.onDestroy, alongside the isFinishing checks in
		// their callbacks.
		unSubscribe(getAllInfoSubscription);
		unSubscribe(formatSDSubscription);
		super.onDestroy();
	}

	private void formatSdcard() {
		final Context context = this;
		// A null or disconnected camera gets a snackbar instead of the confirmation dialog.
		if (mCamera == null || !mCamera.isConnected()) {
			SnackbarUtil.make(
					toolbarTitle,getString(R.string.device_unconnect))
					.setDuration().show();
		} else {
			MaterialDialog materialDialog = new MaterialDialog.Builder(context)
					.b(getString(R.string.SD_formatting))
					.c(getString(R.string.confirm))
					.e(getString(R.string.cancel))
					.a(new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
							showLoading();
							// 格式化SD卡
							formatSDSubscription = IpcApi
									.getInstance()
									.formatExtStorage(0)
									.b(new Action1() {
										@Override
										public void call(Object o) {
											handleFormatConfirmResponse((Integer) o);
										}

										public void handleFormatConfirmResponse(
												Integer result) {
											// Replies that arrive after the screen has started
											// finishing are ignored.
											if (isFinishing()) {
												return;
											}
											// A negative immediate result ends loading with a
											// failure toast. Any other value arms the typeFormat
											// timeout, with 60 passed as the first argument, while
											// the outcome is awaited on
											// event_camera_format_extstorage.
											if (result < 0) {
												hideLoading();
												showShortToast(R.string.get_info_fail);
											} else {
												openLoadingTimeoutHandler(
														60,
														typeFormat,
														CameraBasicInfoActivity.this);
											}
										}
									});
						}
					}).c();
			materialDialog.show();
		}
	}

	private void getCameraInfo() {
		Logger.d("CameraBasicInfoActivity--getCameraInfo");
		// Only the latest subscription is kept, because each call replaces the previous one.
		getAllInfoSubscription = IpcApi.getInstance().getCameraAllInfo().b(new Action1() {

			@Override
			public void call(Object o) {
				handleGetInfoResponse((Integer) o);
			}

			public void handleGetInfoResponse(Integer result) {
				if (isFinishing()) {
					return;
				}
				// Same pattern as formatting: a negative result ends loading at once; otherwise
				// the typeGetAllInfo timeout is armed, without the extra 60 argument.
				if (result < 0) {
					hideLoading();
					showShortToast(R.string.get_info_fail);
				} else {
					openLoadingTimeoutHandler(typeGetAllInfo, CameraBasicInfoActivity.this);
				}
			}
		});
	}

	private void registerRxBus() {
		mRxManager.on("event_camera_all_info", new Action1() {
			@Override
			public void call(Object o) {
				handleCameraAllInfoEvent((Integer) o);
			}

			public void handleCameraAllInfoEvent(Integer result) {// 获取所有信息
                // timeOutHander posts -999 here. When isCallbackTypeTimeout returns true for the
                // value, the handler stops.
                if (isCallbackTypeTimeout(result)) {
                    return;
                }
				// The event carries only a code; the data itself is read from the cached
				// CameraDetail.
				CameraDetail mCameraDetail = BaseApplicationLike.getInstance().getCameraDetail();
				if (mCameraDetail != null) {
					initCameraInfoUI(mCameraDetail);
				}
			}
		});

		mRxManager.on("event_camera_format_extstorage", new Action1() {
			@Override
			public void call(Object o) {
				handleFormatExtStorageEvent((Integer) o);
			}

			public void handleFormatExtStorageEvent(Integer result) {// 格式化SD卡
                if (isCallbackTypeTimeout(result)) {
                    return;
                }
				String errorInfor = null;
				// 0 is success. Codes 1 to 4 and 255 each map to their own error string. Any other
				// code leaves errorInfor null, so no toast is shown.
				int resid = result.intValue();
				if (resid == 0) {
					// The info is requested again, while the cached detail is patched at once so
					// the residue text updates before the reply arrives.
					getCameraInfo();
					CameraDetail mCameraDetail = BaseApplicationLike
							.getInstance().getCameraDetail();
					if (mCameraDetail != null) {
						int sdcapacitytotal = mCameraDetail
								.getSdcapacitytotal();
						// After a successful format, free space is set equal to total capacity.
						mCameraDetail.setSdcapacityleft(sdcapacitytotal);// 格式化成功，剩余容量＝总容量

						// Example: a total of 30000 gives 30000 / 1024 = 29.296…, shown as "29.3"
						// in the gb string. A total of 512 goes into the mb string as is. A
						// negative total leaves the text unchanged.
						if (sdcapacitytotal >= 1024) {
							String totalSizeStr = String.format("%.1f",
									sdcapacitytotal * 1.0 / 1024);
							Logger.d("CameraBasicInfoActivity--event_camera_format_extstorage sdcapacitytotal=  "
									+ totalSizeStr);
							residue.setText(String.format(
									getString(R.string.gb), totalSizeStr));
						} else if (sdcapacitytotal >= 0) {
							residue.setText(String.format(
									getString(R.string.mb), sdcapacitytotal));
						}

                        RxView.d(llSdcardInfo).call(true);
						if (BaseApplicationLike.getInstance().isMaster()) {
							sdcardFormat
									.setText(getString(R.string.SD_formatting));
						}
					}
					errorInfor = getString(R.string.SD_for_success);
				} else if (resid == 1) {
					errorInfor = getString(R.string.format_extstorage_error_isformatting);
				} else if (resid == 2) {
					errorInfor = getString(R.string.format_extstorage_error_isReadingData);
				} else if (resid == 3) {
					errorInfor = getString(R.string.format_extstorage_error_havenodisc);
				} else if (resid == 4) {
					errorInfor = getString(R.string.format_extstorage_error_play_music);
				} else if (resid == 255) {
					errorInfor = getString(R.string.format_extstorage_error_unknownmistake);
				}
				if (errorInfor != null) {
					Logger.d("CameraBasicInfoActivity--event_camera_format_extstorage errorInfor="
							+ errorInfor);
					showLongToast(errorInfor);
				}
			}
		});
	}

	private void initCameraInfoUI(CameraDetail mCameraDetail) {
		if (mCameraDetail != null) {
			wifiNameSsid.setText(mCameraDetail.getWifissid().trim());
			ipAddr.setText(mCameraDetail.getIpaddr().trim());
			macAddr.setText(mCameraDetail.getMacaddr().trim());
			String softwareVersion = mCameraDetail.getSoftwareVersion();
			firmwareVer.setText(softwareVersion);

			int sdcapacitytotal = mCameraDetail.getSdcapacitytotal();
			int sdcapacityleft = mCameraDetail.getSdcapacityleft();
			Logger.d("CameraBasicInfoActivity--initCameraInfoUI sdcapacitytotal= "
					+ sdcapacitytotal);
			// -1 marks an unusable card. llSdcardInfo gets false; sdcardFormat gets true with the
			// error label for the master and false for other users.
			if (sdcapacitytotal == -1) {// 出错不可用
                RxView.d(llSdcardInfo).call(false);
				if (BaseApplicationLike.getInstance().isMaster()) {
                    RxView.d(sdcardFormat).call(true);
					sdcardFormat.setText(getString(R.string.SD_err));
				} else {
                    RxView.d(sdcardFormat).call(false);
				}
			} else {
                RxView.d(llSdcardInfo).call(true);
				// Zero capacity puts the empty label in both fields, and sdcardFormat gets false
				// for every user.
				if (sdcapacitytotal == 0) {// 没有可用空间
					totalSize.setText(getString(R.string.SD_empty));
					residue.setText(getString(R.string.SD_empty));
                    RxView.d(sdcardFormat).call(false);
				} else if (sdcapacitytotal == -1) {// 出错，需要格式化

					totalSize.setText(getString(R.string.sd_need_format));
					residue.setText(getString(R.string.sd_need_format));
					if (BaseApplicationLike.getInstance().isMaster()) {
                        RxView.d(sdcardFormat).call(true);
					}
				} else {
					Logger.d("CameraBasicInfoActivity--initCameraInfoUI sdcapacitytotal= "
							+ sdcapacitytotal);
					if (BaseApplicationLike.getInstance().isMaster()) {
                        RxView.d(sdcardFormat).call(true);
					}
					// Same conversion as after formatting: 2048 becomes "2.0" in the gb string,
					// while 1023 stays in the mb string.
					if (sdcapacitytotal >= 1024) {

						String totalSizeStr = String.format("%.1f",
								sdcapacitytotal * 1.0 / 1024);
						Logger.d("CameraBasicInfoActivity--initCameraInfoUI sdcapacitytotal=  "
								+ totalSizeStr);
						totalSize.setText(String.format(
								getString(R.string.gb), totalSizeStr));
					} else {
						totalSize.setText(String.format(
								getString(R.string.mb), sdcapacitytotal));
					}

					Logger.d("CameraBasicInfoActivity--initCameraInfoUI  sdcapacityleft"
							+ "=" + sdcapacityleft);
					// A negative free value leaves the residue text as it was.
					if (sdcapacityleft >= 1024) {

						String totalSizeLeft = String.format("%.1f",
								sdcapacityleft * 1.0 / 1024);
						Logger.d("CameraBasicInfoActivity--initCameraInfoUI  sdcapacityleft"
								+ "=  " + totalSizeLeft);
						residue.setText(String.format(getString(R.string.gb),
								totalSizeLeft));
					} else if (sdcapacityleft >= 0) {
						residue.setText(String.format(getString(R.string.mb),
								sdcapacityleft));
					}
				}
			}

		}
	}

	@Override
	public void timeOutHander(int type) {
		// Posts -999 into the event that the real reply would use, so the handler's
		// isCallbackTypeTimeout check can end the wait. Unknown types are ignored.
		switch (type) {
		case typeGetAllInfo:
			RxBus.getInstance().post("event_camera_all_info",
					Integer.valueOf(-999));
			break;
		case typeFormat:
			RxBus.getInstance().post("event_camera_format_extstorage",
					Integer.valueOf(-999));
			break;
		default:
			break;
		}

	}

}
