/*
 * Hosts the pan-tilt control view for the current camera and manages its saved preset positions.
 * initView makes this fragment the view's callback. onStart subscribes to the save-result event
 * and lets the view register its own bus events, so a save reply shows a snackbar and trims the
 * stored list. When the view asks to go to a preset, gotoPtzPointCallback loads the positions for
 * the current camera's uid off the main thread, and handlePtzGoto shows them in a single-choice
 * dialog. The dialog's choose, delete and rename actions all act on the view's shared ptzPos
 * index, which is kept in step with the list order.
 */
package com.cn.dq.ipc.ui.fragment;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.BaseFragment;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.db.DBHelper;
import com.cn.dq.ipc.db.PtzPosition;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.MtaUtil;
import com.cn.dq.ipc.util.SnackbarUtils;
import com.cn.dq.ipc.widget.cameraplay.CameraPlayRemoteMachineControlView;
import com.cn.dq.ipc.widget.cameraplay.InterfaceCameraPlayRemoteControlCallback;
import com.orhanobut.logger.Logger;
import com.tutk.IOTC.AVIOCTRLDEFs;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Implements the remote-control callback so the control view can hand preset requests back to this
 * fragment.
 */
public class CameraPlayPtzControlFragment extends BaseFragment implements InterfaceCameraPlayRemoteControlCallback {
    /**
     * Filled by the generated binding class after inflation; it also holds the shared ptzPos index
     * of the chosen preset.
     */
    @BindView(R.id.camera_play_remotemachine_controlview)
    public CameraPlayRemoteMachineControlView mCameraPlayRemoteMachineControlView;

