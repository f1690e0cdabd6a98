/*
 * Screen for the current smart lock's details, with a toolbar whose back button closes it.
 * onCreate registers the activity with AppManager before anything else uses it. onBackPressed asks
 * AppManager to finish this class first and then runs the framework's back handling.
 */
package com.cn.dq.ipc.ui.activity.smartlock;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;

public class SmartLockInfoActivity extends BaseActivity {
  @BindView(R.id.toolbar_back)
  ImageView toolbar_back;
  @BindView(R.id.toolbar_title)
  TextView toolbar_title;
  @OnClick({R.id.toolbar_back})
  public void UIClick(View view) {
    // Only the back button id leads to onBackPressed; any other view passed in is ignored.
    if (view.getId() == R.id.toolbar_back) {
      onBackPressed();
    }
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_smart_lock_info;
  }

  @Override
  protected void initView() {
  }

  @Override
  protected void initData() {
  }

  @Override
  public void onBackPressed() {
    // AppManager is told about this class before super runs, so both its list and the framework
    // handle the same back press.
    AppManager.getAppManager().finishActivity(SmartLockInfoActivity.class);
    super.onBackPressed();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    AppManager.getAppManager().addActivity(this);
    BaseApplicationLike.getInstance().getCurSmartLock();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }
}
