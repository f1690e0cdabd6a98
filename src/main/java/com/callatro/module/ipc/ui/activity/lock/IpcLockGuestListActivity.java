/*
 * Shows the guest list of the current smart lock and lets the user open, add or delete guests.
 * onCreate reads the lock and subscribes to smart-lock results on the event bus. initData builds
 * the list, its adapter and empty view, and registers the activity as the camera's IOCtrl
 * listener. onStart then sends a get-guest-list request. A successful send of type 33309 starts a
 * countdown, and when it ends with status 1 a timed-out result is posted to the same bus channel.
 */
package com.callatro.module.ipc.ui.activity.lock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.rx.RxBus;
import app.core.lib.common.callback.CameraInfoCallback;
import app.device.lock.CloudMessage;
import app.camera.wakeup.SnackBarHelper;
import app.res.IdRes;
import app.core.module.ipc.LayoutRes2;
import app.res.StringIds;
import app.cloudstorage.IpcJsonCodec;
import app.logger.core.Logger;
import app.rx.binding.view.RxView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.ISmartLockResult;
import com.callatro.lib.common.db.IpcLock;
import com.callatro.lib.common.widget.WrapContentLinearLayoutManager;
import com.callatro.module.ipc.adapter.SmartLockGuestListAdapter;
import com.callatro.module.ipc.bean.SmartLockAllGuest;
import com.callatro.module.ipc.bean.SmartLockGuest;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import reactive.functions.ActionCallback;

import java.util.ArrayList;
import java.util.List;

public class IpcLockGuestListActivity extends BaseActivity implements CameraInfoCallback, IOCtrlListener {
    @BindView(4260)
    ImageView toolbarBack;
    @BindView(4265)
    TextView toolbarTitle;
    @BindView(4120)
    RecyclerView guestRecyclerView;

    private Camera camera;

    /**
     * Last successful guest-list response, null until one arrives. openGuestSettings hands it
     * whole to the guest editor and refuses to open the editor while it is null.
     */
    private SmartLockAllGuest guestData;
    private SmartLockGuestListAdapter guestAdapter;
    private IpcLock ipcLock;
    /**
     * Shared with the adapter, so it is cleared and refilled in place rather than replaced. It is
     * created in initData.
     */
    private List<SmartLockGuest> guestList;
    /**
     * Index of the last long-pressed row, -1 until a row is pressed. For example, after a long
     * press on row 2 and a confirmed delete, a successful delete_guest_resp removes item 2 from
     * both lists.
     */
    private int longClickPosition = -1;
    /**
     * Recomputed by updateCanAddGuest after each list change.
     */
    private boolean canAddGuest = true;
    private View emptyView;

    private TextView addSmartLockView;

    @Override
    protected void initViews() {

    }

