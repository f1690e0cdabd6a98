/*
 * Builds the camera-play "more functions" panel: a four-entry smart-home grid plus three
 * children's audio entries, each tap gated by a chain of checks before anything opens. A grid tap
 * maps its position to a feature id, then to a check type for checkFunction. checkFunction tests
 * connection, cached device data, launch mode, CameraHelper range tests and the fragment's
 * capability flags, then hands off to canUseFunction for account role and a stored sync value.
 * setHosts and setInterfaceCameraPlayMoreFunctionCallback must both run before any tap, and
 * release clears what they set.
 */
package com.callatro.module.ipc.widget.cameraplay;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.rx.RxManager;
import app.camera.wakeup.DeviceUtil;
import app.camera.wakeup.ListUtils;
import app.camera.wakeup.SnackBarHelper;
import app.camera.wakeup.UserMsgCache;
import app.push.camera.CameraHelper;
import app.res.IdRes;
import app.res.LayoutRes2;
import app.res.StringIds;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.base.RecordStorage;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.widget.BaseButterKnifeLayout;
import com.callatro.lib.common.widget.FullyGridLayoutManager;
import com.callatro.module.ipc.adapter.CameraMoreFunAdapter;
import com.callatro.module.ipc.ui.activity.camera.CameraFirmwareActivity;
import com.callatro.module.ipc.ui.activity.camera.CameraPlayActivity;
import com.callatro.module.ipc.ui.activity.ir.IrMainActivity;
import com.callatro.module.ipc.ui.activity.smarthome.HumitureActivity;
import com.callatro.module.ipc.ui.activity.smarthome.SmartHomeMainActivity;
import com.callatro.module.ipc.ui.fragment.CameraPlayMoreFunFragment;

import java.util.ArrayList;
import java.util.List;

public class CameraPlayMoreFunctionView extends BaseButterKnifeLayout {

    @BindView(4472)
    public LinearLayout rootView;
    @BindView(3564)
    public ImageView ivChildrenSong;
    @BindView(3565)
    public ImageView ivChildrenStory;
    @BindView(3594)
    public ImageView ivChildrenPet;

    @BindView(3782)
    public RecyclerView moreFunRecyclerView;
    @BindView(3616)
    public RelativeLayout rlLayoutAmusement;
    @BindView(3675)
    public LinearLayout llLayoutAmusement;
    @BindView(3651)
    public View viewLine;

    /**
     * Host references set only through setHosts; both are null until then and again after release,
     * and checkFunction dereferences both.
     */
    CameraPlayActivity cameraPlayActivity;
    CameraPlayMoreFunFragment moreFunFragment;
    /**
     * The field initializers for functionIds and itemClickListener have already run when this body
     * starts, so getDeviceList can fill the list and the listener is ready to attach; the body
     * also reads the bound views, so they must be set by the time super returns.
     */
    public CameraPlayMoreFunctionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The list has to be filled before the adapter is built below, because the adapter is
        // handed this same list and the click listener indexes into it.
        getDeviceList();
        String lang = DeviceUtil.getLanguageEnv();
        // the amusement section is hidden for Dutch
        if (lang.equals("nl"))
        {
            b.k.a.b.a_2.h(llLayoutAmusement).call(false);
            b.k.a.b.a_2.h(rlLayoutAmusement).call(false);
            b.k.a.b.a_2.h(viewLine).call(false);
        }

        ((SimpleItemAnimator) moreFunRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Four columns, so the four entries from getDeviceList fill exactly one row.
        moreFunRecyclerView.setLayoutManager(new FullyGridLayoutManager(context, 4));
        funAdapter = new CameraMoreFunAdapter(functionIds);
        moreFunRecyclerView.setAdapter(funAdapter);
        funAdapter.setOnItemClickListener(itemClickListener);

    }


    /**
     * Grid feature ids, separate from the check types given to checkFunction: IR maps to 3, socket
     * to 5, TH to 6 and SL to 7. The value 2 is not used as a feature id.
     */
    private final static int SMART_HOME_IR = 1;
    private final static int SMART_HOME_SOCKET = 3;
    private final static int SMART_HOME_TH = 4;
    private final static int SMART_HOME_SL = 5;

