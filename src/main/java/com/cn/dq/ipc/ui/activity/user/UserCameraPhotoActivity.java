/*
 * Shows either a photo list or a video list in one fragment container and runs a shared edit mode
 * over whichever is shown. The int extra under FRAGMENT sets pos, and pos picks the fragment, the
 * toolbar title and the event names used later. Toolbar clicks post RxBus events such as
 * "event_photo_edit" or "event_video_edit" for the child fragment to act on. In the other
 * direction, the listeners registered in registerRxBus show or hide the edit icon when "has"/"no"
 * photo or video events arrive. Edit state sits in Config rather than in this activity: photo mode
 * 2 while editing and 1 after leaving, plus a select-all flag that is toggled here and cleared on
 * leaving edit mode and on destroy.
 */
package com.cn.dq.ipc.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.base.baserx.RxBus;
import com.cn.dq.ipc.ui.fragment.PhotoFragment;
import com.cn.dq.ipc.ui.fragment.VideoFragment;
import com.cn.dq.ipc.util.DeviceUtil;

import rx.functions.Action1;

public class UserCameraPhotoActivity extends BaseActivity {

    @BindView(R.id.tool_bar_title)
    TextView toolBarTitle;
    @BindView(R.id.photo_edit)
    ImageView photoEdit;
    @BindView(R.id.photo_bar_edit_cancel)
    TextView photoBarEditCancel;
    @BindView(R.id.photo_bar_edit_title)
    TextView photoBarEditTitle;
    @BindView(R.id.photo_bar_edit_pick_all)
    TextView photoBarEditPickAll;
    @BindView(R.id.photo_bar_edit_layout)
    RelativeLayout photoBarEditLayout;
    @BindView(R.id.fl_user_photo_fragment)
    FrameLayout flUserPhotoFragment;
    @BindView(R.id.delete_photo)
    ImageView deletePhoto;
    @BindView(R.id.bottom_bar_layout)
    RelativeLayout bottomBarLayout;

