/*
 * Hosts either a photo list or a video list fragment and an edit mode that works on the shown
 * list. initViews reads the int extra "fragment" into fragmentIndex, sets the title and places the
 * matching fragment in the container. Button taps in UIClick become RxBus events whose names end
 * in PHOTO or VIDEO according to fragmentIndex. EventBus subscriptions that report whether each
 * list has items show or hide the edit button. Edit state is shared through RecordStorage: record
 * mode 2 while editing and 1 after, and a syncing flag that the pick-all button toggles and
 * onDestroy clears.
 */
package com.callatro.module.user.photo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import app.camera.wakeup.DeviceUtil;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.RecordStorage;
import com.callatro.module.user.IdRes;
import com.callatro.module.user.LayoutIds;
import com.callatro.module.user.R2;
import com.callatro.module.user.UserStringIds;

import app.rx.RxBus;

import g.n.b_2;

@Route(path = "/user/UserCameraPhotoActivity")
public class UserCameraPhotoActivity extends BaseActivity {

    @BindView(R2.id.tool_bar_title)
    TextView toolBarTitle;
    @BindView(R2.id.photo_edit)
    ImageView photoEdit;
    @BindView(R2.id.photo_bar_edit_cancel)
    TextView photoBarEditCancel;
    @BindView(R2.id.photo_bar_edit_title)
    TextView photoBarEditTitle;
    @BindView(R2.id.photo_bar_edit_pick_all)
    TextView photoBarEditPickAll;
    @BindView(R2.id.photo_bar_edit_layout)
    RelativeLayout photoBarEditLayout;
    @BindView(R2.id.fl_user_photo_fragment)
    FrameLayout flUserPhotoFragment;
    @BindView(R2.id.delete_photo)
    ImageView deletePhoto;
    @BindView(R2.id.bottom_bar_layout)
    RelativeLayout bottomBarLayout;

    /**
     * Only the fragment that matches fragmentIndex is created, and the other one stays null.
     */
    private PhotoFragment photoFragment = null;
    private VideoFragment videoFragment = null;
    // 0 shows the photo list, 1 the video list
    private int fragmentIndex = 0;

    /**
     * Left empty because setup happens in initViews and onCreate.
     */
    @Override
    protected void initData() {

    }

    @OnClick({R2.id.photo_edit, R2.id.photo_bar_edit_cancel, R2.id.delete_photo, R2.id.photo_bar_edit_pick_all,
            R2.id.toolbar_back})
    public void UIClick(View v) {
        int id = v.getId();
        if (id == IdRes.toolbar_back) {
            // Goes through onBackPressed so that the activity is also removed from AppManager.
            onBackPressed();
        } else if (id == IdRes.photo_edit) {
            photoBarEditLayout.setVisibility(View.VISIBLE);
            bottomBarLayout.setVisibility(View.VISIBLE);
            // Record mode 2 marks edit mode, and hidePhotoEditBar sets it back to 1.
            RecordStorage.setRecordMode(2);
            String event = fragmentIndex == 0 ?
                    "EVENT_STRING_$_USER_PHOTO_EDIT" : "EVENT_STRING_$_USER_VIDEO_EDIT";
            RxBus.getInstance().post(event, "");

        } else if (id == IdRes.photo_bar_edit_cancel) {
            hidePhotoEditBar();
            String event = fragmentIndex == 0 ?
                    "EVENT_STRING_$_USER_PHOTO_EDIT_CANCEL" : "EVENT_STRING_$_USER_VIDEO_EDIT_CANCEL";
            RxBus.getInstance().post(event, "");

        } else if (id == IdRes.delete_photo) {
            String event = fragmentIndex == 0 ?
                    "EVENT_STRING_$_USER_DELETE_PHOTO" : "EVENT_STRING_$_USER_DELETE_VIDEO";
            RxBus.getInstance().post(event, "");

        } else if (id == IdRes.photo_bar_edit_pick_all) {
            // Toggles RecordStorage's syncing flag and swaps the label to the opposite action.
            // When the flag is false it becomes true and the label reads cancel choose all. When
            // it is true it becomes false and the label reads choose all.
            if (RecordStorage.isSyncing()) {
                RecordStorage.setSyncing(false);
                photoBarEditPickAll.setText(getString(UserStringIds.choose_all));
            } else {
                RecordStorage.setSyncing(true);
                photoBarEditPickAll.setText(getString(UserStringIds.cancle_choose_all_1));
            }
            // The event is posted after the flag flips, so the flag already holds the new state
            // when the event goes out.
            String event = fragmentIndex == 0 ?
                    "EVENT_STRING_$_USER_PHOTO_PICK_ALL" : "EVENT_STRING_$_USER_VIDEO_PICK_ALL";
            RxBus.getInstance().post(event, "");
        }
    }

