/*
 * Shows a camera's hardware and network details and its live IOTC session details, and offers a
 * switch that reads and writes a push-address setting. initView fills the hardware labels from the
 * CameraDetail held by BaseApplicationLike, then runs checkSession on the video client and shows
 * the session fields. onStart reads the push address through IpcApi, and the switch listener
 * writes it. The handler for "event_camera_set_push_address" receives either a command result or
 * the -999 that timeOutHander posts for typeSetPushAddr. pushAddressValue carries the requested
 * value from the listener to that handler, and onDestroy releases the three subscriptions.
 */
package com.cn.dq.ipc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.api.ipc.IpcApi;
import com.cn.dq.ipc.base.ActivityStack;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.TimeOutHandlerCallback;
import com.cn.dq.ipc.base.rxbus.RxBus;
import com.cn.dq.ipc.bean.CameraDetail;
import com.cn.dq.ipc.util.DdrInfo;
import com.cn.dq.ipc.widget.SwitchView;
import com.tutk.IOTC.St_SInfoEx;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class CameraDebugActivity extends BaseActivity implements TimeOutHandlerCallback {

    @BindView(R.id.cpu)
    TextView cpu;

    @BindView(R.id.sensor)
    TextView sensor;

    @BindView(R.id.lens)
    TextView lens;

    @BindView(R.id.ddrForm)
    TextView ddrForm;

    @BindView(R.id.ddrSize)
    TextView ddrSize;

    @BindView(R.id.flashType)
    TextView flashType;

    @BindView(R.id.flashSize)
    TextView flashSize;

    @BindView(R.id.lan)
    TextView lan;

    @BindView(R.id.wireless)
    TextView wireless;

    @BindView(R.id.ptz)
    TextView ptz;

    @BindView(R.id.talk)
    TextView talk;

    @BindView(R.id.speaker)
    TextView speaker;

    @BindView(R.id.microphone)
    TextView microphone;

    @BindView(R.id.ircut)
    TextView ircut;

    @BindView(R.id.infrared)
    TextView infrared;

    @BindView(R.id.photoresistors)
    TextView photoresistors;

    @BindView(R.id.button)
    TextView button;

    @BindView(R.id.light)
    TextView light;

    @BindView(R.id.tfcard)
    TextView tfcard;

    @BindView(R.id.usbstorage)
    TextView usbstorage;

    @BindView(R.id.hardwareVersion)
    TextView hardwareVersion;

    @BindView(R.id.softwareVersion)
    TextView softwareVersion;

    @BindView(R.id.resolution)
    TextView resolution;

    @BindView(R.id.videoformat)
    TextView videoformat;

    @BindView(R.id.audioformat)
    TextView audioformat;

    @BindView(R.id.ipaddr)
    TextView ipaddr;

    @BindView(R.id.netmask)
    TextView netmask;

    @BindView(R.id.gwaddr)
    TextView gwaddr;

    @BindView(R.id.macaddr)
    TextView macaddr;

    @BindView(R.id.wifissid)
    TextView wifissid;

    @BindView(R.id.protocol)
    TextView protocol;

    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    @BindView(R.id.push_address_set)
    SwitchView pushAddressSet;

    @BindView(R.id.uuid)
    TextView uuid;

    @BindView(R.id.connect_ip_addr)
    TextView connectIpAddr;

    @BindView(R.id.port)
    TextView port;

    @BindView(R.id.connect_mode)
    TextView connectMode;

    @BindView(R.id.local_nat_type)
    TextView localNatType;

    @BindView(R.id.remote_nat_type)
    TextView remoteNatType;

    @BindView(R.id.relay_type)
    TextView relayType;

    @BindView(R.id.net_state)
    TextView netState;

    @BindView(R.id.remote_wan_ip)
    TextView remoteWanIp;

    @BindView(R.id.remote_wan_port)
    TextView remoteWanPort;

    @BindView(R.id.is_secure)
    TextView isSecure;


    /**
     * Each subscription is kept only so onDestroy can pass it to unSubscribe.
     */
    private Subscription getPushaddrSubscription;

    private Subscription setPushAddSubscription;

    private Subscription IOTC_Session_Check_ExSubscription;


    /**
     * Callback type handed to openLoadingTimeoutHandler for a push-address write and matched again
     * in timeOutHander. Because it is a final field with a constant initializer, it can serve as a
     * case label there.
     */
    private final int typeSetPushAddr = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_camera_debug;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registering with ActivityStack lets the toolbar back button and onBackPressed close this
        // screen through finishActivity.
        ActivityStack.getInstance().addActivity(this);

        registerRxBus();

    }

    private void registerRxBus() {

        // The payload is cast to Integer: 1 turns the switch on, 0 turns it off, and any other
        // value leaves it as it is.
        mRxManager.on("event_camera_get_push_address", new Action1() {
            @Override
            public void call(Object o) {
                handlePushAddress((Integer) o);
            }

            private void handlePushAddress(Integer integer) {
                if (integer == 1) {
                    pushAddressSet.toggleSwitch(true);
                } else if (integer == 0) {
                    pushAddressSet.toggleSwitch(false);
                }
            }

        });


        mRxManager.on("event_camera_set_push_address", new Action1() {

            @Override
            public void call(Object o) {
                handleSetPushAddress((Integer) o);
            }


            private void handleSetPushAddress(Integer cmdResult) {
                // Payloads that isCallbackTypeTimeout flags are dropped here, with no toast and no
                // change to the switch.
                if (isCallbackTypeTimeout(cmdResult)) {
                    return;
                }
                // Only a result of 1 counts as success, and the switch is then set from
                // pushAddressValue rather than from the payload. For example, the user toggles on,
                // so pushAddressValue is 1; a result of 1 calls toggleSwitch(true) and shows the
                // success toast. Any other result shows the failure toast and leaves the switch
                // alone.
                if (cmdResult == 1) {
                    if (pushAddressValue == 1) {
                        pushAddressSet.toggleSwitch(true);
                    } else if (pushAddressValue == 0) {
                        pushAddressSet.toggleSwitch(false);
                    }
                    showShortToast(R.string.set_success);
                } else {
                    showShortToast(R.string.set_failed);
                }

            }

        });
    }

    /**
     * Both directions show the loading view, store the requested value in pushAddressValue and
     * then send it. The field must be set before sending, because the set-result handler reads it
     * when the outcome arrives.
     */
    private SwitchView.OnStateChangedListener setPushAddrSwitch = new SwitchView.OnStateChangedListener() {
        @Override
        public void toggleToOn(SwitchView view) {
            showLoading();
            pushAddressValue = 1;
            setPushAddr(pushAddressValue);
        }

        @Override
        public void toggleToOff(SwitchView view) {
            showLoading();
            pushAddressValue = 0;
            setPushAddr(pushAddressValue);

        }
    };


    /**
     * The parameter shadows the field of the same name; its value is narrowed to a byte before it
     * is handed to IpcApi.setPushAddress.
     */
    private void setPushAddr(int pushAddressValue) {
        setPushAddSubscription = IpcApi.getInstance().setPushAddress((byte) pushAddressValue).b(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                handleSetPushAddrResponse(integer);
            }

            private void handleSetPushAddrResponse(Integer integer) {
                // A response that arrives while the activity is finishing is ignored, so no toast
                // is shown and no timeout is started for a closing screen.
                if (isFinishing()) return;
                // A negative value is treated as an immediate failure: the loading view is hidden
                // and the failure toast is shown. Otherwise openLoadingTimeoutHandler is given
                // typeSetPushAddr and this activity, so timeOutHander later receives that same
                // type.
                if (integer < 0) {
                    hideLoading();
                    showShortToast(R.string.set_failed);
                } else {
                    openLoadingTimeoutHandler(typeSetPushAddr, CameraDebugActivity.this);
                }
            }

        });
    }


    /**
     * Stays -1 until the switch is first toggled. The set-result handler matches only 1 or 0, so a
     * success result seen before any toggle shows a toast but moves no switch.
     */
    private int pushAddressValue = -1;

    @Override
    protected void initView() {
        toolbarTitle.setText("设备详细信息");
        pushAddressSet.setOnStateChangedListener(setPushAddrSwitch);

        // Without a CameraDetail, every hardware label keeps its layout text, but the session
        // query further down still runs.
        CameraDetail cameraDetail = BaseApplicationLike.getInstance().getCameraDetail();

        if (cameraDetail != null) {
            hardwareVersion.setText(cameraDetail.getHardwareVersion());
            cpu.setText(cameraDetail.getCpu());
            sensor.setText(cameraDetail.getSensor());
            lens.setText(cameraDetail.getLens());
            // One ddrform value yields both the DDR type and the DDR location through DdrInfo, and
            // the two texts are appended with no separator. For example, type 3 with location 1
            // gives "DDR3" followed directly by the case 1 location text. An unknown value adds
            // nothing, so two unknown values leave the label empty.
            int ddr= cameraDetail.getDdrform();
            int ddrType = DdrInfo.getDdrType((byte) ddr);
            int ddrLocation = DdrInfo.getDdrLocation((byte) ddr);
            StringBuilder sb=new StringBuilder();
            switch (ddrType){
                case 1:
                    sb.append("DDR1");
                    break;
                case 2:
                    sb.append("DDR2");
                    break;
                case 3:
                    sb.append("DDR3");
                    break;
                case 4:
                    sb.append("DDR4");
                    break;
                default:
                    break;
            }

            switch (ddrLocation){
                case 1:
                    sb.append("内置");
                    break;
                case 2:
                    sb.append("外置");
                    break;
                default:
                    break;
            }

            ddrForm.setText(sb.toString());


            // The R.string.mb resource is used as a format pattern, with the size as its only
            // argument; flash size below follows the same pattern.
            ddrSize.setText(String.format(getString(R.string.mb) ,cameraDetail.getDdrsize()));
            // Flash types other than 1 or 2 leave the label unchanged. The yes/no fields below
            // follow the same rule: only 0 and 1 set any text.
            if (cameraDetail.getFlashtype() == 1) {
                flashType.setText("NorFlash");
            } else if (cameraDetail.getFlashtype() == 2) {
                flashType.setText("Nandflash");
            }

            flashSize.setText(String.format(getString(R.string.mb) ,cameraDetail.getFlashsize()));
            if (cameraDetail.getLan() == 0) {
                lan.setText("无");
            } else if (cameraDetail.getLan() == 1) {
                lan.setText("有");
            }
            // Wireless values 0 to 4 each map to a label; any other value leaves the label
            // unchanged.
            switch (cameraDetail.getWireless()) {
                case 0:
                    wireless.setText("无");
                    break;
                case 1:
                    wireless.setText("内置WiFi");
                    break;
                case 2:
                    wireless.setText("外置WiFi");
                    break;
                case 3:
                    wireless.setText("内置3G4G");
                    break;
                case 4:
                    wireless.setText("外置3G4G");
                    break;
                default:
                    break;
            }
            if (cameraDetail.getPtz() == 0) {
                ptz.setText("无");
            } else if (cameraDetail.getPtz() == 1) {
                ptz.setText("有");
            }
            switch (cameraDetail.getTalk()) {
                case 0:
                    talk.setText("无");
                    break;
                case 1:
                    talk.setText("半双工");
                    break;
                case 2:
                    talk.setText("全双工");
                    break;
                default:
                    break;
            }
            if (cameraDetail.getSpeaker() == 0) {
                speaker.setText("无");
            } else if (cameraDetail.getSpeaker() == 1) {
                speaker.setText("有");
            }
            if (cameraDetail.getMic() == 0) {
                microphone.setText("无");
            } else if (cameraDetail.getMic() == 1) {
                microphone.setText("有");
            }
            switch (cameraDetail.getIrcut()) {
                case 0:
                    ircut.setText("无");
                    break;
                case 1:
                    ircut.setText("硬件自动侦测切换");
                    break;
                case 2:
                    ircut.setText("软件侦测控制切换");
                    break;
                default:
                    break;
            }
            if (cameraDetail.getInfrared() == 0) {
                infrared.setText("无");
            } else if (cameraDetail.getInfrared() == 1) {
                infrared.setText("有");
            }
            if (cameraDetail.getPhotoresistors() == 0) {
                photoresistors.setText("无");
            } else if (cameraDetail.getPhotoresistors() == 1) {
                photoresistors.setText("有");

            }


            // button and light have cases 0, 1 and 3 only, so a value of 2 or any other value
            // leaves the label unchanged.
            switch (cameraDetail.getButton()) {
                case 0:
                    button.setText("无");
                    break;
                case 1:
                    button.setText("有复位按键");
                    break;
                case 3:
                    button.setText("有复位按键和其他功能按键");
                    break;
                default:
                    break;

            }


            switch (cameraDetail.getLight()) {

                case 0:
                    light.setText("无");
                    break;
                case 1:
                    light.setText("单色指示灯");
                    break;
                case 3:
                    light.setText("双色指示灯");
                    break;
                default:
                    break;
            }

            if (cameraDetail.getTfcard() == 0) {
                tfcard.setText("无");
            } else if (cameraDetail.getTfcard() == 1) {
                tfcard.setText("有");
            }


            if (cameraDetail.getUsbstorage() == 0) {
                usbstorage.setText("无");
            } else if (cameraDetail.getUsbstorage() == 1) {
                usbstorage.setText("有");
            }


            softwareVersion.setText(cameraDetail.getSoftwareVersion());


            // Resolution values 1, 2 and 3 map to 720P, 960P and 1080P; 0 or any other value
            // leaves the label unchanged.
            switch (cameraDetail.getResolution()) {
                case 1:
                    resolution.setText("720P");
                    break;
                case 2:
                    resolution.setText("960P");
                    break;
                case 3:
                    resolution.setText("1080P");
                    break;

                default:
                    break;
            }


            videoformat.setText(cameraDetail.getVideoformat());
            audioformat.setText(cameraDetail.getAudioformat());
            ipaddr.setText(cameraDetail.getIpaddr());
            netmask.setText(cameraDetail.getNetmask());
            gwaddr.setText(cameraDetail.getGwaddr());
            macaddr.setText(cameraDetail.getMacaddr());
            wifissid.setText(cameraDetail.getWifissid());

            // The protocol is shown as its raw number, not mapped to a name.
            protocol.setText(String.valueOf(cameraDetail.getProtocol()));

        }


        // checkSession fills this object on the background step, and handleSessionInfo reads it
        // afterwards. It is final so both anonymous classes can capture it.
        final St_SInfoEx sessionInfo = new St_SInfoEx();

        // query the session info off the main thread, then show it on the main thread
        IOTC_Session_Check_ExSubscription = Observable.a(1).a(rx.c.a.d()).d(new Func1<Integer, Integer>() {
            @Override
            public Integer call(Integer integer) {
                // The state returned by checkSession is passed on as is; only 0 later leads to the
                // labels being filled.
                int state = BaseApplicationLike.getCameraPlayVideoTuTkClient().checkSession(sessionInfo);

                return state;

            }
        }).a(rx.a.b.a.a()).b(new Action1<Integer>() {
            @Override
            public void call(Integer result) {
                handleSessionInfo(result);
            }

            private void handleSessionInfo(Integer result) {
                // Any nonzero state leaves every session label untouched.
                if (result != 0) {
                    return;
                }

                // Each byte array is turned into text with the platform default charset, over the
                // whole array.
                uuid.setText(new String(sessionInfo.UID));
                connectIpAddr.setText(new String(sessionInfo.RemoteIP));
                port.setText(String.valueOf(sessionInfo.RemotePort));

                // Modes 0, 1 and 2 map to P2P, Relay and LAN; any other mode leaves the label
                // unchanged.
                switch (sessionInfo.Mode) {
                    case 0:
                        connectMode.setText("P2P mode");
                        break;
                    case 1:
                        connectMode.setText("Relay mode");
                        break;
                    case 2:
                        connectMode.setText("LAN mode");
                        break;
                    default:
                        break;
                }

                // Masking with 0xff keeps the low 8 bits as a non-negative number, so a stored
                // byte of -1 shows as 255.
                localNatType.setText(String.valueOf(sessionInfo.LocalNatType & 0xff));
                remoteNatType.setText(String.valueOf(sessionInfo.RemoteNatType & 0xff));
                relayType.setText(String.valueOf(sessionInfo.RelayType & 0xff));
                netState.setText(String.valueOf(sessionInfo.NetState));

                remoteWanIp.setText(new String(sessionInfo.RemoteWANIP));
                remoteWanPort.setText(String.valueOf(sessionInfo.RemoteWANPort));

                isSecure.setText(String.valueOf(sessionInfo.isSecure & 0xff));
            }

        });
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so returning to this screen reads the push address again. This
        // callback never moves the switch; in this class only the two event handlers do. A
        // negative result only shows a toast.
        getPushaddrSubscription = IpcApi.getInstance().getPushAddress()
                .b(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        handlePushAddrResult(integer);
                    }

                    private void handlePushAddrResult(Integer integer) {
                        if (isFinishing()) {
                            return;
                        }

                        if (integer < 0) {
                            showShortToast("获取服务器推送地址失败");
                        }
                    }

                });

    }


    /**
     * The firmware button opens CameraFirmwareActivity with IPCFirmwareType "1". The app button
     * opens CheckVersionActivity with upgradeAppId "16".
     */
    @OnClick({R.id.toolbar_back, R.id.firmware_test_ver_btn, R.id.app_test_ver_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                ActivityStack.getInstance().finishActivity(this);
                break;
            case R.id.firmware_test_ver_btn:
                Intent intentFirmware = new Intent(CameraDebugActivity.this, CameraFirmwareActivity.class);
                intentFirmware.putExtra("IPCFirmwareType", "1");
                startActivity(intentFirmware);
                break;
            case R.id.app_test_ver_btn:
                Intent intentApp = new Intent(CameraDebugActivity.this, CheckVersionActivity.class);
                intentApp.putExtra("upgradeAppId", "16");
                startActivity(intentApp);
                break;
        }

    }


    /**
     * The system back key goes through ActivityStack.finishActivity, the same as the toolbar back
     * button, instead of the default handling.
     */
    @Override
    public void onBackPressed() {
        ActivityStack.getInstance().finishActivity(this);
    }

    @Override
    protected void onDestroy() {
        // The subscriptions are released before super.onDestroy. setPushAddSubscription is still
        // null here if the switch was never toggled.
        unSubscribe(getPushaddrSubscription);

        unSubscribe(setPushAddSubscription);

        unSubscribe(IOTC_Session_Check_ExSubscription);
        super.onDestroy();
    }


    @Override
    public void timeOutHander(int callbackType) {
        // Only typeSetPushAddr is handled: it posts -999 under "event_camera_set_push_address", so
        // the set-result handler runs with that value. Other types are ignored.
        switch (callbackType) {
            case typeSetPushAddr:
                RxBus.getInstance().post("event_camera_set_push_address", -999);
                break;
            default:
                break;
        }
    }

}
