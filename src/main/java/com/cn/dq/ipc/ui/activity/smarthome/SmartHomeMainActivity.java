/*
 * Shows the current camera's smart-home devices in a two-column grid and lets the user open, add
 * or configure them. On first start it asks the camera for data over IOCtrl commands, chosen by
 * protocol version: V2 firmware gets one list request, while older firmware gets a door-bell
 * request whose reply then triggers the older list request. Replies and timeouts both arrive as
 * RxBus events. The send callbacks start a loading timeout for each request type, and a failed
 * list request is retried once after two seconds. The adapter is backed by mSmartHomeDeviceList,
 * so every update changes that list and then notifies the adapter.
 */
package com.cn.dq.ipc.ui.activity.smarthome;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.adapter.SmartHomeRecyclerAdapter;
import com.cn.dq.ipc.api.JsonParser;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.base.ErrorType;
import com.cn.dq.ipc.base.TimeOutHandlerCallback;
import com.cn.dq.ipc.base.baserx.RxBus;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.bean.ISmartHomeResult;
import com.cn.dq.ipc.bean.SmartHomeDevice;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.SnackbarUtils;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 *  智能家居主界面
 */
public class SmartHomeMainActivity extends BaseActivity
    implements TimeOutHandlerCallback, IOCtrlListener {

  /**
   * Request code for SmartHomeSettingActivity; only a RESULT_OK under this code makes
   * onActivityResult reload the door-bell data.
   */
  private static final int RESULT_REQUEST_SMART_HOME_SET = 0x0102;
  @BindView(R.id.toolbar_back) ImageView toolbarBack;
  @BindView(R.id.toolbar_title) TextView toolbarTitle;
  @BindView(R.id.ir_list_recyclerView) RecyclerView smartHomeRecyclerView;
  @BindView(R.id.add_ir_btn) ImageView addSmartHomeBtn;
  private View notDataView;
  private SmartHomeRecyclerAdapter smartHomeRecyclerAdapter;
  private List<SmartHomeDevice> mSmartHomeDeviceList;
  private TextView tv_add_smart_home_device;
  private Camera mCamera;
  public static final String SMART_HOME_SET_POSITION = "smart_home_set_position";
  /**
   * One-shot switch: initData sets it and onStart clears it when fetching, so a later onStart,
   * such as returning from another screen, does not request again unless something sets it true.
   */
  public static boolean isGetSmartHomeDevList = true;
  /**
   * addSmartHomeDevice refuses to open the selection screen once the list holds this many entries,
   * e.g. 15 or more.
   */
  private static final int SMART_HOME_DEVICE_MAX = 15;  // 智能家居配置最大数量

  /**
   * Passed to openLoadingTimeoutHandler and matched in timeOutHandler; typeSmartHomeDevList is
   * also the state type a successful list reply must carry in notifySmartHomeData.
   */
  private final int typeDoorBell = 0; // 门铃typeCode
  private final int typeSmartHomeDevList = 1;// 智能家居获取设备列表typeCode

  /**
   * Allows one delayed retry of a failed list request; sendIoCtrlFailed clears it and nothing here
   * sets it back, so the next failure shows the error.
   */
  private boolean isTwiceGetDevList = true;  // 是否是第二次获取设备列表, 失败之后是否需要在获取一次

  /**
   * Last real door-bell reply, handed to the setting screen through Config and read back from
   * Config when that screen returns RESULT_OK.
   */
  private String mDoorBellData = "";

  /**
   * The list is created here, before initView, so the adapter is built around this same instance.
   */
  public SmartHomeMainActivity() {
    mSmartHomeDeviceList = new ArrayList<>();
  }

  @Override protected int getLayoutResId() {
    return R.layout.activity_camera_ir_main;
  }

  @Override protected void initView() {
    toolbarTitle.setText(getString(R.string.smart_home_smart_home_equipment));
    ((SimpleItemAnimator) smartHomeRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    smartHomeRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
    smartHomeRecyclerAdapter = new SmartHomeRecyclerAdapter(mSmartHomeDeviceList);
    smartHomeRecyclerAdapter.openLoadAnimation(2);
    smartHomeRecyclerView.setAdapter(smartHomeRecyclerAdapter);
    smartHomeRecyclerAdapter.setOnItemClickListener(smartHomeOnClick);

    // The adapter shows this empty view while the list is empty, and it carries its own add
    // button, so setRxClick must run only after that button is looked up.
    notDataView = getLayoutInflater().inflate(R.layout.smart_home_empty_view, (ViewGroup) smartHomeRecyclerView.getParent(), false);
    smartHomeRecyclerAdapter.setEmptyView(notDataView);
    tv_add_smart_home_device = (TextView) notDataView.findViewById(R.id.add_smart_home_device);
    setRxClick();

  }

  @Override protected void initData() {
    // The listener registered here receives sendIoCtrlSuccess and sendIoCtrlFailed, and onDestroy
    // removes it.
    mCamera = BaseApplicationLike.getInstance().getCurCamera();
    mCamera.registerIOTCListener(this);
    isGetSmartHomeDevList = true;
  }

  private void setRxClick() {
    RxView.clicks(toolbarBack).subscribe(new Action1<Void>() {
      @Override public void call(Void aVoid) {
        onBackPressed();
      }
    });

    RxView.clicks(addSmartHomeBtn).subscribe(new Action1<Void>() {
      @Override public void call(Void aVoid) {
        addSmartHomeDevice();
      }
    });

    RxView.clicks(tv_add_smart_home_device).subscribe(new Action1<Void>() {
      @Override public void call(Void aVoid) {
        addSmartHomeDevice();
      }
    });
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppManager.getAppManager().addActivity(this);

  }

  // 订阅rxbus事件
  private void registerRxBus() {
    // 智能家居数据事件回调
    mRxManager.on("event_camera_smart_home_data", new Action1<ISmartHomeResult>() {
      // Smart-home replies and posted timeouts both come here; loading is hidden in either case,
      // and results that isCallbackTypeTimeout flags are dropped before notifySmartHomeData.
      @Override public void call(ISmartHomeResult iSmartHomeResult) {
        if (!isFinishing()) {
          Logger.d("--SmartHomeMainActivity--SmartHome---result type = " + iSmartHomeResult.getType());
          hideLoading();
          if (null != iSmartHomeResult) {
            int mStateType = iSmartHomeResult.getStateType();
            if (!isCallbackTypeTimeout(mStateType)) {
              notifySmartHomeData(iSmartHomeResult);
            }
          }
        }
      }
    }, this);

    // 门铃数据事件回调
    mRxManager.on("event_camera_get_door_bell", new Action1<String>() {
      @Override public void call(String result) {
        if (!isFinishing()) {
          Logger.d(
              "--SmartHomeMainActivity---GET_DOOR_BELL-result = " + result);
          // The list request goes out for every door-bell event, timeouts included, so a missing
          // door bell does not block the device list; below PROTOCOL_VERSION_16 that call only
          // hides loading.
          getSmartHomeDevList(); // 获取智能家居设备列表
          if (!isCallbackStringTypeTimeout(result)) {
            // Timeout markers are not stored, so mDoorBellData keeps the last real reply.
            mDoorBellData = result;
            if (!TextUtils.isEmpty(result)) {
              notifyDoorBellData(result);
            }
          }
        }
      }
    }, this);
  }


  @Override protected void onStart() {
    super.onStart();
    Logger.d("--SmartHomeMainActivity--onStart---isGetSmartHomeDevList = " + isGetSmartHomeDevList);
    registerRxBus();
    if (isGetSmartHomeDevList) {
      isGetSmartHomeDevList = false;
      // Example: version 17 or above sends the V2 list request directly; version 16 sends the
      // door-bell request first, and the list request follows from the door-bell event.
      if (getCurCameraProtocolVer()) { // 表示摄像机固件版本支持V2协议
        showLoading();
        getSmartHomeDevListV2(); // 获取智能家居设备列表
      } else { // 获取门铃信息
        getCameraDoorBell();
      }
    }
  }

  private void addSmartHomeDevice() {
    // 跳转到选择设备界面
    if (Config.getCurCameraProtocolVer() < Config.PROTOCOL_VERSION_16) {
      gotoFirmwareAty(SmartHomeMainActivity.this);
    } else if (mSmartHomeDeviceList.size() >= SMART_HOME_DEVICE_MAX) { // 已达到最大配置数量
      SnackbarUtils.Short(toolbarTitle, (getString(R.string.smart_home_max_limit))).danger().show();

    } else {
      startActivity(new Intent(this, SmartHomeSelectActivity.class));
    }
  }

  private void getCameraDoorBell() {
    showLoading();
    if (mCamera != null) {
      // sendIoCtrlSuccess and sendIoCtrlFailed match on this same command number to start the
      // timeout or to continue to the list.
      mCamera.sendIOCtrl(33299, null); // 获取门铃信息命令
    }
  }

  /**
   * 获取智能家居设备列表
   */
  private void getSmartHomeDevList() {
    if (Config.getCurCameraProtocolVer() < Config.PROTOCOL_VERSION_16) {
      Logger.d("--SmartHomeMainActivity--getSmartHomeDevList---当前固件版本过低");
      Logger.d("--SmartHomeMainActivity--getSmartHomeDevList---CurCameraProtocolVer = " + Config.getCurCameraProtocolVer());
      hideLoading();
    } else {
      if (mCamera != null) {
        // Same command number as the V2 request; only the JSON payload differs, and that payload
        // is what sendIoCtrlFailed inspects to choose the retry.
        mCamera.sendIOCtrl(33307, AVIOCTRLDEFs.parseSMsgAVIoctrlSmartHome(JsonParser.packageSmartHomeGetDevList()));
      }
    }

  }

  /**
   * 获取智能家居设备列表(V2)
   */
  private void getSmartHomeDevListV2() {
    if (mCamera != null) {
      mCamera.sendIOCtrl(33307, AVIOCTRLDEFs.parseSMsgAVIoctrlSmartHome(JsonParser.packageSmartHomeGetDevListV2()));
    }
  }

  /**
   * 刷新门铃数据
   */
  private void notifyDoorBellData(String doorBellData) {
    // Door-bell entries replace the whole list; an empty parse leaves the current list untouched.
    List<SmartHomeDevice> mSmartHomeData = JsonParser.parseDoorBellToSmartHomeDeviceList(doorBellData);
    if (!ListUtil.isEmpty(mSmartHomeData)) {
      mSmartHomeDeviceList.clear();
      mSmartHomeDeviceList.addAll(mSmartHomeData);
      smartHomeRecyclerAdapter.notifyDataSetChanged();
    }
  }

  /**
   * 刷新智能家居数据
   */
  private void notifySmartHomeData(final ISmartHomeResult iSmartHomeResult) {
    switch (iSmartHomeResult.getType()) {
      case "get_sh_dev_list_resp":
      case "get_sh_dev_list_v2_resp":
        // A reply counts as success only when its state type equals typeSmartHomeDevList (1); any
        // other non-timeout state shows the failure toast.
        if (iSmartHomeResult.getStateType() == typeSmartHomeDevList) { // 接收获取智能家居设备列表成功
          List<SmartHomeDevice> mSmartHomeData = JsonParser.parseSmartHomeDeviceList(iSmartHomeResult.getJsonData());
          if (!ListUtil.isEmpty(mSmartHomeData)) {
            // On V2 the reply is the full list, so it replaces the contents; on older firmware it
            // is appended after any door-bell entries that notifyDoorBellData already placed.
            if (getCurCameraProtocolVer()) { // 表示固件支持v2协议, 先清空
              mSmartHomeDeviceList.clear();
            }
            mSmartHomeDeviceList.addAll(mSmartHomeData);
            smartHomeRecyclerAdapter.notifyDataSetChanged();
          }
        } else {
          showToastWithImg(R.string.get_failed, R.drawable.ic_toast_failed);
        }
        break;
    }
  }

  // 摄像机固件版本是否支持v2协议
  private boolean getCurCameraProtocolVer() {
    // Example: version 16 gives false (door-bell plus older list), 17 gives true.
    return (Config.getCurCameraProtocolVer() >= Config.PROTOCOL_VERSION_17);
  }

  private BaseQuickAdapter.OnItemClickListener smartHomeOnClick = new BaseQuickAdapter.OnItemClickListener() {
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
      if (mCamera != null && mCamera.isConnected()) {
        // The whole list goes through the application object and the door-bell data through
        // Config, so only the tapped position travels in the intent.
        if (!ListUtil.isEmpty(mSmartHomeDeviceList) && position >= 0 && position < mSmartHomeDeviceList.size()) {
          BaseApplicationLike.getInstance().setSmartHomeDevices(mSmartHomeDeviceList);
          Config.setDoorBellData(mDoorBellData);
          Intent intent = new Intent();
          intent.setClass(SmartHomeMainActivity.this, SmartHomeSettingActivity.class);
          Bundle bundle = new Bundle();
          bundle.putInt(SMART_HOME_SET_POSITION, position);
          intent.putExtras(bundle);
          startActivityForResult(intent, RESULT_REQUEST_SMART_HOME_SET);
        }
      } else {
        SnackbarUtils.Long(toolbarTitle, (getString(R.string.device_unconnect))).danger().show();
      }

    }
  };

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (requestCode == RESULT_REQUEST_SMART_HOME_SET && resultCode == RESULT_OK) {
      mDoorBellData = Config.getDoorBellData();
      if (null != smartHomeRecyclerAdapter) {
        smartHomeRecyclerAdapter.notifyDataSetChanged();
      }
    }
  }

  @Override public void onBackPressed() {
    // Removes this activity from the AppManager stack before the normal back handling finishes it.
    AppManager.getAppManager().finishActivity(this);
    super.onBackPressed();
  }

  @Override protected void onStop() {
    super.onStop();
  }

  @Override public void finish() {
    // Every close, including the back button, reports CAMERA_PLAY_ACTIVITY_RESULT_CODE to the
    // caller.
    setResult(AppConfig.CAMERA_PLAY_ACTIVITY_RESULT_CODE);
    super.finish();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    if (null != mCamera) {
      // Pairs with the registration in initData.
      mCamera.unregisterIOTCListener(this);
    }
  }

  /**
   * Timeouts become marker events on the same RxBus channels, so the subscribers in registerRxBus
   * treat them like replies: the door-bell marker still triggers the list request, and the list
   * marker just hides loading.
   */
  @Override public void timeOutHandler(int typeCode) {
    switch (typeCode) {
      case typeDoorBell: // 门铃
        RxBus.getInstance().post("event_camera_get_door_bell", "string_timeout");
        break;
      case typeSmartHomeDevList: // 智能家居获取设备列表
        RxBus.getInstance().post("event_camera_smart_home_data", new ISmartHomeResult("", "", ErrorType.ERROR_TYPE_TIMEOUT));
        break;
    }
  }

  @Override public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet) {
    new String(ioCtrlSet.IOCtrlBuf, 0, ioCtrlSet.IOCtrlBuf.length).trim();
    switch (ioCtrlSet.IOCtrlType) {
      case 33299: // 门铃信息获取命令发送成功
        // The timeout starts only after the command has been sent, keyed by request type.
        openLoadingTimeoutHandler(typeDoorBell, this);
        break;
      case 33307: // 智能家居设备列表获取命令发送成功
        openLoadingTimeoutHandler(typeSmartHomeDevList, this);
        break;
    }
  }

  @Override public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet) {
    String resultDataJson = new String(ioCtrlSet.IOCtrlBuf, 0, ioCtrlSet.IOCtrlBuf.length).trim();
    switch (ioCtrlSet.IOCtrlType) {
      // A door-bell failure shows a toast only below PROTOCOL_VERSION_16, but always moves on to
      // the list request.
      case 33299:
        if (Config.getCurCameraProtocolVer() < Config.PROTOCOL_VERSION_16) {
          showToastWithImg(R.string.get_doorbell_info_failed, R.drawable.ic_toast_failed);
        }
        getSmartHomeDevList();
        break;
      case 33307:  // 智能家居设备列表获取命令发送失败
        // 过滤 get_sh_dev_list 关键字，是为了过滤其它智能家居命令发送失败( 防止其它 smart home 命令发送失败后，isTwiceGetDevList发生变化 )
        if (resultDataJson.contains("get_sh_dev_list_v2") && isTwiceGetDevList) {
          isTwiceGetDevList = false;
          Observable.timer(2, TimeUnit.SECONDS)
              .subscribeOn(AndroidSchedulers.mainThread())
              .subscribe(new Action1<Long>() {
                @Override public void call(Long aLong) {
                  if (!isFinishing()) {
                    getSmartHomeDevListV2(); // 再获取一次智能家居设备列表
                  }
                }
              }, new Action1<Throwable>() {
                @Override public void call(Throwable throwable) {
                  Logger.e(throwable, "CloudStorageUserActivity--------getCloudStorageStatus() throwable : ");
                }
              });
        } else if (resultDataJson.contains("get_sh_dev_list") && isTwiceGetDevList) {
          isTwiceGetDevList = false;
          Observable.timer(2, TimeUnit.SECONDS)
              .subscribeOn(AndroidSchedulers.mainThread())
              .subscribe(new Action1<Long>() {
                @Override public void call(Long aLong) {
                  if (!isFinishing()) {
                    getSmartHomeDevList(); // 再获取一次智能家居设备列表
                  }
                }
              }, new Action1<Throwable>() {
                @Override public void call(Throwable throwable) {
                  Logger.e(throwable, "CloudStorageUserActivity--------getCloudStorageStatus() throwable : ");
                }
              });
        } else { // 两次获取智能家居设备都失败
          // Reached after the retry has been used up, or when the failed payload is neither list
          // request.
          hideLoading();
          showToastWithImg(R.string.get_failed, R.drawable.ic_toast_failed);
        }
        break;
    }
  }

  @Override public void onCameraConnectFailed() {
    hideLoading();
    showShortToast(R.string.device_unconnect);
  }
}
