/*
 * Implements the camera-play assistant toolbar: a night-vision mode picker, children song and
 * story lists, and buttons that open the remote-control and doorbell screens. A night-vision pick
 * from the popup is held in setNightVisoinMode and sent through IpcApi. The
 * "event_camera_set_nv_mode" bus event later commits it to curNightVisoinMode and redraws the
 * icon, while "event_camera_get_nv_mode" loads the camera's reported mode the same way. Callers
 * must run initNightVisionPopup before the night-vision icon is tapped, and registerRxBus before
 * bus events are expected. The music view is created lazily by getChildrenMusicView, and
 * setDestory cancels the night-vision subscription and drops the callback.
 */
package com.cn.dq.ipc.widget.cameraplay;

import android.content.Context;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.support.v7.view.menu.MenuBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.api.ipc.IpcApi;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.rxbus.RxBus;
import com.cn.dq.ipc.ui.activity.CameraSetDoorBellActivity;
import com.cn.dq.ipc.ui.activity.IrMainActivity;
import com.cn.dq.ipc.widget.popMenu.OptionMenuItem;
import com.cn.dq.ipc.widget.popMenu.OptionMenuView;
import com.cn.dq.ipc.widget.popMenu.PopupMenuView;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.tutk.IOTC.Packet;

import rx.Subscription;
import rx.functions.Action1;

public class CameraPlayAssistantFunctionView extends MyViewParentFrameLayout {

    @BindView(R.id.iv_night_vision_mode)
    public ImageView iv_night_vision_mode;

    @BindView(R.id.camera_play_children_song)
    public ImageView childrenSongIv;
    @BindView(R.id.camera_play_children_story)
    public ImageView childrenStoryIv;

    @BindView(R.id.camera_play_remoteControl)
    public ImageView remoteControlIv;

    @BindView(R.id.camera_play_doorbell)
    public ImageView doorBellIv;

    private PopupMenuView nightVisionPopupMenuView;
    /**
     * Mode requested from the camera but not yet confirmed. Both mode fields start at -1, which
     * matches no menu position, so the first pick is always sent.
     */
    private int setNightVisoinMode = -1;
    /**
     * Mode last confirmed by the camera; it drives the icon and lets the menu skip re-sending the
     * active mode.
     */
    private int curNightVisoinMode = -1;

    public ChildrenMusicView childrenMusicView;

    private Subscription cameraNVModeSubScribe;

    InterfaceCameraPlayAssitantFunctionCallback mInterfaceCameraPlayAssitantFunctionCallback;

    @Override
    public void init(Context context) {
    }

    @Override
    public void setDestory() {
        // Cancels the stored night-vision observation before the parent teardown runs, then clears
        // the callback.
        unSubscribe();
        super.setDestory();
        setInterfaceCameraPlayAssitantFunctionCallback(null);
    }

    public void setInterfaceCameraPlayAssitantFunctionCallback(
            InterfaceCameraPlayAssitantFunctionCallback interfaceCameraPlayAssitantFunctionCallback) {
        this.mInterfaceCameraPlayAssitantFunctionCallback = interfaceCameraPlayAssitantFunctionCallback;
    }