    // Leaves edit mode and resets the "choose all" state
    private void hidePhotoEditBar() {
        // The visibility guard makes this a no-op when not editing, so record mode and the syncing
        // flag are left alone. It is called both from the cancel button and from the empty-list
        // handlers.
        if (photoBarEditLayout.getVisibility() == View.VISIBLE) {
            photoBarEditLayout.setVisibility(View.GONE);
            bottomBarLayout.setVisibility(View.GONE);
            RecordStorage.setRecordMode(1);
            RecordStorage.setSyncing(false);
            photoBarEditPickAll.setText(getString(UserStringIds.choose_all));
        }
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.user_activity_camera_photo;
    }

    @Override
    protected void initViews() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra reads as 0, which is the photo list.
            fragmentIndex = intent.getIntExtra("fragment", 0);
            switch (fragmentIndex) {
                case 0:
                    toolBarTitle.setText(getString(UserStringIds.photos));
                    photoFragment = new PhotoFragment();
                    break;
                case 1:
                    toolBarTitle.setText(getString(UserStringIds.video));
                    videoFragment = new VideoFragment();
                    break;
                default:
                    toolBarTitle.setText(getString(UserStringIds.photos));
                    photoFragment = new PhotoFragment();
            }
        } else {
            fragmentIndex = 0;
            toolBarTitle.setText(getString(UserStringIds.photos));
            photoFragment = new PhotoFragment();
        }
        // With fragmentIndex 0 the photo fragment goes into the container, and with 1 the video
        // fragment does.
        ft.replace(IdRes.fl_user_photo_fragment,
                fragmentIndex == 0 ? photoFragment : videoFragment);
        ft.commit();
        // The edit bar title is only shown for Chinese locales
        if (!DeviceUtil.getLanguageEnv().contains("zh")) {
            photoBarEditTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Pairs with pushActivity in onCreate, which removes this instance from AppManager's
        // tracking.
        AppManager.getInstance().finishActivity(UserCameraPhotoActivity.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(UserCameraPhotoActivity.this);
        // The subscriptions are made once for each instance, right after the activity is
        // registered with AppManager.
        subscribeEvents();
    }

    // Shows or hides the edit button depending on whether the current list has items
    private void subscribeEvents() {
        // Each handler returns early while the activity is finishing and acts only when its event
        // matches the shown list. Photo events need fragmentIndex 0 and video events need 1.
        EventBus.subscribe("EVENT_STRING_$_USER_NO_PHOTO", new b_2<String>() {
            @Override
            public void call(String str) {
                if (isFinishing()) {
                    return;
                }
                if (fragmentIndex == 0) {
                    photoEdit.setVisibility(View.GONE);
                    photoEdit.invalidate();
                    // When the shown list becomes empty, edit mode is also left, which restores
                    // record mode 1 and clears the pick-all flag.
                    hidePhotoEditBar();
                }
            }
        });

        EventBus.subscribe("EVENT_STRING_$_USER_HAS_PHOTO", new b_2<String>() {
            @Override
            public void call(String str) {
                if (isFinishing()) {
                    return;
                }
                if (fragmentIndex == 0) {
                    photoEdit.setVisibility(View.VISIBLE);
                    // A has-items event only shows the edit button again and does not reopen the
                    // edit bar.
                    photoEdit.invalidate();

                }
            }
        });

        EventBus.subscribe("EVENT_STRING_$_USER_NO_VIDEO", new b_2<String>() {
            @Override
            public void call(String str) {
                if (isFinishing()) {
                    return;
                }
                if (fragmentIndex == 1) {
                    photoEdit.setVisibility(View.GONE);
                    photoEdit.invalidate();
                    hidePhotoEditBar();
                }
            }
        });
        EventBus.subscribe("EVENT_STRING_$_USER_HAS_VIDEO", new b_2<String>() {
            @Override
            public void call(String str) {
                if (isFinishing()) {
                    return;
                }
                if (fragmentIndex == 1) {
                    photoEdit.setVisibility(View.VISIBLE);
                    photoEdit.invalidate();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // RecordStorage is reached through static calls, so the pick-all flag is reset here rather
        // than left set after this screen closes.
        RecordStorage.setSyncing(false);
        photoFragment = null;
        videoFragment = null;
    }
}
