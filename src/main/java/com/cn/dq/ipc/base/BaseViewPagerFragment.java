/*
 * Base fragment for a two-tab pager, with page 0 for photos and page 1 for videos, plus an edit
 * bar, a bottom bar and an edit button laid over it. Clicks on these controls and the back key
 * post RxBus events named for the current page. The pages report back through "noPhoto",
 * "hasPhoto", "noVideo" and "hasVideo", which toggle the edit button. Edit mode is shared through
 * Config: entering it sets pick mode and locks swiping, and hideEditLayout undoes both and resets
 * select-all.
 */
package com.cn.dq.ipc.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.adapter.ViewPageFragmentAdapter;
import com.cn.dq.ipc.base.baserx.RxBus;
import com.cn.dq.ipc.widget.NoScrollViewPager;
import com.cn.dq.ipc.widget.PagerSlidingTabStrip;

import rx.functions.Action1;

public abstract class BaseViewPagerFragment extends BaseFragment {


    protected PagerSlidingTabStrip mTabStrip;
    protected NoScrollViewPager mViewPager;
    protected ViewPageFragmentAdapter mTabsAdapter;


    private RelativeLayout photo_bar_edit_layout, bottom_bar;
    private ImageView photo_edit;
    private View rootView;
    private TextView photo_bar_edit_pick_all;
    /**
     * Index of the selected page, updated in onPageSelected; every posted event takes its photo or
     * video name from it, so any page other than 0 counts as video.
     */
    private int pos = 0;
    /**
     * Set by the RxBus events and read on page change, so the edit button stays hidden on a page
     * with nothing to edit.
     */
    private boolean noPhoto, noVideo;

