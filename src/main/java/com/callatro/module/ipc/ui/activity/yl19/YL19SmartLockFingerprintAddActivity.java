/*
 * Lets the user name a new fingerprint for a lock user, sends that name to the lock through
 * ApiSocketClient, then follows enrollment through the "add_fingerprint" and
 * "add_fingerprint_percent" events on mRxManager. Validation gates the send. An accepted start
 * swaps the name form for the progress panel, disables the toolbar back button and arms a
 * 70-second timer. Percent events cancel that timer and step the fingerprint image until 100 or
 * failure. The addingFingerprint flag is shared by all these paths: while it is true onBackPressed
 * does nothing, so each path that leaves the screen clears it first.
 */
package com.callatro.module.ipc.ui.activity.yl19;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.constraint.ConstraintLayout;

import com.cn.dq.ipc.api.ApiSocketClient;
import com.cn.dq.ipc.util.DeviceUtil;
import com.cn.dq.ipc.util.StringUtils;
import com.cn.dq.ipc.util.SnackbarUtils;
import com.cn.dq.ipc.util.EditUtil;
import com.cn.dq.ipc.R;
import app.cloudstorage.IpcJsonCodec;

import com.jakewharton.rxbinding.view.RxView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.TimeOutHandlerCallback;
import com.cn.dq.ipc.bean.Camera;
import com.callatro.lib.common.bean.cam.YL19FgpAddPercent;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

public class YL19SmartLockFingerprintAddActivity extends BaseActivity implements TimeOutHandlerCallback {

  @BindView(R.id.toolbar_back)
  ImageView toolbarBack;
  @BindView(R.id.toolbar_title)
  TextView toolbarTitle;
  @BindView(R.id.add_fgp_resp_title)
  TextView addFgpTitleTv;
  @BindView(R.id.fingerprint_name_edt)
  EditText fingerprintNameEdt;
  @BindView(R.id.add_fingerprint_btn)
  TextView addFingerprintBtn;
  @BindView(R.id.add_fgp_rl)
  RelativeLayout addFgpRl;
  @BindView(R.id.add_fgp_cl)
  ConstraintLayout addFgpCl;
  @BindView(R.id.add_fgp_resp_content)
  TextView addFgpContentTv;
  @BindView(R.id.fingerprint_img)
  ImageView fingerprintImg;
  /**
   * Current camera taken from the application; its uid addresses every request sent from here.
   */
  private Camera camera;
  /**
   * Read from the "lockUserId" extra in onStart, -1 when the extra is missing, and sent with the
   * fingerprint name.
   */
  private int lockUserId;
  private Subscription timeoutSubscription;
  /**
   * Set by the first percent event and never reset; the timeout callback acts only while it is
   * still false.
   */
  private boolean progressReceived;
  /**
   * True from an accepted start until 100%, failure or timeout; while true, onBackPressed returns
   * without closing anything.
   */
  private boolean addingFingerprint = false;

  @Override
  protected int getLayoutResId() {
    return R.layout.camera_lock_activity_fingerprint_add;
  }

  @Override
  protected void initData() {
    camera = BaseApplicationLike.getInstance()
        .getCurCamera();
  }

  @Override
  protected void initView() {
    toolbarTitle.setText(getString(R.string.common_ble_lock_add_fingerprint));
    addFgpContentTv.setText(StringUtils.formatHtmlStr(getString(R.string.common_ble_lock_add_fgp_content)));
  }

  @OnClick({R.id.toolbar_back, R.id.add_fingerprint_btn})
  public void UIClick(View view) {
    int vId = view.getId();
    if (vId == R.id.toolbar_back) {
      onBackPressed();
    } else if (vId == R.id.add_fingerprint_btn) {
      // 发送请求
      if (isFingerprintNameValid()) {
        submitFingerprint();
      }
    }
  }

