/*
 * Lets the user pick an expiry time for a temporary smart-lock password, sends a request for it to
 * the current camera, and stores the password the lock returns. onStart seeds a default expiry
 * five minutes ahead, and the picker callback and the confirm dialog turn the chosen minute into a
 * seconds count and a UTC timestamp. sendSmartLockData then ships the JSON as command 33305. The
 * reply arrives through the listener registered in onCreate, which saves the password into the
 * shared IpcLock record and opens IpcLockTempPwdActivity. The IOTC callbacks, filtered by camera
 * uid and command type, either stop the progress after a failed send or start a timeout countdown
 * after a successful one.
 */
package com.callatro.module.ipc.ui.activity.lock;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.device.lock.CloudMessage;
import b.app.lib.common.listener.CameraInfoCallback;
import app.rx.RxBus;
import app.camera.wakeup.DateUtil;
import b.app.module.ipc.ColorRes;
import app.res.DrawableIds;
import b.app.module.ipc.IdRes;
import b.app.module.ipc.LayoutRes2;
import app.res.StringIds;
import app.cloudstorage.IpcJsonCodec;

import b.c.a.g.a_2;
import b.c.a.i.e_2;
import b.c.a.k.c_2;
import b.n.a.f_2;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.ISmartLockResult;
import com.callatro.lib.common.db.DBHelper;
import com.callatro.lib.common.db.IpcLock;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import g.n.b_2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class IpcLockCreateTempPwdActivity extends BaseActivity implements CameraInfoCallback, IOCtrlListener {

  @BindView(4260)
  ImageView toolbarBack;
  @BindView(4265)
  TextView toolbarTitle;
  @BindView(4253)
  TextView timeTv;
  private Calendar calendar, minCalendar,maxCalendar;
  private Camera camera;
  private IpcLock ipcLock;
  /**
   * Expiry as whole minutes since the epoch. The picker callback, the OK button and the confirm
   * callback each compare it against the current minute.
   */
  private long expiryMinute;
  /**
   * Validity length in seconds as a decimal string, with timeStamp set next to it in the confirm
   * callback. The reply handler reads both, and they are set before the request is sent.
   */
  private String expireSeconds;
  private String timeStamp;

  private e_2 timeSelectListener = new e_2() {

    @Override
    public void a(Date date, View v) {
      // Both sides are truncated to whole minutes, so a pick in the current minute is rejected
      // even if its seconds are later. Only a strictly later minute becomes the new expiry.
      if (date.getTime() / 60000 > DateUtil.currentMillis() / 60000) {
        timeTv.setText(DateUtil.formatDate(date, "yyyy-MM-dd HH:mm"));
        expiryMinute = date.getTime() / 60000;
      } else {
        showMessageRes(StringIds.smart_lock_expiry_data_error);
      }
    }

  };


  private void showConfirmDialog() {
    MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(this);
    dialogBuilder.j(getString(StringIds.smart_lock_tmp_pwd));
    dialogBuilder.U(getString(StringIds.confirm));
    dialogBuilder.J(getString(StringIds.cancel));
    dialogBuilder.Q(new MaterialDialog.SingleButtonCallback() {
      @Override
      public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        long nowMinute = DateUtil.currentMillis() / 60000;
        // validity period in seconds
        long second = (expiryMinute - nowMinute) * 60;
        // Checked again here because the clock may have reached the chosen minute while the dialog
        // was open.
        if (second <= 0) {
          showMessageRes(StringIds.smart_lock_expiry_data_error);
          return;
        }
        expireSeconds = String.valueOf(second);
        timeStamp = String.valueOf(DateUtil.nowUtcMillis() / 1000);
        String json = IpcJsonCodec.buildTempPwdRequest(ipcLock, expireSeconds, timeStamp);
        f_2.b("----IpcLockCreateTempPwdActivity---json: " + json);
        sendSmartLockData(json);
        showProgress();
      }
    });
    MaterialDialog dialog = dialogBuilder.d();
    if (!this.isFinishing()) {
      dialog.show();
    }
  }

  @Override
  public void onSmartLockEvent(int eventType) {
    switch (eventType) {
      // Event type 1 is turned into a synthetic temp_pwd_resp result with state type -999 and
      // posted under the key registerSmartLockListener subscribes to, so it meets the
      // handleRequestTimeout check on the reply path. Other event types are ignored.
      case 1:
        ISmartLockResult result = new ISmartLockResult();
        result.setType("temp_pwd_resp");
        result.setStateType(-999);
        RxBus.getInstance().post("EVENT_ISMARTLOCKRESULT_$_CAMERA_SMART_LOCK_DATA", result);
        break;
    }

  }

  private void registerSmartLockListener() {
    EventBus.subscribe("EVENT_ISMARTLOCKRESULT_$_CAMERA_SMART_LOCK_DATA", new b_2<ISmartLockResult>() {
      @Override
      public void call(ISmartLockResult data) {
        // Results that arrive after the activity began finishing are dropped, so a closing screen
        // starts no toast or new activity.
        if (isFinishing()) {
          return;
        }
        f_2.b("----IpcLockCreateTempPwdActivity---result type = " + data.getType());
        f_2.b("----IpcLockCreateTempPwdActivity---json Data received");

        if (data.getType().equals("temp_pwd_resp")) {
          // A true return from handleRequestTimeout ends handling before the progress is dismissed
          // or the state is read.
          if(handleRequestTimeout(data.getStateType())){
            return;
          }
          int state = CloudMessage.getState(data.getJsonData());
          dismissProgress();
          // State 1 with a non-empty password marks the lock as having a temporary password and
          // stores the password, its validity seconds and the request timestamp. It then persists
          // the record, passes the seconds to IpcLockTempPwdActivity and finishes this screen.
          // State 1 without a password and state 0 show a failure toast, and any other state only
          // dismisses the progress.
          if (state == 1) {
            Intent intent=new Intent(IpcLockCreateTempPwdActivity.this,IpcLockTempPwdActivity.class);
            String tmpPwd= CloudMessage.getPassword(data.getJsonData());
            if(!TextUtils.isEmpty(tmpPwd)){
              ipcLock.setBTempPwd(1);
              ipcLock.setTempPwd(tmpPwd);
              ipcLock.setTime(expireSeconds);
              ipcLock.setTimeStamp(timeStamp);
              DBHelper.getInstance().saveSmartLock(ipcLock);
              // expireSeconds came from String.valueOf of a long, so parsing it back yields the
              // same seconds count.
              intent.putExtra("first_temp_pwd_time",Long.parseLong(expireSeconds));
              startActivity(intent);
              AppManager.getInstance().finishActivity(IpcLockCreateTempPwdActivity.this);
            }else{
              showIconToastText(getString(StringIds.get_failed), DrawableIds.common_ic_toast_failed);
            }
          } else if (state == 0) {
            showIconToastText(getString(StringIds.get_failed), DrawableIds.common_ic_toast_failed);
          }
        }
      }
    }, this);
  }

  @Override
  protected void initViews() {

  }

  private void sendSmartLockData(String jsonData) {
    f_2.b("----IpcLockCreateTempPwdActivity---setSmartLock = " + jsonData);
    if (camera != null) {
      byte[] data = AVIOCTRLDEFs.parseSMsgAVIoctrlDoorBell(jsonData, "null");
      camera.sendIOCtrl(33305, data);
    }
  }

  @OnClick({4260, 4252, 4113})
  public void UIClick(View v) {
    int id = v.getId();
    if (id == IdRes.toolbar_back) {
      onBackPressed();

    } else if (id == IdRes.tmp_pwd_expiry_data_btn) {

      int mColorBlue = ContextCompat.getColor(this, ColorRes.common_tool_bar);
      c_2.t=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      // The builder receives timeSelectListener, so the picked date comes back through its a
      // method and is validated there.
      a_2 builder = new a_2(this,timeSelectListener);
      builder.g(calendar);
      builder.j(minCalendar, maxCalendar);
      builder.i("", "", "", "", "", "");
      builder.p(new boolean[]{true, true, true, true, true, false});
      builder.h(-12303292);
      builder.f(20);
      builder.c(getResources().getColor(ColorRes.common_light_gray));
      builder.m(getResources().getColor(ColorRes.common_black));
      builder.n(mColorBlue);
      builder.k(mColorBlue);
      builder.d(mColorBlue);
      builder.b(false);
      builder.a().D();

    } else if (id == IdRes.smart_lock_create_tmp_pwd_ok) {
      // The expiry is checked again before the confirm dialog opens, because the default set in
      // onStart or an earlier pick may since have become the current minute.
      if(expiryMinute>DateUtil.currentMillis()/60000){
        showConfirmDialog();
      }else{
        showMessageRes(StringIds.smart_lock_expiry_data_error);
      }

    }
  }


  @Override
  protected int getLayoutResId() {
    return LayoutRes2.activity_smart_lock_create_tmp_pwd;
  }

  @Override
  protected void initData() {
    toolbarTitle.setText(getString(StringIds.smart_lock_tmp_pwd));
    camera = BaseApplication.getInstance().getCurrentCamera();
    // Registering this activity makes the sendIoCtrlSuccess and sendIoCtrlFailed callbacks below
    // reach it, and onDestroy removes the registration.
    camera.registerIOTCListener(this);
  }

  @Override
  public void onBackPressed() {
    // The activity is removed from the AppManager stack it was pushed onto in onCreate, and then
    // the default back handling runs.
    AppManager.getInstance().finishActivity(this);
    super.onBackPressed();
  }

  @Override
  public void onCameraConnectFailed(String cameraUid) {
    if (camera != null && camera.getUid().equals(cameraUid)) {
      dismissProgress();
      showMessageRes(StringIds.device_unconnect);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppManager.getInstance().pushActivity(this);
    // ipcLock is the application-wide lock record, and the reply handler changes and saves this
    // same object.
    ipcLock = BaseApplication.getInstance().getIpcLock();
    registerSmartLockListener();

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (camera != null) {
      camera.unregisterIOTCListener(this);
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    // The calendars are rebuilt on every start, so the expiry and the displayed time reset to five
    // minutes ahead each time the activity returns to the foreground. minCalendar stays at the
    // current instant.
    calendar = Calendar.getInstance();
    minCalendar = Calendar.getInstance();
    maxCalendar = Calendar.getInstance();
    // default expiry: five minutes from now
    long currentTime=DateUtil.currentMillis();
    calendar.setTimeInMillis(currentTime + 300_000);
    // Worked example: 300000 ms is five minutes, so if now is minute N plus 30 seconds,
    // expiryMinute becomes N+5.
    expiryMinute = (currentTime + 300_000) / 60000 ;
    f_2.b("----IpcLockCreateTempPwdActivity---"+calendar.get(Calendar.YEAR) + ", " + calendar.get(Calendar.MONTH) + ", "

            + calendar.get(Calendar.DAY_OF_MONTH) + ", " + calendar.get(Calendar.HOUR_OF_DAY) + ", " + calendar.get(Calendar.MINUTE));

    // Calendar months are zero-based, so 11 is December. This bound is 31 December of next year,
    // with the time of day kept from getInstance.
    maxCalendar.set(calendar.get(Calendar.YEAR) +1 , 11, 31);
    timeTv.setText(DateUtil.formatUnixPattern(currentTime+300_000,"yyyy-MM-dd HH:mm"));

  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  @Override
  public void sendIoCtrlFailed(IOCtrlSet ioctrlSet, String cameraUid) {
    // Only a failed send of command 33305 for this activity's camera dismisses the progress and
    // shows the failure toast. Failures from other cameras or other commands are ignored.
    if (camera != null && camera.getUid().equals(cameraUid) && ioctrlSet.IOCtrlType == 33305) {
      dismissProgress();
      showIconToastRes(StringIds.set_failed, DrawableIds.common_ic_toast_failed);
    }

  }

  @Override
  public void sendIoCtrlSuccess(IOCtrlSet ioctrlSet, String cameraUid) {
    if (camera != null && camera.getUid().equals(cameraUid) && ioctrlSet.IOCtrlType == 33305) {
      // A successful send starts startTimeoutCountdown with 20 and 1 and this activity as its
      // CameraInfoCallback. The reply itself still arrives through the registered listener.
      startTimeoutCountdown(20, 1, this);
    }
  }

}