    /**
     * Only the fragment matching pos is created in initData; the other field stays null.
     */
    private PhotoFragment photoFragment = null;
    private VideoFragment videoFragment = null;
    public static final String FRAGMENT = "fragment";
    private static final String PHOTO_FRAGMENT = "photo_fragment";
    private static final String VIDEO_FRAGMENT = "video_fragment";
    /**
     * 0 selects the photo tab and 1 the video tab; every RxBus handler and click branch compares
     * against it.
     */
    private int pos = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_camera_photo;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra also yields 0, so the photo tab is the default.
            pos = intent.getIntExtra(FRAGMENT, 0);
            switch (pos) {
                case 0:
                    toolBarTitle.setText(getString(R.string.photos));
                    photoFragment = new PhotoFragment();
                    break;
                case 1:
                    toolBarTitle.setText(getString(R.string.video));
                    videoFragment = new VideoFragment();
                    break;
                default:
                    toolBarTitle.setText(getString(R.string.photos));
                    photoFragment = new PhotoFragment();
                    break;
            }
        } else {
            pos = 0;
            toolBarTitle.setText(getString(R.string.photos));
            photoFragment = new PhotoFragment();
        }
        // The fragment picked here must match the one built above: pos 0 uses photoFragment, and
        // pos 1 uses videoFragment.
        fragmentTransaction.replace(R.id.fl_user_photo_fragment, pos == 0 ? photoFragment : videoFragment);
        fragmentTransaction.commit();

        String language = DeviceUtil.getLanguageEnv();
        // The edit-bar title is dropped for any language string that does not contain "zh", e.g. a
        // string without those letters hides it.
        if (!language.contains("zh")) {
            photoBarEditTitle.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering with AppManager pairs with the finishActivity calls in onBackPressed.
        AppManager.getAppManager().addActivity(this);
        registerRxBus();
    }

    /**
     * Each handler ignores events meant for the other tab (pos check) and events that arrive while
     * the activity is finishing. The "no" handlers also leave edit mode, so the edit bars are not
     * left open over an empty list.
     */
    private void registerRxBus() {
        mRxManager.on("noPhoto", new Action1<String>() {
            @Override
            public void call(String info) {
                if (!isFinishing() && pos == 0) {
                    photoEdit.setVisibility(View.GONE);
                    // Forces a redraw of the icon after its visibility changes.
                    photoEdit.invalidate();
                    hideEditLayout();
                }
            }
        });
        mRxManager.on("hasPhoto", new Action1<String>() {
            @Override
            public void call(String info) {
                if (!isFinishing() && pos == 0) {
                    photoEdit.setVisibility(View.VISIBLE);
                    photoEdit.invalidate();
                }
            }
        });
        mRxManager.on("noVideo", new Action1<String>() {
            @Override
            public void call(String info) {
                if (!isFinishing() && pos == 1) {
                    photoEdit.setVisibility(View.GONE);
                    photoEdit.invalidate();
                    hideEditLayout();
                }
            }
        });
        mRxManager.on("hasVideo", new Action1<String>() {
            @Override
            public void call(String info) {
                if (!isFinishing() && pos == 1) {
                    photoEdit.setVisibility(View.VISIBLE);
                    photoEdit.invalidate();
                }
            }
        });
    }

    /**
     * Does nothing unless the edit bar is showing, so it is safe to call from both the cancel
     * click and the "no" events. It restores Config to mode 1, clears select-all, and resets the
     * pick-all label so the next edit session starts unselected.
     */
    private void hideEditLayout() {
        if (photoBarEditLayout.getVisibility() == View.VISIBLE) {
            photoBarEditLayout.setVisibility(View.GONE);
            bottomBarLayout.setVisibility(View.GONE);
            Config.setPhotoMode(1);
            Config.setIsSelectAll(false);
            photoBarEditPickAll.setText(getString(R.string.choose_all));
        }
    }

    /**
     * Routes all five clickable views. Event names are built from pos; for example, with pos 1 a
     * delete click posts "event_delete_video".
     */
    @OnClick({R.id.toolbar_back, R.id.photo_edit, R.id.photo_bar_edit_cancel, R.id.photo_bar_edit_pick_all, R.id.delete_photo})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.photo_edit:
                // Entering edit mode shows both the top edit bar and the bottom delete bar and
                // sets Config photo mode 2 before the fragment is told.
                photoBarEditLayout.setVisibility(View.VISIBLE);
                bottomBarLayout.setVisibility(View.VISIBLE);
                Config.setPhotoMode(2);
                String editEvent = pos == 0 ? "event_photo_edit" : "event_video_edit";//转播给子Fragment
                RxBus.getInstance().post(editEvent, "");
                break;
            case R.id.photo_bar_edit_cancel:
                // The local bars and Config are reset first, then the fragment is told to cancel
                // its own selection.
                hideEditLayout();
                String cancelEvent = pos == 0 ? "event_photo_edit_cancel" : "event_video_edit_cancel";
                RxBus.getInstance().post(cancelEvent, "");
                break;
            case R.id.photo_bar_edit_pick_all:
                // Toggles the shared flag, and the label then offers the opposite action: when the
                // flag becomes true the text switches to the cancel-all string. The event is
                // posted after the flag changes, so Config already holds the new value.
                boolean isSelected = Config.isSelectAll();
                if (isSelected) {
                    Config.setIsSelectAll(false);
                    photoBarEditPickAll.setText(getString(R.string.choose_all));
                } else {
                    Config.setIsSelectAll(true);
                    photoBarEditPickAll.setText(getString(R.string.cancle_choose_all_1));
                }
                String pickAllEvent = pos == 0 ? "event_photo_pick_all" : "event_video_pick_all";
                RxBus.getInstance().post(pickAllEvent, "");
                break;
            case R.id.delete_photo:
                // Deletion itself is left to the fragment; this only posts the tab-specific event.
                String deleteEvent = pos == 0 ? "event_delete_photo" : "event_delete_video";
                RxBus.getInstance().post(deleteEvent, "");
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the activity is also removed from AppManager's list.
        super.onBackPressed();
        AppManager.getAppManager().finishActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Config state lives outside this activity, so select-all is cleared here to keep it from
        // carrying into the next time the screen opens.
        Config.setIsSelectAll(false);
        photoFragment = null;
        videoFragment = null;
    }

}
