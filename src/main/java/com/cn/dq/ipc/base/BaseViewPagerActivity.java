/*
 * Base activity for a toolbar with a tab strip over a NoScrollViewPager, all taken from one fixed
 * layout. initView builds the tab adapter on the support fragment manager, lets the subclass add
 * tabs through onSetupTabAdapter and then configure the pager and title through onView. The
 * activity registers itself with AppManager on create and is handed back to AppManager on back
 * press.
 */
package com.cn.dq.ipc.base;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.adapter.ViewPageFragmentAdapter;
import com.cn.dq.ipc.widget.NoScrollViewPager;
import com.cn.dq.ipc.widget.PagerSlidingTabStrip;

public abstract class BaseViewPagerActivity extends BaseActivity {


    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.orders_pager_tabstrip)
    PagerSlidingTabStrip ordersPagerTabstrip;
    @BindView(R.id.orders_pager)
    NoScrollViewPager ordersPager;

    protected ViewPageFragmentAdapter mTabsAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_cloud_storage_orders;
    }

    @Override
    protected void initView() {
        // Keeps two pages on each side of the current one alive, so those tab fragments keep their
        // state when swiped away.
        ordersPager.setOffscreenPageLimit(2);
        mTabsAdapter = new ViewPageFragmentAdapter(getSupportFragmentManager(), ordersPagerTabstrip, ordersPager,R.layout.cloud_order_viewpage_tab_item);
        onSetupTabAdapter(mTabsAdapter);
        onView(ordersPager,toolbarTitle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Reads the page saved under the key "position"; getInt gives 0 when the key is
            // missing.
            int pos = savedInstanceState.getInt("position");
            ordersPager.setCurrentItem(pos, true);
        }
        AppManager.getAppManager().addActivity(this);
    }

    protected abstract void onSetupTabAdapter(ViewPageFragmentAdapter tabsAdapter);

    protected abstract void onView(NoScrollViewPager viewPager,TextView titleView);

    @OnClick({R.id.toolbar_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // AppManager is told first, then the default back handling runs.
        AppManager.getAppManager().finishActivity(this);
        super.onBackPressed();
    }
}
