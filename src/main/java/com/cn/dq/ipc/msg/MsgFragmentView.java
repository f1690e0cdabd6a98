/*
 * Shows camera alarm messages in a RecyclerView, with three dropdown panels above it for picking
 * the camera, the message type and a date. A pick in a panel either changes the current camera
 * (mCamera) or writes the type and start/end time into the presenter, then calls onLoadData, which
 * asks the presenter to load; IMsg.View methods such as onSetAdapter, notifyEmpty and
 * adapterStatusChange then update the list and adapter. alarmPicList is the list the adapter
 * shows, and it is changed in place before each notify. Edit mode is kept in global Config flags
 * (edit, select all, photo mode): while it is on, pull-to-refresh, load-more and the dropdowns are
 * off and a bottom delete bar is shown. "event_msg_edit_view_state" posts on RxBus carry whether
 * editing is allowed, which only ever happens for a camera whose getIsMaster() is 1.
 */
package com.cn.dq.ipc.msg;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.adapter.AlarmPicAdapter2;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.base.baserx.RxBus;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.bean.ICameraAlarm;
import com.cn.dq.ipc.image.imageload.ImageLoaderManager;
import com.cn.dq.ipc.ui.activity.camera.CameraAlarmPicActivity;
import com.cn.dq.ipc.util.CameraUtil;
import com.cn.dq.ipc.util.DeviceUtil;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.widget.WrapContentLinearLayoutManager;
import com.cn.dq.ipc.widget.dropdownview.DropdownItemObject;
import com.cn.dq.ipc.widget.dropdownview.DropdownListView;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import rx.functions.Action1;

/**
 * Also takes load-more requests from the adapter, open/close/selection callbacks from the dropdown
 * panels, and recycled-view callbacks from msgRecyclerView.
 */
