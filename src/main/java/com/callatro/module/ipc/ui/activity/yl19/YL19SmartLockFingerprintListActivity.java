/*
 * Lists the fingerprints enrolled for one lock user, requests that list from the lock on every
 * onStart and refills it from the "get_fingerprint_list" event. The empty view and the footer
 * share one listener that opens YL19SmartLockFingerprintAddActivity with the user's id, or shows a
 * hint once two fingerprints exist. Tapping an item child opens
 * YL19SmartLockFingerprintManageActivity with that item. The fingerprints list is filled in place,
 * and the adapter is notified after each refill.
 */
package com.callatro.module.ipc.ui.activity.yl19;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cn.dq.ipc.api.ApiSocketClient;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.SnackbarUtils;
import com.cn.dq.ipc.R;
import app.cloudstorage.IpcJsonCodec;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.TimeOutHandlerCallback;
import com.cn.dq.ipc.bean.Camera;
import com.callatro.lib.common.bean.cam.YL19Fingerprint;
import com.callatro.lib.common.bean.cam.YL19Fingerprint.FingerprintItem;
import com.callatro.lib.common.bean.cam.YL19LockUserItem;
import com.cn.dq.ipc.widget.WrapContentLinearLayoutManager;
import com.callatro.module.ipc.adapter.yl19.FingerprintListAdapter;

import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;

public class YL19SmartLockFingerprintListActivity extends BaseActivity implements TimeOutHandlerCallback {

  @BindView(R.id.toolbar_back)
  ImageView toolbarBack;
  @BindView(R.id.toolbar_title)
  TextView toolbarTitle;
  @BindView(R.id.fingerprint_recyclerView)
  RecyclerView fingerprintRecyclerView;
  private Camera camera;
  /**
   * Taken from the "event_user_set_user_info" extra; requestFingerprintList reads its user id
   * without a null check, so the extra must be present.
   */
  private YL19LockUserItem lockUser;
  /**
   * Filled in place by the list listener, which then notifies the adapter built from it.
   */
  private List<FingerprintItem> fingerprints = new ArrayList<>();
  private FingerprintListAdapter fingerprintAdapter;
  private BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
      // The position indexes fingerprints directly, so the adapter and this list must hold the
      // same items in the same order.
      if (!ListUtil.isEmpty(fingerprints)) {
        FingerprintItem passwordItem = fingerprints.get(position);
        Intent intent = new Intent(YL19SmartLockFingerprintListActivity.this, YL19SmartLockFingerprintManageActivity.class);
        intent.putExtra("fingerprint_info", passwordItem);
        startActivity(intent);
      }
    }
  };
  private View.OnClickListener addClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // With no lock user the click does nothing.
      if (lockUser != null) {
        // At most two fingerprints: with 0 or 1 the add screen opens, with 2 a hint is shown
        // instead.
        if (fingerprints.size() < 2) {
          Intent intent = new Intent(YL19SmartLockFingerprintListActivity.this, YL19SmartLockFingerprintAddActivity.class);
          intent.putExtra("lockUserId", lockUser.getUser_id());
          startActivity(intent);
        }else {
          SnackbarUtils snackBarHelper =  SnackbarUtils.Long(toolbarBack, getString(R.string.common_ble_lock_fingerprint_max_hint));
          snackBarHelper.danger();
          snackBarHelper.show();
        }

      }
    }
  };

  @Override
  protected int getLayoutResId() {
    return R.layout.camera_lock_activity_fingerprint_list;
  }

  @Override
  protected void initData() {
    camera = BaseApplicationLike.getInstance()
        .getCurCamera();
    lockUser = (YL19LockUserItem) getIntent().getSerializableExtra("event_user_set_user_info");
  }

  @Override
  protected void initView() {
    toolbarTitle.setText(getString(R.string.common_ble_lock_fingerprint_list));
    fingerprintAdapter = new FingerprintListAdapter(fingerprints);
    fingerprintRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    fingerprintRecyclerView.setAdapter(fingerprintAdapter);

    //空View
    View emptyView = getLayoutInflater().inflate(R.layout.frigerprint_empty_view, (ViewGroup) fingerprintRecyclerView.getParent(), false);
    TextView addFinger = emptyView.findViewById(R.id.add_finger);
    // The add link in the empty view and the footer below share addClickListener, so both follow
    // the two-fingerprint limit.
    addFinger.setOnClickListener(addClickListener);
    fingerprintAdapter.setEmptyView(emptyView);
    // The whole footer is clickable and opens the add screen.
    fingerprintAdapter.addFooterView(createFooterView(addClickListener));
    fingerprintAdapter.setOnItemChildClickListener(itemChildClickListener);
  }

  @OnClick({R.id.toolbar_back})
  public void UIClick(View view) {
    int vId = view.getId();
    if (vId == R.id.toolbar_back) {
      onBackPressed();
    }
  }

  private void registerListListener() {
    mRxManager.on("get_fingerprint_list", new Action1<YL19Fingerprint>() {
      @Override
      public void call(YL19Fingerprint fingerprintListResp) {
        if (isFinishing()) {
          return;
        }
        hideLoading();
        // Cancels the timeout opened in requestFingerprintList so timeOutHandler does not fire
        // after the reply.
        closeLoadingTimeoutHandler();
        List<FingerprintItem> items = fingerprintListResp.getFingerprints();
        // The lock's list replaces the items, even when empty. A null list (forwarding to the lock
        // failed) keeps the items shown before.
        if (items != null) {
          fingerprints.clear();
          fingerprints.addAll(items);
          fingerprintAdapter.notifyDataSetChanged();
        }
      }
    });
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppManager.getAppManager()
        .addActivity(this);
    registerListListener();
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Asking on every start refreshes the list after returning from the add or manage screens.
    requestFingerprintList();
  }

  private void requestFingerprintList() {
    // Dismissed by the "get_fingerprint_list" event or by timeOutHandler.
    showLoading();
    // This activity is the callback, so timeOutHandler runs if no list reply arrives in time.
    openLoadingTimeoutHandler(20, 22, this);
    // Throws if lockUser is null; the camera uid and the app user id address the request.
    ApiSocketClient.sendData(IpcJsonCodec.buildUserInfoRequest(camera.getUid(), AppConfig.getUserId(), lockUser.getUser_id()));
  }

  /**
   * create footer view
   */
  private View createFooterView(View.OnClickListener listener) {
    View footer = getLayoutInflater().inflate(R.layout.fingerprint_footerview, (ViewGroup) fingerprintRecyclerView.getParent(), false);
    footer.setOnClickListener(listener);
    return footer;
  }

  @Override
  public void timeOutHandler(int errorCode) {
    // On timeout the list keeps whatever it showed before.
    hideLoading();
    SnackbarUtils snackBarHelper = SnackbarUtils.Long(toolbarBack, getString(R.string.request_timeout));
    snackBarHelper.danger();
    snackBarHelper.show();
  }

  @Override
  public void onBackPressed() {
    // Removes this screen from AppManager's tracking, then lets the default back handling run.
    AppManager.getAppManager()
        .finishActivity(this);
    super.onBackPressed();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }
}
