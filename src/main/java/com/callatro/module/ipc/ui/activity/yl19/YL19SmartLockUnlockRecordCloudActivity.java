/*
 * Shows a paged, pull-to-refresh list of smart-lock unlock records fetched from the cloud for the
 * current camera, limited to a date range picked in a dropdown calendar. onRefresh resets
 * pageIndex to 1, clears unlockRecords and calls loadRecords. The adapter's load-more callback
 * increments pageIndex and calls loadRecords again, and each response either keeps or rolls back
 * that page. unlockRecords is the same list the adapter renders, so every change to it is followed
 * by notifyDataSetChanged. Picking a new range replaces startTime and endTime and triggers a full
 * refresh, and tapping a record's child view opens its picture.
 */
package com.callatro.module.ipc.ui.activity.yl19;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v4.widget.SwipeRefreshLayout;

import app.device.lock.CloudMessage;
import com.cn.dq.ipc.util.DateUtil;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.NetUtils;
import com.cn.dq.ipc.util.SnackbarUtils;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.api.ApiHttp;
import com.cn.dq.ipc.base.baserx.RxSchedulers;
import com.cn.dq.ipc.http.RetrofitClient;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.TimeOutHandlerCallback;
import com.cn.dq.ipc.bean.Camera;
import com.callatro.lib.common.bean.cam.YL19BleUnlockRecordCloudInfo;
import com.callatro.lib.common.bean.lock.BleUnlockRecordCloudInfo;
import com.cn.dq.ipc.widget.WrapContentLinearLayoutManager;
import com.cn.dq.ipc.widget.dropdownview.DropdownButton;
import com.cn.dq.ipc.widget.dropdownview.DropdownListView;
import com.callatro.module.ipc.adapter.yl19.SmartLockUnlockRecordCloudAdapter;
import com.cn.dq.ipc.ui.activity.camera.CameraAlarmPicActivity;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.format.DateFormatTitleFormatter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

import java.text.CollationKey;
import java.text.Collator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 描述：智能锁云端开锁记录
 */
public class YL19SmartLockUnlockRecordCloudActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, DropdownListView.Container, TimeOutHandlerCallback {

    /**
     * Current camera, read from the application in initView; its uid goes into every record
     * request.
     */
    private Camera camera;

    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    /**
     * 解锁记录列表
     */
    @BindView(R.id.lock_record_swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.smart_lock_unlock_record_recyclerView)
    RecyclerView unlockRecordRV;

    private SmartLockUnlockRecordCloudAdapter adapter;

    /**
     * Backing list shared with the adapter; it holds one entry per timeUTC and is re-sorted by
     * TimeUtcComparator after each successful response.
     */
    private List<YL19BleUnlockRecordCloudInfo> unlockRecords;

    @BindView(R.id.time_picker)
    DropdownButton timePickerBtn;
    @BindView(R.id.dropdownCalendarView)
    DropdownListView dropdownCalendarView;
    @BindView(R.id.mask)
    View mask;
    private Animation dropdownInAnim;
    private Animation dropdownOutAnim;
    private Animation maskOutAnim;
    private MaterialCalendarView calendarView = null;
    /**
     * Last accepted calendar selection, updated each time dropdownOnSelectionChanged accepts a new
     * range.
     */
    private CalendarDay selectedDate;
    private View emptyView;


    /**
     * Range bounds sent with each request; initView sets them to today's 00:00:00 and 23:59:59,
     * and dropdownOnSelectionChanged replaces them.
     */
    private String startTime = "";
    private String endTime = "";

    /**
     * 1-based number of the page last requested. Load-more increments it before requesting, and
     * every empty, failed or errored response decrements it, so the next load-more asks for the
     * same page again.
     */
    private byte pageIndex = 1;
    /**
     * Runs when the list scrolls to its end; the next page is appended to unlockRecords, not
     * swapped in.
     */
    private final BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {

        @Override
        public void onLoadMoreRequested() {
            pageIndex++;
            loadRecords();
        }
    };

    private final BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // position is used directly as an index into unlockRecords, the list the adapter was
            // built on; the guard only skips the empty case.
            if (!ListUtil.isEmpty(unlockRecords)) {
                Intent intent = new Intent(YL19SmartLockUnlockRecordCloudActivity.this, CameraAlarmPicActivity.class);
                // The action and the oss_path, bucket_name and end_point extras tell
                // CameraAlarmPicActivity which record picture to load.
                intent.setAction("OPEN_UNLOCK_PIC");
                Bundle bundle = new Bundle();
                bundle.putString("picPath", unlockRecords.get(position).getOss_path());
                bundle.putString("bucket_name", unlockRecords.get(position).getBucket_name());
                bundle.putString("end_point", unlockRecords.get(position).getEnd_point());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    };

