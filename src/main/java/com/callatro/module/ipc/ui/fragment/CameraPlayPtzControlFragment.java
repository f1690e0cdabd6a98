/*
 * Fragment that hosts the camera's remote PTZ control view and manages the PTZ positions stored
 * for the current camera. On each start it subscribes to the save-position result. It shows a
 * success or failure snackbar, and after a success it trims the camera's stored positions to
 * twelve. onRefresh loads the stored positions and opens a single-choice dialog: choosing one
 * updates the selection flags in the database and sends that position to the camera, and the
 * dialog's other buttons delete or rename the entry. The control view's ptzPresetIndex is shared
 * state that this fragment writes when a position is chosen or deleted.
 */
package com.callatro.module.ipc.ui.fragment;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.camera.wakeup.ListUtils;
import app.camera.wakeup.SnackBarHelper;
import app.res.LayoutRes2;
import app.res.StringIds;
import b.n.a.f_2;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.base.BaseFragment;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.db.DBHelper;
import com.callatro.lib.common.db.PtzPosition;
import com.callatro.module.ipc.R2;
import com.callatro.module.ipc.widget.cameraplay.CameraPlayRemoteMachineControlView;
import com.callatro.module.ipc.widget.cameraplay.ReloadListener;
import com.tutk.IOTC.AVIOCTRLDEFs;

import g.n.b_2;
import g.n.d_2;

import java.util.ArrayList;
import java.util.List;

