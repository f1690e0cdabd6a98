/*
 * Hosts the camera-play screen's extra-feature panel: three fixed tiles for songs, stories and pet
 * songs, plus a four-column grid of further features whose items come from deviceList. Each tap
 * first goes through isSupportFunction. It checks connection, device info, launch mode, camera
 * model, account role and the fragment's capability flags, and for some features the camera
 * protocol version, showing a snackbar and returning false at the first failure. A tap that passes
 * either opens a popup on childrenMusicView or asks the callback to start another screen.
 * setDestroy clears the activity, fragment and callback references.
 */
package com.cn.dq.ipc.widget.cameraplay;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.adapter.CameraMoreFunAdapter;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.base.baserx.RxManager;
import com.cn.dq.ipc.ui.activity.camera.CameraPlayActivity;
import com.cn.dq.ipc.ui.activity.ir.IrMainActivity;
import com.cn.dq.ipc.ui.activity.smarthome.HumitureActivity;
import com.cn.dq.ipc.ui.activity.smarthome.SmartHomeMainActivity;
import com.cn.dq.ipc.ui.fragment.CameraPlayMoreFunFragment;
import com.cn.dq.ipc.util.CameraUtil;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.SnackbarUtils;
import com.cn.dq.ipc.widget.FullyGridLayoutManager;
import com.orhanobut.logger.Logger;
import com.trello.rxlifecycle.LifecycleProvider;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class CameraPlayMoreFunctionView extends MyViewParentFrameLayout {

    @BindView(R.id.view_camera_play_more_features_layout)
    public LinearLayout rootView;

    @BindView(R.id.iv_children_song)
    public ImageView ivChildrenSong;
    @BindView(R.id.iv_children_story)
    public ImageView ivChildrenStory;
    @BindView(R.id.iv_pet_song)
    public ImageView ivChildrenPet;
    @BindView(R.id.more_fun_recyclerView)
    public RecyclerView moreFunRecyclerView;

    /**
     * Item ids shown in the grid, in display order; onItemClick maps each id to a function type
     * for isSupportFunction: 1 to 3, 3 to 5, 4 to 6 and 5 to 7.
     */
    private List<Integer> deviceList = new ArrayList<Integer>();

    private CameraMoreFunAdapter cameraMoreFunAdapter;

    CameraPlayActivity mActivity;
    CameraPlayMoreFunFragment mCameraPlayMoreFunFragment;
    InterfaceCameraPlayMoreFunctionCallback mInterfaceCameraPlayMoreFunctionCallback;

    /**
     * Created lazily by getChildrenMusicView and null until then; every use in this class
     * null-checks it, so taps and bus events are ignored before it exists.
     */
    public ChildrenMusicAndStory childrenMusicView;

    public CameraPlayMoreFunctionView(@NonNull Context context) {
        super(context);
    }

    /**
     * Only this constructor fills deviceList and sets up the grid; the other constructors leave
     * cameraMoreFunAdapter null. moreFunRecyclerView is used right after super returns, so it must
     * already be bound by then.
     */
    public CameraPlayMoreFunctionView(Context mContext, AttributeSet attrs) {
        super(mContext, attrs);
        getDeviceList();

        ((SimpleItemAnimator) moreFunRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        moreFunRecyclerView.setLayoutManager(new FullyGridLayoutManager(mContext, 4));

        // deviceList has already been filled by getDeviceList when it is handed to the adapter.
        cameraMoreFunAdapter = new CameraMoreFunAdapter(deviceList);
        moreFunRecyclerView.setAdapter(cameraMoreFunAdapter);
        cameraMoreFunAdapter.setOnItemClickListener(moreFunOnClick);
    }

    /**
     * Grid tap handler: looks up the tapped item's id and, if isSupportFunction passes for the
     * mapped type, asks the callback to open that feature. Example: position 2 holds id 4, so
     * isSupportFunction(6) is checked and HumitureActivity is started on success.
     */
    private BaseQuickAdapter.OnItemClickListener moreFunOnClick = new BaseQuickAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Ignores a position outside the list, such as a tap delivered while the list is
            // empty.
            if (ListUtil.isEmpty(deviceList)
                    || position < 0 || position >= deviceList.size()) return;
            switch (deviceList.get(position)) {
                case 1:
                    if (isSupportFunction(3))
                    {
                        mInterfaceCameraPlayMoreFunctionCallback.startAty(IrMainActivity.class);

                    }
                    break;
                case 3:
                    if (isSupportFunction(5))
                        mInterfaceCameraPlayMoreFunctionCallback.startSmartLockAty();
                    break;
                case 4:
                    if (isSupportFunction(6))
                        mInterfaceCameraPlayMoreFunctionCallback.startAty(HumitureActivity.class);
                    break;
                case 5:
                    if (isSupportFunction(7))
                        mInterfaceCameraPlayMoreFunctionCallback.startAty(SmartHomeMainActivity.class);
                    break;
                default:
            }
        }
    };

    public CameraPlayMoreFunctionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CameraPlayMoreFunctionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void initAttrs(@NonNull Context context, @Nullable AttributeSet attrs) {

    }

    @Override
    public void init(Context context) {

    }



    @Override
    public int getLayoutId() {
        return R.layout.view_camera_play_more_features_layout;
    }

    @Override
    public void setDestroy() {
        super.setDestroy();
        setActivity(null, null);
        setInterfaceCameraPlayMoreFunctionCallback(null);
    }

    /**
     * isSupportFunction and the grid handler dereference mActivity, the fragment and the callback,
     * so this method and setInterfaceCameraPlayMoreFunctionCallback must be called with non-null
     * values before any tap is handled.
     */
    public void setActivity(CameraPlayActivity mActivity, CameraPlayMoreFunFragment mCameraPlayMoreFunFragment) {
        this.mActivity = mActivity;
        this.mCameraPlayMoreFunFragment = mCameraPlayMoreFunFragment;
    }

    public void setInterfaceCameraPlayMoreFunctionCallback(InterfaceCameraPlayMoreFunctionCallback mInterfaceCameraPlayMoreFunctionCallback) {
        this.mInterfaceCameraPlayMoreFunctionCallback = mInterfaceCameraPlayMoreFunctionCallback;
    }

    /**
     * Enables or disables the whole panel through CameraUtil.changeEnable on rootView.
     */
    public void changeEnable(boolean state) {
        CameraUtil.changeEnable(rootView, state);
    }

    /**
     * Subscribes to the "event_ipc_children_song" bus event, whose payload is a byte array, and
     * forwards it to childrenMusicView; events that arrive before that view exists are dropped.
     * The lifecycle provider is passed to RxManager.on together with the action.
     */
    public void registerRxBus(RxManager mRxManager, LifecycleProvider mLifecycleProvider) {

        mRxManager.on("event_ipc_children_song", new Action1<byte[]>() {
            @Override
            public void call(byte[] ret) {
                if (childrenMusicView != null) {
                    childrenMusicView.handleChildrenSSCallback(ret);
                }
            }
        }, mLifecycleProvider);

    }


    /**
     * Adds the grid ids in display order; only the attribute constructor calls it, and a second
     * call would append duplicates.
     */
    private void getDeviceList() {
        deviceList.add(1);
        deviceList.add(3);
        deviceList.add(4);
        deviceList.add(5);
    }

    /**
     * All three fixed tiles share this handler, and each passes its own index to
     * showChildrenSSPop: 0 for the song tile, 1 for the story tile, 2 for the pet-song tile. The
     * story and pet-song tiles both check function type 2, so they pass or fail together.
     */
    @OnClick({R.id.layout_children_song, R.id.layout_children_story,R.id.layout_pet_song})
    public void UIClick(View v) {
        switch (v.getId()) {
            case R.id.layout_children_song:
                if (isSupportFunction(1) && childrenMusicView != null) {
                    childrenMusicView.showChildrenSSPop(0);
                }
                break;
            case R.id.layout_children_story:
                if (isSupportFunction(2) && childrenMusicView != null) {
                    childrenMusicView.showChildrenSSPop(1);
                }
                break;
            case R.id.layout_pet_song:
                if (isSupportFunction(2) && childrenMusicView != null) {
                    childrenMusicView.showChildrenSSPop(2);
                }
                break;
        }
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, showing a snackbar anchored
     * on ivChildrenSong and returning false. Types 1 and 2 come from the song and story tiles, and
     * 3 to 7 from the grid.
     */
    private boolean isSupportFunction(int type) {
        boolean ret = false;

        if (!BaseApplicationLike.getInstance().getCurCamera().isConnected()) {
            SnackbarUtils.Long(ivChildrenSong, mActivity.getString(R.string.device_unconnect)).danger().show();
            return ret;
        }


        if (BaseApplicationLike.getInstance().getCameraDetail() == null) {
            SnackbarUtils.Short(ivChildrenSong, mActivity.getString(R.string.loading_dev_info)).danger().show();
            return ret;
        }

        // launched in AP mode
        if (AppConfig.getLaunchMode() == Config.LAUNCH_MODE_AP){
            SnackbarUtils.Short(ivChildrenSong, mActivity.getString(R.string.ap_mode_not_support)).danger().show();
            return ret;
        }

        // These camera model families get the generic "not available" message for every function
        // type.
        if (CameraUtil.isLiteOSModel(mActivity.mCamera) || CameraUtil.isGunModel(mActivity.mCamera) || CameraUtil.isAnykaModel(mActivity.mCamera)) {
            String content = mActivity.getString(R.string.play_not_have_addition1);
            SnackbarUtils.Long(ivChildrenSong, content).danger().show();
            return ret;
        }

        // This runs before the per-type switch, so a non-master user tapping temperature/humidity
        // (type 6) sees the account message even when the device supports the feature.
        if (!(BaseApplicationLike.getInstance().isMaster()) && (type == 4 || type == 5 || type == 6 || type == 7)) {
            String content = mActivity.getString(R.string.access_not_main_account);
            SnackbarUtils.Long(ivChildrenSong, content).danger().show();
            return ret;
        }

        switch (type) {
            case 1:
            case 2:
                if(mCameraPlayMoreFunFragment.isChildrenSong)
                {
                    ret = isSupportProtocolVersion(type);
                }
                else
                {
                    String content = mActivity.getString(R.string.play_not_have_addition1);
                    SnackbarUtils.Long(ivChildrenSong, content).danger().show();
                }

                break;
            case 3: //红外功能
                if(mCameraPlayMoreFunFragment.isSupportIR)
                {
                    ret = true;
                }
                else
                {
                    String content = mActivity.getString(R.string.play_not_have_addition1);
                    SnackbarUtils.Long(ivChildrenSong, content).danger().show();
                }

                break;
            case 4: //433
                if(mCameraPlayMoreFunFragment.isSupport433)
                {
                    ret = true;
                }
                else
                {
                    String content = mActivity.getString(R.string.play_not_have_addition1);
                    SnackbarUtils.Long(ivChildrenSong, content).danger().show();
                }

                break;

            // Type 5 has no capability flag; it passes once the shared checks above pass.
            case 5: //智能门锁
                ret = true;
                break;
            case 6: //温湿度
                if(mCameraPlayMoreFunFragment.isHumiture)
                {
                    ret = isSupportProtocolVersion(type);
                }
                else
                {
                    String content = mActivity.getString(R.string.play_not_have_addition1);
                    SnackbarUtils.Long(ivChildrenSong, content).danger().show();
                }

                break;
            // Type 7 reads the same isSupport433 flag as type 4 and, unlike type 6, has no
            // protocol version check.
            case 7: //智能家居
            {
                Logger.d("############ mCameraPlayMoreFunFragment.isSupport433 = " + mCameraPlayMoreFunFragment.isSupport433);
                if(mCameraPlayMoreFunFragment.isSupport433)
                {
                    ret = true;
                }
                else
                {
                    String content = mActivity.getString(R.string.play_not_have_addition1);
                    SnackbarUtils.Long(ivChildrenSong, content).danger().show();
                }
            }
            break;
            // Any other type opens the firmware screen and returns false.
            default:
                mActivity.gotoFirmwareAty(mActivity);
                break;
        }


        return ret;

    }

    /**
     * While the protocol version is unknown (zero or below), cancels the pending version request,
     * starts a new one, shows a loading snackbar and returns false, so the user must tap again
     * once the version arrives. Otherwise types 1 and 2 need at least PROTOCOL_VERSION_9 and types
     * 6 and 7 need at least PROTOCOL_VERSION_16; any other type yields false.
     */
    private boolean isSupportProtocolVersion(int function) {
        boolean ret = false;

        if (Config.getCurCameraProtocolVer() <= 0) {
            if (mActivity != null && mActivity.mCameraPlayView != null) {
                unSubscribe(mActivity.mCameraPlayView.commProtocolVersionSubscribe);
                mActivity.mCameraPlayView.getCommProtocolVersion(); //获取版本号
                SnackbarUtils.Long(ivChildrenSong, mActivity.getString(R.string.loading_dev_info)).danger().show();
            }

        } else {
            switch (function) {
                case 1:
                case 2://儿歌、故事
                    ret = Config.getCurCameraProtocolVer() >= Config.PROTOCOL_VERSION_9;
                    break;
                case 6:
                case 7: //温湿度
                    ret = Config.getCurCameraProtocolVer() >= Config.PROTOCOL_VERSION_16;
                    break;
                default:
            }

            // A known version that is too old sends the user to the firmware screen.
            if (!ret) {
                mActivity.gotoFirmwareAty(mActivity);
            }

        }

        return ret;
    }

    /**
     * Creates childrenMusicView only on the first call; later calls keep the existing instance and
     * ignore their arguments.
     */
    public void getChildrenMusicView(Context mContext, View parent,IChildrenMusicHandle mChildrenMusicHandle) {
        if (childrenMusicView == null) {
            childrenMusicView = new ChildrenMusicAndStory(mContext, parent,mChildrenMusicHandle);
        }
    }

    /**
     * Clears the popup's list and dismisses it, but only when the popup exists; childrenMusicView
     * itself is kept, so getChildrenMusicView will not rebuild it.
     */
    public void childrenMusicViewDestroy() {
        if (childrenMusicView != null && childrenMusicView.getChildrenSSPopWindow() != null) {
            childrenMusicView.getChildrenSSList().clear();
            childrenMusicView.getChildrenSSPopWindow().dissmiss();
        }
    }
}
