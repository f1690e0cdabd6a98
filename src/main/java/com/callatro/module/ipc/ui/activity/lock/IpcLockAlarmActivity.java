/*
 * Lets the user view and edit a smart lock's alarm settings for the current camera: a family
 * address, the user's own contact number, a property phone with area code, an emergency contact
 * number, a property alarm switch and a notification method picked from a popup.
 * loadSmartLockAlarm fetches the record on every onStart and after every successful write, and
 * caches it in smartLockAlarm plus one string per field; these drive the row labels and the
 * readiness checks. Each edit calls reportDeviceEvent with the whole record: fields from
 * smartLockAlarm are resent unchanged and only the edited field or fields are replaced, so a write
 * needs a record that has already loaded. The user's own number is written only after a security
 * code is requested for it and the code match returns 60. Request handles are kept in fields and
 * released in onDestroy, along with the code countdown timer.
 */
package com.callatro.module.ipc.ui.activity.lock;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import app.logging.core.Logger;
import app.net.account.AccountApi;
import app.device.lock.CloudMessage;
import app.camera.wakeup.ListUtils;
import app.camera.wakeup.NetworkUtil;
import app.camera.wakeup.PathUtils;
import app.camera.wakeup.SnackBarHelper;
import app.smart.module.ipc.R;
import app.smart.module.ipc.R2;
import app.cloudstorage.IpcJsonCodec;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.widget.SwitchView;
import com.callatro.lib.common.widget.edittext.LoginAutoCompleteEdit;
import com.callatro.lib.common.widget.popupWindow.ExclusiveChoosePopup;
import com.callatro.module.ipc.bean.SmartLockAlarm;

