/*
 * Shows a camera's alarm records in a paged list, with three dropdown pickers above it for camera,
 * alarm type and date, plus a mode for selecting records to delete. initView builds the adapter
 * and the dropdowns. fetchData and the picker callbacks call reloadCameras, which clears the list
 * and asks the presenter to refresh. The presenter answers through the MsgView methods
 * (onLoadItems, showAlarmList, hideLoading, setPageIndex, showToast), which replace alarmList and
 * update the adapter. The methods share currentCamera, currentDropdown and the RecordStorage flags
 * for syncing, encryption and record mode, and several of them post a boolean under
 * EVENT_BOOLEAN_$_MSG_EDIT_VIEW_STATE on RxBus.
 */
package com.callatro.module.message;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.callatro.lib.common.adapter.AlarmPicAdapter2;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.base.RecordStorage;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.ICameraAlarm;
import com.callatro.lib.common.widget.WrapContentLinearLayoutManager;
import com.callatro.lib.common.widget.dropdownview.DropdownItem;
import com.callatro.lib.common.widget.dropdownview.DropdownListView;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import app.rx.RxBus;
import lib.base.core.common.image.loader.ImageLoader;
import app.camera.wakeup.DeviceUtil;
import app.camera.wakeup.ListUtils;
import app.push.camera.CameraHelper;

