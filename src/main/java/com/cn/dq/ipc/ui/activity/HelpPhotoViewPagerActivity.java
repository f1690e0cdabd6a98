/*
 * Help image viewer that reads "help_image_type" from the launching intent and uses it to pick a
 * caption array and toolbar title. It fills a pager with the images AccountTypeState returns for
 * that type. A caption bar shows "page/total description" and is rewritten whenever the selected
 * page changes. Each onStart refills the list and registers a "full" event handler on mRxManager
 * that toggles the caption bar. Back hands the activity to ActivityStack.removeActivity.
 */
package com.cn.dq.ipc.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.adapter.PhotoPagerAdapter;
import com.cn.dq.ipc.base.AccountTypeState;
import com.cn.dq.ipc.base.ActivityStack;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.widget.HackyViewPager;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class HelpPhotoViewPagerActivity extends BaseActivity {

    @BindView(R.id.help_photo_view_pager)
    HackyViewPager photoViewPager;
    @BindView(R.id.tv_help_photo_index)
    TextView tvPhotoIndex;
    @BindView(R.id.layout_help_photo_index)
    LinearLayout layoutPhotoIndex;
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    /**
     * initView passes this same list instance to the adapter, so notifyData changes it in place
     * and then notifies the adapter rather than replacing it.
     */
    private List<Integer> imageList;
    private PhotoPagerAdapter photoViewPagerAdapter;

    /**
     * Starts false and flips on each "full" event, and the flipped value decides which boolean
     * reaches the caption bar's action.
     */
    private boolean bFullScreen = false;

    /**
     * Captions indexed by page position and set by setPictureText. Both caption lines read
     * photoDesc[position], so the array needs an entry for every page shown.
     */
    private String[] photoDesc;

    /**
     * Stays 0 when the intent has no extra, and only values 1 to 7 select a caption set and title.
     */
    private int helpImageType = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_help_photo_view_pager;
    }

    @Override
    protected void initView() {
        imageList = new ArrayList<>();
        photoViewPagerAdapter = new PhotoPagerAdapter(this, imageList);
        photoViewPager.setAdapter(photoViewPagerAdapter);
        photoViewPager.addOnPageChangeListener(changeListener);
        photoViewPager.setCurrentItem(0);
        // An alpha of 80 out of 255 leaves the caption bar background about 31% opaque, so the
        // image shows through it.
        layoutPhotoIndex.getBackground().setAlpha(80);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
        // Read after super.onCreate, and only used later when onStart calls notifyData.
        helpImageType = getIntent().getIntExtra("help_image_type", 0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so returning to the screen rebuilds the list and refreshes the
        // caption for the current page.
        registerEvent();
        notifyData();
    }

    private void notifyData() {
        // Clearing before adding means a repeated onStart does not duplicate the images.
        imageList.clear();
        // Must run before the caption line below, which reads photoDesc.
        setPictureText();
        imageList.addAll(AccountTypeState.getHelpImages(helpImageType));
        // With 5 images on the first page this shows "1/5 " followed by the first description.
        int current = photoViewPager.getCurrentItem();
        tvPhotoIndex.setText((current + 1) + "/" + imageList.size() + " " + photoDesc[current]);
        photoViewPagerAdapter.notifyDataSetChanged();
    }

    private void setPictureText() {
        // Types 1 to 3 come from HelpInstallationNotesActivity and 4 to 7 from
        // HelpUseDescriptionActivity. Any other value leaves photoDesc and the title unchanged.
        switch (helpImageType) {
            case 1:
                photoDesc = getResources().getStringArray(R.array.help_smart_config);
                toolbarTitle.setText(R.string.user_help_smart_config_mode);

                break;
            case 2:
                photoDesc = getResources().getStringArray(R.array.help_qrcode_config);
                toolbarTitle.setText(R.string.user_help_qr_code_config_mode);
                break;
            case 3:
                photoDesc = getResources().getStringArray(R.array.help_lan_config);
                toolbarTitle.setText(R.string.user_help_wired_config_mode);
                break;
            case 4:
                photoDesc = getResources().getStringArray(R.array.help_use_camera_list);
                toolbarTitle.setText(R.string.camera_list);
                break;
            case 5:
                photoDesc = getResources().getStringArray(R.array.help_use_camera);
                toolbarTitle.setText(R.string.camera_interface);
                break;
            case 6:
                photoDesc = getResources().getStringArray(R.array.help_use_message);
                toolbarTitle.setText(R.string.message);
                break;
            case 7:
                photoDesc = getResources().getStringArray(R.array.help_use_mine);
                toolbarTitle.setText(R.string.me);
                break;
        }
    }

    private void registerEvent() {
        // The handler flips bFullScreen and passes the opposite of the new value, so the first
        // event passes false and the second passes true.
        mRxManager.on("full", new Action1<String>() {
            @Override
            public void call(String s) {
                if (bFullScreen) {
                    bFullScreen = false;
                    RxView.d(layoutPhotoIndex).call(true);
                } else {
                    bFullScreen = true;
                    RxView.d(layoutPhotoIndex).call(false);
                }
            }
        });
    }

    private ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // For position 2 of 5 images this shows "3/5 " followed by photoDesc[2], since adding
            // 0 leaves the index unchanged.
            tvPhotoIndex.setText((position + 1) + "/" + imageList.size() + " " + photoDesc[position + 0]);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * The binding class wires only toolbar_back to this method.
     */
    @OnClick(R.id.toolbar_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:

                ActivityStack.getInstance().removeActivity(this);
                break;
        }
    }
}
