/*
 * Hosts the cloud storage list fragment from another module inside a frame container, under a
 * fixed toolbar title. initViews resolves the fragment through ARouter, swaps it into the
 * container and wires the back button. Back presses also remove the activity from AppManager.
 */
package com.callatro.module.user;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.RouteNavigator;
import com.jakewharton.rxbinding.view.RxView;

import rx.functions.Action1;

/**
 * <p>
 * 功能：宿主，用于加载其他module的Fragment<br/>
 */
public class HostFragmentActivity extends BaseActivity {

  @BindView(R2.id.tool_bar_title)
  TextView toolBarTitle;

  @BindView(R2.id.toolbar_back)
  ImageView toolbarBack;

  @BindView(R2.id.host_fragment_container)
  FrameLayout mContainer;

  @Override
  protected int getLayoutResId() {
    return R.layout.user_activity_host_fragment;
  }

  @Override
  protected void initViews() {
    // The fragment is added only when RouteNavigator.navigateTo reports true for its route;
    // otherwise the container stays empty.
    if (RouteNavigator.navigateTo("/camera/CloudStorageListFragment")) {
      // For a fragment route, ARouter's navigation() returns an instance of that fragment, which
      // is cast here to a support Fragment.
      Fragment fragment = (Fragment) ARouter.getInstance().build("/camera/CloudStorageListFragment").navigation();
      FragmentManager manager = getSupportFragmentManager();
      FragmentTransaction transaction = manager.beginTransaction();
      // replace removes any fragment already in the container before adding this one.
      transaction.replace(R.id.host_fragment_container, fragment);
      transaction.commit();
    }
    // The Action1 runs onBackPressed for each toolbar back event it receives.
    RxView.c(toolbarBack).R(new Action1<Void>() {
      @Override
      public void call(Void v) {
        onBackPressed();
      }
    });
  }

  @Override
  protected void initData() {
    toolBarTitle.setText(getString(R.string.new_cloud_storage));
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    AppManager.getInstance().finishActivity(this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppManager.getInstance().pushActivity(this);
  }
}