  // Leaves the screen when the lock reports no progress within 70 seconds
  private void startTimeoutTimer() {
    // Drops any earlier timer subscription before the field is replaced, so a second accepted
    // start does not leave an older timer behind.
    unSubscribe(timeoutSubscription);
    // Observable.timer emits off the main thread, so observeOn is needed before the callback
    // touches views and finishes the screen.
    timeoutSubscription = Observable.timer(70000L, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<Long>() {
          @Override
          public void call(Long aLong) {
            if (!progressReceived) {
              showShortToast(R.string.common_ble_lock_add_fingerprint_timeout);
              // The flag must be cleared first, or the onBackPressed call below would be ignored.
              addingFingerprint = false;
              onBackPressed();
            }
          }
        });
  }

  private boolean isFingerprintNameValid() {
    // An empty field is rejected before any length check.
    if (EditUtil.isEmpty(fingerprintNameEdt)) {
      showToastWithImg(R.string.please_input, R.drawable.common_ic_toast_failed);
      return false;
    }

    String nickName = fingerprintNameEdt.getText()
        .toString()
        .trim();
    // Length is counted in UTF-8 bytes, not characters, so the accepted range is 1 to 11 bytes.
    // For example "Index" is 5 bytes and passes, while four Chinese characters take 3 bytes each,
    // 12 in all, and fail. A name of only spaces trims to 0 bytes and fails too.
    int length = nickName.getBytes(StandardCharsets.UTF_8).length;
    if (length < 1 || length >= 12) {
      // The message is chosen by whether the name contains Chinese, since those characters use up
      // the byte limit three times as fast.
      if (StringUtils.isConChinese(nickName)) {
        showToastWithImg(R.string.common_ble_lock_fingerprint_name_range_error_chinese, R.drawable.common_ic_toast_failed);
        return false;
      } else {
        showToastWithImg(R.string.common_ble_lock_edit_fingerprint_name_desc, R.drawable.common_ic_toast_failed);
        return false;
      }
    }
    // The special-character check runs only on names that already passed the length check.
    if (StringUtils.isConSpeCharacters(nickName)) {
      showToastWithImg(R.string.account_error, R.drawable.common_ic_toast_failed);
      return false;
    }
    return true;
  }

  private void registerEventListeners() {
    // A value of 0 means the lock accepted the start; any other value only shows an error and
    // leaves the form in place, so the user can try again.
    mRxManager.on("add_fingerprint", new Action1<Integer>() {
      @Override
      public void call(Integer integer) {
        if (isFinishing()) {
          return;
        }
        // Dismisses the loading dialog and timeout handler opened in submitFingerprint, so
        // timeOutHandler does not fire after a reply.
        hideLoading();
        closeLoadingTimeoutHandler();
        if (integer == 0) {
          RxView.visibility(addFgpRl)
              .call(false);
          RxView.visibility(addFgpCl)
              .call(true);
          addFgpTitleTv.setText(getString(R.string.common_ble_lock_start_add_fingerprint));
          fingerprintImg.setImageResource(R.drawable.common_ic_fingerprint_entry_0);
          // The toolbar button is disabled here; system back is blocked by the addingFingerprint
          // flag set below.
          RxView.enabled(toolbarBack)
              .call(false);
          addingFingerprint = true;
          startTimeoutTimer();
        } else {
          SnackbarUtils snackBarHelper = SnackbarUtils.Long(toolbarBack, getString(R.string.common_ble_lock_start_add_fingerprint_error));
          snackBarHelper.danger();
          snackBarHelper.show();
        }
      }
    });
    mRxManager.on("add_fingerprint_percent", new Action1<YL19FgpAddPercent>() {
      @Override
      public void call(YL19FgpAddPercent yl19FgpAddPercent) {
        if (isFinishing()) {
          return;
        }
        // Once any percent event arrives the 70-second timer is cancelled, and no further timeout
        // is armed for the rest of enrollment.
        progressReceived = true;
        unSubscribe(timeoutSubscription);
        // State 0 carries progress and state 1 is failure; events with other states are ignored.
        if (yl19FgpAddPercent.getState() == 0) {
          updateProgress(yl19FgpAddPercent.getPercentage());
        } else if (yl19FgpAddPercent.getState() == 1) {
          // 失败退出界面
          SnackbarUtils snackBarHelper = SnackbarUtils.Long(toolbarTitle, getString(R.string.common_ble_lock_start_add_fingerprint_error));
          snackBarHelper.danger();
          snackBarHelper.show();
          // Cleared before onBackPressed so the screen actually closes.
          addingFingerprint = false;
          onBackPressed();
        }
      }
    });
  }

