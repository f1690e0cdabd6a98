/*
 * Template activity for screens made of a tab strip over a pager. initData creates the fragment
 * adapter tied to both views, then hands the adapter to setupPagerAdapter and the pager and title
 * to setupToolbar, which subclasses supply. The activity registers itself with AppManager in
 * onCreate and is finished through it on back. The toolbar back button goes through the same back
 * handling.
 */
package com.callatro.module.ipc.ui.activity.cloudstorage;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.IdRes;
import app.core.module.ipc.LayoutRes2;

import butterknife.BindView;
import butterknife.OnClick;

import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.module.ipc.adapter.ViewPageFragmentAdapter;
import com.callatro.module.ipc.widget.NoScrollViewPager;
import com.callatro.module.ipc.widget.PagerSlidingTabStrip;

/**
 * 公用的使用PagerSlidingTabStrip和ViewPager的activity模版类
 */
public abstract class BaseViewPagerActivity extends BaseActivity {

    protected ViewPageFragmentAdapter pagerAdapter;

    @BindView(4260)
    ImageView toolbarBack;
    @BindView(4265)
    TextView toolbarTitle;
    @BindView(3856)
    PagerSlidingTabStrip ordersPagerTabstrip;
    @BindView(3855)
    NoScrollViewPager ordersPager;

    @Override
    protected int getLayoutResId() {
        return LayoutRes2.activity_cloud_storage_orders;
    }

    @Override
    protected void initData() {
        // Keeps up to two pages on each side of the current one alive instead of recreating them
        // on every swipe.
        ordersPager.setOffscreenPageLimit(2);
        pagerAdapter = new ViewPageFragmentAdapter(getSupportFragmentManager(), ordersPagerTabstrip, ordersPager, LayoutRes2.cloud_order_viewpage_tab_item);
        setupPagerAdapter(pagerAdapter);
        setupToolbar(ordersPager, toolbarTitle);
    }

    protected abstract void setupPagerAdapter(ViewPageFragmentAdapter pagerAdapter);

    protected abstract void setupToolbar(NoScrollViewPager ordersPager, TextView toolbarTitle);

    @Override
    public void onBackPressed() {
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    @OnClick({IdRes.toolbar_back})
    public void onClick(View v) {
        if (v.getId() == IdRes.toolbar_back) {
            onBackPressed();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation, the saved "position" entry selects the same page again. Bundle.getInt
        // returns 0 when the key is absent.
        if (savedInstanceState != null) {
            int position = savedInstanceState.getInt("position");
            ordersPager.setCurrentItem(position, true);
        }
        AppManager.getInstance().pushActivity(this);
    }
}
