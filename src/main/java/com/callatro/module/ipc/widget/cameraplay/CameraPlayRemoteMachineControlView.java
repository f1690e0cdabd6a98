/*
 * Turns taps on a remote-control pad and clicks on cruise, save and go-to buttons into IO control
 * requests for the application's current camera, and refuses each one with a snackbar when that
 * camera is not connected. Pad taps, cruise button clicks and bus events all read or change the
 * two cruise flags, so the state passed to the cruise buttons follows whatever was last started or
 * stopped. Saved positions are looked up by camera uid on a background scheduler before the save
 * or rename dialogs act. The host must call applyMenuListener, setupCruiseClicks and bindEvents
 * after the views are bound, because each uses bound fields and nothing else wires the pad or the
 * cruise buttons.
 */
package com.callatro.module.ipc.widget.cameraplay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.rx.RxManager;
import app.camera.wakeup.DeviceUtil;
import app.camera.wakeup.ListUtils;
import app.camera.wakeup.SnackBarHelper;
import app.push.camera.CameraHelper;
import app.main.module.R;
import app.main.module.R2;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.db.DBHelper;
import com.callatro.lib.common.db.PtzPosition;
import com.callatro.lib.common.widget.BaseButterKnifeLayout;
import com.callatro.lib.common.widget.RemoteControlMenu;
import com.jakewharton.rxbinding.view.RxView;
import com.tutk.IOTC.AVIOCTRLDEFs;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class CameraPlayRemoteMachineControlView extends BaseButterKnifeLayout {
    @BindView(R2.id.ptz_layout)
    public RelativeLayout ptzLayout;
    @BindView(R2.id.ptz_control)
    public RemoteControlMenu ptzControl;
    @BindView(R2.id.ptzCruiseHorizontal)
    public ImageView ptzCruiseHorizontal;
    @BindView(R2.id.ptzCruiseVeretical)
    public ImageView ptzCruiseVeretical;
    @BindView(R2.id.save_ptz_point)
    public ImageView savePtzPoint;
    @BindView(R2.id.goto_ptz_point)
    public ImageView gotoPtzPoint;

    /**
     * After any cruise click at most one of these two flags is true, because starting one cruise
     * clears the other; stopCruise clears both.
     */
    private boolean cruiseHorizontalActive = false;
    private boolean cruiseVerticalActive = false;
    /**
     * Each tap handler checks the connection, vibrates, ends any cruise, then sends its command at
     * level 0. A long press sends the direction it is given at level 1, without vibrating or
     * ending a cruise. Release sends command 0 at level 0, the same as a centre tap.
     */
    private RemoteControlMenu.MenuListener menuListener = new RemoteControlMenu.MenuListener() {
        @Override
        public void onUpClick() {
            if (!isDeviceConnected()) {
                return;
            }
            DeviceUtil.vibrate();
            stopCruise();
            sendPtzCommand(1, 0);
        }

        @Override
        public void onRightClick() {
            if (!isDeviceConnected()) {
                return;
            }
            DeviceUtil.vibrate();
            stopCruise();
            sendPtzCommand(3, 0);
        }

        @Override
        public void onLeftClick() {
            if (!isDeviceConnected()) {
                return;
            }
            DeviceUtil.vibrate();
            stopCruise();
            sendPtzCommand(6, 0);
        }

        @Override
        public void onDownClick() {
            if (!isDeviceConnected()) {
                return;
            }
            DeviceUtil.vibrate();
            stopCruise();
            sendPtzCommand(2, 0);
        }

        @Override
        public void onCenterClick() {
            if (!isDeviceConnected()) {
                return;
            }
            DeviceUtil.vibrate();
            stopCruise();
            sendPtzCommand(0, 0);
        }

        @Override
        public void onLongPressDirection(int direction) {
            if (!isDeviceConnected()) {
                return;
            }
            sendPtzCommand(direction, 1);
        }

        @Override
        public void onRelease() {
            if (!isDeviceConnected()) {
                return;
            }
            sendPtzCommand(0, 0);
        }
    };

    public CameraPlayRemoteMachineControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void readAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.view_camera_play_remote_machine_control_layout;
    }

    @Override
    public void setupViews(Context context) {
        // For a current camera that passes CameraHelper's range check, false is passed to the four
        // cruise and preset buttons through RxView.h; other cameras leave them as the layout
        // defines them.
        if (CameraHelper.isGidRange2501To3000(BaseApplication.getInstance().getCurrentCamera())) {
            RxView.h(ptzCruiseHorizontal).call(false);
            RxView.h(ptzCruiseVeretical).call(false);
            RxView.h(savePtzPoint).call(false);
            RxView.h(gotoPtzPoint).call(false);
        }
    }

    /**
     * A non-zero level picks the two-argument content builder and zero picks the one-argument
     * builder. Both values are narrowed to byte, so 200 would go out as -56. For example, a long
     * press with direction 3 builds parseSMsgAVIoctrlPtzCmdContent2(3, 1). Every payload goes to
     * the current camera with request code 4097.
     */
    private void sendPtzCommand(int command, int control_level) {
        byte data[];
        if (control_level != 0) {
            data = AVIOCTRLDEFs.parseSMsgAVIoctrlPtzCmdContent2((byte) command, (byte) control_level);
        } else {
            data = AVIOCTRLDEFs.parseSMsgAVIoctrlPtzCmdContent((byte) command);
        }
        BaseApplication.getInstance().getCurrentCamera().sendIOCtrl(4097, data);
    }

    /**
     * The false argument makes the dialog refuse an empty name. On confirm, the entered text is
     * passed to BaseApplication and then command 10 is sent at level 0.
     */
    private void showSavePositionDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.Z(R.string.save_ptz_position);
        builder.h(R.string.input_ptz_position_name);
        // text input, person-name variation, capitalised words
        builder.y(8289);
        builder.T(R.string.confirm);
        builder.input(R.string.empty, R.string.empty, false, new MaterialDialog.InputCallback() {
            @Override
            public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                BaseApplication.getInstance().setFcmToken(input.toString());
                sendPtzCommand(10, 0);
            }
        });
        builder.d().show();
    }

    /**
     * Does not contact the camera itself; it only notifies the registered callback, which is null
     * before it is set and after release clears it.
     */
    private void goToPtzPoint() {
        b.n.a.f_2.b("CameraPlayRemoteMachineControlView--gotoPtzPoint");
        if (remoteControlCallback != null) {
            remoteControlCallback.onRefresh();
        }
    }

    /**
     * The uid lookup is placed on Schedulers.c() and the result is handled on the main thread,
     * where the dialogs below are built.
     */
    private void savePtzPosition() {
        Observable.just(BaseApplication.getInstance().getCurrentCamera().getUid())
                .G(Schedulers.c())
                .map(new Func1<String, List<PtzPosition>>() {
                    @Override
                    public List<PtzPosition> call(String s) {
                        return DBHelper.getInstance().getPtzPositionByUUID(s);
                    }
                })
                .G(AndroidSchedulers.mainThread())
                .R(new Action1<List<PtzPosition>>() {
                    @Override
                    public void call(List<PtzPosition> list) {
                        // A null or empty list, and any list under 12 entries, goes straight to
                        // the name dialog. With 12 or more entries a confirm dialog comes first:
                        // its confirm button opens the name dialog and its cancel button does
                        // nothing. For example, 11 saved positions skip the warning and 12 show
                        // it.
                        if (!ListUtils.isEmpty(list)) {
                            if (list.size() >= 12) {
                                MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
                                builder.Z(R.string.save_ptz_position);
                                builder.h(R.string.location_has_six);
                                builder.T(R.string.confirm);
                                builder.I(R.string.cancel);
                                builder.Q(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        showSavePositionDialog();
                                    }
                                });
                                builder.O(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                    }
                                });
                                builder.d().show();
                                return;
                            }
                        }
                        showSavePositionDialog();
                    }
                });
    }

    /**
     * Has a side effect: when the camera is not connected it shows the device-unconnected snackbar
     * on ptzLayout, and it skips the snackbar if unbind has already nulled that field.
     */
    private boolean isDeviceConnected() {
        if (!BaseApplication.getInstance().getCurrentCamera().isConnected()) {
            if (ptzLayout != null) {
                SnackBarHelper snackBar = SnackBarHelper.make(
                        ptzLayout,
                        BaseApplication.getContext().getString(R.string.device_unconnect));
                snackBar.prepare();
                snackBar.show();
            }
            return false;
        }
        return true;
    }

    @OnClick({R2.id.save_ptz_point,
            R2.id.goto_ptz_point})
    public void UIClick(View view) {
        // Ids are compared against R.id although the annotation uses R2.id. Both branches act only
        // when the camera is connected, and the connection check runs only for the id that
        // matched.
        int id = view.getId();
        if (id == R.id.save_ptz_point) {
            if (isDeviceConnected()) {
                savePtzPosition();
            }
        } else if (id == R.id.goto_ptz_point && isDeviceConnected()) {
            goToPtzPoint();
        }
    }

    /**
     * Both subscriptions end with the lifecycle event passed in. The Integer payload is ignored,
     * and true is passed to a button only when its cruise flag is already set, so an event never
     * starts a cruise state by itself.
     */
    public void bindEvents(RxManager rxManager, b.r.a.a_2 LIFE_EVENT) {
        rxManager.on("EVENT_INTEGER_$_CAMERA_CRUISE_HORIZONTAL", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (cruiseHorizontalActive) {
                    RxView.a(ptzCruiseHorizontal).call(true);
                }
            }
        }, LIFE_EVENT);
        rxManager.on("EVENT_INTEGER_$_CAMERA_CRUISE_VERTICAL", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (cruiseVerticalActive) {
                    RxView.a(ptzCruiseVeretical).call(true);
                }
            }
        }, LIFE_EVENT);
    }

    /**
     * position must be a valid index into the list that getPtzPositionByUUID returns for the
     * current camera's uid; otherwise list.get throws inside the subscriber. The read and the
     * update both run on Schedulers.c(), so no view is touched here.
     */
    public void showRenameDialog(final int position) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.Z(R.string.rename);
        builder.h(R.string.input_ptz_position_name);
        // text input, person-name variation, capitalised words
        builder.y(8289);
        builder.T(R.string.confirm);
        builder.input(R.string.empty, R.string.empty, false, new MaterialDialog.InputCallback() {
            @Override
            public void onInput(@NonNull MaterialDialog dialog, final CharSequence name) {
                Observable.just(BaseApplication.getInstance().getCurrentCamera().getUid())
                        .G(Schedulers.c())
                        .map(new Func1<String, List<PtzPosition>>() {
                            @Override
                            public List<PtzPosition> call(String s) {
                                return DBHelper.getInstance().getPtzPositionByUUID(s);
                            }
                        })
                        .G(Schedulers.c())
                        .R(new Action1<List<PtzPosition>>() {
                            @Override
                            public void call(List<PtzPosition> list) {
                                list.get(position)
                                        .setPositionName(name.toString());
                                DBHelper.getInstance().updatePtzPoint(list.get(position));
                            }
                        });
            }
        });
        builder.d().show();
    }

    /**
     * Only resets the local flags and the button state; no command goes to the camera, which is
     * why each pad tap sends its own command right after calling this.
     */
    public void stopCruise() {
        if (cruiseHorizontalActive) {
            cruiseHorizontalActive = false;
            RxView.a(ptzCruiseHorizontal).call(false);
        }
        if (cruiseVerticalActive) {
            cruiseVerticalActive = false;
            RxView.a(ptzCruiseVeretical).call(false);
        }
    }

    /**
     * Assumes ptzControl sits in a RelativeLayout. The same margin is set on all four sides, and
     * setLayoutParams is called again so that the change takes effect.
     */
    public void setPtzControlMargin(int margin) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ptzControl.getLayoutParams();
        params.setMargins(margin, margin, margin, margin);
        ptzControl.setLayoutParams(params);
    }

    /**
     * Each cruise button checks, in order, the connection, then the experience account, then
     * clears the other button and toggles its own. Starting the horizontal cruise sends request
     * 4101 with no payload and sets its flag; a second click sends command 0 at level 0 and clears
     * the flag.
     */
    public void setupCruiseClicks() {
        RxView.c(ptzCruiseHorizontal)
                .Z(1, TimeUnit.SECONDS)
                .R(new Action1<Void>() {
                    @Override
                    public void call(Void result) {
                        if (!isDeviceConnected()) {
                            return;
                        }

                        if (AppConfig.isExperienceAccount()) {
                            if (ptzLayout != null) {
                                SnackBarHelper snackBar = SnackBarHelper.make(
                                        ptzLayout,
                                        context.getString(R.string.exper_not_operate));
                                snackBar.prepare();
                                snackBar.show();
                            }
                            return;
                        }

                        // The other button is cleared before the toggle because the two cruises
                        // exclude each other, and the flag assignments below keep the local state
                        // matching that.
                        RxView.a(ptzCruiseVeretical).call(false);
                        if (!cruiseHorizontalActive) {
                            BaseActivity.showToastRes(R.string.start_ptz_cruiseHorizontal);
                            BaseApplication.getInstance().getCurrentCamera().sendIOCtrl(4101, null);
                            RxView.a(ptzCruiseHorizontal).call(true);
                            cruiseHorizontalActive = true;
                            cruiseVerticalActive = false;
                        } else {
                            sendPtzCommand(0, 0);
                            cruiseHorizontalActive = false;
                            RxView.a(ptzCruiseHorizontal).call(false);
                        }
                    }
                });
        // Mirrors the horizontal handler, using request 4103 and the vertical flag.
        RxView.c(ptzCruiseVeretical)
                .Z(1, TimeUnit.SECONDS)
                .R(new Action1<Void>() {
                    @Override
                    public void call(Void result) {
                        if (!isDeviceConnected()) {
                            return;
                        }

                        if (AppConfig.isExperienceAccount()) {
                            if (ptzLayout != null) {
                                SnackBarHelper snackBar = SnackBarHelper.make(
                                        ptzLayout,
                                        context.getString(R.string.exper_not_operate));
                                snackBar.prepare();
                                snackBar.show();
                            }
                            return;
                        }

                        RxView.a(ptzCruiseHorizontal).call(false);
                        if (!cruiseVerticalActive) {
                            BaseActivity.showToastRes(R.string.start_ptz_cruiseVeretical);
                            BaseApplication.getInstance().getCurrentCamera().sendIOCtrl(4103, null);
                            RxView.a(ptzCruiseVeretical).call(true);
                            cruiseVerticalActive = true;
                            cruiseHorizontalActive = false;
                        } else {
                            sendPtzCommand(0, 0);
                            cruiseVerticalActive = false;
                            RxView.a(ptzCruiseVeretical).call(false);
                        }
                    }
                });
    }

    public void applyMenuListener() {
        ptzControl.setListener(menuListener);
    }

    /**
     * Package-private; it is set through setInterfaceCameraPlayRemoteControlCallback and cleared
     * by release.
     */
    ReloadListener remoteControlCallback;

    /**
     * Drops the callback after the base release so that the view no longer holds the host's
     * listener.
     */
    @Override
    public void release() {
        super.release();
        setInterfaceCameraPlayRemoteControlCallback(null);
    }

    public void setInterfaceCameraPlayRemoteControlCallback(ReloadListener remoteControlCallback) {
        this.remoteControlCallback = remoteControlCallback;
    }

    public int ptzPresetIndex = 0;

    /**
     * Hands the flag to CameraHelper.setViewTreeEnabled for the whole pad container; no visibility
     * is set here.
     */
    public void setPtzVisible(boolean visible) {
        CameraHelper.setViewTreeEnabled(ptzLayout, visible);
    }
}
