package com.callatro.module.ipc.ui.activity.yl19;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.device.lock.CloudMessage;
import app.camera.wakeup.ListUtils;
import app.camera.wakeup.SnackBarHelper;
import app.core.module.ipc.LayoutRes2;
import app.res.StringIds;
import app.cloudstorage.IpcJsonCodec;
import app.socket.SocketClientRouter;
import app.core.module.ipc.IdRes;
import app.log.core.Logger;
import app.core.common.lib.callback.CameraInfoCallback;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.YL19UnlockRecord;
import com.callatro.lib.common.widget.WrapContentLinearLayoutManager;
import com.callatro.module.ipc.adapter.yl19.SmartLockUnlockRecordAdapter;
import com.callatro.module.ipc.ui.activity.BaseIpcActivity;
import com.callatro.timerulerview.util.TimeUtils;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows today's unlock records, requested a page at a time over the socket. Replies arrive on the
 * "unlock_record" event-bus channel, not from requestRecords.
 */
public class YL19SmartLockUnlockRecordActivity extends BaseIpcActivity implements
    CameraInfoCallback {

  @BindView(4260)
  ImageView toolbarBack;
  @BindView(4265)
  TextView toolbarTitle;
  @BindView(4151)
  RecyclerView unlockRecordRV;
  private Camera camera;
  private long startTime;
  private long endTime;
  /**
   * Zero-based page sent with each request. A load-more raises it, and an empty reply steps it
   * back.
   */
  private byte pageIndex = 0;
  private SmartLockUnlockRecordAdapter adapter;
  private List<YL19UnlockRecord> unlockRecords;
  private View emptyView;
  private BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter
      .RequestLoadMoreListener() {
    @Override
    public void onLoadMoreRequested() {
      pageIndex++;
      requestRecords(pageIndex);
    }
  };

  @OnClick(4260)
  public void UIClick(View view) {
    if (view.getId() == IdRes.toolbar_back) {
      onBackPressed();
    }
  }

  @Override
  protected int getLayoutId() {
    return LayoutRes2.camera_lock_activity_unlock_record;
  }

  @Override
  protected void initData() {
    camera = BaseApplication.getInstance().getCurrentCamera();
    // Both bounds are in seconds (millis / 1000), so the query covers only the current day.
    long start = TimeUtils.getStartOfDay(System.currentTimeMillis() / 1000L);
    long end = TimeUtils.getEndOfDay(System.currentTimeMillis() / 1000L);
    startTime = start;
    endTime = end;
  }

  @Override
  protected void initViews() {
    toolbarTitle.setText(getString(StringIds.common_ble_lock_unlock_record));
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
    // With too few rows to fill the screen, load-more stays off and no page-1 request fires.
    adapter.disableLoadMoreIfNotFullPage(unlockRecordRV);
    adapter.setOnLoadMoreListener(loadMoreListener, unlockRecordRV);
    emptyView = LayoutInflater.from(this).inflate(LayoutRes2.common_empty_view,
        unlockRecordRV, false);
    TextView emptyViewTV = (TextView) emptyView.findViewById(IdRes.empty_view_tv);
    emptyViewTV.setText(getString(StringIds.no_data));
    emptyViewTV.setVisibility(View.VISIBLE);
    adapter.setEmptyView(emptyView);
    emptyView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Tapping the empty view retries from the first page.
        pageIndex = 0;
        requestRecords(pageIndex);
      }
    });
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    AppManager.getInstance().finishActivity(this);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppManager.getInstance().pushActivity(this);
    subscribeUnlockRecords();
  }

  private void loadCachedRecords(String json) {
    int result = CloudMessage.getTypeValue(json);
    // Only type 0 is parsed. Any other type marks the pending load-more as failed.
    if (result == 0) {
      final List<YL19UnlockRecord> records = CloudMessage.parseUnlockRecords(json);
      CloudMessage.getRecTotal(json);
      if (!ListUtils.isEmpty(records)) {
        adapter.loadMoreComplete();
        // skip records whose unlock time is already in the list
        Observable.from(records).filter(new Func1<YL19UnlockRecord, Boolean>() {
          @Override
          public Boolean call(YL19UnlockRecord record) {
            long time = record.getUnlockTime();
            boolean isExist = false;
            // A record with unlock time 0 is never treated as a duplicate and is always added.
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
        adapter.loadMoreEnd();
        // The requested page was empty, so step back. The next load-more then asks for the same
        // page again.
        pageIndex--;
      }
      // Runs after both outcomes, so the list and the load-more footer stay in step.
      adapter.notifyDataSetChanged();
    } else {
      adapter.loadMoreFail();
    }
  }

  private void subscribeUnlockRecords() {
    eventBus.subscribe("unlock_record", new Action1<String>() {
      @Override
      public void call(String json) {
        // Replies can still arrive while the activity is finishing. They are dropped then.
        if (isFinishing()) {
          return;
        }
        hideLoading();
        cancelTimeout();
        // A literal "null" payload leaves the list unchanged, but loading and the timeout are
        // already cleared.
        if (!json.equals("null")) {
          loadCachedRecords(json);
        }
      }
    });
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Each return to the foreground restarts at page 0 and drops the rows already shown.
    pageIndex = 0;
    requestRecords(0);
    unlockRecords.clear();
    adapter.notifyDataSetChanged();
  }

  /**
   * The parameter shadows the field. Callers pass the page to send.
   */
  private void requestRecords(int pageIndex) {
    showLoading();
    // The timeout reports back through onRequestTimeout, since this activity is the callback.
    startTimeout(30, 1, this);
    SocketClientRouter.sendData(camera.isNeedNewSocketServer(), IpcJsonCodec
        .buildQueryRecordsRequest(camera.getUid(), AppConfig.getUserId(), pageIndex,
            startTime, endTime));
  }

  @Override
  public void onRequestTimeout(int requestId) {
    hideLoading();
    SnackBarHelper snackbar = SnackBarHelper.make(toolbarBack, getString(StringIds
        .request_timeout));
    snackbar.applyDefaultStyle();
    snackbar.show();
  }
}
