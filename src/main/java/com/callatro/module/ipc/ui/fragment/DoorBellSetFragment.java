/*
 * Lets the user change one smart-home doorbell linked to the current camera: pick its key
 * function, switch push on or off, or unbind it. Each change first edits the in-memory device and
 * the matching entry in doorBells. sendDoorBellConfig then sends the whole list to the camera, and
 * pendingAction records which change is waiting for a reply. After a successful send a 15-second
 * timer starts. A reply of 1 on the registered event saves the list and updates the shared device.
 * Any other reply, a timeout or a send failure rolls the change back through handleSetFailure.
 */
package com.callatro.module.ipc.ui.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.b_2;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.base.BaseFragment;
import com.callatro.lib.common.bean.SmartHomeDevice;
import com.callatro.lib.common.bean.cam.Camera;
import app.device.lock.CloudMessage;
import app.camera.wakeup.ListUtils;
import com.callatro.lib.common.widget.SwitchView;
import com.callatro.lib.common.widget.popupWindow.ExclusiveChoosePopup;
import com.callatro.module.ipc.R;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.bean.DoorBell;
import app.device2.ResetCodes;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DoorBellSetFragment extends BaseFragment implements IOCtrlListener {
	/**
	 * pendingAction values that tell handleSetSuccess and handleSetFailure which change the
	 * camera's reply belongs to.
	 */
	private static final int ACTION_SET_DOOR_BELL = 1;
	private static final int SET_DOOR_BELL_PUSH = 2;
	private static final int DELETE_DOOR_BELL = 3;
	@BindView(R2.id.tv_door_bell_name)
	TextView tvDoorBellName;
	@BindView(R2.id.tv_door_bell_key)
	TextView tvDoorBellKey;
	@BindView(R2.id.door_bell_push_switch)
	SwitchView doorBellPushSwitch;
	@BindView(R2.id.unbind_door_bell_btn)
	TextView unbindDoorBellBtn;
	@BindView(R2.id.rl_unbind_door_bell)
	RelativeLayout rlUnbindDoorBell;
	@BindView(R2.id.door_bell_set_line1)
	View doorBellSetLine1;
	@BindView(R2.id.door_bell_set_line2)
	View doorBellSetLine2;

	@BindView(R2.id.rly_door_bell_key_function)
	RelativeLayout llyDoorBellKeyFunction;
	@BindView(R2.id.door_bell_set_line3)
	View doorBellSetLine3;
	@BindView(R2.id.rl_door_bell_push)
	RelativeLayout rlDoorBellPush;
	@BindView(R2.id.door_bell_set_line4)
	View doorBellSetLine4;

	private ExclusiveChoosePopup keyFunctionPopup;
	private List<String> keyFunctionNames = new ArrayList<>();
	private List<DoorBell> doorBells = new ArrayList<>();

	private SmartHomeDevice device;

	/**
	 * Selected popup row: 0 for type 5 devices, 1 for other types, and -1 while no device is
	 * loaded.
	 */
	private int keyFunctionIndex = -1;
	/**
	 * Values saved just before a change, so that handleSetFailure can put them back if the camera
	 * refuses.
	 */
	private int lastKeyFunctionIndex = -1, lastType, lastIsPush;

	private int deviceIndex;
	private int pendingAction = -1;

	private Camera camera;
	private g.k timeoutSubscription;

	@OnClick(R2.id.rly_door_bell_key_function)
	public void UIClick(View view) {
		if (view.getId() == R.id.rly_door_bell_key_function) {
			// Ids containing 4000000 never get a popup, because initView returns before building
			// one for them.
			if (device == null || device.getId().contains("4000000")) return;
			if (keyFunctionPopup != null) {
				// Preselects the current function so the popup opens on it.
				if (keyFunctionIndex != -1) keyFunctionPopup.setSelection(keyFunctionIndex);
				keyFunctionPopup.show(view);
			}
		}
	}

	private SwitchView.SwitchStateListener pushSwitchListener = new SwitchView.SwitchStateListener() {
		@Override
		public void toggleToOff(SwitchView v) {
			if (device != null) {
				// The flag changes before the camera confirms, and lastIsPush lets a failure
				// restore it.
				lastIsPush = device.getIsPush();
				device.setIsPush(0);
				pendingAction = SET_DOOR_BELL_PUSH;
				updateDoorBellAndSend();
			} else {
				showToastWithIcon(getString(R.string.set_failed), R.drawable.common_ic_toast_failed);
			}
		}

		@Override
		public void toggleToOn(SwitchView v) {
			if (device != null) {
				lastIsPush = device.getIsPush();
				device.setIsPush(1);
				pendingAction = SET_DOOR_BELL_PUSH;
				updateDoorBellAndSend();
			} else {
				showToastWithIcon(getString(R.string.set_failed), R.drawable.common_ic_toast_failed);
			}
		}
	};

	@Override
	protected void initData() {
		String doorBellStr = ResetCodes.getDoorBellConfig();
		// With no saved config, doorBells stays empty, so the next send builds a delete request.
		if (!TextUtils.isEmpty(doorBellStr)) {
			doorBells.addAll(b.a.b.a_2.r(doorBellStr, DoorBell.class));
		}
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_doorbell_setting, container, false);
	}

	@Override
	protected void initView() {
		camera = BaseApplication.getInstance().getCurrentCamera();
		// Needed for the send-result and connect-failure callbacks below; onDestroyView
		// unregisters it.
		camera.registerIOTCListener(this);
		setupUnbindButton();
		doorBellPushSwitch.setOnStateChangedListener(pushSwitchListener);
		// An out-of-range index leaves device null, so the rest is skipped and later actions show
		// set_failed.
		if (deviceIndex >= 0 && deviceIndex < BaseApplication.getInstance().getSmartHomeDevices().size()) {
			device = (SmartHomeDevice) BaseApplication.getInstance().getSmartHomeDevices().get(deviceIndex);
		}
		if (device == null) return;

		tvDoorBellName.setText(device.getName());
		// Ids containing 4000000 show the call label, hide the push, unbind and separator rows,
		// and get no key-function popup.
		if (device.getId().contains("4000000")) {
			tvDoorBellKey.setText(getText(R.string.call));
			showUnboundState();
			return;
		} else if (device.getType() == 5) {
			keyFunctionIndex = 0;
			tvDoorBellKey.setText(getText(R.string.call));
			setPushSettingsVisible(false);
		} else {
			keyFunctionIndex = 1;
			doorBellPushSwitch.setOpened((device.getIsPush() == 1) ? true : false);
			tvDoorBellKey.setText(getText(R.string.door_bell));
			setPushSettingsVisible(true);
		}

		setupKeyFunctionPopup();
	}

	private void showUnboundState() {
		setPushSettingsVisible(false);
		tvDoorBellKey.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		// Uses the same helper as setPushSettingsVisible, passed false, for the unbind row and two
		// separators.
		b.k.a.b.a_2.h(rlUnbindDoorBell).call(false);
		b.k.a.b.a_2.h(doorBellSetLine3).call(false);
		b.k.a.b.a_2.h(doorBellSetLine4).call(false);
	}

	private List<String> loadStringArray(int resId) {
		return Arrays.asList(getResources().getStringArray(resId));
	}

	private void setPushSettingsVisible(boolean visible) {
		b.k.a.b.a_2.h(doorBellSetLine1).call(visible);
		b.k.a.b.a_2.h(rlDoorBellPush).call(visible);
		b.k.a.b.a_2.h(doorBellSetLine2).call(visible);
	}

	private void setupKeyFunctionPopup() {
		// Rows come from R.array.doorbell; row 0 becomes type 5 and any other row type 6, and
		// handleSetSuccess labels the key with keyFunctionIndex.
		keyFunctionNames.addAll(loadStringArray(R.array.doorbell));
		keyFunctionPopup = new ExclusiveChoosePopup(getActivity(), keyFunctionNames, keyFunctionNames.size());
		keyFunctionPopup.setTitle(getString(R.string.smart_home_door_bell_key_function));
		keyFunctionPopup.setOnItemSelectListener(new ExclusiveChoosePopup.OnItemSelectListener() {
			@Override
			public void onItemSelect(final int position) {
				keyFunctionPopup.dismiss();
				if (position >= 0 && position < keyFunctionNames.size()) {
					lastKeyFunctionIndex = keyFunctionIndex;
					keyFunctionIndex = position;
					if (device != null) {
						lastType = device.getType();
						lastIsPush = device.getIsPush();
						// Any row except 0 also clears push, so after success the push row
						// reappears with the switch off.
						if (keyFunctionIndex==0) {
							device.setType(5);

						}else {
							device.setType(6);
							device.setIsPush(0);
						}
						pendingAction = ACTION_SET_DOOR_BELL;
						updateDoorBellAndSend();
					} else {
						showToastWithIcon(getString(R.string.set_failed), R.drawable.common_ic_toast_failed);
					}
				}
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
		// Replies are handled through this registration, and onStop cancels only the pending
		// timeout.
		registerSetDoorBellEvent();
	}

	@Override
	public void onStop() {
		super.onStop();
		unsubscribe(timeoutSubscription);
	}

	private void updateDoorBellAndSend() {
		// Only the first entry whose UID equals the device id changes; with no match the list is
		// sent unchanged. Type 5 is always written as call with push 1. Example: type 6 with
		// isPush 0 writes doorbell with "0".
		for (DoorBell doorBel : doorBells) {
			if (device.getId().equals(doorBel.getUID())) {
				if (device.getType() == 5) {
					doorBel.setType("call");
					doorBel.setIsPush("1");
				} else {
					doorBel.setType("doorbell");
					doorBel.setIsPush(String.valueOf(device.getIsPush()));
				}
				break;
			}
		}
		sendDoorBellConfig();

	}

	private void sendDoorBellConfig() {
		showProgress();
		String str;
		// An empty list, for example after removing the last doorbell, sends the delete request in
		// place of a list.
		if (doorBells.size()<=0){
			str = CloudMessage.buildDeleteDoorbellRequest();
		}else {
			str = b.a.b.a_2.F(doorBells);
		}
		b.n.a.f_2.b("CameraSetDoorBell----doorBellString = " + str);
		// 33301: door bell config IOCtrl type
		if (camera != null)
			camera.sendIOCtrl(33301, AVIOCTRLDEFs.parseSMsgAVIoctrlDoorBell(str, "null"));
	}
	private void registerSetDoorBellEvent() {
		requestManager.register("EVENT_INTEGER_$_CAMERA_SET_DOOR_BELL", new g.n.b_2<Integer>() {
			@Override
			public void call(Integer integer) {
				// A reply of 1 is success, and any other value is treated as failure.
				if (isActivityGone()) return;
				unsubscribe(timeoutSubscription);
				dismissProgress();
				if (integer == 1) {
					handleSetSuccess();
				} else {
					handleSetFailure();
				}
			}
		});
	}

	private void handleSetFailure() {
		dismissProgress();
		// Unconfirmed edits are dropped by reloading the list last saved after a camera success.
		doorBells.clear();
		initData();
		switch (pendingAction) {
			case ACTION_SET_DOOR_BELL:
				keyFunctionIndex = lastKeyFunctionIndex;
				if (device != null) device.setType(lastType);
				// falls through: both actions put back the push flag the camera still has
			case SET_DOOR_BELL_PUSH:
				if (device != null) device.setIsPush(lastIsPush);
				showToastWithIcon(getString(R.string.set_failed), R.drawable.common_ic_toast_failed);
				break;
			// For a delete, reloading doorBells is the only undo, because the shared device list
			// was never touched.
			case DELETE_DOOR_BELL:
				showToastWithIcon(getString(R.string.delete_device_failed), R.drawable.common_ic_toast_failed);
				break;
			default:
				break;
		}

	}

	private void handleSetSuccess() {
		// Persists the list the camera accepted; handleSetFailure reloads from this saved copy.
		ResetCodes.saveDoorBellConfig(b.a.b.a_2.F(doorBells));
		switch (pendingAction) {
			case ACTION_SET_DOOR_BELL:
				showToastWithIcon(getString(R.string.set_success), R.drawable.common_ic_toast_success);
				if (!ListUtils.isEmpty(keyFunctionNames)) {
					// Example: choosing row 1 shows the second name and shows the push row again,
					// with push now 0.
					tvDoorBellKey.setText(keyFunctionNames.get(keyFunctionIndex));
					if(keyFunctionIndex==0){
						setPushSettingsVisible(false);
					}else{
						setPushSettingsVisible(true);
					}
					// Copies the confirmed values into the application's device at deviceIndex,
					// the entry initView read from.
					if (device!=null) {
						((SmartHomeDevice) BaseApplication.getInstance().getSmartHomeDevices().get(deviceIndex)).setType(device.getType());
						((SmartHomeDevice) BaseApplication.getInstance().getSmartHomeDevices().get(deviceIndex)).setIsPush(device.getIsPush());
						doorBellPushSwitch.setOpened((device.getIsPush() == 1) ? true : false);
					}
					}
				break;
			case SET_DOOR_BELL_PUSH:
				showToastWithIcon(getString(R.string.set_success), R.drawable.common_ic_toast_success);
				if (device!=null) {
					doorBellPushSwitch.setOpened((device.getIsPush() == 1) ? true : false);
					((SmartHomeDevice) BaseApplication.getInstance().getSmartHomeDevices().get(deviceIndex)).setIsPush(device.getIsPush());
				}
				break;
			case DELETE_DOOR_BELL:
				showToastWithIcon(getString(R.string.set_success), R.drawable.common_ic_toast_success);
				// Removes the device by index and leaves the screen, so deviceIndex no longer
				// applies.
				BaseApplication.getInstance().getSmartHomeDevices().remove(deviceIndex);
				getActivity().onBackPressed();
				break;
			default:
				break;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		pushSwitchListener = null;
		if (camera != null) {
			camera.unregisterIOTCListener(this);
		}
	}


	private void setupUnbindButton() {
		// Clicks on the unbind button open the confirmation dialog, not the delete itself.
		b.k.a.b.a_2.c(unbindDoorBellBtn).R(new g.n.b_2<Void>() {
			@Override
			public void call(Void aVoid) {
				showDeleteConfirmDialog();
			}
		});

	}

	private void showDeleteConfirmDialog() {
		MaterialDialog.d_2 builder = new MaterialDialog.d_2(getActivity());
		builder.h(R.string.is_delete_device);
		builder.U(getString(R.string.confirm));
		builder.J(getString(R.string.cancel));
		// The positive button alone starts the delete.
		builder.Q(new MaterialDialog.m() {
			@Override
			public void a(@NonNull MaterialDialog dialog, @NonNull b_2 which) {
				if (device != null) {
					deleteDoorBell(device.getId());
				} else {
					showToastWithIcon(getString(R.string.set_failed), R.drawable.common_ic_toast_failed);
				}
			}
		});
		final MaterialDialog dialog = builder.d();
		// The dialog is built first but shown only while the activity is present and the dialog is
		// not already showing.
		if (isActivityGone()) return;
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	private void deleteDoorBell(final String deviceId) {
		pendingAction = DELETE_DOOR_BELL;
		// The callbacks below test each entry's UID against deviceId and remove matches from
		// doorBells, so a copy feeds them in place of doorBells itself.
		final List<DoorBell> doorBellsCopy = new ArrayList<>();
		doorBellsCopy.addAll(doorBells);
		g.d_2.s(doorBellsCopy).q(new g.n.d_2<DoorBell, Boolean>() {
			@Override
			public Boolean call(DoorBell doorBell) {
				b.n.a.f_2.b("CameraSetDoorBell----doorBell.getUID() = " + doorBell.getUID());
				return deviceId.equals(doorBell.getUID());
			}
		}).R(new g.n.b_2<DoorBell>() {
			@Override
			public void call(DoorBell doorBell) {
				b.n.a.f_2.b("CameraSetDoorBell----doorBell.getUID() = " + doorBell.getUID());
				doorBells.remove(doorBell);
			}
		});
		// Sends the shortened list, or the delete request if nothing is left.
		sendDoorBellConfig();
	}


	@Override
	public void onCameraConnectFailed(String uid) {
		// Only failures of the current camera count; the progress indicator is dismissed and a
		// not-connected tip is shown.
		if (camera != null && camera.getUid().equals(uid)) {
			dismissProgress();
			showTipResId(R.string.device_unconnect);
		}
	}


	@Override
	public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet, String uid) {
		// A delivered 33301 starts the wait for the reply, and other IOCtrl types are ignored.
		if (camera != null && camera.getUid().equals(uid) && ioCtrlSet.IOCtrlType == 33301) {
			startSetTimeout();
		}
	}

	// Treats a missing reply within 15 seconds as a failure
	private void startSetTimeout() {
		// Cancels any earlier timer so that only the latest send is timed.
		unsubscribe(timeoutSubscription);
		timeoutSubscription = g.d_2.b0(15000L, TimeUnit.MILLISECONDS).b(a0(b.r.a.f.b_2.DESTROY_VIEW)).S(new g.n.b_2<Long>() {
			@Override
			public void call(Long timestamp) {
				if (isActivityGone()) return;
				// No reply in time rolls back just as a failure reply does.
				handleSetFailure();
			}
		}, new g.n.b_2<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				if (isActivityGone()) return;
				b.n.a.f_2.e(throwable, "CameraSetDoorBell------timeOutHandler-");
				handleSetFailure();
			}
		});
	}

	@Override
	public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet, String uid) {
		// A failed send rolls back at once, without waiting for the timer.
		if (camera != null && camera.getUid().equals(uid) && ioCtrlSet.IOCtrlType == 33301) {
			handleSetFailure();
		}
	}

	/**
	 * Must be set before initView to choose the device; handleSetSuccess also uses it to update or
	 * remove the shared entry.
	 */
	public void setDeviceIndex(int index) {
		deviceIndex = index;
	}
}
