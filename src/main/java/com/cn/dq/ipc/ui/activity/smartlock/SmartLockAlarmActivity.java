/*
 * Loads the current camera's smart-lock alarm record from the server and lets the user edit its
 * fields: home address, own mobile number (confirmed by an SMS code), property phone with area
 * code, emergency contact number, the property alarm switch and the emergency contact notification
 * method. Each edit opens a dialog that is built anew on every click and checks its input. It then
 * sends the whole record to cameraSetSmartLockAlarm with only the edited field replaced and the
 * rest copied from smartLockAlarm, and on success it reloads the record through
 * getEmergencyContactAlarm. onStart triggers that load, so the screen refreshes each time it comes
 * back into view. The cached strings alarmAddr, userPhone, areaCode, propertyPhone and contacts
 * mirror the loaded record and decide which alarms may be enabled.
 */
package com.cn.dq.ipc.ui.activity.smartlock;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.api.ApiHttp;
import com.cn.dq.ipc.api.JsonParser;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.ErrorType;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.bean.SmartLockAlarm;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.NetUtils;
import com.cn.dq.ipc.util.SnackbarUtils;
import com.cn.dq.ipc.util.StringUtils;
import com.cn.dq.ipc.widget.LoginAutoCompleteEdit;
import com.cn.dq.ipc.widget.SwitchView;
import com.cn.dq.ipc.widget.popupWindow.ExclusiveChoosePopupWindow;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class SmartLockAlarmActivity extends BaseActivity{

	/**通知方式-关闭*/
	public static final int CLOSE_NOTIFICATION = 0;

	/**通知方式-短信通知*/
	public static final int SMS_NOTIFICATION = 1;

	/**通知方式-电话通知*/
	public static final int TELEPHONE_NOTIFICATION = 2;

	/**关闭*/
	public static final int CLOSE = 0;

	/**打开*/
	public static final int OPEN = 1;

	@BindView(R.id.toolbar_back) ImageView toolbarBack;
	@BindView(R.id.toolbar_title) TextView toolbarTitle;
	@BindView(R.id.toolbar) RelativeLayout toolbar;
	@BindView(R.id.sms_alarm_switch) SwitchView smsAlarmSwitch;
	@BindView(R.id.sms_alarm_btn) RelativeLayout smsAlarmBtn;
	@BindView(R.id.address_alarm_btn) RelativeLayout addressAlarmBtn;
	/**
	 * Each *HiddenTxt view shows the current value of one field; getEmergencyContactAlarm fills
	 * all of them from the server, and each save callback overwrites its own view right after
	 * success.
	 */
	@BindView(R.id.address_hidden_txt) TextView addressHiddenTxt;
	@BindView(R.id.contacts_number_alarm_btn) RelativeLayout contactsAlarmBtn;
	@BindView(R.id.contacts_hidden_txt) TextView contactsHiddenTxt;
	@BindView(R.id.property_number_alarm_btn) RelativeLayout propertyPhoneAlarmBtn;
	@BindView(R.id.property_phone_hidden_txt) TextView propertyPhoneHiddenTxt;
	@BindView(R.id.emergency_contact_number_alarm_btn) RelativeLayout
			emergencyContactPhoneAlarmBtn;
	@BindView(R.id.emergency_contact_phone_hidden_txt) TextView emergencyContactPhoneHiddenTxt;
	@BindView(R.id.emergency_contact_alarm_btn) RelativeLayout emergencyContactAlarmBtn;
	@BindView(R.id.emergency_contact_hidden_txt) TextView emergencyContactHiddenTxt;
	@BindView(R.id.property_alarm_switch) SwitchView propertyAlarmSwitch;
	@BindView(R.id.property_alarm_btn) RelativeLayout propertyAlarmBtn;

	/**通知方式选项列表*/
	private List<String> smartLockAlarmList = new ArrayList<>();

	/**弹出框*/
	private ExclusiveChoosePopupWindow smartLockAlarmPopView;

	/**
	 * Index of the notification method currently shown, -1 until NotifyRecordSettingUI first sets
	 * it to 0, 1 or 2. It serves both as the popup position and as the index into
	 * smartLockAlarmList, so the array order must follow the constant values.
	 */
	private int curRecordType = -1;
	private static final int LIGHT_SIZE = 3;
	/**
	 * Views of the own-number dialog. contactsNumDialog reassigns them each time it builds a
	 * dialog, so getMobileCode, matchMobileCode and the countdown act on whichever dialog was
	 * built last.
	 */
	private TextView mobileCodeTv;
	private AppCompatEditText mobileCodeEt;
	/**
	 * Views of the property phone dialog, reassigned by propertyNumDialog and read by propertyNum
	 * when confirm is pressed.
	 */
	private LoginAutoCompleteEdit registerMobileNumber;
	private LoginAutoCompleteEdit mobileNumberEt;
	private LoginAutoCompleteEdit areaCodeNumber;
	/**
	 * Cooldown for the SMS code button. startTimeDown cancels any previous timer before starting a
	 * new one, so at most one is running; matchMobileCode and onDestroy also cancel it.
	 */
	private CountDownTimer downTimer;
	private Camera mCamera;
	/**
	 * The record loaded by getEmergencyContactAlarm. Only that method replaces it. The setters
	 * change the on-screen text, then reload it after a successful save.
	 */
	private SmartLockAlarm smartLockAlarm;
	/**
	 * Notification method picked in the popup (0, 1 or 2), sent as the call-contacts type by
	 * setEmergencyContactAlarm. It stays 0 until a pick is made.
	 */
	private int level;
	/**
	 * The dialogs are kept in fields so the success callbacks can dismiss them and onStop can
	 * close any that are still open.
	 */
	private MaterialDialog alarmAddDialog;
	private MaterialDialog propertyNumberDialog;
	private MaterialDialog contactsNumberDialog;
	private MaterialDialog emergencyContactNumberDialog;
	/**报警地址最大字节数*/
	private int addressLengthLimit = 300;

	/**
	 * Copies of the loaded record's fields, null until the first successful load. propertyAlarm,
	 * emergencyContactAlarm and alarmAddrAndPhone read them, and the number dialogs compare new
	 * input against them so that the user's own number and the emergency contact differ.
	 */
	private String userPhone;
	private String alarmAddr;
	private String areaCode ;
	private String propertyPhone  ;
	private  String contacts ;


	@Override
	protected int getLayoutResId() {

		return R.layout.activity_smartlock_alarm;
	}

	@Override
	protected void initView() {

		toolbarTitle.setText(getString(R.string.smart_lock_alarm));
		// A current camera must be set before this screen opens; every request below uses its uid,
		// and the log line calls toString on it directly.
		mCamera =  BaseApplicationLike.getInstance().getCurCamera();
		// Only the property switch gets a listener here; that listener decides whether the toggle
		// is committed.
		propertyAlarmSwitch.setOnStateChangedListener(propertyAlarmSwitchChangedListener);
		Logger.d("SmartLockAlarmActivity-->mCamera-->" + mCamera.toString());
	}

	@Override
	protected void initData() {

		Logger.d("SmartLockAlarmActivity-->智能锁报警");
		// Builds the notification method popup once. A record loaded later updates the popup's
		// selection through NotifyRecordSettingUI.
		initAlarmPopView();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void onStart() {
		super.onStart();

		Logger.d("onStart");
		// Reloading on every onStart refreshes all labels after the user returns. onStop has
		// already closed any open dialog, so the user comes back to a freshly loaded view.
		getEmergencyContactAlarm();
	}

	/**
	 * The switch below handles five ids; any other bound id reaches the default branch and does
	 * nothing.
	 */
	@OnClick({2131755294, 2131755866, 2131755868, 2131755870, 2131755872, 2131755875, 2131755874,
			2131755877, 2131755876, 2131755878})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.toolbar_back:
				onBackPressed();
				break;
			case R.id.address_alarm_btn:
				alarmAddressDialog();
				break;
			case R.id.contacts_number_alarm_btn:
				contactsNumDialog();
				break;
			case R.id.property_number_alarm_btn:
				propertyNumDialog();
				break;
			case R.id.emergency_contact_number_alarm_btn:
				emergencyContactNumDialog();
				break;
			case R.id.emergency_contact_alarm_btn:
				// The method popup opens only when the address, own number and emergency contact
				// are all filled; otherwise emergencyContactAlarm shows a toast and nothing opens.
				if (emergencyContactAlarm()) {
					if (smartLockAlarmPopView != null) smartLockAlarmPopView.showPop
							(emergencyContactHiddenTxt);
				}
				break;
			default:break;
		}
	}

	/**
	 * Both callbacks change the switch through toggleSwitch and send the new state, and they do so
	 * only when propertyAlarm passes, meaning the address, own number and property phone are
	 * present.
	 */
	private SwitchView.OnStateChangedListener propertyAlarmSwitchChangedListener =  new
			SwitchView.OnStateChangedListener() {

		@Override
		public void toggleToOn(SwitchView view) {
			if (propertyAlarm()) {
				propertyAlarmSwitch.toggleSwitch(true);
				setCameraAlarmSwitch(OPEN);
			}
		}

		@Override
		public void toggleToOff(SwitchView view) {

				if (propertyAlarm()) {
					propertyAlarmSwitch.toggleSwitch(false);
					setCameraAlarmSwitch(CLOSE);
				}
		}
	};

	/**
	 * Builds a new address dialog on each call. The address is typed into two fields that are
	 * joined when saved. The second field cannot take focus at first; the text watcher unlocks it
	 * once the first field holds more than 12 characters.
	 */
	private void alarmAddressDialog() {

		alarmAddDialog = new MaterialDialog.Builder(this)
				.title(getString(R.string.smart_lock_alarm_family_addr))
				.customView(R.layout.layout_smartlock_alarm_address, true)
				.build();

		final LoginAutoCompleteEdit smartlockAlarmAddress = (LoginAutoCompleteEdit)
				alarmAddDialog.getCustomView().findViewById(R.id.smartlock_alarm_address_1);

		final LoginAutoCompleteEdit smartlockAlarmAddr = (LoginAutoCompleteEdit) alarmAddDialog
				.getCustomView().findViewById(R.id.smartlock_alarm_address_2);

		TextView registerConfirmBtn = (TextView) alarmAddDialog.getCustomView().findViewById(R.id
				.register_confirm_btn);

		smartlockAlarmAddr.setFocusable(false);
		smartlockAlarmAddr.setFocusableInTouchMode(false);

		smartlockAlarmAddress.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				Logger.d("s-->" + s + ", s.length-->" + s.length());
				// From the 13th character onward, every change in the first field makes the second
				// field focusable and requests focus for it.
				if (s.length() > 12) {
					smartlockAlarmAddr.requestFocus();
					smartlockAlarmAddr.setFocusableInTouchMode(true);
					smartlockAlarmAddr.setFocusable(true);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		registerConfirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				final String smartlockAlarmAdd = smartlockAlarmAddress.getText()
						.toString().trim();
				final String smartlockAlarmAddAnthor = smartlockAlarmAddr.getText()
						.toString().trim();
				// The parts are joined with no separator: "AB" and "CD" give "ABCD". Each part is
				// trimmed first.
				final String smartlockAlarmAddress1 = smartlockAlarmAdd + smartlockAlarmAddAnthor;

				// A loaded record is required, because every other field of the request is copied
				// from it. An empty combined address shows the not-empty toast instead.
				if (smartLockAlarm != null && !smartlockAlarmAddress1.isEmpty()) {
					// The limit counts bytes in the platform's default charset, not characters. In
					// UTF-8 each CJK character takes 3 bytes, so 100 such characters make 300
					// bytes and pass, while 101 make 303 and fail with the generic failure toast.
					if (smartlockAlarmAddress1.getBytes().length <= addressLengthLimit) {
						// Sends the full record with only the address replaced. As in every save
						// on this screen, CLOSE_NOTIFICATION fills the argument before the
						// call-contacts type.
						smartlockAlarmAddSubscription = ApiHttp.getInstance()
								.cameraSetSmartLockAlarm(mCamera.getUid(),
										mCamera.getMasterId(), smartLockAlarm.getUserPhone(),
										smartlockAlarmAddress1, smartLockAlarm.getAreaCode(),
										smartLockAlarm.getPropertyPhone(),
										smartLockAlarm.getContacts(),
										smartLockAlarm.getPropertyStatus(),
										CLOSE_NOTIFICATION,
										smartLockAlarm.getCallContactsType(), AppConfig
												.getUserName(), AppConfig.getLoginToken())
								.subscribe(new Action1<String>() {
									@Override
									public void call(String result) {

										Logger.d("SmartLockAlarmActivity-->result-->" + result);
										hideLoading();
										int type = JsonParser.getType(result);
										if (type == ErrorType.RESPONSE_OK) {
											// The label is set right away; the reload below then
											// replaces it with the server's copy.
											addressHiddenTxt.setText(smartlockAlarmAddress1);
											Logger.d("SmartLockAlarmActivity --》smartlockAlarmAddress--》"+smartlockAlarmAddress1
													.toString());
											showToastWithImg(R.string.set_success, R
													.drawable.ic_toast_success);
											alarmAddDialog.dismiss();
											getEmergencyContactAlarm();
										} else if (!showShortErrorToast(type)) {
											showToastWithImg(R.string.set_failed, R.drawable
													.ic_toast_failed);
										}
									}
								}, new Action1<Throwable>() {
									@Override
									public void call(Throwable throwable) {

										hideLoading();
										showToastWithImg(R.string.set_failed, R.drawable
												.ic_toast_failed);
									}
								});
					} else {
						showToastWithImg(R.string.set_failed, R.drawable.ic_toast_failed);
					}
				} else {
					showToastWithImg(R.string.lock_alarm_add_not_empty, R.drawable
							.ic_toast_failed);
				}
			}
		});

		if (alarmAddDialog != null && !alarmAddDialog.isShowing()) alarmAddDialog.show();
	}

	/**
	 * Own-number dialog with a two-step save. The code button asks the server to send an SMS code
	 * to the typed number. Confirm then has the server check the code, and only after it matches
	 * does contactNumber write the number. Both buttons do nothing until a record has been loaded.
	 */
	private void contactsNumDialog() {

		contactsNumberDialog = new MaterialDialog.Builder(this)
				.title(getString(R.string.smart_lock_my_contact_num))
				.customView(R.layout.layout_smartlock_alarm, true)
				.build();
		// All view lookups below depend on the custom view; if it were null, no listeners would be
		// set and no dialog would be shown.
		if (null != contactsNumberDialog.getCustomView()) {
			mobileCodeTv = (TextView) contactsNumberDialog.getCustomView().findViewById(R.id
					.register_mobile_code_tv);
			mobileNumberEt = (LoginAutoCompleteEdit) contactsNumberDialog.getCustomView()
					.findViewById(R.id.register_mobile_number_et);
			mobileCodeEt = (AppCompatEditText) contactsNumberDialog.getCustomView().findViewById(R
					.id.register_mobile_code_et);
			TextView registerConfirmBtn = (TextView) contactsNumberDialog.getCustomView()
					.findViewById(R.id.register_confirm_btn);

			mobileCodeTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (smartLockAlarm != null) {
						getMobileCode();
					}
				}
			});

			registerConfirmBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (smartLockAlarm != null) {
						matchMobileCode();
					}
				}
			});

					if (contactsNumberDialog != null && !contactsNumberDialog.isShowing()) contactsNumberDialog.show();
		}
	}

	private Subscription mobileNumberSubscription;

	/**
	 * Reached only after matchMobileCode's server check succeeds. It checks the number format and
	 * code presence again, then saves the record with only the user phone replaced.
	 */
	private void contactNumber() {

		if (smartLockAlarm != null && detectPhoneNumber()) {
			final String mobileNumber = mobileNumberEt.getText().toString().trim();
			mobileNumberSubscription = ApiHttp.getInstance()
					.cameraSetSmartLockAlarm(mCamera.getUid(), mCamera.getMasterId(),
							mobileNumber,
							smartLockAlarm.getAlarmAddr(),
							smartLockAlarm.getAreaCode(),
							smartLockAlarm.getPropertyPhone(),
							smartLockAlarm.getContacts(),
							smartLockAlarm.getPropertyStatus(),
							CLOSE_NOTIFICATION,
							smartLockAlarm.getCallContactsType(), AppConfig.getUserName(),
							AppConfig.getLoginToken())
					.subscribe(new Action1<String>() {
						@Override
						public void call(String result) {

							Logger.d("SmartLockAlarmActivity-->result-->" + result);
							hideLoading();
							int type = JsonParser.getType(result);
							if (type == ErrorType.RESPONSE_OK) {
								Logger.d("SmartLockAlarmActivity-->RESPONSE_OK");
								// userPhone is updated at once so that the gate checks see the new
								// number before the reload finishes.
								userPhone = mobileNumber;
								contactsHiddenTxt.setText(mobileNumber);
								showToastWithImg(R.string.set_success, R.drawable
										.ic_toast_success);
								contactsNumberDialog.dismiss();
								getEmergencyContactAlarm();
							} else {
								Logger.d("SmartLockAlarmActivity-->RESPONSE_failure");
								if (!showShortErrorToast(type)) {
									showToastWithImg(R.string.set_failed, R.drawable
											.ic_toast_failed);
								}
							}
						}
					}, new Action1<Throwable>() {
						@Override
						public void call(Throwable throwable) {

							hideLoading();
							showToastWithImg(R.string.set_failed, R.drawable.ic_toast_failed);
						}
					});
		}
	}

	/**
	 * Property phone dialog with separate area code and number fields. Both must be non-empty
	 * (their format is not checked), and then propertyNum saves them.
	 */
	private void propertyNumDialog() {

		propertyNumberDialog = new MaterialDialog.Builder(this)
				.title(getString(R.string.smart_lock_property_num))
				.customView(R.layout.layout_property_phone, true)
				.build();
		if (null != propertyNumberDialog.getCustomView()) {
			areaCodeNumber = (LoginAutoCompleteEdit) propertyNumberDialog.getCustomView()
					.findViewById(R
					.id.area_code_number_et);
			registerMobileNumber = (LoginAutoCompleteEdit) propertyNumberDialog.getCustomView()
					.findViewById
							(R.id
							.register_mobile_number_et);

			TextView registerConfirmBtn = (TextView) propertyNumberDialog.getCustomView()
					.findViewById(R.id.register_confirm_btn);

			registerConfirmBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (smartLockAlarm != null) {
						// The number is checked before the area code, and the && stops at the
						// first failure, so only one field gets an error mark at a time.
						if (checkFixedTelephone(registerMobileNumber)&&checkFixedTelephone
								(areaCodeNumber)) propertyNum();
					}

				}
			});
			if (propertyNumberDialog != null && !propertyNumberDialog.isShowing()) propertyNumberDialog.show();
		}
	}

	/**
	 * Reuses the own-number layout with the verification-code row hidden, so the emergency contact
	 * is saved without an SMS code.
	 */
	private void emergencyContactNumDialog() {

		emergencyContactNumberDialog = new MaterialDialog.Builder(this)
				.title(getString(R.string.smart_lock_emergency_contact_num))
				.customView(R.layout.layout_smartlock_alarm, true)
				.build();
		LinearLayout llVerificationCode = (LinearLayout) emergencyContactNumberDialog
				.getCustomView().findViewById(R.id.ll_verification_code);

		TextView registerConfirmBtn = (TextView) emergencyContactNumberDialog
				.getCustomView().findViewById(R.id.register_confirm_btn);

		// This local variable shadows the field of the same name; propertyNum reads the field, not
		// this view.
		final LoginAutoCompleteEdit registerMobileNumber =
				(LoginAutoCompleteEdit) emergencyContactNumberDialog
				.getCustomView()
				.findViewById(R.id.register_mobile_number_et);

		llVerificationCode.setVisibility(View.GONE);


		registerConfirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (smartLockAlarm != null && checkMobilePhone(registerMobileNumber)) {
					final String mobileNumber = registerMobileNumber.getText().toString().trim();
					// The emergency contact must differ from the user's own number as last loaded
					// or saved; an equal number shows the not-same-number toast and sends nothing.
					if (!mobileNumber.equals(userPhone)) {
						mobileNumberSubscription = ApiHttp.getInstance()
								.cameraSetSmartLockAlarm(mCamera.getUid(), mCamera.getMasterId(),
										smartLockAlarm.getUserPhone(),
										smartLockAlarm.getAlarmAddr(),
										smartLockAlarm.getAreaCode(),
										smartLockAlarm.getPropertyPhone(),
										mobileNumber,
										smartLockAlarm.getPropertyStatus(),
										CLOSE_NOTIFICATION,
										smartLockAlarm.getCallContactsType(), AppConfig.getUserName(),
										AppConfig.getLoginToken())
								.subscribe(new Action1<String>() {
									@Override
									public void call(String result) {

										Logger.d("SmartLockAlarmActivity-紧急联系人号码->result-->" + result);
										hideLoading();
										int type = JsonParser.getType(result);
										if (type == ErrorType.RESPONSE_OK) {
											// contacts is updated at once so that
											// emergencyContactAlarm accepts the new number before
											// the reload finishes.
											contacts = mobileNumber;
											emergencyContactPhoneHiddenTxt.setText(mobileNumber);
											showToastWithImg(R.string.set_success, R.drawable
													.ic_toast_success);
											emergencyContactNumberDialog.dismiss();
											getEmergencyContactAlarm();
										} else if (!showShortErrorToast(type)) {
											showToastWithImg(R.string.set_failed, R.drawable
													.ic_toast_failed);
										}
									}
								}, new Action1<Throwable>() {
									@Override
									public void call(Throwable throwable) {

										hideLoading();
										showToastWithImg(R.string.set_failed, R.drawable
												.ic_toast_failed);
									}
								});
					} else {
						showToastWithImg(R.string.lock_alarm_not_same_number, R.drawable
								.ic_toast_failed);
					}
				}
			}
		});

		if (emergencyContactNumberDialog != null && !emergencyContactNumberDialog.isShowing())
			emergencyContactNumberDialog.show();
	}

	/**
	 * 初始化通知方式Popupwindow
	 */
	private void initAlarmPopView() {

		// The entries come from an array resource. onItemClick maps positions 0, 1 and 2 to
		// CLOSE_NOTIFICATION, SMS_NOTIFICATION and TELEPHONE_NOTIFICATION.
		smartLockAlarmList = getArrayResList(R.array.smart_lock_alarm);
		smartLockAlarmPopView = new ExclusiveChoosePopupWindow(this, smartLockAlarmList,
				LIGHT_SIZE);
		Logger.d("SmartLockAlarmActivity--> LIGHT_SIZE-->" + LIGHT_SIZE);
		smartLockAlarmPopView.setTagTxt(getString(R.string.smart_lock_notification_method));
		smartLockAlarmPopView.setOnEventListener(new ExclusiveChoosePopupWindow
				.onEventListener() {
			@Override
			public void onItemClick(int position) {

				smartLockAlarmPopView.dismiss();
				// Picking the method that is already selected only closes the popup and sends no
				// request.
				if (position != curRecordType) {
					switch (position) {
						case 0:
							level = CLOSE_NOTIFICATION;
							break;
						case 1:
							level = SMS_NOTIFICATION;
							break;
						case 2:
							level = TELEPHONE_NOTIFICATION;
						default:
							break;
					}
					// The popup selection and label change only after the server confirms, in
					// setEmergencyContactAlarm's success callback.
					setEmergencyContactAlarm();
				}
			}
		});
		// This applies only if a record has already set curRecordType; otherwise the first load
		// sets the selection.
		if (curRecordType!=-1) smartLockAlarmPopView.notifyDataSetChanged(curRecordType);
	}

	/**
	 * Arrays.asList returns a fixed-size list backed by the array, so callers may read it but not
	 * add or remove entries.
	 */
	private List<String> getArrayResList(int arraysResId) {

		String[] stringArray = getResources().getStringArray(arraysResId);
		return Arrays.asList(stringArray);
	}

	private Subscription getMobileCodeSubscription;
	/**
	 * Asks the server to send an SMS code to the typed number. The number must pass
	 * checkMobilePhone and differ from the emergency contact. On success the button is greyed out
	 * and disabled and the two-minute countdown starts. The literal 2 passed here is also passed
	 * to mobileCodeMatch.
	 */
	private void getMobileCode() {

		if (checkMobilePhone(mobileNumberEt)) {
			String mobile = mobileNumberEt.getText().toString().trim();
			if (!mobile.equals(contacts)) {
				showLoading();

				getMobileCodeSubscription = ApiHttp.getInstance().getMobileCode(AppConfig
						.getUserName(), AppConfig.getLoginToken(), mobile, 2).subscribe(new
						Action1<String>() {
					@Override
					public void call(String result) {

						Logger.d("SmartLockAlarmActivity--getMobileCode = " + result.toString());
						// Focus moves to the code field whether or not the request succeeded.
						mobileCodeEt.requestFocus();
						hideLoading();

						int type = JsonParser.getType(result);
						if (type == ErrorType.RESPONSE_OK) {
							Logger.d("SmartLockAlarmActivity--getMobileCode-->ok ");
							showToastWithImg(getString(R.string.mobile_success), R.drawable
									.ic_toast_success);
							mobileCodeTv.setTextColor(Color.LTGRAY);
							mobileCodeTv.setEnabled(false);
							startTimeDown();
						} else {
							Logger.d("SmartLockAlarmActivity-getMobileCode->失败");
							if (!showShortErrorToast(type)) {
								showToastWithImg(getString(R.string.get_security_code_fail),
										R.drawable.ic_toast_failed);
							}
						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {

						hideLoading();
						Logger.e(throwable.toString());
						Logger.d("SmartLockAlarmActivity-->throwable-->" + throwable.toString());
						showToastWithImg(getString(R.string.get_security_code_fail), R.drawable
								.ic_toast_failed);
					}
				});
			} else {
				showToastWithImg(R.string.lock_alarm_not_same_number, R.drawable.ic_toast_failed);
			}
		}
	}

	/**
	 * 判断手机号码
	 *
	 * @return boolean
	 */
	private boolean checkMobilePhone(LoginAutoCompleteEdit numberEt) {

		// Checks run in order: network, then non-empty, then the China mobile format. The first
		// failure shows its message and returns false. Because the network check comes first, an
		// empty field gets no error mark while the device is offline.
		boolean valid = false;
		if (!NetUtils.isNetworkConnected()) {
			this.showShortErrorToast(ErrorType.ERROR_TYPE_NETWORK);
		} else if (numberEt.length() == 0) {// 输入为空
			numberEt.setError(getString(R.string.input_mobile));
			numberEt.requestFocus();
		} else if (!StringUtils.isChinaPhoneLegal(
				numberEt.getText().toString().trim())) {// 手机号码格式是否正确
			showToastWithImg(getString(R.string.mobile_format_error), R.drawable.ic_toast_notice);
			numberEt.requestFocus();
		} else {
			valid = true;
		}
		return valid;
	}

	private boolean checkFixedTelephone(LoginAutoCompleteEdit numberEt) {

		// Same as checkMobilePhone without the format check, so any non-empty text passes; the
		// empty case reuses the mobile-number prompt.
		boolean valid = false;
		if (!NetUtils.isNetworkConnected()) {
			this.showShortErrorToast(ErrorType.ERROR_TYPE_NETWORK);
		} else if (numberEt.length() == 0) {// 输入为空
			numberEt.setError(getString(R.string.input_mobile));
			numberEt.requestFocus();
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * 倒计时
	 */
	private void startTimeDown() {

		Logger.d("UserMobileEmailActivity--startTimeDown start");
		if (downTimer != null) {
			downTimer.cancel();
		}
		// Runs for 120000 ms and ticks every 1000 ms. The label shows whole seconds left by
		// integer division, so 59500 ms remaining shows 59.
		downTimer = new CountDownTimer(2 * 60 * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {

				// isFinishing stops updates while the activity is closing; the null check covers
				// the case where no own-number dialog has been built.
				if (!isFinishing() && mobileCodeTv != null) {
					mobileCodeTv.setEnabled(false);
					mobileCodeTv.setText(String.format(getString(R.string.get_code_ag),
							String.valueOf(millisUntilFinished / 1000L)));
				}
			}

			@Override
			public void onFinish() {

				// Restores the button when the countdown ends: it is enabled again, gets the
				// toolbar color and shows its original label.
				if (!isFinishing()) {
					mobileCodeTv.setEnabled(true);
					mobileCodeTv.setTextColor(ContextCompat.getColor(SmartLockAlarmActivity
							.this, R.color
							.tool_bar));
					mobileCodeTv.setText(getString(R.string.get_code));
				}
			}
		}.start();
	}


	//比对验证码订阅
	private Subscription mobileCodeMatchSubscription;
	/**
	 * 匹配手机验证码
	 */
	private void matchMobileCode() {

		// Has the server check the typed code for the typed number. Only RESPONSE_SMS_CODE_SUCCESS
		// counts as a match, not RESPONSE_OK. On a match the countdown stops and contactNumber
		// saves the number; any other type shows the invalid-code toast unless showShortErrorToast
		// handles it.
		if (checkMobilePhone(mobileNumberEt) && checkPIN()) {
			showLoading();
			final String mobileNum = mobileNumberEt.getText().toString().trim();
			String mobileCode = mobileCodeEt.getText().toString().trim();
			mobileCodeMatchSubscription = ApiHttp.getInstance().mobileCodeMatch(AppConfig
					.getUserName(), AppConfig.getLoginToken(), mobileNum, 2, mobileCode).subscribe
					(new Action1<String>() {
				@Override
				public void call(String result) {

					Logger.d("SmartLockAlarmActivity--matchMobileCode = " + result);
					hideLoading();


					int type = JsonParser.getType(result);
					if (type == ErrorType.RESPONSE_SMS_CODE_SUCCESS) {
						if (downTimer != null) downTimer.cancel();
						contactNumber();
					} else { // 匹配失败
						if (!showShortErrorToast(type)) {
							showToastWithImg(R.string.http_response_code_invaild, R.drawable
									.ic_toast_failed);
						}
					}
				}
			}, new Action1<Throwable>() {
				@Override
				public void call(Throwable throwable) {

					hideLoading();
					Logger.d("SmartLockAlarmActivity--matchMobileCode = " + throwable.toString());
					showToastWithImg(R.string.http_response_code_invaild, R.drawable
							.ic_toast_failed);
				}
			});
		}
	}

	/**
	 * Only checks that a code has been entered; whether the code is correct is left to the server.
	 */
	private boolean checkPIN() {

		boolean valid = true;
		// 验证码
		if (mobileCodeEt.length() == 0) {//输入验证码为空
			mobileCodeEt.setError(getString(R.string.security_code_desc));
			mobileCodeEt.requestFocus();
			valid = false;
		}
		return valid ;
	}

	/**
	 * 检测手机号码是否输入正确
	 */
	private boolean detectPhoneNumber() {

		// The same two checks matchMobileCode runs, run again by contactNumber after the code has
		// matched.
		return	(checkMobilePhone(mobileNumberEt) && checkPIN());
	}
	private Subscription propertyNumberSubscription;
	/**
	 * Saves the area code and number as separate fields of the record. The label shows them joined
	 * by a hyphen: area code 010 and number 12345678 show 010-12345678. The caller has already
	 * checked that smartLockAlarm is set.
	 */
	private void propertyNum() {

		String areaCodeNum = areaCodeNumber.getText().toString().trim();
		String registerMobileNum = registerMobileNumber.getText().toString().trim();
		Logger.d("SmartLockAlarmActivity-->propertyNum-->mCamera-->" + mCamera);
		propertyNumberSubscription =	ApiHttp.getInstance()
				.cameraSetSmartLockAlarm(mCamera.getUid(), mCamera.getMasterId(),
						smartLockAlarm.getUserPhone(),
						smartLockAlarm.getAlarmAddr(),
						areaCodeNum,
						registerMobileNum,
						smartLockAlarm.getContacts(),
						smartLockAlarm.getPropertyStatus(),
						CLOSE_NOTIFICATION,
						smartLockAlarm.getCallContactsType(), AppConfig.getUserName(),
						AppConfig.getLoginToken())
				.subscribe(new Action1<String>() {
					@Override
					public void call(String result) {

						Logger.d("SmartLockAlarmActivity-->result-->" + result);
						hideLoading();
						int type = JsonParser.getType(result);
						if (type == ErrorType.RESPONSE_OK) {
							Logger.d("SmartLockAlarmActivity-->RESPONSE_OK");

							propertyPhoneHiddenTxt.setText(areaCodeNum.concat("-").concat
									(registerMobileNum));
							showToastWithImg(R.string.set_success, R.drawable.ic_toast_success);
							propertyNumberDialog.dismiss();
							getEmergencyContactAlarm();
						} else {
							Logger.d("SmartLockAlarmActivity-->RESPONSE_failure");
							if (!showShortErrorToast(type)) {
								showToastWithImg(R.string.set_failed, R.drawable.ic_toast_failed);
							}
						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {

						hideLoading();
						showToastWithImg(R.string.set_failed, R.drawable.ic_toast_failed);
					}
				});
	}

	private Subscription propertyAlarmSwitchSubscription;

	/**
	 * Sends the property alarm state, OPEN or CLOSE, as the property-status field. If the camera
	 * is offline or the request fails, toggleSwitch(val == CLOSE) moves the switch back: a failed
	 * OPEN gives toggleSwitch(false), and a failed CLOSE gives toggleSwitch(true).
	 */
	private void setCameraAlarmSwitch(int val) {

		if (!mCamera.isConnected()) {
			propertyAlarmSwitch.toggleSwitch(val == CLOSE);
			SnackbarUtils.Long(toolbarTitle, getString(R.string.device_unconnect)).danger().show();
		} else {
			showLoading();
			int flip = val;
			propertyAlarmSwitchSubscription = ApiHttp.getInstance()
					.cameraSetSmartLockAlarm(mCamera.getUid(),
							mCamera.getMasterId(), smartLockAlarm.getUserPhone(),
							smartLockAlarm.getAlarmAddr(),
							smartLockAlarm.getAreaCode(),
							smartLockAlarm.getPropertyPhone(),
							smartLockAlarm.getContacts(),
							flip,
							CLOSE_NOTIFICATION,
							smartLockAlarm.getCallContactsType(), AppConfig.getUserName(),
							AppConfig.getLoginToken())
					.subscribe(new Action1<String>() {
						@Override
						public void call(String result) {

							Logger.d("SmartLockAlarmActivity-->result-->" + result);
							hideLoading();
							int type = JsonParser.getType(result);
							if (type == ErrorType.RESPONSE_OK) {
								Logger.d("SmartLockAlarmActivity-->RESPONSE_OK");

								Logger.d("SmartLockAlarmActivity-->level-->"+ level);
								showToastWithImg(R.string.set_success, R.drawable.ic_toast_success);
								getEmergencyContactAlarm();
							} else {
								Logger.d("SmartLockAlarmActivity-->RESPONSE_failure");
								propertyAlarmSwitch.toggleSwitch(val == CLOSE);
								if (!showShortErrorToast(type)) {
									showToastWithImg(R.string.set_failed, R.drawable
											.ic_toast_failed);
								}
							}
						}
					}, new Action1<Throwable>() {
						@Override
						public void call(Throwable throwable) {

							hideLoading();
							propertyAlarmSwitch.toggleSwitch(val == CLOSE);
							showToastWithImg(R.string.set_failed, R.drawable.ic_toast_failed);
						}
					});
		}
	}

	/**
	 * 设置紧急联系人通知方式
	 */
	private Subscription emergencyContactAlarmSubscription;
	/**
	 * Sends level as the call-contacts type and copies all other fields from the loaded record.
	 * The camera must be connected. On success the label and popup selection change at once, and
	 * the reload then confirms them.
	 */
	private void setEmergencyContactAlarm() {

		if (!mCamera.isConnected()) {
			SnackbarUtils.Long(toolbarTitle, getString(R.string.device_unconnect)).danger().show();
		} else {
			showLoading();
			emergencyContactAlarmSubscription = ApiHttp.getInstance()
					.cameraSetSmartLockAlarm(mCamera.getUid(),
							mCamera.getMasterId(), smartLockAlarm.getUserPhone(),
							smartLockAlarm.getAlarmAddr(),
							smartLockAlarm.getAreaCode(),
							smartLockAlarm.getPropertyPhone(),
							smartLockAlarm.getContacts(),
							smartLockAlarm.getPropertyStatus(),
							CLOSE_NOTIFICATION,
							level, AppConfig.getUserName(),
							AppConfig.getLoginToken())
					.subscribe(new Action1<String>() {
						@Override
						public void call(String result) {

							Logger.d("SmartLockAlarmActivity-->result-->" + result);
							hideLoading();
							int type = JsonParser.getType(result);
							if (type == ErrorType.RESPONSE_OK) {
								Logger.d("SmartLockAlarmActivity-->RESPONSE_OK");

								NotifyRecordSettingUI(level);
								Logger.d("SmartLockAlarmActivity-->set-->level-->"+ level);
								showToastWithImg(R.string.set_success, R.drawable.ic_toast_success);
								getEmergencyContactAlarm();
							} else {
								Logger.d("SmartLockAlarmActivity-->RESPONSE_failure");
								if (!showShortErrorToast(type)) {
									showToastWithImg(R.string.set_failed, R.drawable
											.ic_toast_failed);
								}
							}
						}
					}, new Action1<Throwable>() {
						@Override
						public void call(Throwable throwable) {

							hideLoading();
							showToastWithImg(R.string.set_failed, R.drawable.ic_toast_failed);
						}
					});
		}
	}

	/**
	 * Fetches the record, replaces smartLockAlarm, copies its fields into the cached strings and
	 * refreshes every label, the property switch and the method selection. Any earlier fetch still
	 * pending is unsubscribed first, so only the latest response is applied. Every save path calls
	 * this after success, and this callback also hides the loading indicator those saves showed.
	 */
	private void getEmergencyContactAlarm() {


		unSubscribe(getAlarmSubscription);
		getAlarmSubscription = ApiHttp.getInstance().cameraGetSmartLockAlarm(mCamera.getUid(),
				AppConfig.getUserName(), AppConfig.getLoginToken()).subscribe(new Action1<String>() {
			@Override
			public void call(String result) {

				hideLoading();

				Logger.d("SmartLockAlarmActivity--获取当前信息-result->" + result);
				int type = JsonParser.getType(result);
				if (type == ErrorType.RESPONSE_OK) {
					smartLockAlarm = JsonParser.parseSmartLockAlarm(result);
					Logger.d("SmartLockAlarmActivity--获取当前信息-smartLockAlarm->" + smartLockAlarm
							.toString());
					 int alarmType = smartLockAlarm.getCallContactsType();
					int alarmSwitch = smartLockAlarm.getPropertyStatus();
				 	alarmAddr = smartLockAlarm.getAlarmAddr();
					userPhone = smartLockAlarm.getUserPhone();
					areaCode = smartLockAlarm.getAreaCode();
					propertyPhone = smartLockAlarm.getPropertyPhone();
					contacts = smartLockAlarm.getContacts();

					// A null field shows the unfilled placeholder; an empty string is shown as it
					// is.
					if (alarmAddr==null) {
						addressHiddenTxt.setText(getString(R.string.smart_lock_unfilled));

					}else {
						addressHiddenTxt.setText(alarmAddr);
					}

					if (userPhone==null) {
						contactsHiddenTxt.setText(getString(R.string.smart_lock_unfilled));

					}else {
						contactsHiddenTxt.setText(userPhone);
					}

					// The property phone is shown only when both the area code and the number are
					// present, joined by a hyphen.
					if (areaCode==null||propertyPhone==null) {
						propertyPhoneHiddenTxt.setText(getString(R.string.smart_lock_unfilled));

					}else {

						propertyPhoneHiddenTxt.setText(areaCode + "-" + propertyPhone);
					}

					if (contacts==null) {
						emergencyContactPhoneHiddenTxt.setText(getString(R.string
								.smart_lock_unfilled));

					}else {
						emergencyContactPhoneHiddenTxt.setText(contacts);
					}

					// Any status other than OPEN shows the switch as off.
					if (alarmSwitch == OPEN) {
						propertyAlarmSwitch.toggleSwitch(true);
					} else {
						propertyAlarmSwitch.toggleSwitch(false);
					}

					// A negative type falls back to CLOSE, which has the same value as
					// CLOSE_NOTIFICATION (0). Any type above 1 is shown as telephone by
					// NotifyRecordSettingUI.
					if (alarmType>=0) {
						NotifyRecordSettingUI(alarmType);
					}else {
						NotifyRecordSettingUI(CLOSE);
					}
					// This success toast appears on every load, including the reload after each
					// save.
					showToastWithImg(R.string.get_success, R.drawable.ic_toast_success);
				} else {
					if (!showShortErrorToast(type)) {
						Logger.d("SmartLockAlarmActivity-->get_failed-->" + type);
						showToastWithImg(R.string.get_failed, R.drawable
								.ic_toast_failed);
					}

				}
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {

				hideLoading();

				Logger.d("SmartLockAlarmActivity-->get_failed-->" + throwable.toString());
				showToastWithImg(R.string.get_failed, R.drawable
						.ic_toast_failed);
			}
		});
	}

	/**
	 * 更新UI
	 * @param level 通知方式
	 */
	private void NotifyRecordSettingUI(int level) {

		// Clamps the level to 0, 1 or 2: any value that is not 0 or 1, such as 5 or -1, becomes
		// TELEPHONE_NOTIFICATION. The list index below therefore stays in range as long as the
		// array has three entries.
		if (level == CLOSE_NOTIFICATION) {
			curRecordType = CLOSE_NOTIFICATION;
		} else if (level == SMS_NOTIFICATION) {
			curRecordType = SMS_NOTIFICATION;
		} else {
			curRecordType = TELEPHONE_NOTIFICATION;
		}
		if (smartLockAlarmPopView != null) smartLockAlarmPopView.notifyDataSetChanged
				(curRecordType);
		// The label takes the entry at curRecordType, so entry 2 of the array is the telephone
		// text.
		if (!ListUtil.isEmpty(smartLockAlarmList)) {
			emergencyContactHiddenTxt.setText(smartLockAlarmList.get(curRecordType));
		}
	}

	/**
	 * The property alarm can be toggled only when the address, own number and property phone are
	 * all non-empty; the area code is not checked.
	 */
	private boolean propertyAlarm() {

		boolean valid = false;
		if (!alarmAddrAndPhone()) {
			showToastWithImg(R.string.smart_lock_property_number_alarm, R.drawable
					.ic_toast_failed);

		}else if (propertyPhone==null ||propertyPhone.isEmpty()) {
			showToastWithImg(R.string.smart_lock_property_number_alarm, R.drawable
					.ic_toast_failed);
		}else{
			valid = true;
		}
		return valid;
	}

	/**
	 * The notification method can be chosen only when the address, own number and emergency
	 * contact are all non-empty.
	 */
	private boolean emergencyContactAlarm() {

		boolean valid = false;
		if (!alarmAddrAndPhone()) {
			showToastWithImg(R.string.smart_lock_emergency_contact_alarm, R.drawable
					.ic_toast_failed);

		}else if (contacts==null ||contacts.isEmpty()) {
			showToastWithImg(R.string.smart_lock_emergency_contact_alarm, R.drawable
					.ic_toast_failed);
		}else{
			valid = true;
		}
		return valid;
	}

	/**
	 * True only when both the address and the own number are non-null and non-empty; both alarm
	 * gates rely on it.
	 */
	private boolean alarmAddrAndPhone() {


		if (alarmAddr==null ||alarmAddr.isEmpty() ||userPhone==null ||userPhone.isEmpty()) {
			return false;

		}else{
			return true;
		}
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
		AppManager.getAppManager().finishActivity(this);
	}

	@Override
	protected void onStop() {

		super.onStop();
		// Dismissing here means no dialog outlives leaving the screen. Each one is rebuilt on the
		// next click, and onStart reloads the record before the user sees it again.
		if (alarmAddDialog!=null) alarmAddDialog.dismiss();
		if (contactsNumberDialog!=null) contactsNumberDialog.dismiss();
		if (propertyNumberDialog!=null) propertyNumberDialog.dismiss();
		if (emergencyContactNumberDialog!=null) emergencyContactNumberDialog.dismiss();
	}

	@Override
	protected void onDestroy() {

		// The timer is cancelled first so that onTick and onFinish stop touching views.
		if (downTimer != null) {
			downTimer.cancel();
			downTimer = null;
		}

		// Unsubscribing drops pending callbacks so they cannot update the views or dialogs of a
		// destroyed activity.
		unSubscribe(getMobileCodeSubscription);
		unSubscribe(mobileCodeMatchSubscription);
		unSubscribe(mobileNumberSubscription);
		unSubscribe(smartlockAlarmAddSubscription);
		unSubscribe(propertyNumberSubscription);
		unSubscribe(propertyAlarmSwitchSubscription);
		unSubscribe(emergencyContactAlarmSubscription);
		unSubscribe(getAlarmSubscription);
		super.onDestroy();

		propertyAlarmSwitchChangedListener = null;
	}

	//追加报警地址订阅
	private Subscription smartlockAlarmAddSubscription;
	/**
	 * Also unsubscribed at the start of every fetch, so at most one fetch is pending at a time.
	 */
	private Subscription getAlarmSubscription;

}