    @Override
    protected View getRootView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.base_viewpage_layout, container, false);
        return rootView;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        mTabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.pager_tabstrip);
        mViewPager = (NoScrollViewPager) rootView.findViewById(R.id.pager);
        photo_bar_edit_layout = (RelativeLayout) rootView.findViewById(R.id.photo_bar_edit_layout);
        photo_edit = (ImageView) rootView.findViewById(R.id.photo_edit);
        bottom_bar = (RelativeLayout) rootView.findViewById(R.id.bottom_bar_layout);
        ImageView delete_photo = (ImageView) rootView.findViewById(R.id.delete_photo);
        TextView photo_bar_edit_cancel = (TextView) rootView.findViewById(R.id.photo_bar_edit_cancel);
        TextView photo_bar_edit_title = (TextView) rootView.findViewById(R.id.photo_bar_edit_title);
        photo_bar_edit_pick_all = (TextView) rootView.findViewById(R.id.photo_bar_edit_pick_all);
        // Uses the child fragment manager, so the tab fragments belong to this fragment rather
        // than to the activity.
        mTabsAdapter = new ViewPageFragmentAdapter(getChildFragmentManager(), mTabStrip, mViewPager, R.layout.base_viewpage_fragment_tab_item);
        onSetupTabAdapter(mTabsAdapter);

        /*删除编辑事件*/
        photo_edit.setOnClickListener(photo_edit_onClickListener);
        delete_photo.setOnClickListener(photo_edit_onClickListener);
        photo_bar_edit_cancel.setOnClickListener(photo_edit_onClickListener);
        photo_bar_edit_title.setOnClickListener(photo_edit_onClickListener);
        photo_bar_edit_pick_all.setOnClickListener(photo_edit_onClickListener);

        photo_edit.setVisibility(View.VISIBLE);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                pos = position;
                // Only pages 0 and 1 change the edit button; other indexes leave it as it was.
                switch (position) {
                    case 0:
                        photo_edit.setVisibility(noPhoto ? View.GONE : View.VISIBLE);
                        break;
                    case 1:
                        photo_edit.setVisibility(noVideo ? View.GONE : View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mRxManager exists by now because onCreateView created it, and BaseFragment clears these
        // subscriptions in onDestroyView.
        registerRxBus();
    }

    private void registerRxBus() {
        mRxManager.on("noPhoto", new Action1<String>() {
            @Override
            public void call(String s) {
                noPhoto = true;
                // Only the visible page hides the button and leaves edit mode; on the other page
                // only the flag changes, and it takes effect in onPageSelected.
                if (pos == 0) {
                    photo_edit.setVisibility(View.GONE);
                    photo_edit.invalidate();
                    hideEditLayout();
                }
            }
        });

        mRxManager.on("hasPhoto", new Action1<String>() {
            @Override
            public void call(String s) {
                noPhoto = false;
                if (pos == 0) {
                    photo_edit.setVisibility(View.VISIBLE);
                    photo_edit.invalidate();
                }
            }
        });

        mRxManager.on("noVideo", new Action1<String>() {
            @Override
            public void call(String s) {
                noVideo = true;
                if (pos == 1) {
                    photo_edit.setVisibility(View.GONE);
                    photo_edit.invalidate();
                    hideEditLayout();
                }
            }
        });

        mRxManager.on("hasVideo", new Action1<String>() {
            @Override
            public void call(String s) {
                noVideo = false;
                if (pos == 1) {
                    photo_edit.setVisibility(View.VISIBLE);
                    photo_edit.invalidate();
                }
            }
        });
    }

    private View.OnClickListener photo_edit_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.delete_photo:
                    String event = pos == 0 ? "event_delete_photo" : "event_delete_video";
                    RxBus.getInstance().post(event, "");
                    break;
                case R.id.photo_bar_edit_pick_all:
                    // Toggles the global select-all flag and flips the label to match, then tells
                    // the current page to apply it.
                    boolean isSelectAll = Config.isSelectAll();
                    if (isSelectAll) {
                        Config.setIsSelectAll(false);
                        photo_bar_edit_pick_all.setText(getString(R.string.choose_all));
                    } else {
                        Config.setIsSelectAll(true);
                        photo_bar_edit_pick_all.setText(getString(R.string.cancle_choose_all_1));
                    }
                    String event_pick = pos == 0 ? "event_photo_pick_all" : "event_video_pick_all";
                    RxBus.getInstance().post(event_pick, "");
                    break;
                case R.id.photo_edit:
                    // Locking swiping keeps the selection on one page until hideEditLayout unlocks
                    // it.
                    mViewPager.setNoScroll(true);
                    photo_bar_edit_layout.setVisibility(View.VISIBLE);
                    bottom_bar.setVisibility(View.VISIBLE);
                    Config.setPhotoMode(Config.PHOTO_MODE_PICK);
                    String event_edit = pos == 0 ? "event_photo_edit" : "event_video_edit";
                    RxBus.getInstance().post(event_edit, "");
                    break;
                case R.id.photo_bar_edit_cancel:
                    hideEditLayout();
                    String event_cancle = pos == 0 ? "event_photo_edit_cancel" : "event_video_edit_cancel";
                    RxBus.getInstance().post(event_cancle, "");
                    break;
                case R.id.photo_bar_edit_title:
                    break;
            }
        }
    };

    private void hideEditLayout() {
        // Does nothing when edit mode is not showing, so repeat calls and calls from the RxBus
        // handlers change nothing.
        if (photo_bar_edit_layout.getVisibility() == View.VISIBLE) {
            mViewPager.setNoScroll(false);
            photo_bar_edit_layout.setVisibility(View.GONE);
            bottom_bar.setVisibility(View.GONE);
            Config.setPhotoMode(Config.PHOTO_MODE_NORMAL);
            Config.setIsSelectAll(false);
            photo_bar_edit_pick_all.setText(getString(R.string.choose_all));
        }
    }

    protected abstract void onSetupTabAdapter(ViewPageFragmentAdapter adapter);

    @Override
    protected void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view must hold focus to receive key events, hence focusable in touch mode and
        // requestFocus; the listener is set again on each resume.
        if(getView() != null){
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Releasing back in pick mode leaves edit mode, tells the current page to
                    // cancel and consumes the key; otherwise it returns false so the activity
                    // handles back.
                    if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                        if (Config.getPhotoMode() == Config.PHOTO_MODE_PICK) {

                        }
                        if (Config.getPhotoMode() == Config.PHOTO_MODE_PICK) {
                            hideEditLayout();
                            String event_cancle = pos == 0 ? "event_photo_edit_cancel" : "event_video_edit_cancel";
                            RxBus.getInstance().post(event_cancle, "");
                            return true;
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                }
            });
        }
    }

}
