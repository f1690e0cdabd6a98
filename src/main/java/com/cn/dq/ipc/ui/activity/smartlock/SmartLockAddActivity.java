/*
 * Builds one full-size ImageView for each prompt image from SmartLockAddPrompts, plus a matching
 * row of indicator dots, and hands the views to SmartLockAdapter inside the ViewPager. Each page
 * change moves the selected dot, swaps the hint text from the smart_lock_prompt string array, and
 * enables Next only on the last page. initPageViews must run before initPointGroup, which sizes
 * the dot array from the image ids that initPageViews fills. The activity registers itself with
 * AppManager when created and removes itself there on back.
 */
package com.cn.dq.ipc.ui.activity.smartlock;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.adapter.SmartLockAdapter;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.util.ListUtil;
import com.jakewharton.rxbinding.view.RxView;

import rx.functions.Action1;

import java.util.ArrayList;

/**
 * Intro screen of the smart lock add flow: a ViewPager of prompt images with one indicator dot per
 * page; "Next" opens SmartLockBindActivity.
 */
public class SmartLockAddActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.tv_smart_lock_hint)
    TextView tvSmartLockHint;
    @BindView(R.id.ll_point_group)
    LinearLayout llPointGroup;
    @BindView(R.id.smart_lock_add_next)
    TextView smartLockAddNext;
    private ArrayList<ImageView> pageViews;
    private ImageView[] pointViews;
    private Integer[] pointImageIds;
    private SmartLockAdapter mAdapter;

    /**
     * The dot array is sized from pointImageIds but the loop runs over pageViews; both hold one
     * entry per prompt image, so every slot is filled. Margins are raw pixels, 4 on each side.
     */
    private void initPointGroup() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(4, 0, 4, 0);
        pointViews = new ImageView[pointImageIds.length];
        for (int i = 0; i < pageViews.size(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(layoutParams);
            imageView.setImageResource(R.drawable.common_add_point_selector);
            // Only the first dot starts selected, matching the page the ViewPager opens on.
            if (i == 0) {
                imageView.setSelected(true);
            } else {
                imageView.setSelected(false);
            }
            pointViews[i] = imageView;
            llPointGroup.addView(pointViews[i]);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Exactly one dot ends up selected: the one at position.
        for (int i = 0; i < pointViews.length; i++) {
            if (position == i) {
                pointViews[i].setSelected(true);
            } else {
                pointViews[i].setSelected(false);
            }
        }
        // "Next" is only enabled on the last page
        if (!ListUtil.isEmpty(pageViews) && position == pageViews.size() - 1) {
            smartLockAddNext.setEnabled(true);
        } else {
            // An empty page list, or any earlier page, such as positions 0 and 1 of three,
            // disables the button.
            smartLockAddNext.setEnabled(false);
        }
        // The prompt is looked up by page index, so smart_lock_prompt needs at least one entry per
        // page; otherwise a page past the end of the array throws ArrayIndexOutOfBoundsException.
        String[] promptArray = getResources().getStringArray(R.array.smart_lock_prompt);

        int currentIndex = position + 0;
        String currentPrompt = promptArray[currentIndex];
        tvSmartLockHint.setText(currentPrompt);
    }

    private void initPageViews() {
        pointImageIds = SmartLockAddPrompts.getPrompts();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        pageViews = new ArrayList<>();
        for (int i = 0; i < pointImageIds.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(layoutParams);
            imageView.setImageResource(pointImageIds[i]);
            pageViews.add(imageView);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_smart_lock_add_prompt;
    }

    @Override
    protected void initView() {
        // The order matters: pageViews and pointImageIds must exist before the dots are built and
        // before the adapter takes the views.
        initPageViews();
        initPointGroup();
        mAdapter = new SmartLockAdapter(pageViews);
        viewpager.setAdapter(mAdapter);
        viewpager.addOnPageChangeListener(this);
    }

    @Override
    protected void initData() {
        toolbarTitle.setText(R.string.smart_lock_add);
        bindClickListeners();
    }

    @Override
    public void onBackPressed() {
        // Removes this screen from AppManager's registry before the default back handling finishes
        // it.
        AppManager.getAppManager().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with AppManager so SmartLockBindActivity can close this screen by class once
        // binding ends.
        AppManager.getAppManager().addActivity(this);
    }

    private void bindClickListeners() {
        // The toolbar back arrow goes through onBackPressed, so it also unregisters the screen
        // from AppManager.
        RxView.clicks(toolbarBack).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onBackPressed();
            }
        });
        // Next starts SmartLockBindActivity and leaves this screen on the back stack.
        RxView.clicks(smartLockAddNext).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                Intent intent = new Intent();
                intent.setClass(SmartLockAddActivity.this, SmartLockBindActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