    /**
     * Sets the time of day on the passed calendar in place and returns it as a Date. Because the
     * calendar is mutated, initView's two calls on one instance give the same day with different
     * times; the date and millisecond fields are left unchanged.
     */
    private Date buildDate(Calendar calendar, int h, int m, int s) {
        calendar.set(Calendar.HOUR_OF_DAY, h);
        calendar.set(Calendar.MINUTE, m);
        calendar.set(Calendar.SECOND, s);
        return calendar.getTime();
    }

    /**
     * Requests page pageIndex, 20 records per page, for the current camera and user between
     * startTime and endTime, with the result delivered on the main thread. Example: after pages 1
     * and 2 have loaded, load-more asks for page 3. An empty reply steps pageIndex back to 2, so
     * the next load-more asks for page 3 again.
     */
    private void loadRecords() {

        RetrofitClient.getDefault(ApiHttp.HOST_TYPE).getLockOpenLog(camera.getUid(), AppConfig.getUserName(),
                AppConfig.getLoginToken(), ApiHttp.loginServiceType, String.valueOf(pageIndex), "20", 999, startTime, endTime)
                .compose(RxSchedulers.<String>io_main())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        Logger.d("--httpUpdateLockStateByMac--s:" + s);
                        // A reply can arrive after the screen has started closing; returning early
                        // keeps it from touching views.
                        if (isFinishing()) {
                            return;
                        }
                        hideLoading();
                        // Type 0 is the only success case; any other type is handled as a failed
                        // page.
                        if (CloudMessage.getType(s) == 0) {
                            List<YL19BleUnlockRecordCloudInfo> list = CloudMessage.parseBleUnlockRecords(s);
                            if (!ListUtil.isEmpty(list)) {
                                adapter.loadMoreComplete();
                                // Observable.from with no scheduler emits synchronously here, so
                                // every kept item is appended before the sort below runs.
                                Observable.from(list)
                                        .filter(new Func1<YL19BleUnlockRecordCloudInfo, Boolean>() {
                                            @Override
                                            public Boolean call(YL19BleUnlockRecordCloudInfo item) {
                                                // notInList is set when an existing record has the
                                                // same timeUTC, and the item passes only while it
                                                // stays false. Items with an empty timeUTC always
                                                // pass. Each item scans the whole list, so a page
                                                // costs page size × list size comparisons.
                                                boolean notInList = false;
                                                String utcTime = item.getTimeUTC();
                                                if (!TextUtils.isEmpty(utcTime)) {
                                                    for (BleUnlockRecordCloudInfo info : unlockRecords) {
                                                        if (!TextUtils.isEmpty(info.getTimeUTC())) {
                                                            if (info.getTimeUTC().equals(utcTime)) {
                                                                notInList = true;
                                                            }
                                                        }
                                                    }
                                                }
                                                return !notInList;
                                            }
                                        })
                                        .subscribe(new Action1<YL19BleUnlockRecordCloudInfo>() {
                                            @Override
                                            public void call(YL19BleUnlockRecordCloudInfo item) {
                                                unlockRecords.add(item);
                                                Logger.i("SmartLockUnlockRecordCloudActivity--call: " + unlockRecords.size());
                                            }
                                        });

                            } else {
                                // An empty page ends load-more; stepping pageIndex back makes a
                                // later load-more ask for this same page again.
                                adapter.loadMoreEnd();
                                pageIndex--;
                            }
                            // Runs for both branches of a type-0 reply, so the list is re-sorted
                            // even when nothing was added.
                            Collections.sort(unlockRecords, new TimeUtcComparator());
                        } else {
                            BaseActivity.showShortToast(getString(R.string.get_failed));
                            // Rolls back the page so the retry from the adapter's fail footer
                            // requests it again.
                            pageIndex--;
                            adapter.loadMoreFail();
                        }
                        // Success and failure both end here: redraw the list, then stop the
                        // spinner and re-enable load-more.
                        adapter.notifyDataSetChanged();
                        finishRefresh();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable t) {
                        Logger.e(t, "SmartLockUnlockRecordCloudActivity----- call: ");
                        // Same recovery as a non-zero reply type, and skipped entirely once the
                        // activity is finishing.
                        if (!isFinishing()) {
                            pageIndex--;
                            hideLoading();
                            BaseActivity.showShortToast(getString(R.string.get_failed));
                            adapter.loadMoreFail();
                            adapter.notifyDataSetChanged();
                            finishRefresh();
                        }
                    }
                });
    }

    /**
     * Starts with the calendar hidden, loads the three animations and builds the calendar only
     * once. The null check keeps a repeated call from binding a second calendar to the dropdown.
     */
    private void initDropdown() {
        resetDropdownState();

        dropdownInAnim = AnimationUtils.loadAnimation(this, R.anim.common_dropdown_in);
        dropdownOutAnim = AnimationUtils.loadAnimation(this, R.anim.common_dropdown_out);
        maskOutAnim = AnimationUtils.loadAnimation(this, R.anim.common_dropdown_mask_out);

        if (null == calendarView) {
            calendarView = new MaterialCalendarView(this);
            calendarView.setTileHeightDp(38); //item高度
            calendarView.setTitleFormatter(new DateFormatTitleFormatter(
                    new SimpleDateFormat("LLLL yyyy", Locale.getDefault())));
            calendarView.setSelectionColor(ContextCompat.getColor(this, R.color.common_font_toolbar));
            dropdownCalendarView.bind(calendarView, timePickerBtn, this, null);
            // Remembers the starting selection so showOutRangeToast can restore it.
            selectedDate = calendarView.getSelectedDate();
        }
        // When the mask's out-animation ends, resetDropdownState hides both views and unchecks the
        // button, so the final state matches the finished animation.
        maskOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (null != dropdownCalendarView)
                    resetDropdownState();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Counterpart of onRefresh's setEnableLoadMore(false): it stops the swipe spinner and turns
     * load-more back on. It does nothing once the activity is finishing.
     */
    private void finishRefresh() {
        Logger.d("CameraListFragment--refreshFinish");
        if (!isFinishing()) {
            if (null != mSwipeRefreshLayout) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            if (null != adapter) {
                adapter.setEnableLoadMore(true);
            }
        }
    }

    /**
     * Hides the calendar (GONE) and mask at once with no animation and unchecks the picker button.
     * It is also the end state applied after maskOutAnim.
     */
    private void resetDropdownState() {
        timePickerBtn.setChecked(false);
        RxView.visibility(dropdownCalendarView).call(false);
        dropdownCalendarView.clearAnimation();
        mask.setVisibility(View.GONE);
        mask.clearAnimation();
    }

    /**
     * cmdType is ignored; any timeout hides the loading indicator and shows a long, danger-styled
     * snackbar anchored on the back button.
     */
    @Override
    public void timeOutHandler(int cmdType) {
        hideLoading();
        SnackbarUtils helper = SnackbarUtils.Long(toolbarBack, getString(R.string.request_timeout));
        helper.danger();
        helper.show();
    }

    @OnClick({R.id.toolbar_back, R.id.mask})
    public void UIClick(View view) {
        int id = view.getId();
        if (id == R.id.toolbar_back) {
            onBackPressed();
        } else if (id == R.id.mask) {
            hideDropdown();
        }
    }

    /**
     * clearAnimation before startAnimation stops a still-running out-animation, so the
     * in-animation starts from a clean state. The mask is shown before the calendar.
     */
    @Override
    public void showDropdown(DropdownListView view) {
        RxView.visibility(mask).call(true);
        dropdownCalendarView.clearAnimation();
        dropdownCalendarView.startAnimation(dropdownInAnim);
        RxView.visibility(dropdownCalendarView).call(true);
        dropdownCalendarView.setButtonChecked(true);
    }

    /**
     * Both views are set GONE at once while their out-animations play. The null check skips the
     * whole body when the bound views have already been cleared.
     */
    @Override
    public void hideDropdown() {
        if (null != dropdownCalendarView) {
            mask.clearAnimation();
            mask.startAnimation(maskOutAnim);
            RxView.visibility(mask).call(false);
            dropdownCalendarView.clearAnimation();
            dropdownCalendarView.startAnimation(dropdownOutAnim);
            RxView.visibility(dropdownCalendarView).call(false);
            dropdownCalendarView.setButtonChecked(false);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.camera_lock_activity_unlock_record_cloud;
    }

    @Override
    public void dropdownOnSelectionChanged(DropdownListView view, String startTime, String endTime) {
        if (null != calendarView)
            selectedDate = calendarView.getSelectedDate();
        emptyView.setEnabled(true);
        this.startTime = startTime;
        this.endTime = endTime;
        unlockRecords.clear();
        adapter.notifyDataSetChanged();
        onRefresh();
    }

    @Override
    public void dropdownOnSelectionChanged(DropdownListView view) {
    }


    @Override
    protected void initView() {
        // Reads the current camera, then sets the default range to today's whole day.
        camera = BaseApplicationLike.getInstance().getCurCamera();
        Calendar calendar = Calendar.getInstance();
        startTime = DateUtil.formatDate(buildDate(calendar, 0, 0, 0));
        endTime = DateUtil.formatDate(buildDate(calendar, 23, 59, 59));

    }

    @Override
    protected void initData() {
        toolbarTitle.setText(getString(R.string.common_ble_lock_unlock_record));
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.common_always_toolbar));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Shows the spinner at once; finishRefresh clears it after the first response.
        mSwipeRefreshLayout.setRefreshing(true);
        unlockRecordRV.setHasFixedSize(true);
        SimpleItemAnimator animator = (SimpleItemAnimator) unlockRecordRV.getItemAnimator();
        // Change animations are off, so the full redraws after each page do not cross-fade rows.
        animator.setSupportsChangeAnimations(false);
        unlockRecordRV.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        unlockRecordRV.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // The adapter holds this same list instance, so loadRecords and onRefresh mutate
        // unlockRecords directly and then only notify.
        unlockRecords = new ArrayList<>();
        adapter = new SmartLockUnlockRecordCloudAdapter(this, unlockRecords);
        adapter.openLoadAnimation(2);
        unlockRecordRV.setAdapter(adapter);
        // Load-more stays off while the loaded rows do not fill the list.
        adapter.disableLoadMoreIfNotFullPage(unlockRecordRV);
        adapter.setOnLoadMoreListener(loadMoreListener, unlockRecordRV);

        adapter.setOnItemChildClickListener(itemChildClickListener);

        emptyView = LayoutInflater.from(this).inflate(R.layout.common_empty_view, unlockRecordRV, false);
        TextView emptyViewTV = (TextView) emptyView.findViewById(R.id.empty_view_tv);
        emptyViewTV.setText(getString(R.string.no_data));
        emptyViewTV.setVisibility(View.VISIBLE);
        adapter.setEmptyView(emptyView);
        // Tapping the "no data" view retries the current range through onRefresh.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        // Runs last; it needs timePickerBtn, dropdownCalendarView and mask already bound.
        initDropdown();
    }

    /**
     * Removes this screen from AppManager, the counterpart of addActivity in onCreate.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppManager.getAppManager().finishActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        setupEmptyHook();
    }

    @Override
    public void onRefresh() {
        if (NetUtils.isNetworkConnected()) {
            if (null != adapter) {
                adapter.setEnableLoadMore(false);
            }
            Observable.timer(200, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            showLoading();
                            pageIndex = 1;
                            unlockRecords.clear();
                            adapter.notifyDataSetChanged();
                            adapter.loadMoreComplete();
                            loadRecords();
                        }
                    });
        } else {
            if (null != mSwipeRefreshLayout) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            showShortToast(R.string.net_err);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        onRefresh();
    }

    @Override
    public void showOutRangeToast(int strId) {
        showShortToast(strId);
        if (null != calendarView && null != selectedDate)
            calendarView.setSelectedDate(selectedDate);
    }

    private void setupEmptyHook() {
    }

    /**
     * Orders records by collation key in descending order, comparing timeUTC. If either record has
     * an empty timeUTC, both records are compared by getTime instead. Example: keys "A" for r1 and
     * "B" for r2 give B.compareTo(A) > 0, so r1 sorts after r2.
     */
    class TimeUtcComparator implements Comparator<YL19BleUnlockRecordCloudInfo> {
        /**
         * Collator for the Chinese locale; records are ordered by its collation keys, not by raw
         * String.compareTo.
         */
        private Collator collator = Collator.getInstance(Locale.CHINA);

        @Override
        public int compare(YL19BleUnlockRecordCloudInfo r1, YL19BleUnlockRecordCloudInfo r2) {
            CollationKey thisUTC, anotherUTC;
            if (TextUtils.isEmpty(r1.getTimeUTC()) || TextUtils.isEmpty(r2.getTimeUTC())) {
                thisUTC = collator.getCollationKey(r1.getTime());
                anotherUTC = collator.getCollationKey(r2.getTime());
            } else {
                thisUTC = collator.getCollationKey(r1.getTimeUTC());
                anotherUTC = collator.getCollationKey(r2.getTimeUTC());
            }

            return anotherUTC.compareTo(thisUTC);
        }
    }
}
