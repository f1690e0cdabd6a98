/*
 * Shows and edits a camera's network settings: a mode picked from a list, plus IP, gateway,
 * netmask and two DNS addresses. On creation it subscribes to two event-bus channels, one for the
 * read result and one for the write result. It also registers as the current camera's IOCtrl
 * listener and sends a read command. Replies arrive as events that fill the fields and the inputs.
 * A successful send starts a timeout countdown, keyed by getCode or setCode. If that countdown
 * fires, onIoCtrlTimeout posts -999 into the matching channel. The subscriber then handles it
 * through the same handler as a real reply. Confirm compares the inputs with the last values read,
 * and sends a write only if something changed.
 */
package com.callatro.module.ipc.ui.activity.camera;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import app.camera.lib.common.callback.CameraInfoCallback;
import app.camera.lib.common.rx.RxBus;
import app.camera.wakeup.ListUtils;
import app.camera.wakeup.PathUtils;
import app.res.ArrayRes;
import app.res.LayoutRes2;
import app.res.StringIds;

import b.k.a.b.a_2;
import b.n.a.f_2;

import butterknife.BindView;

import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.CameraIpBean;
import com.callatro.lib.common.widget.popupWindow.ExclusiveChoosePopup;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.widget.IPEditText;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import g.n.b_2;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CameraIpSettingActivity extends BaseActivity implements CameraInfoCallback,
    IOCtrlListener {

  private Camera camera;
  /**
   * Countdown keys passed to startDefaultTimeoutCountdown: 0 marks the read, 1 marks the write.
   * onIoCtrlTimeout uses them to choose which channel receives the -999 result.
   */
  private int getCode = 0, setCode = 1;
  private long linkMode, dhcpMode;
  /**
   * Last values read from the camera. They stay null until a read reply arrives, and isIpUnchanged
   * compares against them.
   */
  private String ip, gateway, netMask, dns1, dns2;
  private ExclusiveChoosePopup netModePopup;
  private List<String> netModes;
  /**
   * Index into netModes for the current choice. It starts at 1, so setInputsEnabled(false) runs in
   * initData and the inputs stay disabled until a reply or a pick chooses index 0.
   */
  private int selectedDhcp = 1;
  private String ipText, gatewayText, netMaskText, dns1Text, dns2Text;

  @BindView(R2.id.toolbar_back) ImageView toolbarBack;
  @BindView(R2.id.toolbar_title) TextView toolbarTitle;
  @BindView(R2.id.camera_ip_dhcp_tv) TextView mTvDhcp;
  @BindView(R2.id.camera_ip_edt) IPEditText mEtIP;
  @BindView(R2.id.camera_gateway_edt) IPEditText mEtGateway;
  @BindView(R2.id.camera_netMask_edt) IPEditText mEtNetMask;
  @BindView(R2.id.camera_dns1_edt) IPEditText mEtDns1;
  @BindView(R2.id.camera_dns2_edt) IPEditText mEtDns2;
  @BindView(R2.id.change_confirm_ok) TextView confirmBtn;
  @BindView(R2.id.change_cancel) TextView cancelBtn;

  private void requestStaticIp() {
    // With no current camera, nothing is sent and no progress is shown.
    if (camera != null) {
      showProgress();
      // request for the current static IP settings
      camera.sendIOCtrl(33927, null);
    }
  }

  private void initNetModePicker() {
    netModes = Arrays.asList(getResources().getStringArray(ArrayRes.camera_ip_net_mode));
    netModePopup = new ExclusiveChoosePopup(this, netModes, 2);
    netModePopup.setTitle(getString(StringIds.camera_ip_setting));
    netModePopup.setOnItemSelectListener(new ExclusiveChoosePopup.OnItemSelectListener() {
      @Override public void onItemSelected(int i) {
        netModePopup.dismiss();
        selectedDhcp = i;
        mTvDhcp.setText(netModes.get(i));
        // Only index 0 enables the address inputs; any other pick disables them.
        setInputsEnabled(i == 0);
      }
    });
  }

  private boolean validateIp() {
    // Only the IP field is checked here. The gateway, netmask and DNS fields go to the camera as
    // typed.
    if (!PathUtils.isIpAddress(mEtIP.getText())) {
      showMessageRes(StringIds.ip_format_reminder_for_ip);
      return false;
    }
    return true;
  }

  private boolean isIpUnchanged(String ip, String gateway, String netMask, String dns1,
      String dns2) {
    // The int selectedDhcp is widened to long for the comparison with dhcpMode. If no read reply
    // has arrived, this.ip is null, equals returns false, and a write is sent.
    return selectedDhcp == dhcpMode
        && ip.equals(this.ip)
        && gateway.equals(this.gateway)
        && netMask.equals(this.netMask)
        && dns1.equals(this.dns1)
        && dns2.equals(this.dns2);
  }

  private void registerEventListeners() {
    eventBus.subscribe(
        "EVENT_INTEGER_$_CAMERA_SET_STATIC_IP",
        new b_2<Integer>() {
          @Override public void call(Integer res) {
            if (isFinishing()) return;

            // handleTimeoutResult gets the raw result first, so the -999 posted by onIoCtrlTimeout
            // goes through it before the success check.
            if (handleTimeoutResult(res)) return;

            f_2.f("CameraIpSettingActivity--registerRxBus EVENT_INTEGER_$_CAMERA_SET_STATIC_IP res = " + res);

            // Only 1 counts as success. It shows a toast and posts a finish event with 0. Every
            // other value dismisses progress and shows the failure message.
            if (res == 1) {
              showToastText(getString(StringIds.ip_set_success_reminder));
              RxBus.getInstance().post("EVENT_INTEGER_$_COMMON_FINISH_ALL_EXCEPT_MAIN", 0);
            } else {
              dismissProgress();
              showMessageText(getString(StringIds.set_failed));
            }
          }
        },
        this);

    eventBus.subscribe(
        "EVENT_CAMREAIPBEAN_$_CAMERA_GET_STATIC_IP",
        new b_2<CameraIpBean>() {
          @Override public void call(CameraIpBean ipBean) {
            if (isFinishing()) return;

            // The dhcp value is cast to int and passed to handleRequestTimeout before anything is
            // stored.
            if (handleRequestTimeout((int) ipBean.getDhcp())) return;

            dhcpMode = ipBean.getDhcp();
            // Each address passes through c_2.b before storage, and the stored strings are what
            // later edits are compared against.
            ip = b.o.c.c_2.b(ipBean.getIP());
            gateway = b.o.c.c_2.b(ipBean.getGateWay());
            netMask = b.o.c.c_2.b(ipBean.getNetMask());
            dns1 = b.o.c.c_2.b(ipBean.getDns1());
            dns2 = b.o.c.c_2.b(ipBean.getDns2());
            linkMode = ipBean.getLinkMode();

            setInputsEnabled(dhcpMode == 0);

            // dhcpMode is also used as an index into netModes. For example, a reply with dhcp 0
            // shows netModes.get(0) and enables the inputs.
            if (!ListUtils.isEmpty(netModes)) mTvDhcp.setText(netModes.get((int) dhcpMode));
            selectedDhcp = (int) dhcpMode;
            mEtIP.setIpText(ip);
            mEtGateway.setIpText(gateway);
            mEtNetMask.setIpText(netMask);
            mEtDns1.setIpText(dns1);
            mEtDns2.setIpText(dns2);
          }
        },
        this);
  }

  private void bindClickListeners() {
    a_2.c(toolbarBack).R(new b_2<Void>() {
      @Override public void call(Void v) {
        onBackPressed();
      }
    });

    a_2.c(cancelBtn).R(new b_2<Void>() {
      @Override public void call(Void v) {
        onBackPressed();
      }
    });

    // The confirm and mode clicks go through Z(2, SECONDS); back and cancel do not.
    a_2.c(confirmBtn)
        .Z(2L, TimeUnit.SECONDS)
        .R(new b_2<Void>() {
          @Override public void call(Void v) {
            if (!validateIp()) return;
            ipText = mEtIP.getText();
            gatewayText = mEtGateway.getText();
            netMaskText = mEtNetMask.getText();
            dns1Text = mEtDns1.getText();
            dns2Text = mEtDns2.getText();

            // If nothing changed, the success message appears without contacting the camera. For
            // example, selectedDhcp 1, dhcpMode 1 and identical strings send nothing.
            if (isIpUnchanged(ipText, gatewayText, netMaskText, dns1Text, dns2Text)) {
              showMessageText(getString(StringIds.set_success));
            } else {
              sendSetStaticIp(
                  selectedDhcp,
                  ipText,
                  gatewayText,
                  netMaskText,
                  dns1Text,
                  dns2Text,
                  linkMode);
            }
          }
        });

    a_2.c(mTvDhcp)
        .Z(2L, TimeUnit.SECONDS)
        .R(new b_2<Void>() {
          @Override public void call(Void v) {
            if (netModePopup != null) {
              netModePopup.toggle(mTvDhcp);
            }
          }
        });
  }

  private void sendSetStaticIp(
      long dhcp, String ip, String gateway, String netMask, String dns1, String dns2, long linkMode) {
    if (camera != null) {
      showProgress();
      // AVIOCTRLDEFs.parseStaticIp packs all seven values, including the linkMode last read, into
      // the payload of the write command.
      byte[] data = AVIOCTRLDEFs.parseStaticIp(dhcp, ip, gateway, netMask, dns1, dns2, linkMode);
      // request to apply new static IP settings
      camera.sendIOCtrl(33929, data);
    }
  }

  private void setInputsEnabled(boolean enabled) {
    mEtIP.setAllWidgetEnabled(enabled);
    if (linkMode == 0) {
      mEtGateway.setEnabled(false);
    } else {
      mEtGateway.setEnabled(false);
    }
    mEtNetMask.setAllWidgetEnabled(enabled);
    mEtDns1.setAllWidgetEnabled(enabled);
    mEtDns2.setAllWidgetEnabled(enabled);
  }

  @Override
  public void onIoCtrlTimeout(int type) {
    // Timeout types other than getCode and setCode are ignored.
    if (type == setCode) {
      RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_STATIC_IP", -999);
    } else if (type == getCode) {
      RxBus.getInstance()
          .post(
              "EVENT_CAMREAIPBEAN_$_CAMERA_GET_STATIC_IP",
              new CameraIpBean(-999L, 0L, 0L, 0L, 0L, 0L, 0L));
    }
  }

  @Override
  protected int getLayoutResId() {
    return LayoutRes2.activity_camera_ip_setting;
  }

  @Override
  protected void initViews() {
    requestStaticIp();
  }

  @Override
  protected void initData() {
    toolbarTitle.setText(getString(StringIds.camera_ip_setting));

    // initData reads the current camera and registers this activity as its listener.
    // requestStaticIp and sendSetStaticIp depend on that camera field.
    camera = BaseApplication.getInstance().getCurrentCamera();
    camera.registerIOTCListener(this);
    initNetModePicker();
    bindClickListeners();
    // With the initial selectedDhcp of 1, this disables the inputs until a read reply or a pick of
    // index 0.
    setInputsEnabled(selectedDhcp == 0);
  }

  @Override
  public void onBackPressed() {
    // Removes this activity from AppManager before the default back handling, matching
    // pushActivity in onCreate.
    AppManager.getInstance().finishActivity(this);
    super.onBackPressed();
  }

  @Override
  public void onCameraConnectFailed(String uid) {
    // Failures reported for other camera uids are ignored.
    if (camera != null && camera.getUid().equals(uid)) {
      dismissProgress();
      showMessageRes(StringIds.device_unconnect);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppManager.getInstance().pushActivity(this);
    // Subscribing in onCreate gets both channels ready before any command is sent.
    registerEventListeners();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    netModePopup = null;
    if (camera != null) {
      // Undoes the registerIOTCListener from initData, so the camera no longer calls back into
      // this activity.
      camera.unregisterIOTCListener(this);
      camera = null;
    }
  }

  @Override
  public void sendIoCtrlFailed(IOCtrlSet ioCtrl, String uid) {
    // A failed send means no countdown was started, so progress is dismissed here instead.
    if (isFinishing()) return;
    if (camera != null && camera.getUid().equals(uid)) {
      switch (ioCtrl.IOCtrlType) {
        case 33927:
          {
            dismissProgress();
            showMessageRes(StringIds.get_failed);
            break;
          }
        case 33929:
          {
            dismissProgress();
            showMessageRes(StringIds.set_failed);
            break;
          }
        default:
          {
            break;
          }
      }
    }
  }

  @Override
  public void sendIoCtrlSuccess(IOCtrlSet ioCtrl, String uid) {
    // The timeout countdown starts only once the camera has accepted the command. Its key, getCode
    // or setCode, later chooses which channel onIoCtrlTimeout posts to.
    if (isFinishing()) return;
    if (camera != null && camera.getUid().equals(uid)) {
      switch (ioCtrl.IOCtrlType) {
        case 33927:
          {
            startDefaultTimeoutCountdown(getCode, this);
            break;
          }
        case 33929:
          {
            startDefaultTimeoutCountdown(setCode, this);
            break;
          }
        default:
          {
            break;
          }
      }
    }
  }
}