    public void registerRxBus(RxBus rxBus, LifecycleProvider provider) {
        // Each handler is registered with the given lifecycle provider. Song data reaches the
        // music view only after getChildrenMusicView has created it; until then it is dropped.
        rxBus.register("event_ipc_children_song", new Action1<byte[]>() {
            @Override
            public void call(byte[] bytes) {
                onChildrenSongEvent(bytes);
            }

            private void onChildrenSongEvent(byte[] bytes) {
                if (childrenMusicView != null) {
                    childrenMusicView.onChildrenSongData(bytes);
                }
            }
        }, provider);

        rxBus.register("event_camera_get_nv_mode", new Action1() {
            @Override
            public void call(Object o) {
                // The payload must be an Integer; any other type fails this cast.
                onGetNvModeEvent((Integer) o);
            }

            private void onGetNvModeEvent(Integer result) {
                // The callback is told first, then the reported mode becomes the confirmed one and
                // picks the icon.
                mInterfaceCameraPlayAssitantFunctionCallback.getCameraNVModeResultCallBack(result);
                curNightVisoinMode = result.intValue();
                Logger.d((Object) ("CameraPlayActivity--registerRxBus event_camera_get_nv_mode curNightVisoinMode=" + curNightVisoinMode));
                setNightVisionModeValue(curNightVisoinMode);
            }
        }, provider);


        rxBus.register("event_camera_set_nv_mode", new Action1() {

            @Override
            public void call(Object o) {
                onSetNvModeEvent((Integer) o);
            }

            private void onSetNvModeEvent(Integer result) {
                // Zero means the camera rejected the change, so the confirmed mode and icon stay
                // as they were; any nonzero value counts as success.
                if (result == 0)
                    BaseActivity.showToastWithImg(mContext,R.string.set_failed,R.drawable.ic_toast_failed);
                else {
                    BaseActivity.showToastWithImg(mContext,R.string.set_success,R.drawable.ic_toast_success);
                    // Commits the pending request set in the menu listener. If no request was
                    // made, the value is still -1, which matches no icon case, so the icon is
                    // unchanged.
                    curNightVisoinMode = setNightVisoinMode;
                    Logger.d((Object) ("CameraPlayActivity--registerRxBus event_camera_set_nv_mode curNightVisoinMode=" + curNightVisoinMode));
                    setNightVisionModeValue(curNightVisoinMode);
                }
            }
        }, provider);

    }