public class MsgFragmentView extends BaseMsgFragment<IMsg.Presenter>
        implements IMsg.View, BaseQuickAdapter.RequestLoadMoreListener, DropdownListView.Container,
        RecyclerView.RecyclerListener {

    /**
     * The panel now open, or null when none is. showDropdown sets it and hideDropdown clears it,
     * and when the mask fade-out ends, a null value here is what triggers resetDropdown.
     */
    private DropdownListView currentDropdownList;
    private Animation dropdown_in;
    private Animation dropdown_out;
    private Animation dropdown_mask_out;

    /**
     * A tap opens CameraAlarmPicActivity at the tapped position, except for access-record and
     * unlock-alarm items, and for types 2 and 6 when the message camera is a LiteOS model; those
     * taps do nothing.
     */
    private OnItemClickListener msgRecyclerViewClick = new OnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, final View view, int position) {
            if (presenter.getAlarmType() == AppConfig.ACCESS_RECORD
                    || presenter.getAlarmType() == AppConfig.ALARM_UNLOCK
                    || (CameraUtil.isLiteOSModel(BaseApplicationLike.getInstance().getMsgCamera())
                    && (presenter.getAlarmType() == 2
                    || presenter.getAlarmType() == 6))) {
                return;
            }
            presenter.startAty(getActivity(), CameraAlarmPicActivity.class, position);
        }

    };

    /**
     * One item per camera for the camera panel. Both lists are cleared by resetDropdown and
     * onDestroyView, so a rebuilt view refills them from empty rather than appending.
     */
    private List<DropdownItemObject> titleCameraList = new ArrayList<>();
    private List<DropdownItemObject> motionTypeList = new ArrayList<>(4);

    /**
     * Date the calendar showed when it was built or when a date was last picked; showOutRangeToast
     * puts the calendar back to it.
     */
    private CalendarDay calendarViewSelectedDate;
    private MaterialCalendarView calendarView = null;

    /**
     * Kept so changeEditLayoutStatus can remove a listener that has not run yet before adding a
     * new one, leaving at most one pending.
     */
    private ViewTreeObserver.OnPreDrawListener fabPreDrawListener;

    @Override
    protected void initView(View view) {
        super.initView(view);
        Logger.d("MsgFragmentView initView");

        // The adapter gets alarmPicList itself, so the methods below change that list in place and
        // then call a notify method instead of handing over a new list.
        alarmPicAdapter = new AlarmPicAdapter2(getActivity(), alarmPicList, presenter.getAlarmType());

        // clearer is used in onViewRecycled, so it is created before this fragment is registered
        // as the recycler listener.
        clearer = ImageLoaderManager.getInstance().createImageLoaderClearer(this);
        msgRecyclerView.setRecyclerListener(this);

        msgRecyclerView.setAdapter(alarmPicAdapter);

        msgRecyclerView.addOnItemTouchListener(msgRecyclerViewClick);

        alarmPicAdapter.setEmptyView(emptyView);
        alarmPicAdapter.isUseEmpty(true);
        // Load-more is tied to msgRecyclerView; onLoadMoreRequested runs when the user scrolls to
        // the list end.
        alarmPicAdapter.setOnLoadMoreListener(this, msgRecyclerView);
        alarmPicAdapter.openLoadAnimation(2);

        // initDropdown resets the panels and refills the lists before setRxClick wires the mask,
        // delete and scroll-to-top buttons.
        initDropdown();

        setRxClick();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume checks mCamera against the application's current camera list, through
        // reInit.
        reInit();
    }

    @Override
    public void setPresenter(IMsg.Presenter presenter) {
        if (presenter == null) {
            this.presenter = new MsgPresenter(this);
        }
    }

    @Override
    public void loading() {
        showLoading();
    }

    @Override
    public void dismissLoading() {
        hideLoading();
    }

    @Override
    public void showToast(int resId) {
        showShortToast(resId);
    }

    /**
     * Shows the loading state first, then asks the presenter to load with its current type and
     * time range.
     */
    @Override
    public void onLoadData() {
        onShowLoading();
        presenter.doLoadData();

    }

    @Override
    public void onRefreshData() {

    }

    @Override
    public void onCameraNull() {

        // Leaves edit mode off (posts false) and re-enables refresh and load-more. The empty text
        // depends on whether any camera exists: no cameras gives no_data, cameras present but no
        // selection gives get_failed.
        if (alarmPicAdapter != null) {
            resetLoaMoreRefreshStatus();
            RxBus.getInstance().post("event_msg_edit_view_state", false);
            clearAllNotify();
            alarmPicAdapter.isUseEmpty(true);

            if (ListUtil.isEmpty(BaseApplicationLike.getInstance().getCameras())) {
                emptyViewTv.setText(getString(R.string.no_data));
            } else {
                emptyViewTv.setText(getString(R.string.get_failed));
            }

        }


    }

    @Override
    public void resetLoaMoreRefreshStatus() {
        if (alarmPicAdapter != null) {
            alarmPicAdapter.setEnableLoadMore(true);
        }

        if (msgRefreshLayout != null) {
            msgRefreshLayout.setEnabled(true);
            msgRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void adapterStatusChange(int status) {
        if (alarmPicAdapter != null) {
            // Codes 0 to 7 map to the adapter's load-more and empty-view calls; other codes, or a
            // null adapter, change nothing. Code 2 turns load-more back on, the reverse of code 3.
            switch (status) {
                case 0://默认
                    alarmPicAdapter.loadMoreComplete();
                    break;
                case 1://结束
                    alarmPicAdapter.loadMoreEnd();
                    break;
                case 2:
                    alarmPicAdapter.setEnableLoadMore(true);
                    break;
                case 3://停止加载更多
                    alarmPicAdapter.setEnableLoadMore(false);
                    break;
                case 4://显示空数据
                    alarmPicAdapter.isUseEmpty(true);
                    break;
                case 5://不显示空数据
                    alarmPicAdapter.isUseEmpty(false);
                    break;
                case 6: //正在请求数据中

                    alarmPicAdapter.isLoading();
                    break;
                case 7://获取数据失败
                    alarmPicAdapter.loadMoreFail();

                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void setEmptyText(int resId) {
        if (emptyViewTv != null) {
            emptyViewTv.setText(getString(resId));
        }
    }

    @Override
    public void onSetAdapter(List<?> dataList) {

        //更新Adapter
        Logger.d("MsgFragmentView DiffCallback notifyDataSetChanged");
        isDataInitiated = true;

        // Editing is offered here only for message types other than access record and alarm
        // unlock, and only for a master camera (getIsMaster() == 1); for those two types
        // dropdownOnSelectionChanged posts false instead.
        if (mCamera != null && presenter.getAlarmType() != AppConfig.ACCESS_RECORD && presenter.getAlarmType() != AppConfig.ALARM_UNLOCK) {
            RxBus.getInstance().post("event_msg_edit_view_state", (mCamera.getIsMaster() == 1));
        }

        // Copying first keeps the new items even if dataList is the same object as alarmPicList,
        // which the clear() below would otherwise empty.
        List<ICameraAlarm> newList = new ArrayList<>((List<ICameraAlarm>) dataList);
        alarmPicList.clear();
        alarmPicList.addAll(newList);
        alarmPicAdapter.notifyDataSetChanged();

        if (msgRecyclerView != null) {
            // Needs the list's layout manager to be a WrapContentLinearLayoutManager, or the cast
            // throws. Scrolling to the first visible position keeps the view where it was after
            // the full refresh: if item 5 was at the top, it stays there.
            int firstVisibleItemPosition = ((WrapContentLinearLayoutManager) msgRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            msgRecyclerView.scrollToPosition(firstVisibleItemPosition);
        }

    }


    @Override
    public void notifyEmpty() {
        // Unlike onCameraNull, this always shows no_data, empties the list and turns editing off.
        Logger.d("MsgFragmentView alarmPicAdapter notifyEmpty");
        isDataInitiated = true;
        RxBus.getInstance().post("event_msg_edit_view_state", false);
        emptyViewTv.setText(getString(R.string.no_data));
        alarmPicAdapter.isUseEmpty(true);
        alarmPicList.clear();
        alarmPicAdapter.notifyDataSetChanged();

    }

    @Override
    public void notifyItem(int pos) {
        // A non-null payload makes RecyclerView rebind the item as a partial update, so the
        // default item animator reuses the same holder instead of cross-fading it.
        alarmPicAdapter.notifyItemChanged(pos, "");
    }

    @Override
    public void notifyItemRemove(int pos) {
        // An empty list returns at once; otherwise pos must be within alarmPicList, since
        // List.remove throws IndexOutOfBoundsException for any other index.
        if (ListUtil.isEmpty(alarmPicList)) {
            return;
        }
        alarmPicList.remove(pos);
        alarmPicAdapter.notifyItemRemoved(pos);
    }


    @Override
    public boolean isViewVisible() {
        return isVisible();
    }

    @Override
    public void onShowNetError() {
        super.onShowNetError();
    }

    /**
     * 懒加载
     */
    @Override
    public void fetchData() {
        super.fetchData();
        Logger.d("MsgFragmentView fetchData");
        onLoadData();
    }

    @Override
    public void onDestroyView() {

        // Nulled before the base teardown so that initDropdown on a new view sees calendarView ==
        // null and builds a fresh calendar for it.
        calendarView = null;
        calendarViewSelectedDate = null;

        super.onDestroyView();
        Logger.d("MsgFragmentView onDestroyView");
        // The presenter is unsubscribed and destroyed here, so a new view needs its presenter set
        // up again before it loads.
        presenter.unSubscribe();
        presenter.destroy();
        if (clearer != null) {
            clearer.destroy();
        }

        titleCameraList.clear();
        motionTypeList.clear();


    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMoreRequested() {
        Logger.d("MsgFragmentView onLoadMoreRequested");
        // Pull-to-refresh is turned off during load-more so the two kinds of load do not run
        // together; resetLoaMoreRefreshStatus turns it back on.
        if (msgRefreshLayout != null) {
            if (msgRefreshLayout.isRefreshing()) {
                msgRefreshLayout.setRefreshing(false);
            }
            msgRefreshLayout.setEnabled(false);
        }

        if (msgRecyclerView != null) {
            // The request runs after 1000 ms, and not at all if isFinishing() is then true. If the
            // adapter still reports loading, load-more is turned off first so no second load-more
            // callback fires while the presenter fetches the next page.
            msgRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {

                        if (alarmPicAdapter != null && alarmPicAdapter.isLoading()) {

                            alarmPicAdapter.setEnableLoadMore(false);
                        }
                        presenter.doLoadMoreData();
                    }
                }
            }, 1000);
        }

    }

    private void setRxClick() {
        // A tap on the dim mask behind an open panel closes it.
        RxView.clicks(mask).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                hideDropdown();
            }
        });

        // Vibrates as feedback, then has the presenter delete the selected items; deletePicSuccess
        // takes the list that remains.
        RxView.clicks(msgDeleteBtn).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                DeviceUtil.vibrator();
                presenter.deleteData(getActivity());

            }
        });

        RxView.clicks(msgFabTop).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                msgRecyclerView.smoothScrollToPosition(0);
                //滚动到首位后、隐藏滚动按钮
                hideFAB();
            }
        });


    }

    private void initDropdown() {

        // Clears both item lists and hides every panel, so the binds below start from empty lists
        // and closed panels.
        resetDropdown();

        dropdown_in = AnimationUtils.loadAnimation(getActivity(), R.anim.dropdown_in);
        dropdown_out = AnimationUtils.loadAnimation(getActivity(), R.anim.dropdown_out);
        dropdown_mask_out = AnimationUtils.loadAnimation(getActivity(), R.anim.dropdown_mask_out);

        //摄像头下拉列表数据bind
        List<Camera> cameras = BaseApplicationLike.getInstance().getCameras();

        if (!ListUtil.isEmpty(cameras)) {
            for (Camera camera : cameras) {

                // Here each item's id is the uid's hashCode and its value is the uid; reInit and
                // flushDropdownCameraList build ids from getMasterId, so the selection id given to
                // bind must come from the same scheme as the list.
                titleCameraList.add(new DropdownItemObject(camera.getName(), camera.getUid().hashCode(), camera.getUid()));
            }
            if (mCamera != null) {

                // With no current camera the list is filled but the panel is not bound.
                dropdownCameraListView.bind(titleCameraList, cameraPickerBtn, this, mCamera.getUid().hashCode());
            }

        }
        //设备消息类型下拉列表数据bind
        motionTypeList.add(new DropdownItemObject(getString(R.string.new_motion_detection), 0, ""));
        // Item ids are the alarm-type values that dropdownOnSelectionChanged hands to the
        // presenter: 0, 1, ACCESS_RECORD, 2, ALARM_UNLOCK and 30. The panel starts on the
        // presenter's current type.
        motionTypeList.add(new DropdownItemObject(getString(R.string.crying_detection), 1, ""));
        motionTypeList.add(new DropdownItemObject(getString(R.string.access_records), AppConfig.ACCESS_RECORD, ""));
        motionTypeList.add(new DropdownItemObject(getString(R.string.call_records), 2, ""));
        motionTypeList.add(new DropdownItemObject(getString(R.string.smart_lock_alarm_unlock), AppConfig.ALARM_UNLOCK, ""));
        motionTypeList.add(new DropdownItemObject(getString(R.string.smart_home_alarm), 30, ""));

        dropdownMotionTypeListView.bind(motionTypeList, motionTypePickerBtn, this, presenter.getAlarmType());

        // Built only once per view (onDestroyView nulls it), with 38 dp tiles, and bound starting
        // at the presenter's start time.
        if (calendarView == null && getActivity() != null) {

            calendarView = new MaterialCalendarView(getActivity());
            calendarView.setTileHeightDp(38);
            //选中都色彩
            calendarView.setSelectionColor(ContextCompat.getColor(getActivity(), R.color.tool_bar));
            dropdownCalendarView.bind(calendarView, motionTimePickerBtn, this, presenter.getStartTime());

            calendarViewSelectedDate = calendarView.getSelectedDate();
        }

        // When the mask has faded out and no panel was opened during the fade (currentDropdownList
        // still null), every panel and the mask are hidden and reset. If showDropdown ran
        // meanwhile, the reset is skipped so the new panel stays open.
        dropdown_mask_out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (currentDropdownList == null) {
                    resetDropdown();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Takes effect at once, without animation: the three buttons are unchecked, the three panels
     * and the mask are hidden, and any running animation on them is dropped.
     */
    private void resetDropdown() {
        titleCameraList.clear();
        motionTypeList.clear();

        cameraPickerBtn.setChecked(false);
        RxView.visibility(dropdownCameraListView).call(false);
        dropdownCameraListView.clearAnimation();

        motionTypePickerBtn.setChecked(false);
        RxView.visibility(dropdownMotionTypeListView).call(false);
        dropdownMotionTypeListView.clearAnimation();

        motionTimePickerBtn.setChecked(false);
        RxView.visibility(dropdownCalendarView).call(false);
        dropdownCalendarView.clearAnimation();

        mask.setVisibility(View.GONE);
        mask.clearAnimation();
    }

    @Override
    public void showDropdown(DropdownListView dropdownListView) {
        // Before switching, the panel already open slides out, is hidden and its button unchecked,
        // so only one panel is ever shown. The mask appears without animation; only the new panel
        // slides in.
        if (currentDropdownList != null) {
            currentDropdownList.clearAnimation();
            currentDropdownList.startAnimation(dropdown_out);
            RxView.visibility(currentDropdownList).call(false);
            currentDropdownList.setButtonChecked(false);
        }

        currentDropdownList = dropdownListView;

        mask.clearAnimation();
        RxView.visibility(mask).call(true);

        currentDropdownList.clearAnimation();
        currentDropdownList.startAnimation(dropdown_in);
        RxView.visibility(currentDropdownList).call(true);
        currentDropdownList.setButtonChecked(true);

    }

    @Override
    public void hideDropdown() {

        // The panel is not hidden here: it animates out, and the mask-out listener set in
        // initDropdown hides everything when that fade ends. With no panel open, only the field is
        // cleared.
        if (currentDropdownList != null) {
            currentDropdownList.clearAnimation();
            currentDropdownList.startAnimation(dropdown_out);
            currentDropdownList.setButtonChecked(false);

            mask.clearAnimation();
            mask.startAnimation(dropdown_mask_out);
        }
        currentDropdownList = null;
    }

    @Override
    public void dropdownOnSelectionChanged(DropdownListView dropdownListView) {
        // The item value is the camera uid. An unknown camera, or uid "NULL", shows the empty
        // state. A non-master camera with type ACCESS_RECORD, 2 or ALARM_UNLOCK selected gets
        // notifyNoPermission and no load.
        if (dropdownListView == dropdownCameraListView) { //摄像头选择
            Camera camera = CameraUtil.searchCameraById(dropdownListView.getCurrent().value);
            if (camera != null && !camera.getUid().equals("NULL")) {

                mCamera = camera;
                BaseApplicationLike.getInstance().setMsgCamera(mCamera);

                RxBus.getInstance().post("event_msg_edit_view_state", (mCamera.getIsMaster() == 1));

                if (mCamera.getIsMaster() != 1 && dropdownMotionTypeListView != null &&
                        (dropdownMotionTypeListView.getCurrent().id == AppConfig.ACCESS_RECORD
                                || dropdownMotionTypeListView.getCurrent().id == 2
                                || dropdownMotionTypeListView.getCurrent().id == AppConfig.ALARM_UNLOCK
                        )) {
                    notifyNoPermission();
                } else {
                    msgRefreshLayout.setEnabled(true);
                    emptyView.setEnabled(true);
                    onLoadData();
                }

            } else {
                notifyEmpty();
            }
        } else if (dropdownListView == dropdownMotionTypeListView) { //消息类型选择
            // The type goes to both presenter and adapter before any check, so it stays set even
            // when loading is refused. For ACCESS_RECORD, 2 and ALARM_UNLOCK, a non-master camera
            // stops here; with mCamera null the check passes and loading goes on.
            int type = dropdownListView.getCurrent().id;
            presenter.setAlarmType(type);
            alarmPicAdapter.setAlarmType(type);
            if (type == AppConfig.ACCESS_RECORD) {
                RxBus.getInstance().post("event_msg_edit_view_state", false);
                if (mCamera != null && mCamera.getIsMaster() != 1) {
                    notifyNoPermission();
                    return;
                }

                msgRefreshLayout.setEnabled(true);
                emptyView.setEnabled(true);


                // DiffCallback.type is 2 only for access records and 1 for every other type.
                // Example: a master camera picking ACCESS_RECORD posts false, enables refresh,
                // sets type 2, then loads.
                DiffCallback.type = 2;

            } else if (type == 2) {
                if (mCamera != null && mCamera.getIsMaster() != 1) {
                    notifyNoPermission();
                    return;
                }

                msgRefreshLayout.setEnabled(true);
                emptyView.setEnabled(true);


                DiffCallback.type = 1;

            } else if (type == AppConfig.ALARM_UNLOCK) {
                //智能门禁-门禁记录
                Logger.d("MsgFragmentView dropdownOnSelectionChanged--ALARM_UNLOCK--");
                RxBus.getInstance().post("event_msg_edit_view_state", false);
                if (mCamera != null && mCamera.getIsMaster() != 1) {
                    notifyNoPermission();
                    return;
                }

                msgRefreshLayout.setEnabled(true);
                emptyView.setEnabled(true);


                DiffCallback.type = 1;
            } else {
                DiffCallback.type = 1;
            }

            onLoadData();
        }
    }

    @Override
    public void dropdownOnSelectionChanged(DropdownListView dropdownListView, String startTime, String endTime) {

        if (dropdownListView == dropdownCalendarView) { //日历选择

            if (calendarView != null) {
                // Stores the date the calendar now shows, before the permission check, so it is
                // updated even when loading is refused.
                calendarViewSelectedDate = calendarView.getSelectedDate();
            }

            if (mCamera != null && mCamera.getIsMaster() != 1 && dropdownMotionTypeListView != null &&
                    (dropdownMotionTypeListView.getCurrent().id == AppConfig.ACCESS_RECORD
                            || dropdownMotionTypeListView.getCurrent().id == 2
                            || dropdownMotionTypeListView.getCurrent().id == AppConfig.ALARM_UNLOCK
                    )) {

                notifyNoPermission();
            } else {
                msgRefreshLayout.setEnabled(true);
                emptyView.setEnabled(true);

                presenter.setStartTime(startTime);
                presenter.setEndTime(endTime);

                // The old day's items are cleared and drawn away at once, so they do not stay on
                // screen while the new range loads.
                alarmPicList.clear();
                alarmPicAdapter.notifyDataSetChanged();

                onLoadData();
            }

        }
    }


    @Override
    public void showOutRangeToast(int resId) {

        showShortToast(resId);
        // Sets the calendar to the stored year, month and day through a Calendar built from the
        // current time, so only the date fields change.
        if (calendarView != null && calendarViewSelectedDate != null) {
            Calendar calendar = Calendar.getInstance();

            calendar.set(
                    calendarViewSelectedDate.getYear(),
                    calendarViewSelectedDate.getMonth(),
                    calendarViewSelectedDate.getDay());
            calendarView.setSelectedDate(calendar);
        }
    }

    @Override
    public void flushDropdownCameraList(String deleteCameraId) {
        // Closes any open panel first, since the camera list is about to be rebound.
        hideDropdown();
        //摄像头下拉列表数据bind
        List<Camera> cameras = BaseApplicationLike.getInstance().getCameras();
        if (!TextUtils.isEmpty(deleteCameraId)) {
            // Every camera with that uid is removed, through the iterator so the loop does not
            // throw ConcurrentModificationException, and from the list object getCameras returned
            // itself. If no camera is left, the panel keeps its old items and is not rebound.
            Iterator<Camera> it = cameras.iterator();
            while (it.hasNext()) {
                Camera tempCamera = it.next();
                if (tempCamera.getUid().equals(deleteCameraId)) {
                    it.remove();
                }
            }
        }

        if (!ListUtil.isEmpty(cameras)) {
            titleCameraList.clear();
            for (Camera camera : cameras) {
                titleCameraList.add(new DropdownItemObject(camera.getName(), camera.getMasterId(), camera.getUid()));
            }

            if (mCamera != null) {
                dropdownCameraListView.bind(titleCameraList, cameraPickerBtn, this, mCamera.getMasterId());
            }
        }
    }

    /**
     * With no mCamera, the first camera becomes current and the panel is rebuilt, skipping items
     * DropdownItemObject.equals finds equal; with none, no_camera is shown. With an mCamera that
     * is no longer in the list, only the application's message camera and the notifications are
     * cleared, while mCamera keeps its value.
     */
    private void reInit() {

        List<Camera> cameras = BaseApplicationLike.getInstance().getCameras();

        if (mCamera == null) {

            if (!ListUtil.isEmpty(cameras)) {
                mCamera = cameras.get(0);
                BaseApplicationLike.getInstance().setMsgCamera(mCamera);

                titleCameraList.clear();
                for (Camera camera : cameras) {
                    DropdownItemObject dropdownItemObject = new DropdownItemObject(camera.getName(), camera.getMasterId(), camera.getUid());
                    if (!titleCameraList.contains(dropdownItemObject)) {
                        titleCameraList.add(dropdownItemObject);
                    }
                }

                dropdownCameraListView.bind(titleCameraList, cameraPickerBtn, this, mCamera.getMasterId());
            } else {

                emptyViewTv.setText(getString(R.string.no_camera));
            }

        } else {
            if (!ListUtil.isEmpty(cameras)) {
                boolean saveCamera = false;

                if (!cameras.contains(mCamera)) {
                    BaseApplicationLike.getInstance().setMsgCamera(null);
                    clearAllNotify();

                } else {
                    saveCamera = true;
                }


                if (saveCamera) {
                    //当前的mCamera仍在摄像机列表中、在此做界面显示与权限的更新处理
                    RxBus.getInstance().post("event_msg_edit_view_state", mCamera.getIsMaster() != 1 ? false
                            : (dropdownMotionTypeListView.getCurrent().id == AppConfig.ACCESS_RECORD
                            || dropdownMotionTypeListView.getCurrent().id == AppConfig.ALARM_UNLOCK
                            || ListUtil.isEmpty(alarmPicList) ? false : true));
                }

            } else {

                mCamera = null;
                BaseApplicationLike.getInstance().setMsgCamera(null);
                emptyViewTv.setText(getString(R.string.no_camera));

                clearAllNotify();
            }
        }

    }

    public void editMsgList() {
        // Refuses while refreshing or loading: edit mode is turned back off and "event_delete_msg"
        // is posted. changeEditLayoutStatus reads Config.isEditMsg(), so the flag must already
        // hold the new state when this runs.
        if ((msgRefreshLayout != null && msgRefreshLayout.isRefreshing()) || (alarmPicAdapter != null && alarmPicAdapter.isLoading())) {
            showShortToast(R.string.request_data_ing);
            Config.setIsEditMsg(false);
            RxBus.getInstance().post("event_delete_msg", "");
            return;
        }

        changeEditLayoutStatus();

        hideDropdown();
        enableDropDown(false);
    }

    /**
     * 取消编辑
     */
    public void cancelEditMsg() {

        // With select-all forced true, notifyAllStatus unselects every item and flips the flag.
        // changeEditLayoutStatus turns refresh and load-more off, so they are turned back on only
        // after it.
        Config.setIsSelectAll(true);
        notifyAllStatus(true);
        changeEditLayoutStatus();
        msgRefreshLayout.setEnabled(true);

        alarmPicAdapter.setEnableLoadMore(true);

        enableDropDown(true);
    }

    private void changeEditLayoutStatus() {

        // Only getIsMaster() == 0 returns here, so a camera with any other value goes on to change
        // the layout.
        if (mCamera == null || mCamera.getIsMaster() == 0) {
            return;
        }

        RxView.visibility(msgBottomDeleteLayout).call(Config.isEditMsg());

        ViewTreeObserver viewTreeObserver = msgBottomDeleteLayout.getViewTreeObserver();
        if (fabPreDrawListener != null) {
            viewTreeObserver.removeOnPreDrawListener(fabPreDrawListener);
        }
        fabPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removes itself on its first pre-draw, so the position is set once per call to
                // this method.
                msgBottomDeleteLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                if (msgRecyclerView != null && msgFabTop != null) {
                    // This puts the top button 14 dp above the list bottom on the next draw. For
                    // example, bottom 1200 px, button 112 px and 14 dp at density 3 (42 px) give y
                    // = 1046. Returning true lets the draw go on.
                    int y = msgRecyclerView.getBottom()
                            - msgFabTop.getMeasuredHeight()
                            - DeviceUtil.dp2px(getActivity(), 14.0F);
                    msgFabTop.setY(y);
                }
                return true;
            }
        };
        viewTreeObserver.addOnPreDrawListener(fabPreDrawListener);
        hideFAB();
        // Photo mode is 2 in edit mode and 1 otherwise.
        Config.setPhotoMode(Config.isEditMsg() ? 2 : 1);

        Config.setIsSelectAll(false);

        //标记为编辑状态后，阻止刷新
        msgRefreshLayout.setEnabled(false);

        // Refresh and load-more are turned off whether edit mode starts or ends; callers that end
        // it turn both back on afterwards.
        alarmPicAdapter.setEnableLoadMore(false);

        // The adapter shows selection marks exactly when the delete bar is visible.
        alarmPicAdapter.setShowSelected(msgBottomDeleteLayout.getVisibility() == View.VISIBLE);
        alarmPicAdapter.notifyDataSetChanged();

    }

    /**
     * Each call flips the selection: every item is set to the opposite of the current select-all
     * flag, then the flag flips. From false, all items become selected and the flag becomes true;
     * the next call unselects them all.
     */
    public void notifyAllStatus(boolean isNotifyAdapter) {
        for (ICameraAlarm alarmPic : alarmPicList) {
            alarmPic.setSelected(!Config.isSelectAll());
        }

        if (isNotifyAdapter) {
            alarmPicAdapter.notifyDataSetChanged();
        }

        Config.setIsSelectAll(!Config.isSelectAll());
    }

    @Override
    public void deletePicSuccess(List<?> dataList) {

        // Forcing select-all true makes notifyAllStatus(false) unselect every old item without
        // redrawing, before the list is replaced.
        Config.setIsSelectAll(true);
        notifyAllStatus(false);

        List<ICameraAlarm> newList = new ArrayList<>((List<ICameraAlarm>) dataList);
        //先更新，再清空
        DiffCallback.notifyDataSetChanged(alarmPicList, newList, alarmPicAdapter);

        alarmPicList.clear();
        alarmPicList.addAll(newList);
        // Rebinds every item of the new list, then leaves edit mode fully: bar hidden, photo mode
        // 1, no selection marks, and load-more, refresh and dropdowns turned back on.
        alarmPicAdapter.notifyItemRangeChanged(0, alarmPicList.size());

        Config.setIsEditMsg(false);
        RxView.visibility(msgBottomDeleteLayout).call(false);
        Config.setPhotoMode(1);
        alarmPicAdapter.setShowSelected(false);

        alarmPicAdapter.setEnableLoadMore(true);

        msgRefreshLayout.setEnabled(true);
        enableDropDown(true);
    }

    @Override
    public void handleRxBus(String eventTag) {
        // Unknown tags are ignored. On disconnect, edit mode is left and changeEditLayoutStatus
        // reapplies the layout, which turns refresh and load-more off, so both are turned back on
        // after it.
        switch (eventTag) {
            case "event_camera_list_empty":
                presenter.unSubscribe();
                clearAllNotify();
                if (msgRefreshLayout != null && msgRefreshLayout.isRefreshing()) {
                    msgRefreshLayout.setRefreshing(false);
                }
                break;
            case "event_netword_disconnet":
                //主动断网
                Config.setIsEditMsg(false);
                changeEditLayoutStatus();
                msgRefreshLayout.setEnabled(true);
                alarmPicAdapter.setEnableLoadMore(true);
                break;

            case "event_netword_connet":
                //重新请求消息列表
                onRefresh();
                break;
            case "event_camera_list_clear":
                presenter.unSubscribe();
                clearAllNotify();
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Every holder in this list must be a BaseViewHolder for the cast to work. The image view
        // goes to clearer and its tag is dropped, so a reused row does not keep the image state of
        // its last item.
        ImageView alarm_photo_item_image = ((BaseViewHolder) holder).getView(R.id.alarm_photo_item_image);
        if (alarm_photo_item_image != null) {
            clearer.clear(alarm_photo_item_image);
            alarm_photo_item_image.setTag(null);
        }
    }
}