  private void submitFingerprint() {
    // This progress is dismissed by the "add_fingerprint" event or by timeOutHandler.
    showLoading();
    // Registers this activity as the callback, so timeOutHandler runs if no "add_fingerprint"
    // reply arrives in time.
    openLoadingTimeoutHandler(20, 33, this);
    // Sends the same trimmed name that isFingerprintNameValid checked.
    ApiSocketClient.sendData(IpcJsonCodec.buildFingerprintNameRequest(camera.getUid(), AppConfig.getUserId(), lockUserId, fingerprintNameEdt.getText()
        .toString()
        .trim()));
  }

  private void updateProgress(int progress) {
    // Vibrates on every progress event, including percentages that change nothing below.
    DeviceUtil.vibrator();
    // Only the exact values 20, 40, 60, 80 and 100 change the screen; for example 50 only
    // vibrates. At 100 the done title is shown and the screen closes.
    switch (progress) {
      case 20:
        addFgpTitleTv.setText(getString(R.string.common_ble_lock_add_fgp_title));
        fingerprintImg.setImageResource(R.drawable.common_ic_fingerprint_entry_1);
        break;
      case 40:
        addFgpTitleTv.setText(getString(R.string.common_ble_lock_add_fgp_title));
        fingerprintImg.setImageResource(R.drawable.common_ic_fingerprint_entry_2);
        break;
      case 60:
        addFgpTitleTv.setText(getString(R.string.common_ble_lock_add_fgp_title));
        fingerprintImg.setImageResource(R.drawable.common_ic_fingerprint_entry_3);
        break;
      case 80:
        addFgpTitleTv.setText(getString(R.string.common_ble_lock_add_fgp_title));
        fingerprintImg.setImageResource(R.drawable.common_ic_fingerprint_entry_4);
        break;
      case 100:
        addFgpTitleTv.setText(getString(R.string.common_ble_lock_start_add_fingerprint_done));
        fingerprintImg.setImageResource(R.drawable.common_ic_fingerprint_entry_5);
        // Cleared before onBackPressed, which otherwise ignores the call.
        addingFingerprint = false;
        onBackPressed();
        break;
    }
  }

  @Override
  public void onBackPressed() {
    // Both the system back key and the internal calls in this class pass through here, so the flag
    // blocks all of them.
    if (addingFingerprint) {
      return;
    }
    // Closes this screen together with the user-add and user-set screens tracked by AppManager.
    AppManager.getAppManager()
        .finishActivity(this);
    AppManager.getAppManager()
        .finishActivity(YL19SmartLockUserAddActivity.class);
    AppManager.getAppManager()
        .finishActivity(YL19SmartLockUserSetActivity.class);
    super.onBackPressed();
  }

  @Override
  public void timeOutHandler(int errorCode) {
    // Reached when no "add_fingerprint" reply came in time; addingFingerprint is still false, so
    // the user stays on the form and can resend.
    hideLoading();
    SnackbarUtils snackBarHelper = SnackbarUtils.Long(toolbarBack, getString(R.string.common_ble_lock_add_fingerprint_timeout));
    snackBarHelper.danger();
    snackBarHelper.show();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registering with AppManager lets onBackPressed, here and in other screens, close this
    // activity through finishActivity.
    AppManager.getAppManager()
        .addActivity(this);
    // Listeners are registered before any click can send a request, so the reply cannot arrive
    // unheard.
    registerEventListeners();
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Read again on each start, before the user can press the add button.
    lockUserId = getIntent().getIntExtra("lockUserId", -1);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Cancels a pending timer so it cannot call onBackPressed on a destroyed activity.
    unSubscribe(timeoutSubscription);
  }

}
