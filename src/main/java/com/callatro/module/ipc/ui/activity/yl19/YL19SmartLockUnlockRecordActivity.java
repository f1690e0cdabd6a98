/*
 * Shows the current camera's smart-lock unlock records for today's local day, fetched page by page
 * over the socket client. initData fixes the day window in seconds, and onCreate subscribes to
 * "unlock_record" replies. onStart, load-more and a tap on the empty view each send a page request
 * through requestRecords, which also opens a loading timeout. Replies other than the literal
 * "null" go to loadCachedRecords and timeouts go to timeOutHandler; both update the shared
 * unlockRecords list shown by the adapter and move pageIndex back on failure. onStart and these
 * listeners rely on initView having already created unlockRecords and adapter.
 */
package com.callatro.module.ipc.ui.activity.yl19;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;

import app.device.lock.CloudMessage;
import com.cn.dq.ipc.util.SnackbarUtils;
import com.cn.dq.ipc.R;
import app.cloudstorage.IpcJsonCodec;
import com.cn.dq.ipc.api.ApiSocketClient;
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
import com.cn.dq.ipc.util.ListUtil;
import com.callatro.lib.common.bean.cam.YL19UnlockRecord;
import com.cn.dq.ipc.widget.WrapContentLinearLayoutManager;
import com.callatro.module.ipc.adapter.yl19.SmartLockUnlockRecordAdapter;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class YL19SmartLockUnlockRecordActivity extends BaseActivity implements
    TimeOutHandlerCallback {

  @BindView(R.id.toolbar_back)
  ImageView toolbarBack;
  @BindView(R.id.toolbar_title)
  TextView toolbarTitle;
  @BindView(R.id.smart_lock_unlock_record_recyclerView)
  RecyclerView unlockRecordRV;
  private Camera camera;
  private long startTime;
  private long endTime;
  /**
   * Page last requested. Load-more steps it up before asking, and a failed reply, an empty page or
   * a timeout steps it back, so the next load-more asks for the same page again.
   */
  private byte pageIndex = 0;
  private SmartLockUnlockRecordAdapter adapter;
  private List<YL19UnlockRecord> unlockRecords;
  private View emptyView;
  /**
   * Runs when the adapter scrolls to its end; after page 0 has loaded, this asks for page 1.
   */
  private BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter
      .RequestLoadMoreListener() {
    @Override
    public void onLoadMoreRequested() {
      pageIndex++;
      requestRecords(pageIndex);
    }
  };

  @OnClick(R.id.toolbar_back)
  public void UIClick(View view) {
    if (view.getId() == R.id.toolbar_back) {
      onBackPressed();
    }
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.camera_lock_activity_unlock_record;
  }

  @Override
  protected void initData() {
    camera = BaseApplicationLike.getInstance().getCurCamera();
    // Each bound comes from the current time in seconds, so the query window runs from 00:00:00 to
    // 23:59:59 of today's local day.
    long start = getStartOfDay(System.currentTimeMillis() / 1000L);
    long end = getEndOfDay(System.currentTimeMillis() / 1000L);
    startTime = start;
    endTime = end;
  }

  @Override
  protected void initView() {
    toolbarTitle.setText(getString(R.string.common_ble_lock_unlock_record));
    unlockRecordRV.setHasFixedSize(true);
    ((SimpleItemAnimator) unlockRecordRV.getItemAnimator()).setSupportsChangeAnimations(false);
    unlockRecordRV.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager
        .VERTICAL, false));
    unlockRecordRV.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration
        .VERTICAL));
    unlockRecords = new ArrayList<>();
    adapter = new SmartLockUnlockRecordAdapter(unlockRecords);
    adapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
    unlockRecordRV.setAdapter(adapter);
    adapter.disableLoadMoreIfNotFullPage(unlockRecordRV);
    adapter.setOnLoadMoreListener(loadMoreListener, unlockRecordRV);
    emptyView = LayoutInflater.from(this).inflate(R.layout.common_empty_view,
        unlockRecordRV, false);
    TextView emptyViewTV = (TextView) emptyView.findViewById(R.id.empty_view_tv);
    emptyViewTV.setText(getString(R.string.no_data));
    emptyViewTV.setVisibility(View.VISIBLE);
    adapter.setEmptyView(emptyView);
    // Tapping the empty view retries from page 0 without clearing the list; records already shown
    // are dropped later by the unlock-time filter.
    emptyView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        pageIndex = 0;
        requestRecords(pageIndex);
      }
    });
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    AppManager.getAppManager().finishActivity(this);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registered here and handed back to the same AppManager in onBackPressed.
    AppManager.getAppManager().addActivity(this);
    subscribeUnlockRecords();
  }

  private void loadCachedRecords(String json) {
    // A type value of 0 marks a successful reply; any other value is treated as a failed page and
    // rolled back below.
    int result = CloudMessage.getTypeValue(json);
    if (result == 0) {
      final List<YL19UnlockRecord> records = CloudMessage.parseUnlockRecords(json);
      CloudMessage.getRecTotal(json);
      if (!ListUtil.isEmpty(records)) {
        adapter.loadMoreComplete();
        // skip records whose unlock time is already in the list
        Observable.from(records).filter(new Func1<YL19UnlockRecord, Boolean>() {
          @Override
          public Boolean call(YL19UnlockRecord record) {
            // A record with unlock time 0 is always kept. A non-zero time is dropped when a listed
            // record has the same time, so an incoming 1700 is skipped when 1700 is already shown.
            long time = record.getUnlockTime();
            boolean isExist = false;
            if (time != 0) {
              for (YL19UnlockRecord r : unlockRecords) {
                if (r.getUnlockTime() != 0 &&
                    r.getUnlockTime() == time) {
                  isExist = true;
                  break;
                }
              }
            }
            return !isExist;
          }
        }).subscribe(new Action1<YL19UnlockRecord>() {
          @Override
          public void call(YL19UnlockRecord record) {
            unlockRecords.add(record);
            Logger.d("SmartLockUnlockRecordCloudActivity--call: " + unlockRecords.size());
          }
        });
      } else {
        // An empty page means there is nothing further, so load-more is ended and pageIndex steps
        // back to the last page that had data.
        adapter.loadMoreEnd();
        pageIndex--;
      }
      adapter.notifyDataSetChanged();
    } else {
      adapter.loadMoreFail();
      pageIndex--;
    }
  }

  private void subscribeUnlockRecords() {
    mRxManager.on("unlock_record", new Action1<String>() {
      @Override
      public void call(String json) {
        // Replies that arrive once the activity is finishing are ignored, so the adapter and views
        // are left alone.
        if (isFinishing()) {
          return;
        }
        hideLoading();
        // Every reply ends the loading state and its timeout before the body is checked.
        closeLoadingTimeoutHandler();
        if (!json.equals("null")) {
          loadCachedRecords(json);
        }
      }
    });
  }

  @Override
  protected void onStart() {
    super.onStart();
    pageIndex = 0;
    requestRecords(0);
    // The list is cleared right after page 0 is requested so the reloaded page fills an empty list
    // instead of being dropped as duplicates by unlock time.
    unlockRecords.clear();
    adapter.notifyDataSetChanged();
  }

  /**
   * The parameter shadows the field, so the page sent is the one the caller passes, together with
   * the camera uid, the user id and the day window.
   */
  private void requestRecords(int pageIndex) {
    showLoading();
    // The timeout reports back through timeOutHandler, since this activity is the callback.
    openLoadingTimeoutHandler(30, 1, this);
    ApiSocketClient.sendData(IpcJsonCodec
        .buildQueryRecordsRequest(camera.getUid(), AppConfig.getUserId(), pageIndex,
            startTime, endTime));
  }

  /**
   * Start of the local day that holds the given time; both in seconds.
   */
  private static long getStartOfDay(long seconds) {
    Calendar calendar = Calendar.getInstance();
    // Converts seconds to milliseconds for Calendar, then truncates to midnight, so 15:30:20 local
    // becomes 00:00:00 of the same day.
    calendar.setTimeInMillis(seconds * 1000L);
    calendar.set(Calendar.HOUR_OF_DAY, 0);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);
    return calendar.getTimeInMillis() / 1000L;
  }

  /**
   * Last second (23:59:59) of the local day that holds the given time; both in seconds.
   */
  private static long getEndOfDay(long seconds) {
    // 24 * 60 * 60 is 86400, and subtracting one gives the day's last whole second.
    return getStartOfDay(seconds) + 24 * 60 * 60 - 1;
  }

  @Override
  public void timeOutHandler(int requestId) {
    hideLoading();
    adapter.loadMoreFail();
    pageIndex--;
    SnackbarUtils snackbar = SnackbarUtils.Long(toolbarBack, getString(R.string
        .request_timeout));
    snackbar.danger();
    snackbar.show();
  }
}