import g.k;
import g.n.b_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IpcLockAlarmActivity extends BaseActivity {
  /**
   * Current camera, set in initData. Its uid and master id go into every write and its uid into
   * the load, and its connection state gates the switch and level writes.
   */
  private Camera camera;
  @BindView(R2.id.toolbar)
  RelativeLayout toolbar;
  @BindView(R2.id.toolbar_back)
  ImageView toolbarBack;
  @BindView(R2.id.toolbar_title)
  TextView toolbarTitle;

  @BindView(R2.id.address_alarm_btn)
  RelativeLayout addressAlarmBtn;
  @BindView(R2.id.address_hidden_txt)
  TextView addressHiddenTxt;

  @BindView(R2.id.contacts_number_alarm_btn)
  RelativeLayout contactsAlarmBtn;
  @BindView(R2.id.contacts_hidden_txt)
  TextView contactsHiddenTxt;

  @BindView(R2.id.property_number_alarm_btn)
  RelativeLayout propertyPhoneAlarmBtn;
  @BindView(R2.id.property_phone_hidden_txt)
  TextView propertyPhoneHiddenTxt;

  @BindView(R2.id.property_alarm_switch)
  SwitchView propertyAlarmSwitch;

  @BindView(R2.id.sms_alarm_btn)
  RelativeLayout smsAlarmBtn;
  @BindView(R2.id.sms_alarm_switch)
  SwitchView smsAlarmSwitch;

  @BindView(R2.id.emergency_contact_alarm_btn)
  RelativeLayout emergencyContactAlarmBtn;
  @BindView(R2.id.emergency_contact_hidden_txt)
  TextView emergencyContactHiddenTxt;

  @BindView(R2.id.property_alarm_btn)
  RelativeLayout propertyAlarmBtn;
  @BindView(R2.id.emergency_contact_number_alarm_btn)
  RelativeLayout emergencyContactPhoneAlarmBtn;
  @BindView(R2.id.emergency_contact_phone_hidden_txt)
  TextView emergencyContactPhoneHiddenTxt;
  /**
   * Each show method builds a new dialog on every click of its row, so each field holds the dialog
   * built last; onStop dismisses any that exist.
   */
  private MaterialDialog addressDialog;
  private MaterialDialog contactsDialog;
  private MaterialDialog propertyDialog;
  private MaterialDialog emergencyContactDialog;

  /**
   * Views of the contacts dialog and the property dialog opened last. The verification and write
   * methods read them after the dialog is shown, so those methods depend on that dialog having
   * been opened.
   */
  private LoginAutoCompleteEdit mobileEdit;
  private LoginAutoCompleteEdit areaCodeEdit;
  private LoginAutoCompleteEdit propertyMobileEdit;
  private TextView getCodeButton;

  private AppCompatEditText securityCodeEdit;

  /**
   * Popup of notification methods built in initViews. It opens from the emergency contact alarm
   * row, and the index picked in it reaches setAlarmLevel through alarmLevel.
   */
  private ExclusiveChoosePopup alarmPopup;

  /**
   * Last record parsed by a successful load, null until then. Every dialog's confirm action
   * returns early while it is null, because each write resends its other fields.
   */
  private SmartLockAlarm smartLockAlarm;

  /**
   * One handle per kind of request. A new request overwrites its handle, and onDestroy passes each
   * handle to unsubscribe.
   */
  private k mobileCodeSubscription;
  private k matchCodeSubscription;
  private k propertyPhoneSubscription;
  private k addressSubscription;
  private k contactSubscription;
  private k alarmSwitchSubscription;
  private k levelSubscription;
  private k loadSubscription;

  /**
   * Labels from R.array.smart_lock_alarm. updateNotificationMethod indexes this list with 0 to 2,
   * so the array needs at least three entries.
   */
  private List<String> alarmOptions = new ArrayList<>();
  /**
   * Popup index of the saved notification method; -1 means no record has been shown yet. Picking
   * the same index again sends nothing.
   */
  private int selectedIndex = -1;
  /**
   * Upper limit on the joined address, checked against String.getBytes(), so it counts encoded
   * bytes rather than characters.
   */
  private int maxAddressBytes = 300;
  /**
   * Level picked in the popup. It is held while setAlarmLevel sends it and is passed to
   * updateNotificationMethod on success.
   */
  private int alarmLevel;

  /**
   * Copies of the last loaded record's fields. addressText and contactsNumber gate both alarm
   * features through hasAlarmInfo, while propertyPhoneNumber gates the switch and
   * emergencyContactNumber gates the popup. The user's number and the emergency number are
   * compared with each other so the two stay different.
   */
  private String addressText;
  private String contactsNumber;
  private String propertyAreaCode;
  private String propertyPhoneNumber;
  private String emergencyContactNumber;
  /**
   * Countdown for the get-code button. It starts after a code is sent and is cancelled when a code
   * matches and in onDestroy.
   */
  private CountDownTimer codeCountDownTimer;
  /**
   * Reacts to the property alarm switch. The switch is set, and the new status (1 on, 0 off) is
   * sent, only when isPropertyAlarmReady passes; otherwise only that check's toast appears.
   */
  private SwitchView.SwitchStateListener switchListener = new SwitchView.SwitchStateListener() {
    @Override
    public void onSwitchOff(SwitchView switchView) {
      if (isPropertyAlarmReady()) {
        propertyAlarmSwitch.setChecked(false);
        setPropertyAlarm(0);
      }
    }

    @Override
    public void onSwitchOn(SwitchView switchView) {
      if (isPropertyAlarmReady()) {
        propertyAlarmSwitch.setChecked(true);
        setPropertyAlarm(1);
      }
    }
  };

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_smartlock_alarm;
  }

  @Override
  protected void initViews() {
    Logger.info("IpcLockAlarmActivity-->智能锁报警");
    // The popup is built here. updateNotificationMethod skips the popup while it is null, so a
    // load that finishes earlier updates only the label.
    setNotificationMethodPopupInit();
  }

  @Override
  protected void initData() {
    toolbarTitle.setText(getString(R.string.smart_lock_alarm));
    // Read once and used by every request below. The log line dereferences it, so a current camera
    // must exist when the screen opens.
    camera = BaseApplication.getInstance().getCurrentCamera();
    propertyAlarmSwitch.setOnStateChangedListener(switchListener);
    Logger.info("IpcLockAlarmActivity-->mCamera-->" + camera.toString());
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // After the default back handling, AppManager is also asked to finish this activity.
    AppManager.getInstance().finishActivity(IpcLockAlarmActivity.this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void onDestroy() {
    // The timer is cancelled first so no later tick updates getCodeButton. Then each request
    // handle is released through unsubscribe.
    if (codeCountDownTimer != null) {
      codeCountDownTimer.cancel();
      codeCountDownTimer = null;
    }
    unsubscribe(mobileCodeSubscription);
    unsubscribe(matchCodeSubscription);
    unsubscribe(contactSubscription);
    unsubscribe(addressSubscription);
    unsubscribe(propertyPhoneSubscription);
    unsubscribe(alarmSwitchSubscription);
    unsubscribe(levelSubscription);
    unsubscribe(loadSubscription);
    super.onDestroy();
    switchListener = null;
  }

  @Override
  protected void onStart() {
    super.onStart();
    Logger.info("onStart");
    // Reloads on every start, so returning to the screen shows the stored state and replaces any
    // label that was set locally.
    loadSmartLockAlarm();
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Dismisses the open dialogs when the screen stops. The show methods build a new dialog on
    // each click, so a dismissed dialog is not reused.
    if (addressDialog != null) {
      addressDialog.dismiss();
    }
    if (contactsDialog != null) {
      contactsDialog.dismiss();
    }
    if (propertyDialog != null) {
      propertyDialog.dismiss();
    }
    if (emergencyContactDialog != null) {
      emergencyContactDialog.dismiss();
    }
  }

  @OnClick(
      {
          R2.id.toolbar_back,
          R2.id.address_alarm_btn,
          R2.id.contacts_number_alarm_btn,
          R2.id.emergency_contact_number_alarm_btn,
          R2.id.property_number_alarm_btn,
          R2.id.sms_alarm_switch,
          R2.id.sms_alarm_btn,
          R2.id.property_alarm_switch,
          R2.id.emergency_contact_alarm_btn,
          R2.id.property_alarm_btn
      }
  )
  public void onViewClicked(View view) {
    int viewId = view.getId();
    if (viewId == R.id.toolbar_back) {
      onBackPressed();
    } else if (viewId == R.id.address_alarm_btn) {
      showAddressDialog();
    } else if (viewId == R.id.contacts_number_alarm_btn) {
      showContactsDialog();
    } else if (viewId == R.id.property_number_alarm_btn) {
      showPropertyDialog();
    } else if (viewId == R.id.emergency_contact_number_alarm_btn) {
      showEmergencyContactDialog();
    } else if (viewId == R.id.sms_alarm_btn) {
      // the SMS alarm entry has no action here
    } else if (viewId == R.id.emergency_contact_alarm_btn) {
      // The notification method popup opens only when the address, the user's number and the
      // emergency number are all set; otherwise checkEmergencyContactAlarm shows a toast. toggle
      // anchors the popup at the emergency contact row's text.
      if (checkEmergencyContactAlarm()) {
        if (alarmPopup != null) {
          alarmPopup.toggle(emergencyContactHiddenTxt);
        }
      }
    }
  }

  private void showAddressDialog() {
    MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
    builder.title(getString(R.string.smart_lock_alarm_family_addr));
    builder.customView(R.layout.layout_smartlock_alarm_address, true);
    // A new dialog is built each time, so both address fields start as the layout defines them
    // rather than prefilled from addressText.
    addressDialog = builder.build();
    final LoginAutoCompleteEdit edit_1 = (LoginAutoCompleteEdit) addressDialog.getCustomView().findViewById(R.id.smartlock_alarm_address_1);
    final LoginAutoCompleteEdit edit_2 = (LoginAutoCompleteEdit) addressDialog.getCustomView().findViewById(R.id.smartlock_alarm_address_2);
    TextView sureButton = (TextView) addressDialog.getCustomView().findViewById(R.id.register_confirm_btn);
    // The second line starts unfocusable; the watcher below unlocks it once the first line passes
    // 12 characters. For example, typing a 13th character moves focus to it.
    edit_2.setFocusable(false);
    edit_2.setFocusableInTouchMode(false);
    edit_1.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        Logger.info("s-->" + s + ", s.length-->" + s.length());
        // move on to the second address line once the first one is long enough
        if (s.length() > 12) {
          edit_2.requestFocus();
          edit_2.setFocusableInTouchMode(true);
          edit_2.setFocusable(true);
        }

      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });

    sureButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The two trimmed lines are joined with no separator: "North Road 5" and "Flat 2" give
        // "North Road 5Flat 2".
        String alarmAddr = edit_1.getText().toString().trim() + edit_2.getText().toString().trim();
        // Rejects an empty address. It also rejects any attempt before a record has loaded,
        // because the write needs smartLockAlarm's other fields.
        if (smartLockAlarm == null || alarmAddr.isEmpty()) {
          showIconToastRes(R.string.lock_alarm_add_not_empty, R.drawable.common_ic_toast_failed);
          return;
        }
        // The byte count uses the platform default charset, which is UTF-8 on Android. 100 CJK
        // characters take 300 bytes and pass; 101 take 303 and are rejected.
        if (alarmAddr.getBytes().length > maxAddressBytes) {
          showIconToastRes(R.string.set_failed, R.drawable.common_ic_toast_failed);
          return;
        }

        // Resends the loaded record with only the address replaced; every other field comes from
        // smartLockAlarm.
        addressSubscription = AccountApi.getInstance().reportDeviceEvent(camera.getUid(),
            camera.getMasterId(),
            smartLockAlarm.getUserPhone(),
            alarmAddr,
            smartLockAlarm.getAreaCode(),
            smartLockAlarm.getPropertyPhone(),
            smartLockAlarm.getContacts(),
            smartLockAlarm.getPropertyStatus(),
            0,
            smartLockAlarm.getCallContactsType(),
            AppConfig.getResolvedUserName(),
            AppConfig.getLoginToken())
            .S(new b_2<String>() {
              @Override
              public void call(String result) {
                Logger.info("IpcLockAlarmActivity-->result-->" + result);
                dismissProgress();
                // CloudMessage.getType reads the result code from the response text; for this
                // write, 0 is success. Any other code goes to handleResponseCode first, and the
                // generic failure toast appears only when that call returns false. The other
                // writes follow the same pattern.
                int errorCode = CloudMessage.getType(result);
                if (errorCode == 0) {
                  // On success the row shows the new text, and the record is reloaded so
                  // smartLockAlarm and addressText hold the new address.
                  addressHiddenTxt.setText(alarmAddr);
                  Logger.info("IpcLockAlarmActivity --》smartlockAlarmAddress--》" + alarmAddr.toString());
                  showIconToastRes(R.string.set_success, R.drawable.common_ic_toast_success);
                  addressDialog.dismiss();
                  loadSmartLockAlarm();
                } else {
                  if (!handleResponseCode(errorCode)) {
                    showIconToastRes(R.string.set_failed, R.drawable.common_ic_toast_failed);
                  }
                }
              }
            }, new b_2<Throwable>() {
              @Override
              public void call(Throwable throwable) {
                // On a request error the dialog stays open with its text, so the user can retry.
                dismissProgress();
                showIconToastRes(R.string.set_failed, R.drawable.common_ic_toast_failed);
              }
            });
      }
    });
    if (addressDialog != null) {
      if (!addressDialog.isShowing()) {
        addressDialog.show();
      }
    }
  }

  private void showContactsDialog() {
    MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
    builder.title(getString(R.string.smart_lock_my_contact_num));
    builder.customView(R.layout.layout_smartlock_alarm, true);
    contactsDialog = builder.build();
    // Returns without showing anything if the built dialog has no custom view.
    if (contactsDialog.getCustomView() == null) {
      return;
    }
    // These view fields are reassigned each time the dialog opens. requestMobileCode,
    // matchMobileCode, setContactsNumber and the countdown therefore act on the views of the
    // dialog opened last.
    getCodeButton = (TextView) contactsDialog.getCustomView().findViewById(R.id.register_mobile_code_tv);
    mobileEdit = (LoginAutoCompleteEdit) contactsDialog.getCustomView().findViewById(R.id.register_mobile_number_et);
    securityCodeEdit = (AppCompatEditText) contactsDialog.getCustomView().findViewById(R.id.register_mobile_code_et);
    TextView sureButton = (TextView) contactsDialog.getCustomView().findViewById(R.id.register_confirm_btn);
    getCodeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Getting a code needs a loaded record, and this is checked before any input validation.
        if (smartLockAlarm == null) {
          return;
        }
        requestMobileCode();
      }
    });
    sureButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (smartLockAlarm == null) {
          return;
        }
        matchMobileCode();
      }
    });
    if (contactsDialog != null) {
      if (!contactsDialog.isShowing()) {
        contactsDialog.show();
      }
    }
  }

  private void showEmergencyContactDialog() {
    MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
    builder.title(getString(R.string.smart_lock_emergency_contact_num));
    builder.customView(R.layout.layout_smartlock_alarm, true);
    emergencyContactDialog = builder.build();
    LinearLayout verificationCodeLayout = emergencyContactDialog.getCustomView().findViewById(R.id.ll_verification_code);
    TextView sureButton = (TextView) emergencyContactDialog.getCustomView().findViewById(R.id.register_confirm_btn);
    final LoginAutoCompleteEdit phoneEdit = emergencyContactDialog.getCustomView().findViewById(R.id.register_mobile_number_et);
    // Reuses the contacts layout but hides the verification code row, so the emergency number is
    // saved without a code, after only the format check in isMobileValid.
    verificationCodeLayout.setVisibility(View.GONE);
    sureButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (smartLockAlarm == null) {
          return;
        }
        if (!isMobileValid(phoneEdit)) {
          return;
        }
        final String contact = phoneEdit.getText().toString().trim();
        // The emergency number must differ from the user's own number; requestMobileCode makes the
        // reverse check.
        if (contact.equals(contactsNumber)) {
          showIconToastRes(R.string.lock_alarm_not_same_number, R.drawable.common_ic_toast_failed);
          return;
        }

        // Writes the record with only the contacts field replaced by the new emergency number.
        contactSubscription = AccountApi.getInstance().reportDeviceEvent(camera.getUid(),
            camera.getMasterId(),
            smartLockAlarm.getUserPhone(),
            smartLockAlarm.getAlarmAddr(),
            smartLockAlarm.getAreaCode(),
            smartLockAlarm.getPropertyPhone(),
            contact,
            smartLockAlarm.getPropertyStatus(),
            0,
            smartLockAlarm.getCallContactsType(),
            AppConfig.getResolvedUserName(),
            AppConfig.getLoginToken())
            .S(
                new b_2<String>() {
                  @Override
                  public void call(String result) {
                    Logger.info("IpcLockAlarmActivity-紧急联系人号码->result-->" + result);
                    dismissProgress();
                    int errorCode = CloudMessage.getType(result);
                    if (errorCode == 0) {
                      // emergencyContactNumber is updated at once, so the popup gate passes
                      // without waiting for the reload.
                      emergencyContactNumber = contact;
                      emergencyContactPhoneHiddenTxt.setText(contact);
                      showIconToastRes(R.string.set_success, R.drawable.common_ic_toast_success);
                      emergencyContactDialog.dismiss();
                      loadSmartLockAlarm();
                    } else {
                      if (!handleResponseCode(errorCode)) {
                        showIconToastRes(R.string.set_failed, R.drawable.common_ic_toast_failed);
                      }
                    }
                  }
                }, new b_2<Throwable>() {
                  @Override
                  public void call(Throwable throwable) {
                    dismissProgress();
                    showIconToastRes(R.string.set_failed, R.drawable.common_ic_toast_failed);
                  }
                });

      }
    });

    if (emergencyContactDialog != null) {
      if (!emergencyContactDialog.isShowing()) {
        emergencyContactDialog.show();
      }
    }
  }

  private void showPropertyDialog() {
    MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
    builder.title(getString(R.string.smart_lock_property_num));
    builder.customView(R.layout.layout_property_phone, true);
    propertyDialog = builder.build();
    if (propertyDialog.getCustomView() == null) {
      return;
    }
    areaCodeEdit = (LoginAutoCompleteEdit) propertyDialog.getCustomView().findViewById(R.id.area_code_number_et);

    propertyMobileEdit = (LoginAutoCompleteEdit) propertyDialog.getCustomView().findViewById(R.id.register_mobile_number_et);
    TextView sureButton = (TextView) propertyDialog.getCustomView().findViewById(R.id.register_confirm_btn);
    sureButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (smartLockAlarm == null) {
          return;
        }
        // The phone field is checked before the area code, so when both are empty only the phone
        // field shows the error. Neither field goes through the mobile format check, so any
        // non-empty text is accepted.
        if (isEditFilled(propertyMobileEdit)) {
          if (isEditFilled(areaCodeEdit)) {
            setPropertyPhone();
          }
        }
      }
    });
    if (propertyDialog != null) {
      if (!propertyDialog.isShowing()) {
        propertyDialog.show();
      }
    }
  }

  /**
   * Checks run in order: network availability (calling handleResponseCode(785) when offline), then
   * non-empty text, then PathUtils.isValidMobile on the trimmed text. The first failure reports
   * itself and returns false, so the later checks are skipped.
   */
  private boolean isMobileValid(LoginAutoCompleteEdit loginMobileEdit) {
    if (!NetworkUtil.isNetworkAvailable()) {
      handleResponseCode(785);
      return false;
    }
    // Emptiness is tested on the raw text. A field holding only spaces passes here and is then
    // caught by the format check on the trimmed text.
    if (loginMobileEdit.length() == 0) {
      loginMobileEdit.setError(getString(R.string.input_mobile));
      loginMobileEdit.requestFocus();
      return false;
    }
    if (!PathUtils.isValidMobile(loginMobileEdit.getText().toString().trim())) {
      BaseActivity.showIconToastText(
          getString(R.string.mobile_format_error),
          R.drawable.common_ic_toast_notice);
      loginMobileEdit.requestFocus();
      return false;
    }
    return true;
  }

  /**
   * Runs the same network and emptiness checks as isMobileValid but has no format check. Its error
   * text asks for a mobile number even when it is used for the area code.
   */
  private boolean isEditFilled(LoginAutoCompleteEdit loginMobileEdit) {
    if (!NetworkUtil.isNetworkAvailable()) {
      handleResponseCode(785);
      return false;
    }
    if (loginMobileEdit.length() == 0) {
      loginMobileEdit.setError(getString(R.string.input_mobile));
      loginMobileEdit.requestFocus();
      return false;
    }
    return true;
  }

  /**
   * Used before the code match and again in setContactsNumber, so the number and code are checked
   * again after the server accepts the code.
   */
  private boolean isContactsInputValid() {
    if (!isMobileValid(mobileEdit)) {
      return false;
    }
    if (!isSecurityCodeFilled()) {
      return false;
    }
    return true;
  }

  /**
   * Checks only that the code field is not empty; the server judges the code itself in
   * matchMobileCode.
   */
  private boolean isSecurityCodeFilled() {
    if (securityCodeEdit.length() == 0) {
      securityCodeEdit.setError(getString(R.string.security_code_desc));
      securityCodeEdit.requestFocus();
      return false;
    }

    return true;
  }

  private void requestMobileCode() {
    if (!isMobileValid(mobileEdit)) {
      return;
    }

    // The user's number must differ from the saved emergency contact. equals(null) is false, so
    // this check passes while no emergency number is cached.
    final String smartlockAlarmContact = mobileEdit.getText().toString().trim();
    if (smartlockAlarmContact.equals(emergencyContactNumber)) {
      showIconToastRes(R.string.lock_alarm_not_same_number, R.drawable.common_ic_toast_failed);
      return;
    }

    // showProgress here is paired with dismissProgress in both callbacks.
    showProgress();
    String userName = AppConfig.getResolvedUserName();
    String userToken = AppConfig.getLoginToken();
    // The same channel type 2 is passed to the match call in matchMobileCode.
    int channelType = 2;
    mobileCodeSubscription = AccountApi.getInstance().changePassword(userName,
        userToken,
        smartlockAlarmContact,
        channelType)
        .S(new b_2<String>() {
          @Override
          public void call(String result) {
            Logger.info("IpcLockAlarmActivity--getMobileCode = " + result.toString());
            // Focus moves to the code field whatever the result, so the user can type a code that
            // arrives.
            securityCodeEdit.requestFocus();
            dismissProgress();
            int messageType = CloudMessage.getType(result);
            if (messageType == 0) {
              Logger.info("IpcLockAlarmActivity--getMobileCode-->ok ");
              BaseActivity.showIconToastText(
                  getString(R.string.mobile_success),
                  R.drawable.common_ic_toast_success);
              // On success the button is greyed and disabled, and startCodeCountDown then drives
              // its label until onFinish enables it again.
              getCodeButton.setTextColor(Color.LTGRAY);
              getCodeButton.setEnabled(false);
              startCodeCountDown();
            } else {
              Logger.info("IpcLockAlarmActivity-getMobileCode->失败");
              if (!handleResponseCode(messageType)) {
                BaseActivity.showIconToastText(
                    getString(R.string.get_security_code_fail),
                    R.drawable.common_ic_toast_failed);
              }
            }
          }
        }, new b_2<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            dismissProgress();
            Logger.error(throwable.toString());
            Logger.info("IpcLockAlarmActivity-->throwable-->" + throwable.toString());
            BaseActivity.showIconToastText(getString(R.string.get_security_code_fail),
                R.drawable.common_ic_toast_failed);
          }
        });
  }

  /**
   * Validates the number and the code, then sends both with channel type 2 through addDevice. Only
   * result 60 continues to setContactsNumber; any other result or an error leaves the dialog open
   * and shows a toast.
   */
  private void matchMobileCode() {
    if (!isContactsInputValid()) {
      return;
    }
    showProgress();
    String userName = AppConfig.getResolvedUserName();
    String userToken = AppConfig.getLoginToken();
    int channelType = 2;

    final String smartlockAlarmContact = mobileEdit.getText().toString().trim();
    String smartlockAlarmSecurityCode = securityCodeEdit.getText().toString().trim();

    matchCodeSubscription = AccountApi.getInstance().addDevice(userName,
        userToken,
        smartlockAlarmContact,
        channelType,
        smartlockAlarmSecurityCode)
        .S(new b_2<String>() {
          @Override
          public void call(String result) {
            Logger.info("IpcLockAlarmActivity--matchMobileCode = " + result);
            dismissProgress();
            int errorCode = CloudMessage.getType(result);
            // 60 means the security code was accepted
            if (errorCode == 60) {
              // Cancelling stops the ticks and also skips onFinish, so this dialog's get-code
              // button stays disabled. Reopening the dialog builds a new button that starts
              // enabled.
              if (codeCountDownTimer != null) {
                codeCountDownTimer.cancel();
              }
              setContactsNumber();
            } else {
              if (!handleResponseCode(errorCode)) {
                showIconToastRes(R.string.http_response_code_invaild, R.drawable.common_ic_toast_failed);
              }
            }
          }
        }, new b_2<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            dismissProgress();
            Logger.info("IpcLockAlarmActivity--matchMobileCode = " + throwable.toString());
            showIconToastRes(R.string.http_response_code_invaild, R.drawable.common_ic_toast_failed);
          }
        });
  }

  private void startCodeCountDown() {
    Logger.info("UserMobileEmailActivity--startTimeDown start");
    // Any running countdown is cancelled first, so a repeated code request restarts at 120 seconds
    // instead of running two timers.
    if (codeCountDownTimer != null) {
      codeCountDownTimer.cancel();
    }
    // 120000 ms in total with 1000 ms ticks. Each tick shows the whole seconds left by integer
    // division: 119400 ms left shows 119.
    codeCountDownTimer = new CountDownTimer(120 * 1000, 1000) {
      @Override
      public void onTick(long l) {
        // isFinishing keeps ticks from updating the views of an activity that is closing.
        if (!isFinishing()) {
          if (getCodeButton != null) {
            getCodeButton.setEnabled(false);
            getCodeButton.setText(String.format(getString(R.string.get_code_ag), String.valueOf(l / 1000)));
          }
        }
      }

      @Override
      public void onFinish() {
        if (!isFinishing()) {
          getCodeButton.setEnabled(true);
          // Restores the color from R.color.common_font_toolbar and the get_code label, undoing
          // the grey set in requestMobileCode.
          getCodeButton.setTextColor(ContextCompat.getColor(IpcLockAlarmActivity.this, R.color.common_font_toolbar));
          getCodeButton.setText(getString(R.string.get_code));
        }
      }

    }.start();
  }

  /**
   * Runs only after the server accepts the code. It validates the inputs again, then writes the
   * record with the user phone replaced and the saved emergency contact kept in the contacts
   * field.
   */
  private void setContactsNumber() {
    if (smartLockAlarm == null) {
      return;
    }

    if (!isContactsInputValid()) {
      return;
    }

    final String phone = mobileEdit.getText().toString().trim();
    contactSubscription = AccountApi.getInstance().reportDeviceEvent(camera.getUid(),
        camera.getMasterId(),
        phone,
        smartLockAlarm.getAlarmAddr(),
        smartLockAlarm.getAreaCode(),
        smartLockAlarm.getPropertyPhone(),
        smartLockAlarm.getContacts(),
        smartLockAlarm.getPropertyStatus(),
        0,
        smartLockAlarm.getCallContactsType(),
        AppConfig.getResolvedUserName(),
        AppConfig.getLoginToken())
        .S(
            new b_2<String>() {
              @Override
              public void call(String result) {
                Logger.info("IpcLockAlarmActivity-->result-->" + result);
                dismissProgress();
                int errorCode = CloudMessage.getType(result);
                if (errorCode == 0) {
                  Logger.info("IpcLockAlarmActivity-->RESPONSE_OK");
                  // contactsNumber is updated at once, so hasAlarmInfo can pass before the reload
                  // finishes if an address is already cached.
                  contactsNumber = phone;
                  contactsHiddenTxt.setText(contactsNumber);
                  showIconToastRes(R.string.set_success, R.drawable.common_ic_toast_success);
                  contactsDialog.dismiss();
                  loadSmartLockAlarm();
                } else {
                  Logger.info("IpcLockAlarmActivity-->RESPONSE_failure");
                  if (!handleResponseCode(errorCode)) {
                    showIconToastRes(R.string.set_failed, R.drawable.common_ic_toast_failed);
                  }
                }
              }
            }, new b_2<Throwable>() {
              @Override
              public void call(Throwable throwable) {
                dismissProgress();
                showIconToastRes(R.string.set_failed, R.drawable.common_ic_toast_failed);
              }
            });
  }

  /**
   * Called from the property dialog once both fields pass isEditFilled, and relies on that
   * caller's smartLockAlarm null check. The written record replaces both the area code and the
   * property phone.
   */
  private void setPropertyPhone() {
    final String areaCode = areaCodeEdit.getText().toString().trim();
    final String phone = propertyMobileEdit.getText().toString().trim();
    Logger.info("IpcLockAlarmActivity-->propertyNum-->mCamera-->" + camera);
    propertyPhoneSubscription = AccountApi.getInstance().reportDeviceEvent(camera.getUid(),
        camera.getMasterId(),
        smartLockAlarm.getUserPhone(),
        smartLockAlarm.getAlarmAddr(),
        areaCode,
        phone,
        smartLockAlarm.getContacts(),
        smartLockAlarm.getPropertyStatus(),
        0,
        smartLockAlarm.getCallContactsType(),
        AppConfig.getResolvedUserName(),
        AppConfig.getLoginToken())
        .S(
            new b_2<String>() {
              @Override
              public void call(String result) {
                Logger.info("IpcLockAlarmActivity-->result-->" + result);
                dismissProgress();
                int errorCode = CloudMessage.getType(result);
                if (errorCode == 0) {
                  Logger.info("IpcLockAlarmActivity-->RESPONSE_OK");
                  // The row shows the area code and number joined by a hyphen, the same form the
                  // load uses: "010" and "12345678" give "010-12345678".
                  propertyPhoneHiddenTxt.setText(areaCode.concat("-").concat(phone));
                  showIconToastRes(R.string.set_success, R.drawable.common_ic_toast_success);
                  propertyDialog.dismiss();
                  loadSmartLockAlarm();
                } else {
                  Logger.info("IpcLockAlarmActivity-->RESPONSE_failure");
                  if (!handleResponseCode(errorCode)) {
                    showIconToastRes(R.string.set_failed, R.drawable.common_ic_toast_failed);
                  }
                }
              }
            }, new b_2<Throwable>() {
              @Override
              public void call(Throwable throwable) {
                dismissProgress();
                showIconToastRes(R.string.set_failed, R.drawable.common_ic_toast_failed);
              }
            });
  }

  /**
   * status is the switch's new state, 1 on and 0 off. When the camera is offline, or the write
   * fails or throws, setChecked(status == 0) puts the switch back: a failed turn-on (1) leaves it
   * unchecked and a failed turn-off (0) leaves it checked.
   */
  private void setPropertyAlarm(final int status) {
    if (!camera.isConnected()) {
      propertyAlarmSwitch.setChecked(status == 0);
      SnackBarHelper snackBar = SnackBarHelper.make(toolbarTitle,
          getString(R.string.device_unconnect));
      snackBar.show();
      snackBar.dismiss();
      return;
    }
    showProgress();
    // Sends the record with only the property status replaced by status; on success the reload
    // sets the switch from the stored value.
    alarmSwitchSubscription = AccountApi.getInstance().reportDeviceEvent(camera.getUid(),
        camera.getMasterId(),
        smartLockAlarm.getUserPhone(),
        smartLockAlarm.getAlarmAddr(),
        smartLockAlarm.getAreaCode(),
        smartLockAlarm.getPropertyPhone(),
        smartLockAlarm.getContacts(),
        status,
        0,
        smartLockAlarm.getCallContactsType(),
        AppConfig.getResolvedUserName(),
        AppConfig.getLoginToken())
        .S(
            new b_2<String>() {
              @Override
              public void call(String result) {
                Logger.info("IpcLockAlarmActivity-->result-->" + result);
                dismissProgress();
                int errorCode = CloudMessage.getType(result);
                if (errorCode == 0) {
                  Logger.info("IpcLockAlarmActivity-->RESPONSE_OK");
                  Logger.info("IpcLockAlarmActivity-->level-->" + alarmLevel);
                  showIconToastRes(R.string.set_success, R.drawable.common_ic_toast_success);
                  loadSmartLockAlarm();
                } else {
                  Logger.info("IpcLockAlarmActivity-->RESPONSE_failure");
                  propertyAlarmSwitch.setChecked(status == 0);
                  if (!handleResponseCode(errorCode)) {
                    showIconToastRes(R.string.set_failed, R.drawable.common_ic_toast_failed);
                  }
                }
              }
            }, new b_2<Throwable>() {
              @Override
              public void call(Throwable throwable) {
                dismissProgress();
                propertyAlarmSwitch.setChecked(status == 0);
                showIconToastRes(R.string.set_failed, R.drawable.common_ic_toast_failed);
              }
            });
  }

  /**
   * Needs the address and the user's number (hasAlarmInfo) plus a non-empty property phone; both
   * failures show the same toast. addressText is set only after smartLockAlarm is parsed in a
   * successful load, so passing this check also means smartLockAlarm is non-null for
   * setPropertyAlarm.
   */
  private boolean isPropertyAlarmReady() {
    if (!hasAlarmInfo()) {
      showIconToastRes(R.string.smart_lock_property_number_alarm, R.drawable.common_ic_toast_failed);
      return false;
    }
    if (propertyPhoneNumber != null && !propertyPhoneNumber.isEmpty()) {
      return true;
    }
    showIconToastRes(R.string.smart_lock_property_number_alarm, R.drawable.common_ic_toast_failed);
    return false;
  }

  /**
   * Same gate as isPropertyAlarmReady, but its third condition is a non-empty emergency contact
   * number; it decides whether the notification method popup may open.
   */
  private boolean checkEmergencyContactAlarm() {
    if (!hasAlarmInfo()) {
      showIconToastRes(R.string.smart_lock_emergency_contact_alarm, R.drawable.common_ic_toast_failed);
      return false;
    }
    if (emergencyContactNumber != null && !emergencyContactNumber.isEmpty()) {
      return true;
    }
    showIconToastRes(R.string.smart_lock_emergency_contact_alarm, R.drawable.common_ic_toast_failed);
    return false;
  }

  /**
   * True only when both the address and the user's contact number are non-null and non-empty.
   */
  private boolean hasAlarmInfo() {
    if (addressText != null && !addressText.isEmpty() && contactsNumber != null && !contactsNumber.isEmpty()) {
      return true;
    }
    return false;
  }

  private void setNotificationMethodPopupInit() {
    alarmOptions = loadStringList(R.array.smart_lock_alarm);
    // The option list and a count of 3 go to ExclusiveChoosePopup. A pick is mapped to alarmLevel
    // and sent by setAlarmLevel.
    alarmPopup = new ExclusiveChoosePopup(this, alarmOptions, 3);
    Logger.info("IpcLockAlarmActivity--> LIGHT_SIZE-->3");
    alarmPopup.setTitle(getString(R.string.smart_lock_notification_method));
    alarmPopup.setOnItemSelectListener(new ExclusiveChoosePopup.OnItemSelectListener() {
      @Override
      public void onItemSelected(int index) {
        alarmPopup.dismiss();
        // Picking the current method again only dismisses the popup, with no request.
        if (index == selectedIndex) {
          return;
        }
        // Indexes 0 to 2 map to the level of the same value. Any other index leaves alarmLevel
        // unchanged but still calls setAlarmLevel.
        switch (index) {
          case 0:
            alarmLevel = 0;
            break;
          case 1:
            alarmLevel = 1;
            break;
          case 2:
            alarmLevel = 2;
            break;
          default:
            break;
        }

        setAlarmLevel();
      }
    });

    // Preselects only when a loaded level is already known; otherwise updateNotificationMethod
    // selects the item once a load finishes.
    if (selectedIndex != -1) {
      alarmPopup.selectItem(selectedIndex);
    }
  }

  /**
   * Maps a stored level to a popup index: 0 and 1 map to themselves and anything else maps to 2,
   * so level 5 or -3 both select index 2.
   */
  private void updateNotificationMethod(int level) {
    if (0 == level) {
      selectedIndex = 0;
    } else if (1 == level) {
      selectedIndex = 1;
    } else {
      selectedIndex = 2;
    }
    if (alarmPopup != null) {
      alarmPopup.selectItem(selectedIndex);
    }
    // The emergency contact alarm row shows the chosen option's text, which needs an entry at
    // selectedIndex.
    if (!ListUtils.isEmpty(alarmOptions)) {
      emergencyContactHiddenTxt.setText(alarmOptions.get(selectedIndex));
    }
  }

  private List<String> loadStringList(int resId) {
    // Arrays.asList returns a fixed-size list backed by the resource array, so adding to it
    // throws.
    return Arrays.asList(getResources().getStringArray(resId));
  }


  private void setAlarmLevel() {
    // An offline camera gets a snackbar and no request is sent.
    if (!camera.isConnected()) {
      SnackBarHelper snackBar = SnackBarHelper.make(toolbarTitle,
          getString(R.string.device_unconnect));
      snackBar.show();
      snackBar.dismiss();
      return;
    }
    showProgress();
    // Writes the record with alarmLevel in the call contacts type position and every other field
    // unchanged. updateNotificationMethod runs only on success, so a failure keeps the previous
    // label.
    levelSubscription = AccountApi.getInstance().reportDeviceEvent(camera.getUid(),
        camera.getMasterId(),
        smartLockAlarm.getUserPhone(),
        smartLockAlarm.getAlarmAddr(),
        smartLockAlarm.getAreaCode(),
        smartLockAlarm.getPropertyPhone(),
        smartLockAlarm.getContacts(),
        smartLockAlarm.getPropertyStatus(),
        0,
        alarmLevel,
        AppConfig.getResolvedUserName(),
        AppConfig.getLoginToken())
        .S(
            new b_2<String>() {
              @Override
              public void call(String result) {
                Logger.info("IpcLockAlarmActivity-->result-->" + result);
                dismissProgress();
                int errorCode = CloudMessage.getType(result);
                if (errorCode == 0) {
                  Logger.info("IpcLockAlarmActivity-->RESPONSE_OK");
                  updateNotificationMethod(alarmLevel);
                  Logger.info("IpcLockAlarmActivity-->set-->level-->" + alarmLevel);
                  showIconToastRes(R.string.set_success, R.drawable.common_ic_toast_success);
                  loadSmartLockAlarm();
                } else {
                  Logger.info("IpcLockAlarmActivity-->RESPONSE_failure");
                  if (!handleResponseCode(errorCode)) {
                    showIconToastRes(R.string.set_failed, R.drawable.common_ic_toast_failed);
                  }
                }
              }
            }, new b_2<Throwable>() {
              @Override
              public void call(Throwable throwable) {
                dismissProgress();
                showIconToastRes(R.string.set_failed, R.drawable.common_ic_toast_failed);
              }
            });
  }

  private void loadSmartLockAlarm() {
    String userName = AppConfig.getResolvedUserName();
    String userToken = AppConfig.getLoginToken();
    // Any earlier load still pending is released first, so only the newest load's handle is kept.
    unsubscribe(loadSubscription);
    loadSubscription = AccountApi.getInstance().getNotifications(camera.getUid(),
        userName,
        userToken).S(
        new b_2<String>() {
          @Override
          public void call(String result) {
            dismissProgress();
            Logger.info("IpcLockAlarmActivity--获取当前信息-result->" + result);
            int errorCode = CloudMessage.getType(result);
            if (errorCode == 0) {
              // On result 0 the response is parsed into smartLockAlarm, and every cached field and
              // row label is refreshed from it.
              smartLockAlarm = IpcJsonCodec.parseSmartLockAlarm(result);
              Logger.info("IpcLockAlarmActivity--获取当前信息-smartLockAlarm->" + smartLockAlarm.toString());
              int callContactsType = smartLockAlarm.getCallContactsType();
              int propertyStatus = smartLockAlarm.getPropertyStatus();
              addressText = smartLockAlarm.getAlarmAddr();
              contactsNumber = smartLockAlarm.getUserPhone();
              propertyAreaCode = smartLockAlarm.getAreaCode();
              propertyPhoneNumber = smartLockAlarm.getPropertyPhone();
              emergencyContactNumber = smartLockAlarm.getContacts();

              // Only null counts as unfilled here. An empty string appears as an empty label,
              // while hasAlarmInfo treats an empty string as missing.
              if (addressText == null) {
                addressHiddenTxt.setText(getString(R.string.smart_lock_unfilled));
              } else {
                addressHiddenTxt.setText(addressText);
              }
              if (contactsNumber == null) {
                contactsHiddenTxt.setText(getString(R.string.smart_lock_unfilled));
              } else {
                contactsHiddenTxt.setText(contactsNumber);
              }

              // The property row needs both parts; if either is null, the whole row shows as
              // unfilled.
              if (propertyAreaCode == null || propertyPhoneNumber == null) {
                propertyPhoneHiddenTxt.setText(getString(R.string.smart_lock_unfilled));
              } else {
                propertyPhoneHiddenTxt.setText(propertyAreaCode + "-" + propertyPhoneNumber);
              }

              if (emergencyContactNumber == null) {
                emergencyContactPhoneHiddenTxt.setText(getString(R.string.smart_lock_unfilled));
              } else {
                emergencyContactPhoneHiddenTxt.setText(emergencyContactNumber);
              }

              // Only status 1 checks the switch; any other value leaves it off.
              if (propertyStatus == 1) {
                propertyAlarmSwitch.setChecked(true);
              } else {
                propertyAlarmSwitch.setChecked(false);
              }
              // A negative callContactsType is shown as method 0.
              if (callContactsType >= 0) {
                updateNotificationMethod(callContactsType);
              } else {
                updateNotificationMethod(0);
              }
              // Shown after every successful load, including the reload that follows each
              // successful write.
              showIconToastRes(R.string.get_success, R.drawable.common_ic_toast_success);
            } else {
              if (!handleResponseCode(errorCode)) {
                Logger.info("IpcLockAlarmActivity-->get_failed-->" + errorCode);
                showIconToastRes(R.string.get_failed, R.drawable.common_ic_toast_failed);
              }
            }
          }
        }, new b_2<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            // A request error keeps the previously cached values and labels.
            dismissProgress();
            Logger.info("IpcLockAlarmActivity-->get_failed-->" + throwable.toString());
            showIconToastRes(R.string.get_failed, R.drawable.common_ic_toast_failed);
          }
        });
  }
}
