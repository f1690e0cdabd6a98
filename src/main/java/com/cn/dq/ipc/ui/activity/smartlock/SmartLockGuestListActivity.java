/*
 * Shows the current smart lock's guest list and lets the user open a guest for editing, add a
 * guest, or delete one with a long press. Each request is packed as JSON by JsonParser and sent
 * over the current camera with control type 33309. Replies arrive as ISmartLockResult events on
 * the "event_camera_smart_lock_data_v2" RxBus channel, and the handler registered in onCreate
 * updates smartLockGuestList, the adapter, smartLockAllGuest and isAddGuest. A successful send
 * arms a loading timeout, and its callback posts a timeout result on the same channel. The list is
 * requested again in every onStart, so coming back from the guest settings screen reloads it.
 */
package com.cn.dq.ipc.ui.activity.smartlock;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.adapter.SmartLockGuestListAdapter;
import com.cn.dq.ipc.api.JsonParser;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.ErrorType;
import com.cn.dq.ipc.base.TimeOutHandlerCallback;
import com.cn.dq.ipc.base.baserx.RxBus;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.bean.ISmartLockResult;
import com.cn.dq.ipc.bean.SmartLockAllGuest;
import com.cn.dq.ipc.bean.SmartLockGuest;
import com.cn.dq.ipc.db.SmartLock;
import com.cn.dq.ipc.util.SnackbarUtils;
import com.cn.dq.ipc.widget.WrapContentLinearLayoutManager;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 智能锁 ---- 访客列表
 */

