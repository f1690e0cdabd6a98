package com.callatro.module.ipc.ui.activity.lock;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import shared.app.module.res.IdRes;
import app.res.LayoutRes2;
import shared.app.module.res.R2;

import butterknife.BindView;
import butterknife.OnClick;

import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;

/**
 * Screen with only a back button in its toolbar; everything else comes from the layout.
 */
public class IpcLockInfoActivity extends BaseActivity {
  @BindView(R2.id.toolbar_back)
  ImageView toolbar_back;
  @BindView(R2.id.toolbar_title)
  TextView toolbar_title;
  @OnClick({R2.id.toolbar_back})
  public void UIClick(View view) {
    // Only the back button is wired to UIClick, so other ids fall through.
    if (view.getId() == IdRes.toolbar_back) {
      onBackPressed();
    }
  }

  @Override
  protected int getLayoutResId() {
    return LayoutRes2.activity_smart_lock_info;
  }

  @Override
  protected void initViews() {
  }

  @Override
  protected void initData() {
  }

  @Override
  public void onBackPressed() {
    // The AppManager entry for this class is dropped before the default back handling closes the
    // screen.
    AppManager.getInstance().finishActivityByClass(IpcLockInfoActivity.class);
    super.onBackPressed();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Registered with AppManager on every create; onBackPressed removes it again.
    AppManager.getInstance().pushActivity(this);
    BaseApplication.getInstance().getIpcLock();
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