    @OnClick({R.id.iv_night_vision_mode, R.id.camera_play_children_song, R.id.camera_play_children_story, R.id.camera_play_remoteControl, R.id.camera_play_doorbell})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.iv_night_vision_mode:
                // Needs initNightVisionPopup to have run, because the popup field is null until
                // then.
                nightVisionPopupMenuView.show(view);
                break;
            case R.id.camera_play_children_song:
                if (childrenMusicView != null) {
                    // List index 0 shows songs and 1 shows stories.
                    childrenMusicView.showMusicList(0);
                }
                break;
            case R.id.camera_play_children_story:
                if (childrenMusicView != null) {
                    childrenMusicView.showMusicList(1);
                }
                break;
            case R.id.camera_play_remoteControl:
                mInterfaceCameraPlayAssitantFunctionCallback.startAty(IrMainActivity.class);
                break;
            case R.id.camera_play_doorbell:
                mInterfaceCameraPlayAssitantFunctionCallback.startAty(CameraSetDoorBellActivity.class);
                break;
        }


    }


    public void setClickThrottle() {

    }


    public CameraPlayAssistantFunctionView(@NonNull Context context) {
        super(context);
    }

    public CameraPlayAssistantFunctionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraPlayAssistantFunctionView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CameraPlayAssistantFunctionView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    public void initAttrs(@NonNull Context context, @Nullable AttributeSet attrs) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.view_camera_play_assistant_function_layout;
    }


    public void initNightVisionPopup(BaseActivity mActivity) {
        // The popup's items come from R.menu.nv_mode_menu_pop, and a click position is used
        // directly as the mode value.
        nightVisionPopupMenuView = new PopupMenuView(mActivity, R.menu.nv_mode_menu_pop, new MenuBuilder(mActivity));
        nightVisionPopupMenuView.setOrientation(LinearLayout.VERTICAL);
        nightVisionPopupMenuView.setSites(0, 2, 3, 1);
        nightVisionPopupMenuView.setOnMenuClickListener(nightVisionMenuClickListener);
    }

    private OptionMenuView.OnOptionMenuClickListener nightVisionMenuClickListener = new OptionMenuView.OnOptionMenuClickListener() {
        @Override
        public boolean onOptionMenuClick(int position, OptionMenuItem menuItem) {

            Logger.d((Object) ("CameraPlayActivity--nightVisionMenuClickListener onOptionMenuClick position=" + position));

            // Picking the mode that is already active sends nothing but still closes the popup.
            // For example, with the confirmed mode 0, picking position 1 stores 1 and sends it; a
            // later nonzero set event makes 1 current and shows the night icon.
            if (curNightVisoinMode != position) {
                setNightVisoinMode = position;
                setCameraNVMode(setNightVisoinMode);
            }
            nightVisionPopupMenuView.dismiss();
            return false;
        }
    };


    public void getCameraNVMode(RxAppCompatActivity mActivity) {
        Logger.d((Object) "CameraPlayActivity--getCameraNVMode");
        // The stream ends when the activity reaches STOP. The subscription is also kept so
        // unSubscribe can end it sooner. Results go only to the callback and do not change
        // curNightVisoinMode.
        cameraNVModeSubScribe = IpcApi.getInstance().observeNightVisionMode()
                .compose(mActivity.<Integer>bindUntilEvent(ActivityEvent.STOP))
                .subscribe(new Action1<Integer>() {

                    @Override
                    public void call(Integer integer) {
                        if (mInterfaceCameraPlayAssitantFunctionCallback != null) {
                            mInterfaceCameraPlayAssitantFunctionCallback.getCameraNVModeCallBack(integer);
                        }
                    }
                });
    }


    private void setCameraNVMode(int type) {
        Logger.d((Object) ("CameraPlayActivity--setCameraNVMode  position=" + type));
        // The position is sent as bytes from Packet.intToByteArray_Little. The result goes to the
        // callback, and the subscription is not stored, so unSubscribe does not cancel it.
        IpcApi.getInstance().setNightVisionMode(Packet.intToByteArray_Little(type)).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                mInterfaceCameraPlayAssitantFunctionCallback.setNVModeCallBack(integer);
            }
        });
    }


    private void setNightVisionModeValue(int nightVisoinMode) {
        Logger.d((Object) ("CameraPlayActivity--setNightVisionModeValue nightVisoinMode=" + nightVisoinMode));
        // 0 selects the auto icon, 1 night and 2 day; any other value leaves the current image in
        // place.
        switch (nightVisoinMode) {
            case 0:
                iv_night_vision_mode.setImageResource(R.drawable.sensitivity_auto_selector);
                break;
            case 1:
                iv_night_vision_mode.setImageResource(R.drawable.sensitivity_night_selector);
                break;
            case 2:
                iv_night_vision_mode.setImageResource(R.drawable.sensitivity_day_selector);
                break;
        }
    }

    //非管理员隐藏夜视配置
    public void masterShowNV() {
        // RxView.visibility shows the icon when true and sets it GONE when false.
        RxView.visibility(iv_night_vision_mode)
                .call(BaseApplicationLike.getInstance().isMaster());
    }


    public ChildrenMusicView getChildrenMusicView(Context mContext, View musicView, IChildrenMusicHandle iChildrenMusicHandle) {
        // The view is created only once, so later calls return the same instance and ignore their
        // arguments.
        if (childrenMusicView == null) {
            childrenMusicView = new ChildrenMusicView(mContext, musicView, iChildrenMusicHandle);
        }
        return childrenMusicView;
    }


    public void childrenMusicViewDestroy() {
        // Cleanup runs only when a controller exists. The childrenMusicView field is kept, so
        // getChildrenMusicView returns this same released instance afterwards.
        if (childrenMusicView != null && childrenMusicView.getMusicController() != null) {
            childrenMusicView.getMusicList().clear();
            childrenMusicView.getMusicController().release();
        }
    }

    public void unSubscribe() {
        // The stored subscription is null until getCameraNVMode has run.
        unSubscribe(cameraNVModeSubScribe);
    }
}