    @Override
    protected View getRootView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.fragment_camera_play_ptz_control, null);
    }

    @Override
    protected void initView() {
        // Registers this fragment to receive gotoPtzPointCallback from the view, then enables the
        // view's direction handling.
        mCameraPlayRemoteMachineControlView.setInterfaceCameraPlayRemoteControlCallback(this);
        mCameraPlayRemoteMachineControlView.setRemoteMachineDirectionLinsten();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // The subscription is made through mRxManager on each start, with this fragment as owner.
        registerRxBus();
        mCameraPlayRemoteMachineControlView.setClickThrottle();
    }

    private void registerRxBus() {
        // A ret of 1 means the save succeeded; any other value shows the failure snackbar.
        mRxManager.on("event_save_ptz_position", new Action1<Integer>() {
            @Override
            public void call(Integer ret) {
                // Events that arrive while the fragment is finishing are ignored.
                if (!isFinishing()) {
                    if (ret == 1) {
                        SnackbarUtils.Short(mCameraPlayRemoteMachineControlView, CameraPlayPtzControlFragment.this.getString(R.string.success_desc)).
                                info().show();
                        // After a successful save, this reads the current camera's stored presets
                        // and deletes the entry at index 0 by its save time when the count exceeds
                        // Config.SAVE_PTZ_POINT_MAX_NUM. Only one entry is removed per event: if
                        // the limit were 8 and 9 were stored, the list would go back to 8.
                        Observable.just(BaseApplicationLike.getInstance().getCurCamera().getUid()).observeOn(Schedulers.io())
                                .map(new Func1<String, List<PtzPosition>>() {
                                    @Override
                                    public List<PtzPosition> call(String uid) {
                                        return DBHelper.getInstance().getPtzPositionByUUID(uid);
                                    }
                                })
                                .observeOn(Schedulers.io())
                                .subscribe(new Action1<List<PtzPosition>>() {
                                    @Override
                                    public void call(List<PtzPosition> ptzPositions) {
                                        if (!ListUtil.isEmpty(ptzPositions)) {
                                            if (ptzPositions.size() > Config.SAVE_PTZ_POINT_MAX_NUM){
                                                DBHelper.getInstance().deletePtzPositionBySaveTime(ptzPositions.get(0).getSaveTime());
                                            }
                                        }
                                    }
                                });
                    } else {
                        SnackbarUtils.Short(mCameraPlayRemoteMachineControlView, CameraPlayPtzControlFragment.this.getString(R.string.set_failed)).danger().
                                show();
                    }
                }
            }
        }, this);
        // The control view subscribes its own events on the same manager, with the same owner.
        mCameraPlayRemoteMachineControlView.registerRxBus(mRxManager, this);
    }

    @Override
    public void onDestroyView() {
        // The view releases its resources before the base class tears down the view hierarchy.
        mCameraPlayRemoteMachineControlView.setDestroy();
        super.onDestroyView();
    }

    @Override
    public void gotoPtzPointCallback() {
        Logger.d("CameraPlayActivity--gotoPtzPointCallback");
        // The emitted 1 is only a trigger. The uid is read inside map on the io thread, and the
        // result comes back on the main thread for the dialog.
        Observable.just(1).observeOn(Schedulers.io())
                .map(new Func1<Integer, List<PtzPosition>>() {
                    @Override
                    public List<PtzPosition> call(Integer integer) {
                        return DBHelper.getInstance().getPtzPositionByUUID(BaseApplicationLike.getInstance().getCurCamera().getUid());
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<PtzPosition>>() {
                    @Override
                    public void call(List<PtzPosition> ptzPositions) {
                        // The result is dropped if the fragment started finishing while the query
                        // ran.
                        if (!isFinishing()) {
                            handlePtzGoto(ptzPositions);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Query errors are only logged, and no dialog appears.
                        Logger.e(throwable, "CameraPlayActivity--gotoPtzPointCallback: e = ");
                    }
                });
    }

    /**
     * Shows the preset picker for the given list, or a no-location snackbar when the list is null
     * or empty. Every dialog callback captures this list, so its indices are the dialog's item
     * indices.
     */
    private void handlePtzGoto(final List<PtzPosition> ptzPositions) {
        if (!ListUtil.isEmpty(ptzPositions)) {
            List<String> sp = new ArrayList<>();
            // pos ends as the last index whose isSelect flag is set, and stays 0 when none is set;
            // with flags false, true, true it is 2.
            int pos = 0;
            final int size = ptzPositions.size();
            for (int i = 0; i < size; i++) {
                sp.add(ptzPositions.get(i).getPositionName());
                if (ptzPositions.get(i).getIsSelect()) {
                    pos = i;
                }
            }
            Logger.d("handlePtzGoto MaterialDialog pos : " + pos);
            // No dialog is built once the fragment is detached from its activity.
            if (getActivity() != null) {
                MaterialDialog posList = new MaterialDialog.Builder(getActivity())
                        .title(R.string.goto_ptz_position).items(sp).
                                itemsCallbackSingleChoice(pos, new MaterialDialog.ListCallbackSingleChoice() {
                                    @Override
                                    public boolean onSelection(MaterialDialog dialog, View view, final int which, CharSequence text) {
                                        // Records the choice in the view, then marks only that
                                        // entry as selected so the next dialog preselects it.
                                        mCameraPlayRemoteMachineControlView.ptzPos = which;
                                        for (int i = 0; i < size; i++) {
                                            ptzPositions.get(i).setIsSelect(which == i);
                                        }
                                        // The database update runs on a plain thread so the dialog
                                        // callback does not block; the in-memory list is already
                                        // updated by then.
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                DBHelper.getInstance().updatePtzPointInTx(ptzPositions);
                                            }
                                        }).start();

                                        PtzPosition p = ptzPositions.get(which);
                                        // Packs the entry's horizontal and vertical values and
                                        // steps, then sends them to the current camera under
                                        // command code 4099.
                                        byte[] ptz = AVIOCTRLDEFs.parseSMsgAVIoctrlPtzPosContent(p.getSdHorizontal(), p.getSdStepH(), p.getSdVertical(), p.getSdStepV());
                                        BaseApplicationLike.getInstance().getCurCamera().sendIOCtrl(4099, ptz);
                                        MtaUtil.statisticsWithNameMidGidUidType(BaseApplicationLike.getInstance().getCurCamera(), "0", "PlayPtzGoto");
                                        // Returning true accepts the selection.
                                        return true;
                                    }
                                })
                        .neutralText(R.string.delete).neutralColor(Color.RED).
                                        onNeutral(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull final MaterialDialog materialDialog,
                                                                @NonNull DialogAction dialogAction) {
                                                // Deletes the highlighted entry by its save time on
                                                // a background thread; neither the in-memory list
                                                // nor the dialog items change here.
                                                new Thread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        DBHelper.getInstance().deletePtzPositionBySaveTime(ptzPositions.get(materialDialog.
                                                                getSelectedIndex()).getSaveTime());
                                                    }
                                                }).start();
                                                // Keeps ptzPos pointing at the same preset after the
                                                // removal. Deleting the current preset resets it to
                                                // 0, and deleting an earlier one shifts it down.
                                                // With ptzPos 3, deleting index 1 makes it 2, while
                                                // deleting index 5 leaves it at 3.
                                                if (materialDialog.getSelectedIndex() == mCameraPlayRemoteMachineControlView.ptzPos) {
                                                    mCameraPlayRemoteMachineControlView.ptzPos = 0;
                                                } else if (materialDialog.getSelectedIndex() >= 0
                                                        && materialDialog.getSelectedIndex() < mCameraPlayRemoteMachineControlView.ptzPos) {
                                                    mCameraPlayRemoteMachineControlView.ptzPos--;
                                                }
                                                MtaUtil.statisticsWithNameMidGidUidType(BaseApplicationLike.getInstance().getCurCamera(), "1", "PlayPtzGoto");
                                            }
                                        })
                        .positiveText(R.string.confirm).negativeText(R.string.rename).
                                        onNegative(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                                                // Renaming is handed to the control view with the
                                                // highlighted index.
                                                mCameraPlayRemoteMachineControlView.renamePtzPoint(materialDialog.getSelectedIndex());
                                            }
                                        }).build();
                posList.show();
            }
        } else {
            // Shown when no presets are stored for this camera.
            SnackbarUtils.Short(mCameraPlayRemoteMachineControlView, getString(R.string.no_set_location)).info().show();
        }

    }
}