    /**
     * A tapped row passes its guest uid to the editor, not its list position.
     */
    private final BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            openGuestSettings(guestList.get(position).getUid());
        }
    };

    private final BaseQuickAdapter.OnItemLongClickListener itemLongClickListener = new BaseQuickAdapter.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
            // Recorded before the dialog opens, because the delete response reads it later.
            longClickPosition = position;
            showDeleteGuestDialog(guestList.get(position));
            // Returning true marks the long press as handled.
            return true;
        }
    };

    /**
     * Adding stays allowed while fewer guests are listed than the lock's total. For example, a
     * total of 10 with 9 guests gives true, and 10 guests gives false. guestData must be non-null,
     * and both callers set or check it first.
     */
    private void updateCanAddGuest() {
        if (guestList.size() < guestData.getTotal()) {
            canAddGuest = true;
        } else {
            canAddGuest = false;
        }
    }

    private void registerGuestListReceiver() {
        // The same channel also carries the timed-out result posted by onCountdownFinished.
        eventBus.register("EVENT_ISMARTLOCKRESULT_$_CAMERA_SMART_LOCK_DATA_V2", new ActionCallback<ISmartLockResult>() {
            @Override
            public void call(ISmartLockResult event) {
                // Results that arrive while the activity is finishing are dropped.
                if (isFinishing()) {
                    return;
                }
                Logger.debug("----IpcLockGuestListActivity---result type = " + event.getType());
                Logger.debug("----IpcLockGuestListActivity---json Data = " + event.getJsonData());
                // A true return ends handling here, and onCountdownFinished posts state type -999
                // so that timed-out requests reach this check.
                if (handleRequestTimeout(event.getStateType())) {
                    return;
                }
                // In both branches below, state 1 means success and any other value is reported as
                // a failure.
                int state = CloudMessage.getState(event.getJsonData());
                switch (event.getType()) {
                    case "get_guest_list_resp":
                        Logger.debug("----IpcLockGuestListActivity---SMART_LOCK_GET_GUEST_LIST_RESP ");
                        if (state == 1) {
                            // guestData is replaced, and guestList is refilled in place so the
                            // adapter that holds it shows the new rows.
                            guestData = IpcJsonCodec.parseSmartLockAllGuest(event.getJsonData());
                            guestList.clear();
                            guestList.addAll(guestData.getSmartLockGuestList());
                            guestAdapter.notifyDataSetChanged();
                            updateCanAddGuest();
                        } else {
                            SnackBarHelper snackBar = SnackBarHelper.make(guestRecyclerView, getString(StringIds.get_failed));
                            snackBar.errorStyle();
                            snackBar.show();
                        }
                        break;

                    case "delete_guest_resp":
                        Logger.debug("----IpcLockGuestListActivity---SMART_LOCK_DELETE_GUEST_RESP ");
                        // The delete needs a recorded long-press index. The same index is also
                        // removed from guestData's own list, which is a separate copy, so the data
                        // later passed to the editor matches the screen.
                        if (state == 1 && longClickPosition != -1) {
                            guestData.getSmartLockGuestList().remove(longClickPosition);
                            guestList.remove(longClickPosition);
                            guestAdapter.notifyDataSetChanged();
                            updateCanAddGuest();
                            SnackBarHelper snackBar = SnackBarHelper.make(guestRecyclerView, getString(StringIds.delete_success));
                            snackBar.successStyle();
                            snackBar.show();
                        } else {
                            SnackBarHelper snackBar = SnackBarHelper.make(guestRecyclerView, getString(StringIds.delete_failed));
                            snackBar.errorStyle();
                            snackBar.show();
                        }

                        break;
                }
            }
        }, this);
    }


    /**
     * Handles the toolbar back button and the add-guest button, which the binding class wires to
     * this method.
     */
    @OnClick({4260, 3078})
    public void UIClick(View view) {
        int id = view.getId();
        if (id == IdRes.toolbar_back) {
            onBackPressed();
        } else if (id == IdRes.add_guest_btn) {
            if (canAddGuest) {
                // Adding passes -1 as the index, whereas a row click passes its guest uid.
                openGuestSettings(-1);
            } else {
                // At the guest limit, a snackbar is shown instead of opening the editor.
                SnackBarHelper snackBar = SnackBarHelper.make(guestRecyclerView, getString(StringIds.smart_lock_guest_max));
                snackBar.errorStyle();
                snackBar.show();
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return LayoutRes2.activity_smart_lock_guest_list;
    }

    @Override
    protected void initData() {
        toolbarTitle.setText(getString(StringIds.smart_lock_guest_setting));

        // The camera comes from the application and is used here without a null check, although
        // later uses do check it.
        camera = BaseApplication.getInstance().getCurrentCamera();
        camera.registerIOTCListener(this);

        // Change animations are turned off so full refreshes from notifyDataSetChanged don't
        // cross-fade rows.
        guestRecyclerView.setHasFixedSize(true);
        ((SimpleItemAnimator) guestRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        guestRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        guestRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        guestList = new ArrayList<>();
        guestAdapter = new SmartLockGuestListAdapter(guestList);
        guestAdapter.openLoadAnimation(2);
        guestRecyclerView.setAdapter(guestAdapter);
        guestAdapter.setOnItemClickListener(itemClickListener);
        guestAdapter.setOnItemLongClickListener(itemLongClickListener);

        // Inflated against the list's parent without being attached, so it gets that parent's
        // layout params. The adapter shows it while guestList is empty.
        emptyView = getLayoutInflater().inflate(LayoutRes2.smart_lock_guest_empty_view,
                (ViewGroup) guestRecyclerView.getParent(), false);
        guestAdapter.setEmptyView(emptyView);
        addSmartLockView = (TextView) emptyView.findViewById(IdRes.add_smart_lock);
        bindAddSmartLockClick();
    }

    /**
     * The empty view's add link opens the editor with -1 directly, without the canAddGuest check
     * used by the add button.
     */
    private void bindAddSmartLockClick() {
        RxView.clicks(addSmartLockView)
                .subscribe(new ActionCallback<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        openGuestSettings(-1);
                    }
                });
    }

    /**
     * Commands are wrapped as IOCtrl type 33309. Nothing is sent when there is no camera.
     */
    private void sendSmartLockCommand(String command) {
        Logger.debug("----IpcLockGuestListActivity---setSmartLock = " + command);
        if (camera != null) {
            camera.sendIOCtrl(33309, AVIOCTRLDEFs.parseSMsgAVIoctrlSmartHome(command));
        }
    }

    /**
     * Confirming shows progress and sends a delete request built from the lock and the guest's
     * uid. The list only changes when delete_guest_resp reports success.
     */
    private void showDeleteGuestDialog(final SmartLockGuest guest) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.j(getString(StringIds.smart_lock_delete_guest));
        builder.U(getString(StringIds.confirm));
        builder.J(getString(StringIds.cancel));
        builder
                .Q(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        showProgress();
                        String sendData = IpcJsonCodec.buildDeleteGuestRequest(ipcLock, guest.getUid());
                        sendSmartLockCommand(sendData);
                    }
                });
        final MaterialDialog dialog = builder.d();
        // The dialog is shown only while the activity is not finishing.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Without a loaded guest list there is nothing to give the editor, so an error snackbar is
     * shown instead.
     */
    private void openGuestSettings(int index) {
        if (guestData != null) {
            Intent intent = new Intent();
            intent.setClass(this, IpcLockGuestSetActivity.class);
            intent.putExtra("bundle_key_camera_lock_guest_index", index);
            intent.putExtra("bundle_key_camera_lock_guest_data", guestData);
            startActivity(intent);
        } else {
            SnackBarHelper snackBar = SnackBarHelper.make(guestRecyclerView, getString(StringIds.get_failed));
            snackBar.errorStyle();
            snackBar.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration with AppManager pairs with finishActivity in onBackPressed.
        AppManager.getInstance().pushActivity(this);

        // ipcLock must be set before onStart builds the first request from it, and the receiver
        // must be registered before that request goes out.
        ipcLock = BaseApplication.getInstance().getIpcLock();
        registerGuestListReceiver();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The list is requested on every start, so returning from the guest editor reloads it.
        showProgress();
        String sendData = IpcJsonCodec.buildGetGuestListRequest(ipcLock);
        sendSmartLockCommand(sendData);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener registered in initData is removed here, and the null check covers the case
        // where no camera was set.
        if (camera != null) {
            camera.unregisterIOTCListener(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    public void onCameraConnectFailed(String uid) {
        // Only failures for this activity's camera uid are handled.
        if (camera != null && camera.getUid().equals(uid)) {
            dismissProgress();
            BaseActivity.showMessageRes(StringIds.device_unconnect);
        }
    }

    @Override
    public void onCountdownFinished(int status) {
        // Only status 1, the value sendIoCtrlSuccess passes, becomes a timed-out result. Its type
        // is always get_guest_list_resp, even when the pending request was a delete.
        if (status == 1) {
            // Post a timed-out result so the receiver handles it like a response
            ISmartLockResult res = new ISmartLockResult();
            res.setType("get_guest_list_resp");
            res.setStateType(-999);
            RxBus.getInstance().post("EVENT_ISMARTLOCKRESULT_$_CAMERA_SMART_LOCK_DATA_V2", res);
        }
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet msg, String uid) {
        // Only successful sends of type 33309 for this camera start the countdown that
        // onCountdownFinished handles.
        if (camera != null && camera.getUid().equals(uid) &&
                msg.IOCtrlType == 33309) {
            startTimeoutCountdown(20, 1, this);
        }
    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet msg, String uid) {
        // A failed send of type 33309 dismisses progress at once and shows set_failed, with no
        // countdown started.
        if (camera != null && camera.getUid().equals(uid) &&
                msg.IOCtrlType == 33309) {
            dismissProgress();
            SnackBarHelper snackBar = SnackBarHelper.make(guestRecyclerView, getString(StringIds.set_failed));
            snackBar.errorStyle();
            snackBar.show();
        }
    }
}
