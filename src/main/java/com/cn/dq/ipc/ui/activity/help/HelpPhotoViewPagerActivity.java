/*
 * Shows a swipeable set of help images for one configuration or usage topic, chosen by the
 * help_image_type intent extra. initView must run first, because it creates the adapter over the
 * shared imageList. initData then reads the type, loads that topic's captions and title through
 * setPhotoIndex, and fetches the image resource list from CustomizedConfig. The fetched list
 * replaces imageList and the adapter is notified. Each page change rewrites an "index/count
 * caption" label. A "full" event received on the RxBus flips that label's visibility.
 */
package com.cn.dq.ipc.ui.activity.help;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.adapter.PhotoPagerAdapter;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.CustomizedConfig;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.widget.HackyViewPager;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 图片浏览
 */

public class HelpPhotoViewPagerActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    // 标题
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    @BindView(R.id.help_photo_view_pager)
    HackyViewPager photoViewPager;
    // 动态显示第几张图片
    @BindView(R.id.tv_help_photo_index)
    TextView tvPhotoIndex;

    /**
     * Tracks whether the index label is currently hidden, and is flipped by each "full" event.
     */
    private boolean bFullScreen = false;
    /**
     * Holds one caption per image for the current topic, set by setPhotoIndex; it stays null for a
     * type that matches none of its cases.
     */
    private String[] photoDesc;

    private PhotoPagerAdapter photoViewPagerAdapter;
    //图片集合
    private List<Integer> imageList = new ArrayList<>();

    /**
     * Stays 0 unless the launching intent supplies a type. No case in setPhotoIndex matches 0.
     */
    private int helpImageType = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_help_photo_view_pager;
    }

    @Override
    protected void initView() {
        toolbar.setBackgroundColor(ContextCompat.getColor(HelpPhotoViewPagerActivity.this, R.color.black));

        // The adapter is built over imageList itself, so notifyData refills that same list in
        // place rather than assigning a new one.
        photoViewPagerAdapter = new PhotoPagerAdapter<>(HelpPhotoViewPagerActivity.this, imageList);
        photoViewPager.setAdapter(photoViewPagerAdapter);
        photoViewPager.addOnPageChangeListener(changeListener);

        photoViewPager.setCurrentItem(0);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Takes the type codes 1–7 sent by the installation and usage help screens.
            helpImageType = intent.getIntExtra("help_image_type", 0);
            getPhotoData();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    public void onBackPressed() {
        AppManager.getAppManager().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 注册RxBus
        registerRxBus();
    }

    @OnClick({R.id.toolbar_back})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
        }
    }

    /**
     * ViewPager滑动监听
     */
    private ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // 页面加载完成时的回调
            tvPhotoIndex.setText((position + 1) + "/" + imageList.size() + " " + photoDesc[position + 0]);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * 获取图片数据
     */
    private void getPhotoData() {
        // 设置图片指示器
        setPhotoIndex();
        // Has no scheduler set, so the map and subscribe steps run synchronously on the calling
        // thread, and imageList is filled before initData returns.
        Observable.just(helpImageType).map(new Func1<Integer, List<Integer>>() {
            @Override
            public List<Integer> call(Integer imageType) {
                return CustomizedConfig.getHelpImageList(imageType);
            }
        }).subscribe(new Action1<List<Integer>>() {
            @Override
            public void call(List<Integer> integers) {
                // Leaves the pager empty and the label unchanged when the config returns no images
                // for the type.
                if (!ListUtil.isEmpty(integers)) {
                    notifyData(integers);
                }
            }
        });
    }


    /**
     * 更新数据
     */
    private void notifyData(List<Integer> integers) {
        // Clears and refills the list in place so the adapter sees the new images when it is
        // notified below.
        imageList.clear();
        imageList.addAll(integers);
        tvPhotoIndex.setText("1" + "/" + imageList.size() + photoDesc[0]);
        photoViewPagerAdapter.notifyDataSetChanged();
    }

    /**
     * 根据类型显示指示文字
     */
    private void setPhotoIndex() {
        // Must run before notifyData, which reads photoDesc[0]. Each case picks both the caption
        // array and the toolbar title for one topic code.
        switch (helpImageType) {
            case 1:// 声波配网
                photoDesc = getResources().getStringArray(R.array.help_smart_config);
                toolbarTitle.setText(R.string.user_help_smart_config_mode);
                break;
            case 2:// 图形码配网
                photoDesc = getResources().getStringArray(R.array.help_qrcode_config);
                toolbarTitle.setText(R.string.user_help_qr_code_config_mode);
                break;
            case 3:// 有线配网
                photoDesc = getResources().getStringArray(R.array.help_lan_config);
                toolbarTitle.setText(R.string.user_help_wired_config_mode);
                break;
            case 4:// 摄像头列表
                photoDesc = getResources().getStringArray(R.array.help_use_camera_list);
                toolbarTitle.setText(R.string.camera_list);
                break;
            case 5:// 主界面
                photoDesc = getResources().getStringArray(R.array.help_use_camera);
                toolbarTitle.setText(R.string.user_help_camera_main_interface);
                break;
            case 6:// 消息
                photoDesc = getResources().getStringArray(R.array.help_use_message);
                toolbarTitle.setText(R.string.message);
                break;
            case 7:// 个人中心
                photoDesc = getResources().getStringArray(R.array.help_use_mine);
                toolbarTitle.setText(R.string.me);
                break;
        }
    }


    /**
     * 注册RxBus
     */
    private void registerRxBus() {
        // Registered from onStart. Each "full" event toggles the index label, unless the activity
        // is finishing.
        mRxManager.on("full", new Action1<String>() {
            @Override
            public void call(String full) {
                if (!HelpPhotoViewPagerActivity.this.isFinishing()) {
                    if (bFullScreen) {
                        bFullScreen = false;
                        RxView.visibility(tvPhotoIndex).call(true);
                    } else {
                        bFullScreen = true;
                        RxView.visibility(tvPhotoIndex).call(false);
                    }
                }
            }
        });
    }
}
