/*
 * Pager of images with an index and total count. onStart reads a starting position and an integer
 * list under drawableList from the intent extras. When the list is not empty, it copies the list
 * into the list shared with the adapter, sets both counters and jumps to the position. Page
 * changes update the 1-based index, and both the back key and the toolbar back icon finish the
 * screen through AppManager.
 */
package com.cn.dq.ipc.ui.activity.photovideo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.adapter.HelpAlarmAdapter;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.widget.HackyViewPager;

import java.util.ArrayList;

public class AppPhotoViewPagerActivity extends BaseActivity {
    @BindView(R.id.app_photo_view_pager)
    HackyViewPager photoViewPager;
    private HelpAlarmAdapter photoPagerAdapter;
    /**
     * Given to the adapter in initView and only changed in place by notifyData, never reassigned.
     */
    private ArrayList<Integer> mDrawableList = new ArrayList<>();
    @BindView(R.id.app_photo_index)
    TextView photoIndex;
    @BindView(R.id.app_photo_total_count)
    TextView photoTotalCount;
    @BindView(R.id.app_toolbar_back)
    ImageView toolbarBack;

    /**
     * 0-based starting page from the extras; Bundle.getInt gives 0 when the key is absent.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this); // 加入到堆栈
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_app_photo_view_pager;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        photoPagerAdapter = new HelpAlarmAdapter(AppPhotoViewPagerActivity.this, mDrawableList);
        photoViewPager.setAdapter(photoPagerAdapter);
        photoViewPager.addOnPageChangeListener(changeListener);
    }

    private ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Pages are 0-based but the display is 1-based, so page 0 shows 1.
            photoIndex.setText(String.valueOf(position+1));
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void onBackPressed() {
        AppManager.getAppManager().finishActivity(this);
    }

    private void notifyData(ArrayList<Integer> drawableList) {
        mDrawableList.clear();
        mDrawableList.addAll(drawableList);
        photoTotalCount.setText(String.valueOf(mDrawableList.size()));
        // Example: position 2 shows 3. setCurrentItem comes after notifyDataSetChanged so that the
        // pager already has the new pages to move to.
        photoIndex.setText(String.valueOf(position+1));
        photoPagerAdapter.notifyDataSetChanged();
        photoViewPager.setCurrentItem(position);
    }

    /**
     * Runs on every start, so returning to this screen reloads the same extras and jumps back to
     * the starting position.
     */
    @Override
    public void onStart() {
        super.onStart();
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                position = bundle.getInt("position");
                ArrayList<Integer> list = bundle.getIntegerArrayList("drawableList");
                // When ListUtil reports the list empty, the counters, the data and the current
                // page are all left unchanged.
                if (!ListUtil.isEmpty(list))
                    notifyData(list);
            }
        }
    }

    @OnClick(R.id.app_toolbar_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.app_toolbar_back:
                AppManager.getAppManager().finishActivity(this);
                break;
        }
    }
}
