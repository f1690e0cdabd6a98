/*
 * Reads the smart lock's date through the current camera and lets the user set a new one. Each
 * onStart shows progress and sends a get-date request, and the listener registered in onCreate
 * fills savedDate and selectedDate from the get_date_resp reply. The picker changes only
 * selectedDate, and OK sends a set-date request when it differs from savedDate. Requests go out as
 * command 33309, and a set_date_resp with state 1 makes the selection the new savedDate. IOTC
 * callbacks, filtered by camera uid and command type, either report a failed send or start a
 * timeout countdown.
 */
package com.callatro.module.ipc.ui.activity.lock;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.device.lock.CloudMessage;
import b.app.lib.common.listener.CameraInfoCallback;
import app.rx.RxBus;
import app.camera.wakeup.DateUtil;
import app.camera.wakeup.SnackBarHelper;
import b.app.module.ipc.ColorRes;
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

import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.ISmartLockResult;
import com.callatro.lib.common.db.IpcLock;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import g.n.b_2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class IpcLockDateSettingActivity extends BaseActivity implements CameraInfoCallback, IOCtrlListener {

  @BindView(4260)
  ImageView toolbarBack;
  @BindView(4265)
  TextView toolbarTitle;
  @BindView(3334)
  TextView timeTv;
  private Calendar calendar, minCalendar,maxCalendar;
  private Camera camera;
  private IpcLock ipcLock;

  /**
   * Text in yyyy-MM-dd HH:mm:ss form, taken from the picker or from the lock's reply, and compared
   * with savedDate as a string.
   */
  private String selectedDate;
  /**
   * The last value the lock confirmed, either read by a get_date_resp or accepted by a
   * set_date_resp. It stays null until the first successful read.
   */
  private String savedDate;


  private e_2 timeSelectListener = new e_2() {

    @Override
    public void a(Date date, View v) {
      selectedDate =  DateUtil.formatDate(date, "yyyy-MM-dd HH:mm:ss");
      timeTv.setText(selectedDate);
    }

  };

  private void registerSmartLockListener() {
    EventBus.subscribe("EVENT_ISMARTLOCKRESULT_$_CAMERA_SMART_LOCK_DATA_V2", new b_2<ISmartLockResult>() {
      @Override
      public void call(ISmartLockResult data) {
        if (isFinishing()) {
          return;
        }
        f_2.b("----IpcLockDateSettingActivity---result type = " + data.getType());
        f_2.b("----IpcLockDateSettingActivity---json Data = " + data.getJsonData());
        // The timeout check runs for every result type before the state is parsed, so the
        // synthetic get_date_resp posted by onSmartLockEvent is caught there. A true return drops
        // the result.
        if (handleRequestTimeout(data.getStateType())) {
          return;
        }
        int state = CloudMessage.getState(data.getJsonData());

        switch (data.getType()) {
          case "get_date_resp":
            f_2.b("----IpcLockDateSettingActivity---SMART_LOCK_GET_DATE_RESP ");
            if (state == 1) {
              // After a successful read both values match, so pressing OK without a new pick
              // reports not_repeat_set instead of sending.
              savedDate=CloudMessage.getDate(data.getJsonData());
              selectedDate=savedDate;
              timeTv.setText(savedDate);

            } else {
              SnackBarHelper snackBar = SnackBarHelper.make(timeTv, getString(StringIds.get_failed));
              snackBar.failure();
              snackBar.show();
            }
            break;
          case "set_date_resp":
            f_2.b("----IpcLockDateSettingActivity---SMART_LOCK_SET_DATE_RESP ");
            if (state == 1) {
              // Only a confirmed set moves the selection into savedDate. On failure savedDate
              // keeps its old value, so the same selection can be sent again.
              savedDate=selectedDate;
              SnackBarHelper snackBar = SnackBarHelper.make(timeTv, getString(StringIds.set_success));
              snackBar.success();
              snackBar.show();
            } else {
              SnackBarHelper snackBar = SnackBarHelper.make(timeTv, getString(StringIds.set_failed));
              snackBar.failure();
              snackBar.show();
            }
            break;
          default:
            break;
        }
      }
    }, this);
  }

  @Override
  public void onSmartLockEvent(int eventType) {
    switch (eventType) {
      // Event type 1 becomes a get_date_resp result with state type -999, posted under the key the
      // listener subscribes to, even when the pending request was a set. Other event types are
      // ignored.
      case 1:
        ISmartLockResult result = new ISmartLockResult();
        result.setType("get_date_resp");
        result.setStateType(-999);
        RxBus.getInstance().post("EVENT_ISMARTLOCKRESULT_$_CAMERA_SMART_LOCK_DATA_V2", result);
        break;
    }

  }

  @Override
  protected void initViews() {

  }

  private void sendSmartLockData(String jsonData) {
    f_2.b("----IpcLockSettingActivity---setSmartLock = " + jsonData);
    if (camera != null) {
      // The JSON is encoded by parseSMsgAVIoctrlSmartHome and sent as command 33309. Nothing is
      // sent when camera is null.
      byte[] data = AVIOCTRLDEFs.parseSMsgAVIoctrlSmartHome(jsonData);
      camera.sendIOCtrl(33309, data);
    }
  }

  @OnClick({4260, 3333, 4116})
  public void UIClick(View v) {
    int id = v.getId();
    if (id == IdRes.toolbar_back) {
      onBackPressed();

    } else if (id == IdRes.date_set_btn) {
      // calendar is reset to now each time the picker opens, before it is handed to the builder.
      calendar.setTimeInMillis(DateUtil.currentMillis());
      int mColorBlue = ContextCompat.getColor(this, ColorRes.common_tool_bar);
      c_2.t=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      a_2 builder = new a_2(this,timeSelectListener);
      builder.g(calendar);
      builder.j(minCalendar, maxCalendar);
      builder.i("", "", "", "", "", "");
      builder.p(new boolean[]{true, true, true, true, true, true});
      builder.h(-12303292);
      builder.f(20);
      builder.c(getResources().getColor(ColorRes.common_light_gray));
      builder.m(getResources().getColor(ColorRes.common_black));
      builder.n(mColorBlue);
      builder.k(mColorBlue);
      builder.d(mColorBlue);
      builder.b(false);
      builder.a().D();
    } else if (id == IdRes.smart_lock_date_set_ok) {
      // Example: after a read with no new pick, selectedDate equals savedDate and the request is
      // refused. A null selectedDate means neither a read nor a pick has happened yet.
      if(selectedDate==null||selectedDate.equals(savedDate)){
        SnackBarHelper snackBar = SnackBarHelper.make(timeTv, getString(StringIds.not_repeat_set));
        snackBar.failure();
        snackBar.show();
      }else{
        showProgress();
        String json = IpcJsonCodec.buildSetDateRequest(ipcLock,selectedDate);
        sendSmartLockData(json);
      }

    }
  }


  @Override
  protected int getLayoutResId() {
    return LayoutRes2.activity_smart_lock_date_setting;
  }

  @Override
  protected void initData() {
    toolbarTitle.setText(getString(StringIds.smart_lock_date_setting));
    camera = BaseApplication.getInstance().getCurrentCamera();
    camera.registerIOTCListener(this);
  }

  @Override
  public void onBackPressed() {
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
    showProgress();
    String json = IpcJsonCodec.buildGetDateRequest(ipcLock);
    sendSmartLockData(json);
    // The calendars are created after the get request is sent. The bounds below are 31 December
    // two years before and two years after the current year, since month 11 is December in
    // zero-based Calendar months.
    calendar = Calendar.getInstance();
    minCalendar = Calendar.getInstance();
    maxCalendar = Calendar.getInstance();
    f_2.b("----IpcLockDateSettingActivity---"+calendar.get(Calendar.YEAR) + ", " + calendar.get(Calendar.MONTH) + ", "

            + calendar.get(Calendar.DAY_OF_MONTH) + ", " + calendar.get(Calendar.HOUR_OF_DAY) + ", " + calendar.get(Calendar.MINUTE));


    minCalendar.set(calendar.get(Calendar.YEAR) -2 , 11, 31);
    maxCalendar.set(calendar.get(Calendar.YEAR) +2 , 11, 31);
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  @Override
  public void sendIoCtrlFailed(IOCtrlSet ioctrlSet, String cameraUid) {
    // Only a failed send of command 33309 for this camera dismisses the progress and shows the
    // failure snackbar, whether the request was a get or a set.
    if (camera != null && camera.getUid().equals(cameraUid) && ioctrlSet.IOCtrlType == 33309) {
      dismissProgress();
      SnackBarHelper snackBar = SnackBarHelper.make(timeTv, getString(StringIds.set_failed));
      snackBar.failure();
      snackBar.show();
    }
  }

  @Override
  public void sendIoCtrlSuccess(IOCtrlSet ioctrlSet, String cameraUid) {
    if (camera != null && camera.getUid().equals(cameraUid) && ioctrlSet.IOCtrlType == 33309) {
      // A successful send starts startTimeoutCountdown with 20 and 1 and this activity as its
      // callback. The lock's answer still arrives through the listener.
      startTimeoutCountdown(20, 1, this);
    }
  }
}