public class SmartLockGuestListActivity extends BaseActivity implements TimeOutHandlerCallback, IOCtrlListener {

    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.smart_lock_guest_list_recyclerView)
    RecyclerView guestRecyclerView;

    /**
     * Adapter bound to smartLockGuestList itself, so the reply handler changes that list in place
     * and then calls notifyDataSetChanged.
     */
    private SmartLockGuestListAdapter smartLockGuestListAdapter;
    private List<SmartLockGuest> smartLockGuestList;
    private TextView empty_add_guest;
    /**
     * Empty view the adapter shows while the list has no guests; its add_smart_lock text opens the
     * add-guest screen.
     */
    private View notDataView;
    private Camera mCamera;
    private SmartLock mSmartLock;
    /**
     * Last successful list reply, including the total guest limit. It is null until the first
     * success, and while it is null startGuestSettingActivity refuses to open the settings screen.
     */
    private SmartLockAllGuest smartLockAllGuest;


    /**
     * Adapter position of the guest last long-pressed, read when the delete reply comes back; -1
     * means no row was chosen, and a delete reply is then reported as failed.
     */
    private int curGuestPos = -1;
    /**
     * Starts true and is recomputed by handleIsAddGuest after each successful list or delete
     * reply.
     */
    private boolean isAddGuest = true;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_smart_lock_guest_list;
    }

    @Override
    protected void initView() {
        toolbarTitle.setText(getString(R.string.smart_lock_guest_setting));

        // The camera comes from the application-wide current selection; registering makes
        // sendIoCtrlSuccess, sendIoCtrlFailed and onCameraConnectFailed reach this activity until
        // onDestroy unregisters it.
        mCamera = BaseApplicationLike.getInstance().getCurCamera();
        mCamera.registerIOTCListener(this);

        guestRecyclerView.setHasFixedSize(true);
        ((SimpleItemAnimator) guestRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        guestRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        guestRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        smartLockGuestList = new ArrayList<>();
        smartLockGuestListAdapter = new SmartLockGuestListAdapter(smartLockGuestList);
        smartLockGuestListAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        guestRecyclerView.setAdapter(smartLockGuestListAdapter);
        smartLockGuestListAdapter.setOnItemClickListener(smartLockGuestOnClick);
        smartLockGuestListAdapter.setOnItemLongClickListener(smartLockGuestOnLongClick);
        // Inflated against the recycler view's parent so its layout params match, but not
        // attached, because the adapter attaches it.
        notDataView = getLayoutInflater()
                .inflate(R.layout.smart_lock_guest_empty_view, (ViewGroup) guestRecyclerView.getParent(), false);
        smartLockGuestListAdapter.setEmptyView(notDataView);
        empty_add_guest = (TextView) notDataView.findViewById(R.id.add_smart_lock);

        setRxClick();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with AppManager so that onBackPressed can finish it through the same manager.
        AppManager.getAppManager().addActivity(this);
        // mSmartLock is packed into every request sent from this screen.
        mSmartLock = BaseApplicationLike.getInstance().getCurSmartLock();
        // Subscribing here, in onCreate, puts the reply handler in place before onStart sends the
        // first list request.
        registerRxBus();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart also runs after returning from SmartLockGuestSetActivity, so any guest added or
        // edited there appears after this fresh request.
        showLoading();
        setSmartLockV2(JsonParser.packageSmartLockGetGuestList(mSmartLock));
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        AppManager.getAppManager().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCamera != null) {
            mCamera.unregisterIOTCListener(this);
        }
    }

    @OnClick({R.id.toolbar_back, R.id.add_guest_btn})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.add_guest_btn:
                // isAddGuest is false once the shown guest count reaches the reported total. For
                // example, with a total of 10 and 10 guests listed, the button only shows the
                // max-guests message.
                if (isAddGuest) {
                    // A uid of -1 opens the settings screen in add mode rather than editing an
                    // existing guest.
                    startGuestSettingActivity(-1);
                } else {
                    SnackbarUtils.Short(guestRecyclerView, getString(R.string.smart_lock_guest_max)).danger().show();
                }
                break;
        }
    }

    /**
     * 注册rxbus
     */
    private void registerRxBus() {
        mRxManager.on("event_camera_smart_lock_data_v2", new Action1<ISmartLockResult>() {
            @Override
            public void call(ISmartLockResult result) {
                // Events that arrive after the activity has begun finishing are dropped, so no UI
                // or list is touched.
                if (!isFinishing()) {
                    Logger.d("----SmartLockGuestListActivity---result type = " + result.getType());
                    Logger.d("----SmartLockGuestListActivity---json Data = " + result.getJsonData());
                    // Timeout results posted by timeOutHandler carry no JSON, so they skip parsing
                    // and leave the list as it was.
                    if (!isCallbackTypeTimeout(result.getStateType())) {
                        int state = JsonParser.parseSmartLockState(result.getJsonData());
                        switch (result.getType()) {
                            case "get_guest_list_resp":
                                Logger.d("----SmartLockGuestListActivity---SMART_LOCK_GET_GUEST_LIST_RESP ");
                                if (state == AppConfig.SMART_LOCK_STATE_SUCCESS) {
                                    smartLockAllGuest = JsonParser.parseSmartLockGuestList(result.getJsonData());
                                    // Clear and addAll, rather than a new list, because the
                                    // adapter holds this exact list reference.
                                    smartLockGuestList.clear();
                                    smartLockGuestList.addAll(smartLockAllGuest.getSmartLockGuestList());
                                    smartLockGuestListAdapter.notifyDataSetChanged();
                                    handleIsAddGuest();
                                } else {
                                    SnackbarUtils.Short(guestRecyclerView, getString(R.string.get_failed)).danger().show();
                                }
                                break;
                            case "delete_guest_resp":
                                Logger.d("----SmartLockGuestListActivity---SMART_LOCK_DELETE_GUEST_RESP ");
                                // The same index is removed from the full reply's list and from
                                // the shown list so the two stay aligned. For example, a long
                                // press on row 2 sets curGuestPos to 2, and a successful reply
                                // removes index 2 from both.
                                if (state == AppConfig.SMART_LOCK_STATE_SUCCESS && curGuestPos != -1) {
                                    smartLockAllGuest.getSmartLockGuestList().remove(curGuestPos);
                                    smartLockGuestList.remove(curGuestPos);
                                    smartLockGuestListAdapter.notifyDataSetChanged();
                                    handleIsAddGuest();
                                    SnackbarUtils.Short(guestRecyclerView, getString(R.string.delete_success)).confirm().show();
                                } else {
                                    SnackbarUtils.Short(guestRecyclerView, getString(R.string.delete_failed)).danger().show();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }, this);
    }

    /**
     * Wraps the JSON with AVIOCTRLDEFs.parseSMsgAVIoctrlSmartHome and sends it as control type
     * 33309. The result comes back through sendIoCtrlSuccess or sendIoCtrlFailed. With no camera,
     * nothing is sent and no callback follows.
     */
    private void setSmartLockV2(String smartLockJson) {
        Logger.d("----SmartLockGuestListActivity---setSmartLock = " + smartLockJson);
        if (mCamera != null) {
            mCamera.sendIOCtrl(33309, AVIOCTRLDEFs.parseSMsgAVIoctrlSmartHome(smartLockJson));
        }
    }

    /**
     * Compares the shown guest count with the limit from the last reply. For example, 3 guests
     * with a total of 5 gives true, and 5 with 5 gives false.
     */
    private void handleIsAddGuest() {
        if (smartLockGuestList.size() < smartLockAllGuest.getTotal()) {
            isAddGuest = true;
        } else {
            isAddGuest = false;
        }
    }

    /**
     * Clicks on the empty view's add text open the settings screen in add mode (uid -1).
     */
    private void setRxClick() {
        RxView.clicks(empty_add_guest)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        startGuestSettingActivity(-1);
                    }
                });
    }

    /**
     * 点击Guest条目的监听事件
     */
    private BaseQuickAdapter.OnItemClickListener smartLockGuestOnClick = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Passes the tapped guest's uid, so the settings screen edits that guest.
            startGuestSettingActivity(smartLockGuestList.get(position).getUid());
        }
    };

    /**
     * Sends the uid (-1 for a new guest) and the whole last list reply to
     * SmartLockGuestSetActivity. Without a successful reply yet, it only shows the get-failed
     * message.
     */
    private void startGuestSettingActivity(int uid) {
        if (smartLockAllGuest != null) {
            Intent intent = new Intent();
            intent.setClass(SmartLockGuestListActivity.this, SmartLockGuestSetActivity.class);
            intent.putExtra("event_guest_index", uid);
            intent.putExtra("event_guest_date", smartLockAllGuest);
            startActivity(intent);
        } else {
            SnackbarUtils.Short(guestRecyclerView, getString(R.string.get_failed)).danger().show();
        }
    }

    /**
     * 点击Guest条目的长按监听事件
     */
    private BaseQuickAdapter.OnItemLongClickListener smartLockGuestOnLongClick = new BaseQuickAdapter.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
            // The position is stored before the dialog opens because the delete reply arrives
            // later and carries no row index for this screen.
            curGuestPos = position;
            showDeleteGuestPop(smartLockGuestList.get(position));
            return true;
        }
    };

    /**
     * Confirming sends a delete request for this guest's uid and shows loading; cancelling sends
     * nothing. The dialog is skipped when the activity is already finishing.
     */
    private void showDeleteGuestPop(final SmartLockGuest smartLockGuest) {
        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .content(getString(R.string.smart_lock_delete_guest))
                .positiveText(getString(R.string.confirm))
                .negativeText(getString(R.string.cancel))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        showLoading();
                        String json = JsonParser.packageSmartLockDeleteGuest(mSmartLock, smartLockGuest.getUid());
                        setSmartLockV2(json);
                    }
                })
                .build();
        if (!isFinishing()) {
            materialDialog.show();
        }
    }

    @Override
    public void timeOutHandler(int type) {
        switch (type) {
            case 1:
                ISmartLockResult iSmartLockResult = new ISmartLockResult();
                iSmartLockResult.setType("get_guest_list_resp");
                iSmartLockResult.setStateType(ErrorType.ERROR_TYPE_TIMEOUT);
                RxBus.getInstance().post("event_camera_smart_lock_data_v2", iSmartLockResult);
                break;
        }
    }

    @Override
    public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet) {
        switch (ioCtrlSet.IOCtrlType) {
            case 33309:
                openLoadingTimeoutHandler(20, 1, this);
                break;
        }
    }

    @Override
    public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet) {
        switch (ioCtrlSet.IOCtrlType) {
            case 33309:
                hideLoading();
                SnackbarUtils.Short(guestRecyclerView, getString(R.string.set_failed)).danger().show();
                break;
        }
    }

    @Override
    public void onCameraConnectFailed() {
        hideLoading();
        showShortToast(R.string.device_unconnect);
    }
}
