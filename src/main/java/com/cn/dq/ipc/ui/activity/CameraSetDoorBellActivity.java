/*
 * Shows the cameras' doorbell key entries as an expandable list grouped by device UID and lets the
 * user edit or delete them. onStart requests the list, but the entries themselves arrive as a JSON
 * string on the event_camera_get_door_bell handler. They are stored in mDoorBellList and turned
 * into group and child rows by notifyExpandableListView. Events carrying a UID or a child item
 * open the delete or edit dialog. Confirming changes mDoorBellList locally, then setDoorBell sends
 * the whole list, and a success event redraws it.
 */
package com.cn.dq.ipc.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.adapter.DoorBellListAdapter;
import com.cn.dq.ipc.api.ApiResultParser;
import com.cn.dq.ipc.api.ipc.IpcApi;
import com.cn.dq.ipc.base.ActivityStack;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.rx.RxBus;
import com.cn.dq.ipc.base.rx.RxSchedulers;
import com.cn.dq.ipc.bean.DoorBell;
import com.cn.dq.ipc.util.LocaleUtils;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.LockScreenUtils;
import com.cn.dq.ipc.widget.DoorBellChildItem;
import com.cn.dq.ipc.widget.DoorBellGroupItem;
import com.cn.dq.ipc.widget.SwitchView;
import com.cn.dq.ipc.widget.WrapContentLinearLayoutManager;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class CameraSetDoorBellActivity extends BaseActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.toolbar_back)
    ImageView toolbar_back;
    @BindView(R.id.rv_door_bell)
    RecyclerView mRecyclerView;

    /**
     * Number of distinct UIDs counted by the last notifyExpandableListView run; reset to 0 at each
     * rebuild.
     */
    private int deviceCount = 0;
    /**
     * The adapter was built on this list, which is cleared and refilled in place rather than
     * replaced, so the adapter keeps seeing the same object.
     */
    private List<MultiItemEntity> recyclerViewList;
    /**
     * Working copy of the doorbell entries; edits and deletes change it first, and setDoorBell
     * sends all of it.
     */
    private List<DoorBell> mDoorBellList;
    /**
     * Distinct UIDs in first-seen order, one per group row.
     */
    private List<String> groups;
    /**
     * Scratch index used only inside updateDevice to locate the matched entry.
     */
    private int position = -1;
    /**
     * Mode chosen in the edit dialog, "doorbell" or "call"; set by showUpdateKey and the checkbox
     * listener, read when the dialog is confirmed.
     */
    private String doorbell_call;
    /**
     * Push flag as "1" or "0", carried from the dialog's push switch to the item built on confirm;
     * only the doorbell mode uses it, since the call branch passes "1".
     */
    private String ispushSwitch = "0";
    private Subscription getDoorBellSubscription, updateDoorBellSubscription, setDoorBellSubscription;
    private DoorBellListAdapter adapter;
    private View emptyView;
    private TextView emptyViewTv;
    /**
     * These three views belong to the latest edit dialog and are reassigned each time
     * showUpdateKey opens one.
     */
    RelativeLayout ispushLayout;
    CheckBox switch_call;
    CheckBox switch_door_bell;

    /**
     * 点击门铃或者来电切换响应事件
     */
    private View.OnClickListener switchOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The two checkboxes act as a radio pair: a click checks the clicked box, unchecks the
            // other and records the mode, so doorbell_call matches the visible choice. The action
            // built from ispushLayout gets true for doorbell and false for call.
            switch (v.getId()) {
                case R.id.switch_door_bell://门铃响
                    doorbell_call = "doorbell";
                    RxView.d(ispushLayout).call(true);
                    switch_door_bell.setChecked(true);
                    switch_call.setChecked(false);
                    break;
                case R.id.switch_call://来电响
                    doorbell_call = "call";
                    RxView.d(ispushLayout).call(false);
                    switch_door_bell.setChecked(false);
                    switch_call.setChecked(true);
                    break;
            }
        }
    };

    /**
     * 来电推送的开关
     */
    private SwitchView.OnStateChangedListener recorderChangedListener = new SwitchView.OnStateChangedListener() {
        @Override
        public void toggleToOn(SwitchView v) {
            // The listener switches the view itself and mirrors its state into ispushSwitch as "1"
            // or "0".
            v.toggleSwitch(true);
            ispushSwitch = "1";
        }

        @Override
        public void toggleToOff(SwitchView v) {
            v.toggleSwitch(false);
            ispushSwitch = "0";
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_camera_doorbell_set;
    }

    @Override
    protected void initView() {
        toolbar_title.setText(getString(R.string.door_bell));
        recyclerViewList = new ArrayList<>();
        mDoorBellList = new ArrayList<>();
        groups = new ArrayList<>();

        adapter = new DoorBellListAdapter(recyclerViewList);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);

        // Inflated against the RecyclerView without attaching it, so its layout params suit the
        // list.
        emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, mRecyclerView, false);
        emptyViewTv = (TextView) emptyView.findViewById(R.id.empty_view_tv);
        emptyViewTv.setText(getString(R.string.doorbell_set_empty));
        emptyViewTv.setVisibility(View.VISIBLE);
        adapter.setEmptyView(emptyView);

        // The empty view stays disabled until a fetch reports no data or fails; the handlers below
        // turn it on.
        adapter.isUseEmpty(false);
        adapter.expandAll();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
        //初始化RxBus
        RxBus.getInstance().register(this);
        // Handlers are registered here, before onStart issues the first fetch, so the doorbell
        // events are handled from the first request on.
        registerRxBus();

        // The lock-screen hint is shown only when LocaleUtils asks for it and the device runs
        // Android 6.0 (API 23) or later.
        if (LocaleUtils.isLockScreenCheckNeeded()){
            if (LocaleUtils.getSdkInt() >= Build.VERSION_CODES.M) {//6.0+
                showLockScreenDialog();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refetches on every start, so returning to this screen reloads the list.
        getCameraDoorBell();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pending requests are cancelled when the screen stops; onStart issues a fresh fetch.
        unSubscribe(updateDoorBellSubscription);
        unSubscribe(getDoorBellSubscription);
        unSubscribe(setDoorBellSubscription);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unregister(this);
    }

    /**
     * 处理RxBus返回的事件
     */
    private void registerRxBus() {
        // The list arrives here as a JSON array string, not in the getDoorBell result. An empty
        // string shows the empty message and leaves mDoorBellList as it was.
        mRxManager.on("event_camera_get_door_bell", new Action1<String>() {
            @Override
            public void call(String s) {
                if (!TextUtils.isEmpty(s)){
                    mDoorBellList = JSONArray.parseArray(s, DoorBell.class);
                    notifyExpandableListView();
                }else {
                    emptyViewTv.setText(getString(R.string.doorbell_set_empty));
                    adapter.isUseEmpty(true);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // Only code 1 counts as success; the redraw uses mDoorBellList, which updateDevice or
        // deleteDevice changed before sending.
        mRxManager.on("event_camera_set_door_bell", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (integer == 1){//设置成功
                    showToastWithImg(R.string.set_success, R.drawable.ic_toast_success);
                    //更新列表的数据
                    notifyExpandableListView();
                }
            }
        });

        mRxManager.on("event_group_long_click", new Action1<String>() {
            @Override
            public void call(String uid) {
                // Blank UIDs are ignored, so no delete dialog opens without a device to delete.
                if (!TextUtils.isEmpty(uid)){
                    showDeleteDialog(uid);
                }
            }
        });

        mRxManager.on("event_child_click", new Action1<DoorBellChildItem>() {
            @Override
            public void call(DoorBellChildItem item) {
                showUpdateKey(item);
            }
        });
    }

    /**
     * 提示锁屏界面显示的dialog
     */
    private void showLockScreenDialog() {
        MaterialDialog dialog = new MaterialDialog.a(this)
                .a(R.layout.dialog_lock_screen_display, true)
                .j(R.string.set_right_now)
                .k(getResources().getColor(R.color.red))
                .n(R.string.not_set)
                .m(getResources().getColor(R.color.red))
                .a(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        LockScreenUtils.openLockScreenSettings(CameraSetDoorBellActivity.this);
                    }
                }).c();
        // The dialog's picture follows the app language: the Chinese image when LocaleUtils
        // reports Chinese, otherwise the English one.
        ImageView lockScreenImage = (ImageView) dialog.getCustomView().findViewById(R.id.lock_screen_image);
        lockScreenImage.setImageResource(LocaleUtils.isChinese(this) ? R.drawable.lock_screen_cn : R.drawable.lock_screen_en);
        dialog.show();
    }

    /**
     * Rebuilds the two-level list from mDoorBellList in two passes: first the distinct UIDs, then
     * one group item per UID holding a child item for each entry with that UID. For example,
     * entries A/k1, B/k2, A/k3 give groups [A, B] and deviceCount 2, with A holding k1 and k3 and
     * B holding k2.
     */
    private void notifyExpandableListView(){
        groups.clear();
        recyclerViewList.clear();
        deviceCount = 0;
        if (!ListUtil.isEmpty(mDoorBellList)) {
            Observable.a(mDoorBellList).b(new Action1<DoorBell>() {
                @Override
                public void call(DoorBell doorBell) {
                    // Null entries are skipped, and the contains check keeps each UID once, in
                    // first-seen order.
                    if (doorBell != null && !groups.contains(doorBell.getUID())) {// 找出有几个设备
                        groups.add(doorBell.getUID());
                    }

                }
            });
            Observable.a(groups).b(new Action1<String>() {
                @Override
                public void call(final String uid) {
                    deviceCount += 1;
                    final DoorBellGroupItem doorBellGroupItem = new DoorBellGroupItem(getString(R.string.device) + uid, uid);
                    Observable.a(mDoorBellList)
                            .b(new Func1<DoorBell, Boolean>() {
                                @Override
                                public Boolean call(DoorBell doorBell) {
                                    // Matches by UID only, so all keys of one device end up under
                                    // the same group.
                                    return doorBell != null && uid.equals(doorBell.getUID());
                                }
                            })
                            .b(new Action1<DoorBell>() {
                                @Override
                                public void call(DoorBell doorBell) {
                                    Logger.a("CameraSetDoorBell----DoorBell = " + doorBell);
                                    DoorBellChildItem doorBellChildItem = new DoorBellChildItem(doorBell.getType(), doorBell.getKey(), doorBell.getUID(), doorBell.getIsPush());
                                    doorBellGroupItem.addSubItem(doorBellChildItem);
                                }
                            });
                    recyclerViewList.add(doorBellGroupItem);
                }
            });
        }else {
            // When ListUtil reports the list empty, the empty message is enabled; the adapter is
            // still notified below so old rows disappear.
            emptyViewTv.setText(getString(R.string.doorbell_set_empty));
            adapter.isUseEmpty(true);
        }
        adapter.notifyDataSetChanged();
    }

    private void getCameraDoorBell() {
        getDoorBellSubscription = IpcApi.getInstance()
                .getDoorBell()
                .a(RxSchedulers.ioToMain())
                .b(new Action1<Integer>() {
                    @Override
                    public void call(Integer code) {
                        // Only negative codes are handled here, because the list itself comes
                        // through the event handler; isFinishing stops the update of a closing
                        // activity's views.
                        if (code < 0) {
                            if (isFinishing()) return;
                            emptyViewTv.setText(getString(R.string.get_doorbell_info_failed));
                            adapter.isUseEmpty(true);
                            adapter.notifyDataSetChanged();
                            showToastWithImg(R.string.get_doorbell_info_failed, R.drawable.ic_toast_failed);
                        }
                    }
                });
    }

    /**
     * 调用设置门铃的接口
     */
    private void setDoorBell(){
        String doorBellString;
        // An empty list is sent as ApiResultParser's default JSON instead of a serialized list, so
        // deleting the last device still sends a payload.
        if (mDoorBellList.size() <= 0){//当门铃为空时
            doorBellString = ApiResultParser.defaultDoorBellJson();
        }else {
            doorBellString = JSON.toJSONString(mDoorBellList);
        }
        Logger.a("CameraSetDoorBell----doorBellString = " + doorBellString);
        // Success is reported through the event handler; this callback only shows the failure
        // toast for negative codes.
        setDoorBellSubscription = IpcApi.getInstance().setDoorBell(doorBellString, "null")
                .a(RxSchedulers.ioToMain())
                .b(new Action1<Integer>() {
                    @Override
                    public void call(Integer code) {
                        if (code < 0) {
                            if (isFinishing()) return;
                            showToastWithImg(R.string.set_failed, R.drawable.ic_toast_failed);
                        }
                    }
                });
    }

    @OnClick({R.id.toolbar_back})
    public void UIClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                ActivityStack.getInstance().finishCurrentActivity();
                break;
            default:
                break;
        }
    }

    /**
     * 当长按分组的时候，显示删除门铃的dialog
     */
    private void showDeleteDialog(final String uid){
        // Confirming deletes every entry with this UID, not a single key.
        new MaterialDialog.a(this)
                .a(R.string.delete_device)
                .e(R.string.is_delete_device)
                .j(R.string.confirm)
                .n(R.string.cancel)
                .a(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        deleteDevice(uid);
                    }
                })
                .c()
                .show();
    }

    /**
     * 当点击子项的时候调用更改门铃的对话框
     */
    private void showUpdateKey(final DoorBellChildItem item){
        // The dialog is built before it is shown, so its checkboxes and switch can be wired and
        // preset from the item first.
        MaterialDialog materialDialog = new MaterialDialog.a(this)
                .a(String.format(getString(R.string.doorbell_set_now), item.key))
                .a(R.layout.door_bell_dialog, true)
                .j(R.string.confirm)
                .n(R.string.cancel)
                .a(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // On confirm, a call entry is always built with push "1", while a doorbell
                        // entry takes the current ispushSwitch; uid and key come from the clicked
                        // item.
                        if (doorbell_call.equals("call")){//来电响
                            updateDevice(new DoorBellChildItem("call", item.key, item.uid, "1"));

                        }else {//门铃响
                            updateDevice(new DoorBellChildItem("doorbell", item.key, item.uid, ispushSwitch));
                        }
                    }
                }).c();
        ispushLayout = (RelativeLayout) materialDialog.getCustomView().findViewById(R.id.ispush_layout);
        switch_door_bell = (CheckBox) materialDialog.getCustomView().findViewById(R.id.switch_door_bell);
        switch_call = (CheckBox) materialDialog.getCustomView().findViewById(R.id.switch_call);
        switch_door_bell.setOnClickListener(switchOnClickListener);
        switch_call.setOnClickListener(switchOnClickListener);
        SwitchView callIspushSwitch = (SwitchView) materialDialog.getCustomView().findViewById(R.id.call_ispush_switch);
        callIspushSwitch.setOnStateChangedListener(recorderChangedListener);
        // The item's stored type presets the mode: doorbell loads its own push flag, and call
        // forces the push switch off. A type that is neither keeps doorbell_call and ispushSwitch
        // from the previous dialog.
        if (item.type.equals("doorbell")) {
            doorbell_call = "doorbell";
            // ispushSwitch is loaded from the item for the doorbell type. For call, it is reset
            // to "0" together with the push switch.
            ispushSwitch = item.isPush;
            RxView.d(ispushLayout).call(true);
            switch_door_bell.setChecked(true);
            switch_call.setChecked(false);
            if (ispushSwitch.equals("1")) {
                callIspushSwitch.toggleSwitch(true);
            } else {
                callIspushSwitch.toggleSwitch(false);
            }
        } else if (item.type.equals("call")) {
            doorbell_call = "call";
            ispushSwitch = "0";
            callIspushSwitch.toggleSwitch(false);
            RxView.d(ispushLayout).call(false);
            switch_door_bell.setChecked(false);
            switch_call.setChecked(true);
        }
        materialDialog.show();
    }

    /**
     * 删除设备
     */
    private void deleteDevice(final String uid) {
        // Iterating a copy lets matching entries be removed from mDoorBellList inside the callback
        // without changing the list being walked.
        List<DoorBell> doorBellArrayList = new ArrayList<>();//解决并发修改List的情况
        doorBellArrayList.addAll(mDoorBellList);
        Observable.a(doorBellArrayList)
                .b(new Func1<DoorBell, Boolean>() {
                    @Override
                    public Boolean call(DoorBell doorBell) {
                        Logger.a("CameraSetDoorBell----doorBell.getUID() = " + doorBell.getUID());
                        return uid.equals(doorBell.getUID());
                    }
                })
                .b(new Action1<DoorBell>() {
                    @Override
                    public void call(DoorBell doorBell) {
                        Logger.a("CameraSetDoorBell----doorBell.getUID() = " + doorBell.getUID());
                        mDoorBellList.remove(doorBell);
                    }
                });
        // Sends the list as changed above; the screen redraws only when the set event reports
        // success.
        setDoorBell();//更新列表的接口
    }


    /**
     * 更改门铃的方法，本地先更新数据mDoorBellList，再调用接口请求更新
     */
    private void updateDevice(final DoorBellChildItem item) {
        // position starts at -1, and the predicate below adds one for each entry it tests, so at a
        // match it equals that entry's index in the copy. The copy has mDoorBellList's order, so
        // the same index works there. For entries A/k1, A/k2 and item A/k2, the tests give 0 then
        // 1, and index 1 is updated.
        position = -1;//重置Lst的position
        List<DoorBell> doorBellArrayList = new ArrayList<>();
        doorBellArrayList.addAll(mDoorBellList);//解决并发修改List的情况
        updateDoorBellSubscription = Observable.a(doorBellArrayList)
                .b(new Func1<DoorBell, Boolean>() {
                    @Override
                    public Boolean call(DoorBell doorBell) {
                        position++;
                        // Matches on both UID and key, since one device can have several keys.
                        return doorBell.getUID().equals(item.uid) && item.key.equals(doorBell.getKey());
                    }
                })
                .d(new Func1<DoorBell, Integer>() {
                    @Override
                    public Integer call(DoorBell doorBell) {
                        // Only type and push flag change; UID and key stay as stored.
                        mDoorBellList.get(position).setType(item.type);
                        mDoorBellList.get(position).setIsPush(item.isPush);
                        return 1;
                    }
                })
                .b(new Action1<Integer>() {
                    @Override
                    public void call(Integer code) {
                        setDoorBell();//调用设置门铃的接口
                        unSubscribe(updateDoorBellSubscription);
                    }
                });
    }
}
