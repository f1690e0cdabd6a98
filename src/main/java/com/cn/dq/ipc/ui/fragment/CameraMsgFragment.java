/*
 * Hosts a message tab that swaps one of four child message lists (motion, cry, access records and
 * call records) into a container, and keeps a dropdown of the user's cameras under the toolbar
 * title. A tab tap or popup choice records the kind in message_way and replaces the child
 * fragment. Camera picks, edit mode, pick-all and refreshes reach the child as RxBus events whose
 * names are chosen from message_way. The dropdown mirrors the application's shared camera list,
 * which the bus handlers registered in onStart keep in step with server results. Edit mode lives
 * in AccountTypeState and is cancelled before every tab switch, on the back key and when the view
 * is destroyed.
 */
package com.cn.dq.ipc.ui.fragment;

import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.adapter.AlarmCameraListAdapter;
import com.cn.dq.ipc.api.ipc.IpcApi;
import com.cn.dq.ipc.api.SocketSender;
import com.cn.dq.ipc.api.ApiResultParser;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.BaseFragment;
import com.cn.dq.ipc.base.UserSession;
import com.cn.dq.ipc.base.AccountTypeState;
import com.cn.dq.ipc.base.rxbus.RxBus;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.util.CameraUtil;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.NetworkUtil;
import com.cn.dq.ipc.util.PreferenceUtil;
import com.cn.dq.ipc.widget.TitlePopWindow;
import com.cn.dq.ipc.widget.WrapContentLinearLayoutManager;
import com.cn.dq.ipc.widget.popMenu.OptionMenuItem;
import com.cn.dq.ipc.widget.popMenu.OptionMenuView;
import com.cn.dq.ipc.widget.popMenu.PopupMenuView;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class CameraMsgFragment extends BaseFragment {
    /**
     * Child lists are created in initView and set to null in onDestroyView.
     * cameraAccessMsgFragment stays null for guest sessions.
     */
    private CameraMotionMsgFragment cameraMotionMsgFragment;
    private CameraCryMsgFragment cameraCryMsgFragment;
    private CameraAccessMsgFragment cameraAccessMsgFragment;
    private CameraCallMsgFragment cameraCallMsgFragment;

    /**
     * Static, so it is shared by every instance. Camera-list changes set it to true, and
     * initSpinner consumes it by posting a refresh event for the current tab and resetting it to
     * false. cancelEditMsg also reads it to decide whether to request the camera list again.
     */
    public static boolean isShouldRefresh = false;

    /**
     * Values held in message_way. Each one selects a family of event names, for example CRY_MSG
     * selects the "..._cry_msg" events.
     */
    public static final int MOTION_MSG = 1;
    public static final int CRY_MSG = 2;
    public static final int ACCESS_RECORDS_MSG = 3;
    public static final int CALL_MSG = 4;

    /**
     * Static index of the last access/call popup choice, so it outlives the view. 0 labels the
     * third tab as access records, and any other value labels it as call records.
     */
    public static int msgPopPosition = 0;

    @BindView(R.id.toolbar_msg)
    RelativeLayout toolbarMsg;
    @BindView(R.id.msg_edit)
    ImageView msgEdit;
    @BindView(R.id.msg_edit_pick_all)
    TextView msgEditPickAll;
    @BindView(R.id.msg_edit_cancel)
    TextView msgEditCancel;
    @BindView(R.id.tv_motion_msg)
    TextView tvMotionMsg;
    @BindView(R.id.tv_cry_msg)
    TextView tvCryMsg;
    @BindView(R.id.tv_access_records_msg)
    TextView tvAccessMsg;
    @BindView(R.id.motion_msg_view)
    View motionMsgView;
    @BindView(R.id.cry_msg_view)
    View cryMsgView;
    @BindView(R.id.access_msg_view)
    View accessMsgView;

    @BindView(R.id.iv_mes)
    ImageView ivMes;

    @BindView(R.id.iv_master)
    ImageView ivMaster;

    @BindView(R.id.tool_bar_title)
    TextView toolBarTitle;

    @BindView(R.id.tv_access_records_layout)
    LinearLayout tvAccessRecordsLayout;
    /**
     * Rebuilt in every onStart by showPopListView. The toolbar click opens it only once it exists.
     */
    private TitlePopWindow titlePopWindow;

    private RecyclerView titleRecyclerView;

    private Subscription commProtocolVersionSubscribe;
    /**
     * Bound to titleCameraList by reference, so initSpinner refills that list and then notifies
     * this adapter to redraw the dropdown.
     */
    private AlarmCameraListAdapter titleListAdapter;
    private List<Camera> titleCameraList = new ArrayList<>();

    /**
     * Camera whose messages are shown. initSpinner sets it from AccountTypeState's camera index,
     * and a dropdown pick sets it from the clicked position.
     */
    private Camera mCamera;

    private Subscription titleObservable = null;
    private Subscription refreshObservable;

    private PopupMenuView msgPopupMenuView;

    /**
     * Last clicked dropdown position. It is the payload of the camera-select and cry-message
     * events.
     */
    private int mPos;

    /**
     * Kind of list currently shown. It starts at MOTION_MSG, which matches the first child that
     * initView puts in place.
     */
    public int message_way = MOTION_MSG;
    int mFragmentId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Container id that replaceFragment and addFragmentToStack both target.
        mFragmentId = R.id.msg_fragment_container;
    }

    @Override
    protected View getRootView(LayoutInflater inflater, ViewGroup container) {
        Logger.b("CamerasFragment--getRootView");
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        return inflater.inflate(com.cn.dq.ipc.R.layout.fragment_main_tab_message, container, false);
    }

    @Override
    protected void initView() {
        // The adapter wraps the same list object that initSpinner and clearAllNotify mutate in
        // place.
        titleListAdapter = new AlarmCameraListAdapter(R.layout.item_pop_lv, titleCameraList);
        // Set so that the first initSpinner after creation posts a refresh event to the motion
        // list.
        isShouldRefresh = true;
        // The third tab's label follows the static popup choice, so a recreated view keeps the
        // earlier access/call selection.
        if (msgPopPosition == 0) {
            tvAccessMsg.setText(getActivity().getString(R.string.access_records));
        } else {
            tvAccessMsg.setText(getActivity().getString(R.string.call_records));
        }
        cameraMotionMsgFragment = new CameraMotionMsgFragment();
        cameraCryMsgFragment = new CameraCryMsgFragment();
        cameraCallMsgFragment = new CameraCallMsgFragment();
        /** 如果当前是游客登录的话,不显示"访问记录"view, fragment不做初始化 */
        if (UserSession.isGuest()) {
            RxView.d(tvAccessRecordsLayout).call(false);
        } else {
            cameraAccessMsgFragment = new CameraAccessMsgFragment();
        }
        // Places the motion list first and sets message_way to MOTION_MSG. An edit mode left on is
        // cancelled before the switch.
        replaceCameraMotionMsgFragment();
        initMsgPopup();
    }

    private void initMsgPopup() {
        // Menu that lets the third tab switch between access records and call records.
        // msgMenuClickListener handles its clicks.
        msgPopupMenuView = new PopupMenuView(getActivity(), R.layout.msg_menu_layout);
        msgPopupMenuView.inflate(R.menu.msg_menu_pop, new MenuBuilder(getActivity()));
        msgPopupMenuView.setOrientation(LinearLayout.VERTICAL);
        msgPopupMenuView.setSites(0, 2, 3, 1);
        msgPopupMenuView.setOnMenuClickListener(msgMenuClickListener);
    }

    private void showPopListView() {
        // Inflated with a null parent because the view becomes the content of a popup window, not
        // part of this layout.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_camrea_list, null);
        titlePopWindow = new TitlePopWindow.Builder(getActivity())
                .setOnDismissListener(dismissListener)
                .setView(view)
                .size(-1, LinearLayout.LayoutParams.WRAP_CONTENT)
                .create();
        // The list inside the window is wired after the window is built, so the window and the
        // RecyclerView share the one inflated view.
        handleListView(view);
    }

    private void handleListView(View view) {
        titleRecyclerView = (RecyclerView) view.findViewById(R.id.pop_rv_camera);
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        titleRecyclerView.setLayoutManager(manager);
        titleRecyclerView.setAdapter(titleListAdapter);
        // Dismisses the dropdown and remembers the position. The camera changes only when the
        // position differs from AccountTypeState's camera index, and this handler does not write
        // that index. The protocol version is fetched again on every click, including a click on
        // the camera already shown.
        titleRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int postion) {
                if (titlePopWindow != null) {
                    titlePopWindow.dismiss();
                }
                mPos = postion;
                if (AccountTypeState.getCameraIndex() != postion) {
                    // The position indexes the shared application list directly. titleCameraList
                    // is a copy of that list made by initSpinner, so positions match while the two
                    // agree.
                    mCamera = BaseApplicationLike.getInstance().getCameras().get(postion);
                    BaseApplicationLike.getInstance().setMsgCamera(mCamera);
                    BaseApplicationLike.getInstance().setCurCamera(mCamera);
                    initTitleCameraName();
                    String event = null;
                    switch (message_way) {
                        case MOTION_MSG:
                            event = "event_cam_select_motion_msg";
                            break;
                        case CRY_MSG:
                            event = "event_cam_select_cry_msg";
                            break;
                        case ACCESS_RECORDS_MSG:
                            event = "event_cam_select_access_msg";
                            break;
                        case CALL_MSG:
                            event = "event_cam_select_call_msg";
                            break;
                    }
                    // The event follows the open tab. Example: on the cry tab, clicking position 2
                    // posts "event_cam_select_cry_msg" with payload 2.
                    RxBus.getInstance().post(event, mPos);
                }
                getCommProtocolVersion();
            }
        });
    }

    /**
     * Turns the arrow back from 180 to 0 degrees, undoing the 0-to-180 turn made when the toolbar
     * opens the dropdown.
     */
    PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            startRotateImageView(180, 0);
        }
    };

    /**
     * Animates the view's "rotation" property over 200 ms. It does nothing when ivMes is not
     * bound.
     */
    private void startRotateImageView(float from, float to) {
        if (ivMes != null) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(ivMes, "rotation",
                    from, to);
            animator.setDuration(200);
            animator.start();
        }
    }

    /**
     * Position 0 opens access records and any other position opens call records. The choice is
     * stored in the static msgPopPosition, and the third tab is then styled as selected while the
     * other two are cleared.
     */
    private OptionMenuView.OnOptionMenuClickListener msgMenuClickListener = new OptionMenuView.OnOptionMenuClickListener() {
        @Override
        public boolean onOptionMenuClick(int position, OptionMenuItem menuItem) {
            msgPopPosition = position;
            if (position == 0) {
                tvAccessMsg.setText(getActivity().getString(R.string.access_records));
                replaceCameraAccessMsgFragment();
                if (msgEdit != null) {
                    // The edit button gets false on the access-records list, the same call
                    // getCommProtocolVersion makes for this tab.
                    RxView.d(msgEdit).call(false);
                }
            } else {
                tvAccessMsg.setText(getActivity().getString(R.string.call_records));
                replaceCameraCallMsgFragment();
            }
            // setCompoundDrawables draws with the drawable's own bounds, so the bounds must be set
            // first or the arrow is not drawn at the right size.
            Drawable drawable = getResources().getDrawable(R.drawable.ic_msg_choose_pre);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvAccessMsg.setCompoundDrawables(null, null, drawable, null);

            RxView.visibility(motionMsgView, View.INVISIBLE).call(false);
            RxView.visibility(cryMsgView, View.INVISIBLE).call(false);
            RxView.d(accessMsgView).call(true);
            tvMotionMsg.setTextColor(getResources().getColor(R.color.font_black));
            tvCryMsg.setTextColor(getResources().getColor(R.color.font_black));
            tvAccessMsg.setTextColor(getResources().getColor(R.color.tool_bar));
            if (msgPopupMenuView != null && msgPopupMenuView.isShowing()) {
                msgPopupMenuView.dismiss();
            }
            return false;
        }
    };

    /**
     * ButterKnife routes taps on all listed views here, and the view id selects the action.
     */
    @OnClick({R.id.toolbar_msg,
            R.id.tv_motion_msg,
            R.id.tv_cry_msg,
            R.id.tv_access_records_msg,
            R.id.msg_edit_cancel,
            R.id.msg_edit_pick_all,
            R.id.msg_edit})
    public void UIClick(View view) {
        String event = null;
        switch (view.getId()) {
            case R.id.toolbar_msg:
                // Opens the camera dropdown just under the title, 1 pixel down, and turns the
                // arrow to 180 degrees to match. The dropdown exists only after onStart.
                if (titlePopWindow != null) {
                    startRotateImageView(0, 180);
                    titlePopWindow.showAsDropDown(toolBarTitle, 0, 1);
                }
                break;
            case R.id.tv_motion_msg:
                // Switches to motion messages, then updates the indicators and colors and resets
                // the third tab's arrow to its normal drawable.
                replaceCameraMotionMsgFragment();
                RxView.d(motionMsgView).call(true);
                RxView.visibility(cryMsgView, View.INVISIBLE).call(false);
                RxView.visibility(accessMsgView, View.INVISIBLE).call(false);
                tvMotionMsg.setTextColor(getResources().getColor(R.color.tool_bar));
                tvCryMsg.setTextColor(getResources().getColor(R.color.msg_title));
                tvAccessMsg.setTextColor(getResources().getColor(R.color.msg_title));

                Drawable nor = getResources().getDrawable(R.drawable.ic_msg_choose_nor);
                nor.setBounds(0, 0, nor.getMinimumWidth(), nor.getMinimumHeight());
                tvAccessMsg.setCompoundDrawables(null, null, nor, null);
                break;
            case R.id.tv_cry_msg:
                // Switches to cry messages. The indicator, color and arrow handling mirrors the
                // motion case.
                replaceCameraCryMsgFragment();
                RxView.visibility(motionMsgView, View.INVISIBLE).call(false);
                RxView.d(cryMsgView).call(true);
                RxView.visibility(accessMsgView, View.INVISIBLE).call(false);
                tvMotionMsg.setTextColor(getResources().getColor(R.color.msg_title));
                tvCryMsg.setTextColor(getResources().getColor(R.color.tool_bar));
                tvAccessMsg.setTextColor(getResources().getColor(R.color.msg_title));
                Drawable nor1 = getResources().getDrawable(R.drawable.ic_msg_choose_nor);
                nor1.setBounds(0, 0, nor1.getMinimumWidth(), nor1.getMinimumHeight());
                tvAccessMsg.setCompoundDrawables(null, null, nor1, null);
                break;
            case R.id.tv_access_records_msg:
                // This tab only opens the popup. The list switch happens in msgMenuClickListener
                // once an item is chosen.
                msgPopupMenuView.show(view);
                break;
            case R.id.msg_edit_cancel:
                // Cancel does something only while edit mode is on.
                if (AccountTypeState.isEditMode()) {
                    cancelEditMsg();
                }
                break;
            case R.id.msg_edit:
                // Edit mode needs a connection. Without one, a toast is shown and the break leaves
                // the edit state unchanged.
                if (!NetworkUtil.isConnected()) {
                    showToastWithImg(R.string.camera_netwrok_disconnect, R.drawable.ic_toast_failed);
                    break;
                }
                // Edit mode is stored first, so updateMsg and the child receiving
                // "event_..._msg_edit" both see the new state.
                AccountTypeState.setEditMode(true);
                updateMsg(AccountTypeState.isEditMode());
                switch (message_way) {
                    case MOTION_MSG:
                        event = "event_motion_msg_edit";
                        break;
                    case CRY_MSG:
                        event = "event_cry_msg_edit";
                        break;
                    case ACCESS_RECORDS_MSG:
                        event = "event_access_msg_edit";
                        break;
                    case CALL_MSG:
                        event = "event_call_msg_edit";
                        break;
                }
                RxBus.getInstance().post(event, "");
                break;
            case R.id.msg_edit_pick_all:
                // The label is set from the current isPickAll value before the event is posted.
                // This fragment only reads that flag and never changes it.
                if (AccountTypeState.isPickAll()) {
                    msgEditPickAll.setText(getString(R.string.choose_all));
                } else {
                    msgEditPickAll.setText(getString(R.string.cancle_choose_all));
                }
                switch (message_way) {
                    case MOTION_MSG:
                        event = "event_edit_all_motion_msg";
                        break;
                    case CRY_MSG:
                        event = "event_edit_all_cry_msg";
                        break;
                    case ACCESS_RECORDS_MSG:
                        event = "event_edit_all_access_msg";
                        break;
                    case CALL_MSG:
                        event = "event_edit_all_call_msg";
                        break;
                }
                RxBus.getInstance().post(event, "");
                break;
            default:
                break;
        }

    }

    /**
     * Leaves edit mode, restores the toolbar and tells the current child through its
     * "event_cancel_edit_..." event.
     */
    private void cancelEditMsg() {
        String event = null;
        AccountTypeState.setEditMode(false);
        updateMsg(AccountTypeState.isEditMode());
        switch (message_way) {
            case MOTION_MSG:
                event = "event_cancel_edit_motion_msg";
                break;
            case CRY_MSG:
                event = "event_cancel_edit_cry_msg";
                break;
            case ACCESS_RECORDS_MSG:
                event = "event_cancel_edit_access_msg";
                break;
            case CALL_MSG:
                event = "event_cancel_edit_call_msg";
                break;
        }
        RxBus.getInstance().post(event, "");

        // The share and unbind handlers set isShouldRefresh but skip their list work during edit
        // mode. Requesting the list here picks up any changes that arrived while editing.
        if (isShouldRefresh) {
            socketCameraListGet();
        }

    }

    /**
     * Edit mode is cancelled before message_way changes, so the cancel event goes to the list
     * being left and not to the one being shown.
     */
    public void replaceCameraMotionMsgFragment() {
        if (AccountTypeState.isEditMode()) {
            cancelEditMsg();
        }
        message_way = MOTION_MSG;
        replaceFragment(cameraMotionMsgFragment);
    }

    public void replaceCameraCryMsgFragment() {
        if (AccountTypeState.isEditMode()) {
            cancelEditMsg();
        }
        message_way = CRY_MSG;
        replaceFragment(cameraCryMsgFragment);
    }

    public void replaceCameraAccessMsgFragment() {
        if (AccountTypeState.isEditMode()) {
            cancelEditMsg();
        }
        message_way = ACCESS_RECORDS_MSG;
        replaceFragment(cameraAccessMsgFragment);
    }

    public void replaceCameraCallMsgFragment() {
        if (AccountTypeState.isEditMode()) {
            cancelEditMsg();
        }
        message_way = CALL_MSG;
        replaceFragment(cameraCallMsgFragment);
    }

    @Override
    protected void initData() {

    }

    /**
     * Bus handlers are registered and the dropdown is rebuilt every time the fragment starts.
     */
    @Override
    public void onStart() {
        super.onStart();
        registerRxBus();
        showPopListView();
        // The "refresh" preference asks for one delayed camera-list request. The chain takes 100
        // ms on the main-thread scheduler, and bindUntilEvent ties it to DESTROY_VIEW.
        if (PreferenceUtil.getBoolean(BaseApplicationLike.context(), "refresh")) {
            refreshObservable = Observable.b(100L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .a(this.<Long>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                    .b(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            socketCameraListGet();
                        }
                    });
            // The flag is cleared at once so later starts do not repeat the request.
            PreferenceUtil.putBoolean(BaseApplicationLike.context(), "refresh", false);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The root view takes focus so its key listener receives the back key. The dropdown is not
        // rebuilt during edit mode, so the current selection is kept.
        if (getView() != null) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            if (!AccountTypeState.isEditMode()) {
                initSpinner();
            }
            getCommProtocolVersion();
            getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {

                    // Only ACTION_UP is handled, so one press is not acted on twice. Back is
                    // consumed only to leave edit mode, and otherwise false lets the activity
                    // handle it.
                    if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                        if (AccountTypeState.isEditMode()) {
                            cancelEditMsg();
                        } else {
                            return false;
                        }
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    private void registerRxBus() {
        // Syncs the shared camera list with a server result by comparing sizes. A larger result
        // adds cameras whose uid is new, and a smaller one removes cameras whose uid has gone.
        // When the shared list is empty, the result is copied in as is. Example: local [A, B] and
        // result [A, B, C] adds C.
        mRxManager.on("event_camera_list_success", new Action1<List<Camera>>() {
            @Override
            public void call(final List<Camera> list) {
                if (!ListUtil.isEmpty(BaseApplicationLike.getInstance().getCameras())) {
                    final List<Camera> w;
                    // Works on a snapshot, so the checks against the old list are not affected by
                    // the adds and removes made to the shared list.
                    w = new ArrayList<>();
                    w.addAll(BaseApplicationLike.getInstance().getCameras());
                    final int nowCollection = list.size();
                    int localCollection = w.size();
                    if (nowCollection > localCollection) {//新增加
                        Observable.a(list)
                                .b(new Func1<Camera, Boolean>() {
                                    @Override
                                    public Boolean call(Camera cam) {
                                        boolean isAdd = true;
                                        for (Camera camera : w) {
                                            // Cameras are matched by uid, not by object, because
                                            // the server result holds new Camera instances.
                                            if (camera.getUid().equals(cam.getUid())) {
                                                isAdd = false;
                                            }
                                        }
                                        return isAdd;
                                    }
                                })
                                .b(new Action1<Camera>() {
                                    @Override
                                    public void call(Camera camera) {
                                        addCamera(camera);
                                    }

                                    private void addCamera(Camera camera) {
                                        BaseApplicationLike.getInstance().getCameras().add(camera);
                                        // The recycled view pool is cleared before notifying, so
                                        // old item views are not reused for the changed rows.
                                        titleRecyclerView.getRecycledViewPool().clear();
                                        titleListAdapter.notifyDataSetChanged();
                                    }
                                });
                    } else if (nowCollection < localCollection) {//减少
                        Observable.a(w)
                                .b(new Func1<Camera, Boolean>() {
                                    @Override
                                    public Boolean call(Camera cam) {
                                        boolean isDelete = true;
                                        for (Camera camera : list) {
                                            if (cam.getUid().equals(camera.getUid())) {
                                                isDelete = false;
                                            }
                                        }
                                        return isDelete;
                                    }
                                }).b(new Action1<Camera>() {
                            @Override
                            public void call(Camera camera) {
                                removeCamera(camera);
                            }

                            private void removeCamera(Camera camera) {
                                // The camera's video client connection is closed before the camera
                                // leaves the shared list. remove(camera) finds the entry because
                                // the snapshot holds the same objects as the shared list.
                                BaseApplicationLike.getCameraPlayVideoTuTkClient().disconnect(camera);
                                BaseApplicationLike.getInstance().getCameras().remove(camera);
                                titleRecyclerView.getRecycledViewPool().clear();
                                titleListAdapter.notifyDataSetChanged();
                            }
                        });

                        // The camera index and mPos each step back by the number of cameras removed
                        // before the selected one, never below zero. For example, index 2 with one
                        // earlier camera removed becomes 1. initSpinner later resets any index that
                        // is still out of range to 0.
                        int removedBefore = 0;
                        // Counts cameras that stood before the selected index in the snapshot and
                        // are no longer in the shared list.
                        for (int i = 0; i < AccountTypeState.getCameraIndex() && i < w.size(); i++) {
                            if (!BaseApplicationLike.getInstance().getCameras().contains(w.get(i))) {
                                removedBefore++;
                            }
                        }
                        if (AccountTypeState.getCameraIndex() > 0) {
                            AccountTypeState.setCameraIndex(Math.max(0, AccountTypeState.getCameraIndex() - removedBefore));
                        }

                        if (mPos > 0) {
                            mPos = Math.max(0, mPos - removedBefore);
                        }
                    }
                } else {
                    // First load, or a list emptied earlier: the incoming list becomes the shared
                    // list unchanged.
                    BaseApplicationLike.getInstance().getCameras().clear();
                    BaseApplicationLike.getInstance().getCameras().addAll(list);
                }
                // Marks a refresh so the initSpinner below both rebuilds the dropdown and tells
                // the current child to reload.
                isShouldRefresh = true;
                initSpinner();
            }
        });
        // The account has no cameras left, so the shared list, the pending subscriptions and the
        // dropdown rows are all cleared.
        mRxManager.on("event_camera_list_empty", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                BaseApplicationLike.getInstance().getCameras().clear();
                unSubscribeObservable();
                clearAllNotify();
            }
        });
        // A new share asks the server for the list at once, unless edit mode is on, in which case
        // cancelEditMsg asks later.
        mRxManager.on("event_camera_share_success", new Action1<String>() {
            @Override
            public void call(String uid) {
                Logger.b("CameraMsgFragment--EVENT_CAMERA_SHARE_SUCCESS");
                isShouldRefresh = true;
                if (!AccountTypeState.isEditMode()) {
                    socketCameraListGet();
                }
            }
        });
        // Unbind, manual reset and share cancel all drop the camera locally by uid. During edit
        // mode only the refresh flag is set.
        mRxManager.on("event_unbind_camera_success", new Action1<String>() {
            @Override
            public void call(String uid) {
                isShouldRefresh = true;
                if (!AccountTypeState.isEditMode()) {
                    removeCameraFromList(uid);
                }
            }
        });
        mRxManager.onWithOwner("event_camera_manual_reset", new Action1<String>() {
            @Override
            public void call(String uid) {
                isShouldRefresh = true;
                if (!AccountTypeState.isEditMode()) {
                    removeCameraFromList(uid);
                }
            }
        }, this);
        mRxManager.onWithOwner("event_camera_cancel_share_success", new Action1<String>() {
            @Override
            public void call(String uid) {
                Logger.b("CameraMsgFragment--EVENT_CAMERA_SHARE_SUCCESS");
                isShouldRefresh = true;
                if (!AccountTypeState.isEditMode()) {
                    removeCameraFromList(uid);
                }
            }
        }, this);

        // Rebuilds the dropdown so a new name shows, and clears the pending "refresh" preference.
        mRxManager.on("event_camera_rename", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (!AccountTypeState.isEditMode()) {
                    initSpinner();
                    PreferenceUtil.putBoolean(BaseApplicationLike.context(), "refresh", false);
                }
            }
        });

        // A dropped connection leaves edit mode through updateMsg alone. No cancel event is posted
        // to the child here.
        mRxManager.onWithOwner("event_netword_disconnet", new Action1<Integer>() {
            @Override
            public void call(Integer aa) {
                AccountTypeState.setEditMode(false);
                updateMsg(AccountTypeState.isEditMode());
            }
        }, this);
        mRxManager.onWithOwner("event_camera_list_clear", new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                Logger.b("CameraMsgFragment--EVENT_CAMERA_LIST_CLEAR");
                unSubscribeObservable();
                clearAllNotify();
            }
        }, this);

        // Lets a child list pass a value to the edit button through the bus.
        mRxManager.on("event_msg_edit_view_state", new Action1<Boolean>() {
            @Override
            public void call(Boolean state) {
                if (msgEdit != null) {
                    RxView.d(msgEdit).call(state);
                }
            }
        });

        // Reapplies the toolbar for the current edit state after messages are deleted.
        mRxManager.on("event_delete_msg", new Action1<Object>() {
            @Override
            public void call(Object o) {
                updateMsg(AccountTypeState.isEditMode());
            }
        });

        mRxManager.on("event_get_commprotocol_version", new Action1<Long>() {
            @Override
            public void call(Long version) {
                Logger.d("---CameraMsgFragment---EVENT_GET_COMMPROTOCOL_VERSION---  =  " + version);

                // The version is stored on the camera found by uid through CameraUtil, not written
                // to mCamera directly.
                if (null != mCamera) {
                    Camera cam = CameraUtil.findCameraByUid(mCamera.getUid());
                    if (null != cam) {
                        cam.setProtocolVersion(version);
                    }
                }

                // The cry list is told again about the selected position once the version is
                // known.
                if (message_way == CRY_MSG) {
                    RxBus.getInstance().post("event_cam_select_cry_msg", mPos);
                }

            }
        });
    }

    /**
     * Acts only when a camera is shown, the camera index is not negative and getIsMaster is
     * non-zero; otherwise the toolbar is left untouched. The cancel and pick-all views get state,
     * while msgEdit and toolbarMsg get its negation. Entering edit mode resets the pick-all label
     * to choose_all.
     */
    private void updateMsg(boolean state) {
        if (mCamera != null) {
            if (AccountTypeState.getCameraIndex() >= 0) {
                if (mCamera.getIsMaster() != 0) {
                    RxView.d(msgEditCancel).call(state);
                    RxView.d(msgEditPickAll).call(state);
                    RxView.d(msgEdit).call(!state);
                    if (state) {
                        msgEditPickAll.setText(getString(R.string.choose_all));
                    } else {
                        msgEditPickAll.setText(getString(R.string.cancle_choose_all));
                    }
                    RxView.c(toolbarMsg).call(!state);
                }
            }
        }
    }

    /**
     * The cry list is notified with mPos before the request, and again on the result when that
     * result is negative. The subscription is bound until STOP, and its result is ignored once the
     * fragment is no longer added.
     */
    private void getCommProtocolVersion() {
        if (message_way == CRY_MSG) {
            RxBus.getInstance().post("event_notify_cry_msg", mPos);
        }

        commProtocolVersionSubscribe = IpcApi.getInstance().getCommProtocolVersion()
                .a(this.<Integer>bindUntilEvent(FragmentEvent.STOP))
                .b(new Action1<Integer>() {
                    @Override
                    public void call(Integer result) {
                        Logger.d("---CameraMsgFragment---getCommProtocolVersion---result = " + result);
                        if (isAdded()) {
                            if (message_way == ACCESS_RECORDS_MSG) {
                                if (msgEdit != null) {
                                    RxView.d(msgEdit).call(false);
                                }
                            }
                            if (result < 0 && message_way == CRY_MSG) {
                                RxBus.getInstance().post("event_cam_select_cry_msg", mPos);
                            }
                        }
                    }
                });
    }

    /**
     * Finds the first camera with the uid, closes its video client connection and removes it by
     * index. Example: [A, B, C] with B's uid removes index 1. The dropdown is refreshed and
     * initSpinner runs even when nothing matched, and initSpinner resets an out-of-range index to
     * 0.
     */
    private void removeCameraFromList(String uid) {
        List<Camera> cams = BaseApplicationLike.getInstance().getCameras();
        int index = -1;
        int size = cams.size();
        for (int i = 0; i < size; i++) {
            if (uid.equals(cams.get(i).getUid())) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            Camera camera = cams.get(index);
            BaseApplicationLike.getCameraPlayVideoTuTkClient().disconnect(camera);
            cams.remove(index);
            PreferenceUtil.putBoolean(BaseApplicationLike.context(), "refresh", false);
        }
        if (titleRecyclerView != null && titleListAdapter != null) {
            titleRecyclerView.getRecycledViewPool().clear();
            titleListAdapter.notifyDataSetChanged();
        }
        initSpinner();
    }

    /**
     * Shows the selected camera's name. The edit button and master marker both depend on
     * getIsMaster being non-zero, and the edit button is left alone during edit mode.
     */
    private void initTitleCameraName() {
        if (mCamera != null) {
            if (toolBarTitle != null) {
                toolBarTitle.setText(mCamera.getName());
            }

            if (msgEdit != null && !AccountTypeState.isEditMode()) {
                RxView.d(msgEdit).call(mCamera.getIsMaster() != 0);
            }

            if (ivMaster != null) {
                RxView.d(ivMaster).call(mCamera.getIsMaster() != 0);
            }
        } else {
            toolBarTitle.setText(getResources().getString(R.string.message));
        }
    }

    /**
     * Runs only once showPopListView has created the dropdown, which happens in onStart. The rows
     * are cleared and redrawn first, so an empty shared list leaves an empty dropdown. A pending
     * isShouldRefresh is consumed only inside this branch, so it waits until the dropdown exists.
     */
    private void initSpinner() {
        if (titleRecyclerView != null && titleListAdapter != null) {
            titleCameraList.clear();
            titleRecyclerView.getRecycledViewPool().clear();
            titleListAdapter.notifyDataSetChanged();

            List<Camera> cameraList = BaseApplicationLike.getInstance().getCameras();


            if (!ListUtil.isEmpty(cameraList)) {
                titleCameraList.addAll(cameraList);
                if (isVisible()
                        && titleRecyclerView != null) {
                    titleRecyclerView.getRecycledViewPool().clear();
                }
                if (titleListAdapter != null) {
                    titleListAdapter.notifyDataSetChanged();
                }
                // Keeps the stored index in range. Example: index 3 with 2 cameras becomes 0, so
                // the first camera is shown.
                if (AccountTypeState.getCameraIndex() >= cameraList.size()) {
                    AccountTypeState.setCameraIndex(0);
                }
                mCamera = cameraList.get(AccountTypeState.getCameraIndex());
                BaseApplicationLike.getInstance().setMsgCamera(mCamera);
                BaseApplicationLike.getInstance().setCurCamera(mCamera);
                Logger.d("CameraMsgFragment----mCamera = " + mCamera);

                if (toolBarTitle != null) {
                    // titleCameraList was filled just above and the index has been clamped, so the
                    // lookup stays inside the list.
                    toolBarTitle.setText(ListUtil.isEmpty(titleCameraList) ? getResources().getString(R.string.message) : titleCameraList.get(AccountTypeState.getCameraIndex()).getName());
                }
                if (mCamera != null) {
                    if (msgEdit != null && !AccountTypeState.isEditMode()) {
                        RxView.d(msgEdit).call(mCamera.getIsMaster() != 0);
                    }

                    if (ivMaster != null) {
                        RxView.d(ivMaster).call(mCamera.getIsMaster() != 0);
                    }
                }


            } else {
                toolBarTitle.setText(getResources().getString(R.string.message));
            }

            // Tells the open child to reload, for example with "event_refresh_cry_msg" on the cry
            // tab, and then clears the flag so later rebuilds do not reload again.
            if (isShouldRefresh) {
                String event = null;
                switch (message_way
                        ) {
                    case MOTION_MSG:
                        event = "event_refresh_motion_msg";
                        break;
                    case CRY_MSG:
                        event = "event_refresh_cry_msg";
                        break;
                    case ACCESS_RECORDS_MSG:
                        event = "event_refresh_access_msg";
                        break;
                    case CALL_MSG:
                        event = "event_refresh_call_msg";
                        break;
                }
                RxBus.getInstance().post(event, "");
                isShouldRefresh = false;
            }
        }
    }

    /**
     * Builds the request from the session account, session id and the stored userId, then sends it
     * over the socket. No result comes back here; this fragment reacts only through its bus
     * handlers.
     */
    private void socketCameraListGet() {
        Logger.d("CameraMsgFragment----socketCameraListGet()---");
        int userId = PreferenceUtil.getInt(BaseApplicationLike.context(), "userId");
        SocketSender.send(ApiResultParser.buildCameraListRequest(UserSession.getAccount(),
                UserSession.getSessionId(),
                userId));
    }

    /**
     * Empties the dropdown rows. The recycled view pool is cleared only while the fragment is
     * visible.
     */
    private void clearAllNotify() {
        titleCameraList.clear();
        if (isVisible()) {
            titleRecyclerView.getRecycledViewPool().clear();
        }
        titleListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        // Subscriptions are cancelled, and edit mode is left, with the current child told, before
        // the view goes. The child fragments and popups are then released so the next initView
        // builds them again.
        unSubscribeObservable();
        cancelEditMsg();
        super.onDestroyView();
        BaseApplicationLike.getInstance().setCurCamera(null);
        cameraAccessMsgFragment = null;
        cameraMotionMsgFragment = null;
        cameraCryMsgFragment = null;
        cameraCallMsgFragment = null;
        msgPopupMenuView = null;
        titlePopWindow = null;
        titleListAdapter = null;
    }

    /**
     * Cancels the title, protocol-version and delayed-refresh subscriptions. onDestroyView and the
     * empty or cleared camera-list handlers call it.
     */
    private void unSubscribeObservable() {
        unSubscribe(titleObservable);
        unSubscribe(commProtocolVersionSubscribe);
        unSubscribe(refreshObservable);
    }

    public MyFragmentManager getMyFragmentManager() {
        Logger.d("CameraMsgFragment--getMyFragmentManager");
        // A manager is obtained from MyFragmentManager.of(this) on each call, so nothing is cached
        // here.
        return MyFragmentManager.of(this);
    }

    public void replaceFragment(Fragment fragment) {
        Logger.d("CameraMsgFragment--replaceFragment");
        // Every child list goes into the same container, replacing the one shown before.
        getMyFragmentManager().replace(mFragmentId, fragment);
    }

    public void addFragmentToStack(Fragment fragment) {
        // Uses the same container as replaceFragment, through MyFragmentManager's addToStack.
        getMyFragmentManager().addToStack(mFragmentId, fragment);
    }

}