    /**
     * Order here is grid order: adapter position 0 is IR, 1 socket, 2 TH, 3 SL.
     */
    private List<Integer> functionIds = new ArrayList<>();
    private CameraMoreFunAdapter funAdapter;
    private void getDeviceList() {
        functionIds.add(SMART_HOME_IR);
        functionIds.add(SMART_HOME_SOCKET);
        functionIds.add(SMART_HOME_TH);
        functionIds.add(SMART_HOME_SL);
    }

    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (ListUtils.isEmpty(functionIds)) return;
            // Drops positions outside the list, so a stale or out-of-range position does nothing
            // rather than throwing.
            if (position < 0 || position >= functionIds.size()) return;
            int functionType = functionIds.get(position);
            // Only the socket entry goes through openSocket; the other three pass an activity
            // class to openActivity, and each call happens only when its check returns true.
            switch (functionType) {
                case SMART_HOME_IR:

                    if (checkFunction(3)) {
                        callback4.openActivity(IrMainActivity.class);
                    }
                    break;
                case SMART_HOME_SOCKET:

                    if (checkFunction(5)) {
                        callback4.openSocket();
                    }
                    break;
                case SMART_HOME_TH:

                    if (checkFunction(6)) {
                        callback4.openActivity(HumitureActivity.class);
                    }
                    break;
                case SMART_HOME_SL:
                    if (checkFunction(7)) {
                        callback4.openActivity(SmartHomeMainActivity.class);
                    }
                    break;
            }
        }
    };


    /**
     * Checks run in a fixed order and the first one that fails shows a snackbar anchored on
     * ivChildrenSong and returns false. Only when all pass does canUseFunction decide, so the
     * result is true only if both methods agree.
     */
    private boolean checkFunction(int functionType) {
        if (!BaseApplication.getInstance().getCurrentCamera().isConnected()){
            SnackBarHelper snackBarHelper = SnackBarHelper.warning(ivChildrenSong, cameraPlayActivity.getString(StringIds.device_unconnect));
            snackBarHelper.applyStyle();
            snackBarHelper.show();
            return false;
        }
        Camera camera = BaseApplication.getInstance().getCurrentCamera();
        // Readiness differs by product: special products need non-empty cached bytes for the
        // camera's uid, others need a non-null camera detail. Either miss shows the loading-info
        // message.
        if (CameraHelper.isSpecialProduct(camera)) {
            byte[] content = UserMsgCache.getInstance().get(camera.getUid());
            if (content == null || content.length == 0) {
                SnackBarHelper snackBarHelper = SnackBarHelper.info(ivChildrenSong, cameraPlayActivity.getString(StringIds.loading_dev_info));
                snackBarHelper.applyStyle();
                snackBarHelper.show();
                return false;
            }
        } else if (BaseApplication.getInstance().getCameraDetail() == null) {
            SnackBarHelper snackBarHelper = SnackBarHelper.info(ivChildrenSong, cameraPlayActivity.getString(StringIds.loading_dev_info));
            snackBarHelper.applyStyle();
            snackBarHelper.show();
            return false;
        }

        // launch mode 152 does not support these functions
        if (AppConfig.getLaunchMode() == 152) {
            SnackBarHelper snackBarHelper = SnackBarHelper.info(ivChildrenSong, cameraPlayActivity.getString(StringIds.ap_mode_not_support));
            snackBarHelper.applyStyle();
            snackBarHelper.show();
            return false;
        }

        // These range tests read the activity's camera field, while the checks above read
        // BaseApplication's current camera.
        if (CameraHelper.isGidRangeMixed(cameraPlayActivity.camera) || CameraHelper.isGidRange2001To2499(cameraPlayActivity.camera)) {
            SnackBarHelper snackBarHelper = SnackBarHelper.warning(ivChildrenSong, cameraPlayActivity.getString(StringIds.play_not_have_addition1));
            snackBarHelper.applyStyle();
            snackBarHelper.show();
            return false;
        }

        // In the 2501 to 3000 range only types 1, 2 and 3 get past here. For example, type 6
        // (humiture) stops with a warning, while type 3 (IR) continues to the capability switch.
        if (CameraHelper.isGidRange2501To3000(cameraPlayActivity.camera) &&
                !(functionType == 3 || functionType == 1 || functionType == 2)) {
            SnackBarHelper snackBarHelper = SnackBarHelper.warning(ivChildrenSong, cameraPlayActivity.getString(StringIds.play_not_have_addition1));
            snackBarHelper.applyStyle();
            snackBarHelper.show();
            return false;
        }

        // Each type reads its own capability flag from the fragment, except types 4 and 7, which
        // share smartHomeAlarmSupported. Types 1 and 2 only need capabilitiesResolved.
        switch (functionType) {
            case 1:
            case 2:
                if (moreFunFragment.capabilitiesResolved) {
                    return canUseFunction(functionType);
                } else {
                    b.n.a.f_2.b("play_not_have_addition1 play_not_have_addition1");
                    SnackBarHelper snackBarHelper = SnackBarHelper.warning(ivChildrenSong, cameraPlayActivity.getString(StringIds.play_not_have_addition1));
                    snackBarHelper.applyStyle();
                    snackBarHelper.show();
                    return false;
                }

            case 3:
                if (moreFunFragment.infraredSupported) {
                    return canUseFunction(functionType);
                } else {
                    SnackBarHelper snackBarHelper = SnackBarHelper.warning(ivChildrenSong, cameraPlayActivity.getString(StringIds.play_not_have_addition1));
                    snackBarHelper.applyStyle();
                    snackBarHelper.show();
                    return false;
                }

            case 4:
                if (moreFunFragment.smartHomeAlarmSupported) {
                    return canUseFunction(functionType);
                } else {
                    SnackBarHelper snackBarHelper = SnackBarHelper.warning(ivChildrenSong, cameraPlayActivity.getString(StringIds.play_not_have_addition1));
                    snackBarHelper.applyStyle();
                    snackBarHelper.show();
                    return false;
                }

            case 5:
                if (moreFunFragment.socketSupported) {
                    return canUseFunction(functionType);
                } else {
                    SnackBarHelper snackBarHelper = SnackBarHelper.warning(ivChildrenSong, cameraPlayActivity.getString(StringIds.play_not_have_addition1));
                    snackBarHelper.applyStyle();
                    snackBarHelper.show();
                    return false;
                }

            case 6:
                if (moreFunFragment.weatherSupported) {
                    return canUseFunction(functionType);
                } else {
                    SnackBarHelper snackBarHelper = SnackBarHelper.warning(ivChildrenSong, cameraPlayActivity.getString(StringIds.play_not_have_addition1));
                    snackBarHelper.applyStyle();
                    snackBarHelper.show();
                    return false;
                }

            case 7:
                b.n.a.f_2.b("############ mCameraPlayMoreFunFragment.isSupport433 = " + moreFunFragment.smartHomeAlarmSupported);
                if (moreFunFragment.smartHomeAlarmSupported) {
                    return canUseFunction(functionType);
                } else {
                    SnackBarHelper snackBarHelper = SnackBarHelper.warning(ivChildrenSong, cameraPlayActivity.getString(StringIds.play_not_have_addition1));
                    snackBarHelper.applyStyle();
                    snackBarHelper.show();
                    return false;
                }

            // Any type outside 1 to 7 skips the capability flags and goes straight to the firmware
            // upgrade hint.
            default:
                cameraPlayActivity.showFirmwareUpgradeHint(cameraPlayActivity);
                return false;
        }
    }

    /**
     * Returns true only when the account role and the stored sync value allow the type. Any
     * refusal after the sync check shows the firmware upgrade hint.
     */
    private boolean canUseFunction(int functionTpe) {

        // Non-master accounts are refused types 4 to 7 here, while types 1 to 3 still go on to the
        // sync check.
        if (!BaseApplication.getInstance().isMaster() &&
                (functionTpe == 4 || functionTpe == 5 || functionTpe == 6 || functionTpe == 7)) {
            SnackBarHelper snackBarHelper = SnackBarHelper.warning(ivChildrenSong, cameraPlayActivity.getString(StringIds.access_not_main_account));
            snackBarHelper.applyStyle();
            snackBarHelper.show();
            return false;
        }
        // the device's protocol version is not known yet: request it again
        if (RecordStorage.getLastSyncTime() <= 0) {
            // The result is false whatever the host state; the snackbar and the re-request happen
            // only when both the activity and its play view exist.
            if (cameraPlayActivity != null && cameraPlayActivity.mCameraPlayView != null) {
                unsubscribe(cameraPlayActivity.mCameraPlayView.protocolVersionSubscription);
                cameraPlayActivity.mCameraPlayView.getCommProtocolVersion();
                SnackBarHelper snackBarHelper = SnackBarHelper.warning(ivChildrenSong, cameraPlayActivity.getString(StringIds.loading_dev_info));
                snackBarHelper.applyStyle();
                snackBarHelper.show();
            }
            return false;
        }

        // Thresholds on the stored value: types 1 and 2 need at least 9, types 6 and 7 at least
        // 16, type 3 needs 24 only for the 2501 to 3000 range, and types 4 and 5 need none. With a
        // value of 16, type 7 passes, but type 3 on an in-range camera fails and shows the hint.
        boolean canUse = false;
        switch (functionTpe) {
            case 1:
            case 2:
                if (RecordStorage.getLastSyncTime() >= 9) {
                    canUse = true;
                }
                break;
            case 3:
                if (CameraHelper.isGidRange2501To3000(cameraPlayActivity.camera)) {
                    if (RecordStorage.getLastSyncTime() >= 24) {
                        canUse = true;
                    }
                    break;
                }
                canUse = true;
                break;
            case 4:
            case 5:
                canUse = true;
                break;
            case 6:
            case 7:
                if (RecordStorage.getLastSyncTime() >= 16) {
                    canUse = true;
                }
                break;
            default:
        }
        if (!canUse) {
            cameraPlayActivity.showFirmwareUpgradeHint(cameraPlayActivity);
        }
        return canUse;
    }

    /**
     * Left empty; all setup runs in the constructor.
     */
    @Override
    public void setupViews(Context context) {

    }

    @Override
    public void readAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {

    }

    @Override
    public int getLayoutId() {
        return LayoutRes2.view_camera_play_more_features_layout;
    }

    /**
     * After this, setHosts and the navigator setter must be called again before the view handles
     * taps.
     */
    @Override
    public void release() {
        super.release();
        setHosts(null, null);
        setInterfaceCameraPlayMoreFunctionCallback(null);
    }

    /**
     * The click wiring for these three layouts is done by the view binding class, which calls this
     * method.
     */
    @OnClick({3626, 3627, 3638})
    public void UIClick(View view) {
        int id = view.getId();
        if (id == IdRes.layout_children_song) {


            if (!checkFunction(1)) return;

            String version = BaseApplication.getInstance().getCurrentCamera().getVersion();
            String[] versions = version.split("\\.");
            // A version with fewer than four parts does nothing, with no popup and no dialog.
            if (versions.length > 3) {
                if (Integer.parseInt(versions[3]) > 20) {
                    if (childrenMusicAndStory != null) {
                        childrenMusicAndStory.showPopup(0);
                    }
                } else {
                    // Only the positive button has a callback; it opens the firmware screen with
                    // the "IPCFirmwareType" extra set to "0".
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(cameraPlayActivity);
                    builder.title(StringIds.warm_reminder);
                    builder.content(StringIds.ankai_music_supoort_hint);
                    builder.positiveText(cameraPlayActivity.getString(StringIds.yes));
                    builder.negativeText(cameraPlayActivity.getString(StringIds.no));
                    builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                            Intent intent = new Intent(cameraPlayActivity, CameraFirmwareActivity.class);
                            intent.putExtra("IPCFirmwareType", "0");
                            cameraPlayActivity.startActivity(intent);

                        }
                    });
                    MaterialDialog dialog = builder.build();
                    dialog.show();
                }
            }
        } else if (id == IdRes.layout_children_story) {

            // The same as the song branch, but it checks type 2 and opens popup index 1.
            if (!checkFunction(2)) return;

            String version2 = BaseApplication.getInstance().getCurrentCamera().getVersion();
            String[] versions2 = version2.split("\\.");
            if (versions2.length > 3) {
                if (Integer.parseInt(versions2[3]) > 20) {
                    if (childrenMusicAndStory != null) {
                        childrenMusicAndStory.showPopup(1);
                    }
                } else {
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(cameraPlayActivity);
                    builder.title(StringIds.warm_reminder);
                    builder.content(StringIds.ankai_music_supoort_hint);
                    builder.positiveText(cameraPlayActivity.getString(StringIds.yes));
                    builder.negativeText(cameraPlayActivity.getString(StringIds.no));
                    builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                            Intent intent = new Intent(cameraPlayActivity, CameraFirmwareActivity.class);
                            intent.putExtra("IPCFirmwareType", "0");
                            cameraPlayActivity.startActivity(intent);

                        }
                    });
                    MaterialDialog dialog = builder.build();
                    dialog.show();
                }
            }


        } else if (id == IdRes.layout_pet_song) {

            // The pet entry runs the type 2 check, the same one as the story entry, and opens
            // popup index 2.
            if (!checkFunction(2)) return;

            String version3 = BaseApplication.getInstance().getCurrentCamera().getVersion();
            String[] versions3 = version3.split("\\.");
            if (versions3.length > 3) {
                if (Integer.parseInt(versions3[3]) > 20) {
                    if (childrenMusicAndStory != null) {
                        childrenMusicAndStory.showPopup(2);
                    }
                } else {
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(cameraPlayActivity);
                    builder.title(StringIds.warm_reminder);
                    builder.content(StringIds.ankai_music_supoort_hint);
                    builder.positiveText(cameraPlayActivity.getString(StringIds.yes));
                    builder.negativeText(cameraPlayActivity.getString(StringIds.no));
                    builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                            Intent intent = new Intent(cameraPlayActivity, CameraFirmwareActivity.class);
                            intent.putExtra("IPCFirmwareType", "0");
                            cameraPlayActivity.startActivity(intent);

                        }
                    });
                    MaterialDialog dialog = builder.build();
                    dialog.show();
                }
            }
        }
    }

    /**
     * Created once by initChildrenMusic; the popup, the song events and all three audio entries go
     * through it, and they do nothing while it is null.
     */
    public ChildrenMusicAndStory childrenMusicAndStory;
    /**
     * Tears down only when a popup window exists. The instance itself is kept, so a later
     * initChildrenMusic call does not replace it.
     */
    public void resetChildrenMusic() {
        if (childrenMusicAndStory != null) {
            if (childrenMusicAndStory.getPopupWindow() != null) {
                childrenMusicAndStory.getSongList().clear();
                childrenMusicAndStory.getPopupWindow().dismiss();
                childrenMusicAndStory.release();
            }
        }
    }

    /**
     * Only the first call creates the helper; later calls with other arguments are ignored.
     */
    public void initChildrenMusic(Context context, View view, CameraPlayListener listener) {
        if (childrenMusicAndStory == null) {
            childrenMusicAndStory = new ChildrenMusicAndStory(context, view, listener);
        }

    }

    /**
     * Forwards each byte array posted under this event key to the helper, tied to the given
     * lifecycle. Events that arrive before initChildrenMusic are dropped.
     */
    public void bindChildrenSongEvent(RxManager rxManager, b.r.a.a_2 lifecycle) {
        rxManager.register("EVENT_BYTE_ARRAY_$_CAMERA_CHILDREN_SONG", new g.n.b_2<byte[]>() {
            @Override
            public void call(byte[] content) {
                if (childrenMusicAndStory != null) {
                    childrenMusicAndStory.onPlayStatusEvent(content);
                }
            }
        }, lifecycle);
    }

    /**
     * The navigator that grid taps use to open screens; it is null until set and cleared again by
     * release.
     */
    ActivityNavigator callback4;
    public void  setHosts(CameraPlayActivity context, CameraPlayMoreFunFragment fragment) {
        cameraPlayActivity = context;
        moreFunFragment = fragment;
    }
    public void setInterfaceCameraPlayMoreFunctionCallback(ActivityNavigator callback) {
        callback4 = callback;
    }
}