public class MsgFragmentView extends BaseMsgFragment<MsgPresenter> implements MsgView,
        BaseQuickAdapter.RequestLoadMoreListener, DropdownListView.Callback,
        RecyclerView.RecyclerListener {
    /**
     * The three animations are loaded in setupDropdowns and are null until then. onShow and onHide
     * play them, and the end of maskOutAnim resets every dropdown if none is open by then.
     */
    private Animation dropInAnim;
    private Animation dropOutAnim;
    private Animation maskOutAnim;
    /**
     * The dropdown now open, or null. onShow sets it and onHide clears it, and the mask-out
     * listener reads it to decide whether to reset.
     */
    private DropdownListView currentDropdown;
    /**
     * Built once, in setupDropdowns, while it is null and an activity is attached. onDestroyView
     * sets it back to null, so a new view builds a new calendar.
     */
    private MaterialCalendarView calendar = null;
    /**
     * The last date confirmed in the calendar dropdown. showToast2 puts the calendar back on this
     * date.
     */
    private CalendarDay selectedDate;
    /**
     * A row tap passes its position to presenter.deleteAlarmPictures. Types 999 and 40 are always
     * ignored, and types 2 and 6 are ignored when the gid is in the mixed range: with type 2 and a
     * mixed gid, a tap does nothing.
     */
    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (presenter.getAlarmType() == 999
                    || presenter.getAlarmType() == 40) {
                return;
            }
            if (CameraHelper.isGidRangeMixed(BaseApplication.getInstance().getGid())) {
                if (presenter.getAlarmType() == 2
                        || presenter.getAlarmType() == 6) {
                    return;
                }
            }
            presenter.deleteAlarmPictures(getActivity(), position);
        }
    };
    /**
     * setupDropdowns codes these items by the uid's hashCode, while refreshCameraSelection and
     * showMessage2 code them by masterId. Each call passes a selected code built the same way as
     * its items.
     */
    private List<DropdownItem> cameraItems = new ArrayList<>();
    /**
     * Filled with six type entries in setupDropdowns. The initial capacity is only a hint and the
     * list grows past it.
     */
    private List<DropdownItem> typeItems = new ArrayList<>(4);

    /**
     * Does nothing without a current camera or for a camera whose isMaster is 0. Otherwise it
     * updates the bottom layout, places the scroll-to-top button, stores the record mode and locks
     * refresh and paging while select mode is set.
     */
    private void enterEditMode() {
        if (currentCamera == null || currentCamera.getIsMaster() == 0) return;
        b.k.a.b.a_2.h(msgBottomDeleteLayout).call(RecordStorage.isEncrypted());
        // Each call registers a pre-draw listener that removes itself on its first run. Returning
        // true lets the frame draw.
        msgBottomDeleteLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                msgBottomDeleteLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                // keep the scroll-to-top button above the bottom edge of the list
                if (msgRecyclerView != null && msgFabTop != null) {
                    int y = msgRecyclerView.getBottom() - msgFabTop.getMeasuredHeight() - DeviceUtil.dpToPx(getActivity(), 14.0F);
                    msgFabTop.setY(y);
                }
                return true;
            }
        });
        hideFabTopDelayed();
        // Record mode 2 means edit mode is on and 1 means it is off. It is derived from
        // RecordStorage, not from the layout's visibility.
        RecordStorage.setRecordMode(RecordStorage.isEncrypted() ? 2 : 1);
        // Clearing syncing here means the next setAllSelected call marks every alarm selected
        // (!false) and then sets syncing back to true.
        RecordStorage.setSyncing(false);
        msgRefreshLayout.setEnabled(false);
        adapter.setEnableLoadMore(false);
        // Select mode follows the bottom layout's visibility at this moment, after the call above
        // has run on that layout.
        adapter.setSelectMode(msgBottomDeleteLayout.getVisibility() == View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    private void setupDropdowns() {
        // resetDropdowns runs first and empties both item lists, so repeated calls do not add
        // duplicate entries.
        resetDropdowns();
        dropInAnim = AnimationUtils.loadAnimation(getActivity(), AnimResources.common_dropdown_in);
        dropOutAnim = AnimationUtils.loadAnimation(getActivity(), AnimResources.common_dropdown_out);
        maskOutAnim = AnimationUtils.loadAnimation(getActivity(), AnimResources.common_dropdown_mask_out);
        List<Camera> cameras = BaseApplication.getInstance().getCameraList();
        if (!ListUtils.isEmpty(cameras)) {
            for (Camera camera : cameras) {
                cameraItems.add(new DropdownItem(camera.getName(), camera.getUid().hashCode(), camera.getUid()));
            }
            // The camera picker gets its items only when a current camera exists, because that
            // camera's uid hash is the selected code.
            if (currentCamera != null) {
                dropdownCameraListView.setItems(cameraItems, cameraPickerBtn, this,
                        currentCamera.getUid().hashCode());
            }
        }
        typeItems.add(new DropdownItem(getString(StringResources.new_motion_detection), 0, ""));
        typeItems.add(new DropdownItem(getString(StringResources.crying_detection), 1, ""));
        typeItems.add(new DropdownItem(getString(StringResources.access_records), 999, ""));
        typeItems.add(new DropdownItem(getString(StringResources.call_records), 2, ""));
        typeItems.add(new DropdownItem(getString(StringResources.smart_lock_alarm_unlock), 40, ""));
        typeItems.add(new DropdownItem(getString(StringResources.smart_home_alarm), 30, ""));
        // Type codes are 0, 1, 999, 2, 40 and 30. The entry whose code equals
        // presenter.getAlarmType() starts selected.
        dropdownMotionTypeListView.setItems(typeItems, motionTypePickerBtn, this, presenter.getAlarmType());
        if (calendar == null && getActivity() != null) {
            calendar = new MaterialCalendarView(getActivity());
            calendar.setTileHeightDp(38);
            calendar.setTitleFormatter(new com.prolificinteractive.materialcalendarview.c0.d_2(
                    f.b.a.r.a_2.h("LLLL yyyy", Locale.getDefault())));
            calendar.setSelectionColor(ContextCompat.getColor(getActivity(), ColorResources.common_mcv_toolbar));
            dropdownCalendarView.setupCalendar(calendar, motionTimePickerBtn, this, presenter.getUid());
            // Seeds selectedDate with the calendar's own initial selection, so showToast2 has a
            // date to restore before the user picks one.
            selectedDate = calendar.getSelectedDate();
        }
        maskOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // While the mask fades out, onShow may open another dropdown and make
                // currentDropdown non-null. The reset is skipped then, so the new dropdown stays
                // open.
                if (currentDropdown == null) {
                    resetDropdowns();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Runs on each resume. With no current camera it adopts the first camera in the list. With
     * one, it keeps that camera only if the list still contains it, and otherwise it shows the
     * no-permission state.
     */
    private void refreshCameraSelection() {
        List<Camera> cameras = BaseApplication.getInstance().getCameraList();
        if (currentCamera == null) {
            if (!ListUtils.isEmpty(cameras)) {
                currentCamera = cameras.get(0);
                BaseApplication.getInstance().setCurrentCamera(currentCamera);
                cameraItems.clear();
                for (Camera camera : cameras) {
                    DropdownItem dropdownItem = new DropdownItem(camera.getName(), camera.getMasterId(), camera.getUid());
                    // Items equal to one already added are skipped, so two cameras that give equal
                    // items appear once.
                    if (!cameraItems.contains(dropdownItem))
                        cameraItems.add(dropdownItem);
                }
                dropdownCameraListView.setItems(cameraItems, cameraPickerBtn, this,
                        currentCamera.getMasterId());
            } else {
                emptyTextView.setText(getString(StringResources.no_camera));
            }
        } else {
            if (!ListUtils.isEmpty(cameras)) {
                if (!cameras.contains(currentCamera)) {
                    BaseApplication.getInstance().setCurrentCamera(null);
                    showNoPermission();
                } else {
                    // The value is true only for a master camera whose selected type is neither
                    // 999 nor 40 and whose alarm list is not empty. A master camera on type 0 with
                    // records gives true, and the same camera on type 999 gives false.
                    RxBus.getInstance().post("EVENT_BOOLEAN_$_MSG_EDIT_VIEW_STATE", currentCamera.getIsMaster() == 1 && (dropdownMotionTypeListView.getCurrent().code != 999) && (dropdownMotionTypeListView.getCurrent().code != 40) && !(ListUtils.isEmpty(alarmList)));
                }

            } else {
                // With no cameras left, the current camera is cleared both here and in the
                // application.
                currentCamera = null;
                BaseApplication.getInstance().setCurrentCamera(null);
                emptyTextView.setText(getString(StringResources.no_camera));
                showNoPermission();

            }
        }
    }

    /**
     * Empties both item lists, unchecks the three picker buttons, stops their animations and hides
     * the mask at once, with no animation.
     */
    private void resetDropdowns() {
        cameraItems.clear();
        typeItems.clear();
        cameraPickerBtn.setChecked(false);
        b.k.a.b.a_2.h(dropdownCameraListView).call(false);
        dropdownCameraListView.clearAnimation();
        motionTypePickerBtn.setChecked(false);
        b.k.a.b.a_2.h(dropdownMotionTypeListView).call(false);
        dropdownMotionTypeListView.clearAnimation();
        motionTimePickerBtn.setChecked(false);
        b.k.a.b.a_2.h(dropdownCalendarView).call(false);
        dropdownCalendarView.clearAnimation();
        mask.setVisibility(View.GONE);
        mask.clearAnimation();
    }

    private void bindViewListeners() {
        // A tap on the mask closes the open dropdown. The delete button vibrates and then passes
        // the activity to presenter.selectDate. The top button scrolls to the first row and hides
        // itself after a delay.
        b.k.a.b.a_2.c(mask).R(new g.n.b_2<Void>() {
            @Override
            public void call(Void aVoid) {
                onHide();
            }
        });
        b.k.a.b.a_2.c(msgDeleteBtn).R(new g.n.b_2<Void>() {
            @Override
            public void call(Void aVoid) {
                DeviceUtil.vibrate();
                presenter.selectDate(getActivity());
            }
        });
        b.k.a.b.a_2.c(msgFabTop).R(new g.n.b_2<Void>() {
            @Override
            public void call(Void aVoid) {
                msgRecyclerView.smoothScrollToPosition(0);
                hideFabTopDelayed();
            }
        });
    }

    @Override
    public void onDateSelected(DropdownListView dropdownListView, String time, String Uid) {
        // Only the calendar dropdown is handled, and other dropdowns are ignored. A camera that is
        // not master (isMaster not 1) and is on type 999, 2 or 40 gets showNoPermission2 and no
        // reload.
        if (dropdownListView == dropdownCalendarView) {
            if (calendar != null) {
                selectedDate = calendar.getSelectedDate();
            }
            if (currentCamera != null && currentCamera.getIsMaster() != 1 && dropdownMotionTypeListView != null && (dropdownMotionTypeListView.getCurrent().code == 999 || dropdownMotionTypeListView.getCurrent().code == 2 || dropdownMotionTypeListView.getCurrent().code == 40)) {
                showNoPermission2();
            } else {
                msgRefreshLayout.setEnabled(true);
                emptyView.setEnabled(true);
                // The date and uid go to the presenter before reloadCameras, because the
                // presenter.refresh call inside reloadCameras reads them.
                presenter.selectDate(time);
                presenter.setUid(Uid);
                alarmList.clear();
                adapter.notifyDataSetChanged();
                reloadCameras();
            }
        }
    }

    @Override
    public void showMessage2(String devId) {
        onHide();
        List<Camera> cameras2 = BaseApplication.getInstance().getCameraList();
        // An empty devId skips the removal. Removal goes through the iterator, which avoids a
        // ConcurrentModificationException during the loop.
        if (!TextUtils.isEmpty(devId)) {
            for (Iterator<Camera> it = cameras2.iterator(); it.hasNext(); ) {
                Camera d = it.next();
                if (d.getUid().equals(devId)) {
                    it.remove();
                }
            }
        }
        // The camera items are rebuilt with masterId codes. The picker is updated only while a
        // current camera exists, because its masterId is the selected code.
        if (!ListUtils.isEmpty(cameras2)) {
            cameraItems.clear();
            for (Camera camera : cameras2) {
                cameraItems.add(new DropdownItem(camera.getName(), camera.getMasterId(), camera.getUid()));
            }
            if (currentCamera != null) {
                dropdownCameraListView.setItems(cameraItems, cameraPickerBtn, this,
                        currentCamera.getMasterId());
            }
        }

    }

    @Override
    public void setPageIndex(int pageIndex) {
        // Called before initView, with no adapter yet, it does nothing.
        if (null == adapter) {
            return;
        }
        // Codes: 0 load-more complete, 1 load-more end, 2 and 3 turn load-more on and off, 4 and 5
        // turn the empty view on and off, 7 load-more failed. Any other code is ignored.
        switch (pageIndex) {
            case 0:
                adapter.loadMoreComplete();
                break;
            case 1:
                adapter.loadMoreEnd();
                break;
            case 2:
                adapter.setEnableLoadMore(true);
                break;
            case 3:
                adapter.setEnableLoadMore(false);
                break;
            case 4:
                adapter.isUseEmpty(true);
                break;
            case 5:
                adapter.isUseEmpty(false);
                break;
            case 6:
                adapter.isLoading();
                break;
            case 7:
                adapter.loadMoreFail();
                break;
            default:
                break;
        }
    }

    @Override
    public void onShow(DropdownListView dropdownListView) {
        // The previous dropdown slides out and its button is unchecked before the new one opens,
        // so only one dropdown is shown at a time.
        if (currentDropdown != null) {
            currentDropdown.clearAnimation();
            currentDropdown.startAnimation(dropOutAnim);
            b.k.a.b.a_2.h(currentDropdown).call(false);
            currentDropdown.setButtonChecked(false);
        }
        currentDropdown = dropdownListView;
        // The mask has no fade-in. Its animation is only cleared so that a fade-out still running
        // cannot hide it.
        mask.clearAnimation();
        b.k.a.b.a_2.h(mask).call(true);
        currentDropdown.clearAnimation();
        currentDropdown.startAnimation(dropInAnim);
        b.k.a.b.a_2.h(currentDropdown).call(true);
        currentDropdown.setButtonChecked(true);
    }

    /**
     * Sets syncing to true so that setAllSelected marks every alarm unselected and redraws.
     * enterEditMode then turns refresh and paging off, and the lines after it turn them back on.
     */
    public void reloadData() {
        RecordStorage.setSyncing(true);
        setAllSelected(true);
        enterEditMode();
        msgRefreshLayout.setEnabled(true);
        adapter.setEnableLoadMore(true);
        setPickersEnabled(true);
    }

    @Override
    public void showToast(String msg) {
        // Any string other than the four event names leaves index at -1, and nothing happens.
        int index = -1;
        switch (msg) {
            case "EVENT_INTEGER_$_DEVICE_LIST_EMPTY":
                index = 0;
                break;
            case "EVENT_INTEGER_$_NETWORD_DISCONNET":
                index = 1;
                break;
            case "EVENT_INTEGER_$_NETWORD_CONNET":
                index = 2;
                break;
            case "EVENT_INTEGER_$_CAMERA_LIST_CLEAR":
                index = 3;
                break;
        }
        switch (index) {
            case 0:
                // An empty device list cancels the pending requests and stops a pull-to-refresh
                // that is still spinning.
                presenter.cancelRequests();
                showNoPermission();
                if (msgRefreshLayout != null && msgRefreshLayout.isRefreshing()) {
                    msgRefreshLayout.setRefreshing(false);
                }
                break;
            case 1:
                // Network lost: the encrypted flag is cleared before enterEditMode, which reads it
                // for the bottom layout and the record mode.
                RecordStorage.setEncrypted(false);
                enterEditMode();
                msgRefreshLayout.setEnabled(true);
                adapter.setEnableLoadMore(true);
                break;

            case 2:
                onRefresh();
                break;

            case 3:
                presenter.cancelRequests();
                showNoPermission();
                break;
        }
    }

    @Override
    public void showAlarmList(List<?> list) {
        // With syncing true, setAllSelected(false) marks every alarm unselected without a full
        // redraw and leaves syncing false.
        RecordStorage.setSyncing(true);
        setAllSelected(false);
        // A copy is taken because the presenter's list is read after this call. The cast is
        // unchecked, so an element that is not an ICameraAlarm fails only where it is used.
        List<ICameraAlarm> newDatas = new ArrayList<>((List<ICameraAlarm>) list);
        // The diff gets the old and new contents before alarmList is replaced, so it can compare
        // them.
        DiffCallback.dispatchDiff(this.alarmList, newDatas, this.adapter);
        this.alarmList.clear();
        this.alarmList.addAll(newDatas);
        this.adapter.notifyItemRangeChanged(0, this.alarmList.size());
        // Leaves select mode: the flag is cleared, record mode goes to 1, the adapter leaves
        // select mode, and paging, refresh and the pickers come back on.
        RecordStorage.setEncrypted(false);
        b.k.a.b.a_2.h(msgBottomDeleteLayout).call(false);
        RecordStorage.setRecordMode(1);
        adapter.setSelectMode(false);
        adapter.setEnableLoadMore(true);
        msgRefreshLayout.setEnabled(true);
        setPickersEnabled(true);
    }

    @Override
    public void onHide() {
        // The mask fades out only if a dropdown was open. When the fade ends, currentDropdown is
        // already null, so every dropdown is reset.
        if (currentDropdown != null) {
            currentDropdown.clearAnimation();
            currentDropdown.startAnimation(dropOutAnim);
            currentDropdown.setButtonChecked(false);
            mask.clearAnimation();
            mask.startAnimation(maskOutAnim);
        }
        currentDropdown = null;
    }

    public void onRefreshClicked() {
        // Pull-to-refresh or paging is still busy: the click shows a wait message, clears the
        // encrypted flag and posts an empty string under EVENT_STRING_$_MSG_DELETE_MSG. Otherwise
        // it enters select mode, closes any dropdown and disables the pickers.
        if ((msgRefreshLayout != null && msgRefreshLayout.isRefreshing())
                || (adapter != null && adapter.isLoading())) {
            showToast(StringResources.request_data_ing);
            RecordStorage.setEncrypted(false);
            RxBus.getInstance().post("EVENT_STRING_$_MSG_DELETE_MSG", "");
        } else {
            enterEditMode();
            onHide();
            setPickersEnabled(false);
        }
    }

    @Override
    public void dismissDialog() {
        dismissProgress();
    }

    /**
     * The argument only decides whether to redraw. Each alarm gets the opposite of the syncing
     * flag, and the flag is then flipped: with syncing false, all become selected and syncing
     * becomes true.
     */
    public void setAllSelected(boolean selected) {
        for (ICameraAlarm ipcAlarm : alarmList) {
            ipcAlarm.setSelected(!RecordStorage.isSyncing());
        }
        if (selected) this.adapter.notifyDataSetChanged();
        RecordStorage.setSyncing(!RecordStorage.isSyncing());
    }

    /**
     * The list is cleared before presenter.refresh, so stale rows do not stay on screen while the
     * new page loads.
     */
    public void reloadCameras() {
        clearAlarms();
        presenter.refresh();
    }

    @Override
    public void setPresenter(MsgPresenter presenter) {
        // A null argument creates a MessagePresenter bound to this view.
        if (presenter == null) {
            this.presenter = new MessagePresenter(this);
        } else {
            this.presenter = presenter;
        }
    }

    @Override
    public void setEditState(int messageId) {
        // Before the view exists the text view is null, and the call is ignored.
        if (emptyTextView != null) {
            emptyTextView.setText(getString(messageId));
        }
    }

    @Override
    public void setAlarmTypeView(int alarmType) {
        // The argument is used as an adapter position, and only that row is redrawn.
        this.adapter.notifyItemChanged(alarmType);
    }

    @Override
    public void showDeleteDialog() {
        showProgress();
    }

    @Override
    public void showEmptyState() {
        if (this.adapter == null) {
            return;
        }
        // First restores paging and refresh, then posts false for the edit state, shows the
        // no-permission state and turns on the empty view.
        showDeleteSuccess();
        RxBus.getInstance().post("EVENT_BOOLEAN_$_MSG_EDIT_VIEW_STATE", false);
        showNoPermission();
        this.adapter.isUseEmpty(true);
        // With no cameras the empty text says there is no data, and otherwise that the fetch
        // failed.
        if (ListUtils.isEmpty(BaseApplication.getInstance().getCameraList())) {
            emptyTextView.setText(getString(StringResources.no_data));
        } else {
            emptyTextView.setText(getString(StringResources.get_failed));
        }
    }

    @Override
    public void onLoadError() {
        super.onLoadError();
    }

    @Override
    public void showDeleteSuccess() {
        if (null != adapter) {
            this.adapter.setEnableLoadMore(true);
        }
        if (null != msgRefreshLayout) {
            this.msgRefreshLayout.setEnabled(true);
            this.msgRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public boolean isEditing() {
        // Returns the fragment's visibility, so this is true whenever the fragment is visible.
        return isVisible();
    }

    @Override
    public void setSelectedCount(int count) {
        // Passes the count to the int overload of showToast as its argument.
        showToast(count);
    }

    @Override
    public void showToast2(int msg) {
        showToast(msg);
        if (calendar != null && selectedDate != null) {
            // After the message, the calendar goes back to the last confirmed date, rebuilt from
            // selectedDate's fields, so a rejected choice is not left selected.
            calendar.setSelectedDate(f.b.a.f_2.Y(selectedDate.f(), selectedDate.e(), selectedDate.d()));
        }
    }

    @Override
    public void onLoadItems(List<?> list) {
        b.n.a.f_2.b("MsgFragmentView DiffCallback notifyDataSetChanged");
        isDataInitiated = true;
        // The edit state is posted only with a current camera on a type other than 999 or 40. Its
        // value is true for a master camera.
        if (currentCamera != null && presenter.getAlarmType() != 999 && presenter.getAlarmType() != 40) {
            RxBus.getInstance().post("EVENT_BOOLEAN_$_MSG_EDIT_VIEW_STATE", currentCamera.getIsMaster() == 1);
        }
        List<ICameraAlarm> newDatas = new ArrayList<>((List<ICameraAlarm>) list);
        this.alarmList.clear();
        this.alarmList.addAll(newDatas);
        // The whole list is redrawn, not diffed.
        this.adapter.notifyDataSetChanged();
        if (this.msgRecyclerView != null) {
            // Assumes the list uses WrapContentLinearLayoutManager. Scrolling to the first visible
            // item keeps the position after the update.
            int pos = ((WrapContentLinearLayoutManager) msgRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            this.msgRecyclerView.scrollToPosition(pos);
        }
    }

    @Override
    public void hideLoading() {
        b.n.a.f_2.b("MsgFragmentView alarmPicAdapter notifyEmpty");
        // Marks data as loaded even though the list is now empty, shows the no-data text and posts
        // false, so editing is off.
        isDataInitiated = true;
        RxBus.getInstance().post("EVENT_BOOLEAN_$_MSG_EDIT_VIEW_STATE", false);
        emptyTextView.setText(getString(StringResources.no_data));
        this.adapter.isUseEmpty(true);
        this.alarmList.clear();
        this.adapter.notifyDataSetChanged();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        b.n.a.f_2.b("MsgFragmentView initView");
        // The adapter shares alarmList itself, so every clear or addAll on alarmList changes what
        // it shows. It starts with the presenter's current alarm type.
        this.adapter = new AlarmPicAdapter2(this.getActivity(), alarmList, presenter.getAlarmType());
        this.presenter2 = ImageLoader.getInstance().with(this);
        msgRecyclerView.setRecyclerListener(this);
        msgRecyclerView.setAdapter(adapter);
        msgRecyclerView.addOnItemTouchListener(itemClickListener);
        adapter.setEmptyView(emptyView);
        adapter.isUseEmpty(true);
        // Paging is attached to the RecyclerView after setAdapter. setupDropdowns and
        // bindViewListeners come last because they need the presenter and the bound views.
        adapter.setOnLoadMoreListener(this, msgRecyclerView);
        adapter.openLoadAnimation(2);
        setupDropdowns();
        bindViewListeners();
    }

    @Override
    public void onDestroyView() {
        // The calendar and date are dropped before super, so the next view builds a new calendar
        // in setupDropdowns.
        calendar = null;
        selectedDate = null;
        super.onDestroyView();
        b.n.a.f_2.b("MsgFragmentView onDestroyView");
        // Pending requests are cancelled before the presenter is destroyed. The image loader from
        // initView is destroyed too, and both item lists are emptied.
        presenter.cancelRequests();
        presenter.destroy();
        if (this.presenter2 != null) {
            this.presenter2.destroy();
        }
        cameraItems.clear();
        typeItems.clear();
    }

    @Override
    public void fetchData() {
        super.fetchData();
        b.n.a.f_2.b("MsgFragmentView fetchData");
        // Every fetch clears the list and refreshes from the first page through reloadCameras.
        reloadCameras();
    }

    @Override
    public void onLoadMoreRequested() {
        b.n.a.f_2.b("MsgFragmentView onLoadMoreRequested");
        // While paging, pull-to-refresh is stopped and disabled so the two loads do not overlap.
        if (null != msgRefreshLayout) {
            if (msgRefreshLayout.isRefreshing()) {
                msgRefreshLayout.setRefreshing(false);
            }
            msgRefreshLayout.setEnabled(false);
        }
        if (this.msgRecyclerView != null) {
            // The presenter is asked 1000 ms later. The run is skipped if the activity is
            // finishing by then, and nothing loads at all if the RecyclerView is null.
            this.msgRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isActivityFinishing()) {
                        return;
                    }
                    if (null != adapter && adapter.isLoading()) {
                        adapter.setEnableLoadMore(false);
                    }

                    presenter.loadMore();
                }
            }, 1000);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The camera list may have changed while paused, so the selection is checked again.
        refreshCameraSelection();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // A recycled row's image request is cleared and its tag reset, so a late load cannot fill
        // the row's next item. This uses presenter2, which initView creates.
        BaseViewHolder itemHolder = (BaseViewHolder) holder;
        ImageView imageView = itemHolder.getView(R.id.alarm_photo_item_image);
        if (imageView != null) {
            presenter2.clear(imageView);
            imageView.setTag(null);
        }
    }

    @Override
    public void onSelectionChanged(DropdownListView dropdownListView) {
        if (dropdownListView == dropdownCameraListView) {
            Camera camera = CameraHelper.findCameraByUid(dropdownListView.getCurrent().value);
            // A uid that matches no camera, or the uid "NULL", empties the list instead of
            // switching cameras.
            if (camera == null || camera.getUid().equals("NULL")) {
                hideLoading();
            } else {
                currentCamera = camera;
                BaseApplication.getInstance().setCurrentCamera(camera);
                RxBus.getInstance().post("EVENT_BOOLEAN_$_MSG_EDIT_VIEW_STATE", currentCamera.getIsMaster() == 1);
                // A camera that is not master and is on type 999, 2 or 40 gets showNoPermission2
                // without reloading. Any other case reloads for the new camera.
                if (currentCamera.getIsMaster() != 1 && dropdownMotionTypeListView != null && (dropdownMotionTypeListView.getCurrent().code == 999 || dropdownMotionTypeListView.getCurrent().code == 2 || dropdownMotionTypeListView.getCurrent().code == 40)) {
                    showNoPermission2();
                } else {
                    msgRefreshLayout.setEnabled(true);
                    emptyView.setEnabled(true);
                    reloadCameras();
                }

            }
        } else if (dropdownListView == dropdownMotionTypeListView) {
            int alarmType = dropdownListView.getCurrent().code;
            // The type code goes to presenter.setPage, and for code 2 it is mapped for the adapter
            // as described just below.
            presenter.setPage(alarmType);
            if (alarmType == 2) {
                // call records of LiteOS cameras use their own item type
                adapter.setAlarmType(currentCamera != null && currentCamera.isLiteOs()
                        ? 6
                        : 2);
            } else {
                adapter.setAlarmType(alarmType);
            }
            // Types 999, 2 and 40 need a master camera and return before reloading when it is not
            // one. DiffCallback.compareMode becomes 2 for 999 and 1 for every other type, 0, 1 and
            // 30 included, and then the list reloads.
            if (alarmType == 999) {
                RxBus.getInstance().post("EVENT_BOOLEAN_$_MSG_EDIT_VIEW_STATE", false);
                if (currentCamera != null && currentCamera.getIsMaster() != 1) {
                    showNoPermission2();
                    return;
                } else {
                    msgRefreshLayout.setEnabled(true);
                    emptyView.setEnabled(true);
                    DiffCallback.compareMode = 2;
                }
            } else if (alarmType == 2) {
                if (currentCamera != null && currentCamera.getIsMaster() != 1) {
                    showNoPermission2();
                    return;
                } else {
                    msgRefreshLayout.setEnabled(true);
                    emptyView.setEnabled(true);
                    DiffCallback.compareMode = 1;
                }
            } else if (alarmType == 40) {
                b.n.a.f_2.b("MsgFragmentView dropdownOnSelectionChanged--ALARM_UNLOCK--");
                RxBus.getInstance().post("EVENT_BOOLEAN_$_MSG_EDIT_VIEW_STATE", false);
                if (currentCamera != null && currentCamera.getIsMaster() != 1) {
                    showNoPermission2();
                    return;
                } else {
                    msgRefreshLayout.setEnabled(true);
                    emptyView.setEnabled(true);
                    DiffCallback.compareMode = 1;
                }
            } else {
                DiffCallback.compareMode = 1;
            }
            reloadCameras();
        }
    }
}