public class CameraPlayPtzControlFragment extends BaseFragment implements ReloadListener {
    /**
     * Filled in by the generated binding class. Every lifecycle method below dereferences it, so
     * it must be bound before initView runs.
     */
    @BindView(R2.id.camera_play_remotemachine_controlview)
    public CameraPlayRemoteMachineControlView mCameraPlayRemoteMachineControlView;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        // Inflated with no parent, so the root's layout attributes are not resolved against the
        // container.
        return inflater.inflate(LayoutRes2.fragment_camera_play_ptz_control, null);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Hands this fragment, which is a ReloadListener, to the control view before the view
        // attaches its own menu listeners.
        mCameraPlayRemoteMachineControlView.setInterfaceCameraPlayRemoteControlCallback(this);
        mCameraPlayRemoteMachineControlView.applyMenuListener();
    }

    @Override
    public void onDestroyView() {
        // The control view is released while the field still refers to it, before the superclass
        // tears down the view.
        mCameraPlayRemoteMachineControlView.release();
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so both the save-result subscription and the view's own event
        // bindings are set up again each time.
        registerSavePtzListener();
        mCameraPlayRemoteMachineControlView.setupCruiseClicks();
    }

    private void registerSavePtzListener() {
        // The payload is the save result: 1 is treated as success and any other value as failure.
        requestManager.subscribeEventFor("EVENT_INTEGER_$_CAMERA_SAVE_PTZ_POSITION", new b_2<Integer>() {
            @Override
            public void call(Integer result) {
                // Skips the event once the host activity is gone, because getString and the
                // snackbar both need an attached fragment.
                if (isActivityGone()) {
                    return;
                }
                if (result == 1) {

                    SnackBarHelper snackbar = SnackBarHelper.make(mCameraPlayRemoteMachineControlView, getString(StringIds.success_desc));
                    snackbar.setSuccessStyle();
                    snackbar.show();

                    // The current camera's UID is read when the event arrives, and the database
                    // read happens inside the chained callback. The result is then trimmed.
                    g.d_2.x(BaseApplication.getInstance().getCurrentCamera().getUid())
                            .G(g.r.a_2.c())
                            .z(new d_2<String, List<PtzPosition>>() {
                                @Override
                                public List<PtzPosition> call(String uuid) {
                                    return DBHelper.getInstance().getPtzPositionByUUID(uuid);
                                }
                            })
                            .G(g.r.a_2.c())
                            .R(new b_2<List<PtzPosition>>() {
                                @Override
                                public void call(List<PtzPosition> ptzPositions) {
                                    // With 13 stored entries, the entry at index 0 is deleted by
                                    // its save time, leaving 12. One save removes at most one
                                    // entry, and a list of 12 or fewer is left alone.
                                    if (!ListUtils.isEmpty(ptzPositions) && ptzPositions.size() > 12) {
                                        // more than 12 saved positions: delete the first one
                                        DBHelper.getInstance().deletePtzPositionBySaveTime(ptzPositions.get(0).getSaveTime());
                                    }
                                }
                            });
                } else {
                    SnackBarHelper snackbar = SnackBarHelper.make(mCameraPlayRemoteMachineControlView, getString(StringIds.set_failed));
                    snackbar.setErrorStyle();
                    snackbar.show();
                }
            }
        }, this);

        // Lets the control view subscribe its own events through the same request manager, tied to
        // this fragment.
        mCameraPlayRemoteMachineControlView.bindEvents(requestManager, this);
    }
    /**
     * Builds the goto-position dialog from the stored positions. An empty list shows a "no
     * location set" snackbar instead of a dialog.
     */
    private void showPtzPositionDialog(final List<PtzPosition> positions) {
        if (!ListUtils.isEmpty(positions)) {
            List<String> cmds = new ArrayList<>();
            final int count = positions.size();
            // Preselects the last entry whose isSelect flag is set, or item 0 if none is flagged.
            // For example, flags [false, true, true] give pos 2.
            int pos = 0;
            for (int i = 0; i < count; i++) {
                cmds.add(positions.get(i).getPositionName());
                if (positions.get(i).getIsSelect()) {
                    pos = i;
                }
            }
            f_2.b("handlePtzGoto MaterialDialog pos : " + pos);
            // The dialog builder needs an Activity context, so nothing is shown once the fragment
            // is detached.
            if (getActivity() == null) return;
            MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
            builder.Z(StringIds.goto_ptz_position)
                    .items(cmds)
                    .itemsCallbackSingleChoice(pos, new MaterialDialog.ListCallbackSingleChoice() {
                        @Override
                        public boolean onSelection(
                                MaterialDialog dialog,
                                View view,
                                int which,
                                CharSequence text) {
                            // Records the chosen index on the control view as its current preset.
                            mCameraPlayRemoteMachineControlView.ptzPresetIndex = which;
                            // Marks only the chosen entry as selected, so the next dialog
                            // preselects it.
                            for (int i = 0; i < count; i++) {
                                positions.get(i).setIsSelect(which == i);
                            }

                            // The updated flags for the whole list are written on a new thread
                            // rather than in the dialog callback.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    DBHelper.getInstance().updatePtzPointInTx(positions);
                                }
                            }).start();


                            PtzPosition selectPosition = positions.get(which);
                            // Packs the stored horizontal and vertical values and their steps into
                            // a byte payload, which is sent to the current camera with command
                            // code 4099.
                            byte[] setPtzContent = AVIOCTRLDEFs.parseSMsgAVIoctrlPtzPosContent(
                                    selectPosition.getSdHorizontal(),
                                    selectPosition.getSdStepH(),
                                    selectPosition.getSdVertical(),
                                    selectPosition.getSdStepV());
                            Camera camera = BaseApplication.getInstance().getCurrentCamera();
                            camera.sendIOCtrl(4099, setPtzContent);
                            // Returning true accepts the selection in the single-choice callback.
                            return true;
                        }
                    })
                    .M(StringIds.delete)
                    .K(Color.RED)
                    .P(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // The entry is chosen by the index that dialog.v() returns,
                                    // taken from the same list the dialog was built from, and
                                    // deleted by its save time on a new thread.
                                    DBHelper.getInstance().deletePtzPositionBySaveTime(positions.get(dialog.v()).getSaveTime());
                                }
                            }).start();
                            // If the deleted index is the stored preset index, the preset index
                            // falls back to 0 so it does not point at the removed entry.
                            if (dialog.v() == mCameraPlayRemoteMachineControlView.ptzPresetIndex) {
                                mCameraPlayRemoteMachineControlView.ptzPresetIndex = 0;
                            }
                        }
                    })
                    .T(StringIds.confirm)
                    .I(StringIds.rename)
                    .O(
                            new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // Renaming is delegated to the control view, using the index
                                    // that dialog.v() returns.
                                    mCameraPlayRemoteMachineControlView.showRenameDialog(dialog.v());
                                }
                            });
            MaterialDialog gotoPtzPositionDialog = builder.d();
            gotoPtzPositionDialog.show();
        } else {
            SnackBarHelper snackbar = SnackBarHelper.make(mCameraPlayRemoteMachineControlView, getString(StringIds.no_set_location));
            snackbar.setSuccessStyle();
            snackbar.show();
        }
    }
    /**
     * Reloads the current camera's stored positions and opens the dialog with them. Errors in the
     * chain are only logged.
     */
    @Override
    public void onRefresh() {
        f_2.b("CameraPlayActivity--gotoPtzPointCallback");
        // The seed value 1 only starts the chain. The callback ignores it and reads the current
        // camera's UID itself.
        g.d_2.x(1)
                .G(g.r.a_2.c())
                .z(new d_2<Integer, List<PtzPosition>>() {
                    @Override
                    public List<PtzPosition> call(Integer value) {
                        List<PtzPosition> finalPositions = DBHelper.getInstance().getPtzPositionByUUID(BaseApplication.getInstance().getCurrentCamera().getUid());
                        return finalPositions;
                    }
                })
                .G(g.l.c.a_2.b())
                .S(new b_2<List<PtzPosition>>() {
                    @Override
                    public void call(List<PtzPosition> positions) {
                        // Checked again when the result arrives, since the activity can go away
                        // while the read is running.
                        if (isActivityGone()) {
                            return;
                        }

                        showPtzPositionDialog(positions);
                    }
                }, new b_2<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        f_2.e(e, "CameraPlayActivity--gotoPtzPointCallback: e = ");
                    }
                });
    }
}
