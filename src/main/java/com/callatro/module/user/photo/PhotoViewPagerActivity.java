/*
 * Full-screen pager over the same account photo folder the grid shows, opened at the
 * "photo_position" extra. loadPhotos lists the files in its first callback, and setPhotos fills
 * photoFiles, sorts it and moves the pager to the start page. The toolbar and bottom bar show the
 * page number and the count, and they let the user go back or delete the current file after a
 * confirmation. An RxBus full-screen event flips fullScreen and the system UI flags together.
 */
package com.callatro.module.user.photo;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import app.camera.wakeup.ListUtils;
import app.util.file.FileUtils;

import b.k.a.b.a_2;
import b.n.a.f_2;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.widget.HackyViewPager;
import com.callatro.module.user.IdRes;
import com.callatro.module.user.LayoutIds;
import com.callatro.module.user.R2;
import com.callatro.module.user.UserStringIds;
import com.callatro.module.user.adapter.PhotoPagerAdapter;
import com.callatro.module.user.utils.ModifiedTimeComparator;

import g.n.b_2;
import g.n.d_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PhotoViewPagerActivity extends BaseActivity {
    @BindView(R2.id.toolbar_back)
    ImageView toolbarBack;

    @BindView(R2.id.bottom_bar)
    LinearLayout bottomBar;

    @BindView(R2.id.delete_photo)
    ImageView deletePhoto;

    @BindView(R2.id.photo_index)
    TextView photoIndex;

    @BindView(R2.id.photo_share)
    ImageView photoShare;

    @BindView(R2.id.photo_total_count)
    TextView photoTotalCount;

    @BindView(R2.id.photo_view_pager)
    HackyViewPager photoViewPager;

    @BindView(R2.id.toolbar)
    RelativeLayout toolbar;

    private PhotoPagerAdapter pagerAdapter;

    /**
     * This same list object is given to every PhotoPagerAdapter created here. setPhotos and the
     * delete callback change it in place before the adapter is notified or rebuilt.
     */
    private List<File> photoFiles = new ArrayList<>();

    private boolean fullScreen = false;

    // 当前页
    private int startPosition;

    @Override
    protected int getLayoutResId() {
        return LayoutIds.user_activity_photo_view_pager;
    }

    @Override
    protected void initViews() {
        // This is the start page for the pager. It defaults to 0, and setPhotos applies it only
        // after the file list arrives.
        startPosition = getIntent().getIntExtra("photo_position", 0);

        loadPhotos();
    }

    @Override
    protected void initData() {
        pagerAdapter = new PhotoPagerAdapter<>(this, photoFiles);
        photoViewPager.setAdapter(pagerAdapter);
        photoViewPager.addOnPageChangeListener(pageChangeListener);

        // For launch mode 152 or a smart account, the share button and bottom bar are passed
        // false. The share button is then passed the account's share setting, and that second call
        // decides its final state.
        if (AppConfig.getLaunchMode() == 152 || AppConfig.isSmartAccount()) {
            a_2.h(photoShare).call(Boolean.FALSE);
            a_2.h(bottomBar).call(Boolean.FALSE);
        }
        a_2.h(photoShare).call(BaseApplication.getInstance().getUserInfo().isShareEnabled());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pushed here and removed in onBackPressed through finishActivity, so the app's activity
        // stack only holds viewers that are still open.
        AppManager.getInstance().pushActivity(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        registerFullScreenToggle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        AppManager.getInstance().finishActivity(PhotoViewPagerActivity.this);
        super.onBackPressed();
    }

    @OnClick({R2.id.toolbar_back, 3247, R2.id.delete_photo, R2.id.photo_share})
    public void onClick(View v) {
        int id = v.getId();
        // Only the back and delete ids have branches here. A click on any other bound view does
        // nothing.
        if (id == IdRes.toolbar_back) {
            onBackPressed();
        } else if (id == IdRes.delete_photo) {
            // With no photos there is nothing to delete, so no dialog opens.
            if (ListUtils.isEmpty(photoFiles)) {
                return;
            }
            showDeletePhotoDialog(photoViewPager.getCurrentItem());
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Pages are numbered from 0 and the label from 1, so page 0 shows "1".
            photoIndex.setText(String.valueOf(position + 1));
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private void showDeletePhotoDialog(final int position) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.Z(UserStringIds.device_info);
        builder.h(UserStringIds.is_delete_pic);
        builder.T(UserStringIds.confirm);
        builder.I(UserStringIds.cancel);

        builder.Q(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                // The file is deleted on disk and then dropped from the list at the same position.
                // The list is not reloaded.
                FileUtils.deleteFile(photoFiles.get(position));
                photoFiles.remove(position);
                // Removing the last photo closes the viewer. Otherwise, the labels and a fresh
                // adapter reflect the shorter list.
                if (ListUtils.isEmpty(photoFiles)) {
                    onBackPressed();
                } else {
                    photoTotalCount.setText(String.valueOf(photoFiles.size()));
                    // Example: with 3 photos, deleting position 2 leaves a size of 2. Since 2 is
                    // not less than 2, the label shows "2", the new last page. Deleting position 0
                    // leaves the label at "1".
                    if (position < photoFiles.size()) {
                        photoIndex.setText(String.valueOf(position + 1));
                    } else {
                        photoIndex.setText(String.valueOf(photoFiles.size()));
                    }

                    // A new adapter is set, rather than just notifying the old one, so the pager
                    // discards the pages it had already built for the old list.
                    pagerAdapter = new PhotoPagerAdapter<>(PhotoViewPagerActivity.this, photoFiles);
                    photoViewPager.setAdapter(pagerAdapter);
                    photoViewPager.setCurrentItem(position);
                }
            }
        });

        MaterialDialog dialog = builder.d();
        // The dialog is shown only while this activity is not finishing.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    private void loadPhotos() {
        g.d_2.x("1").G(g.r.a_2.d()).z(new d_2<String, List<File>>() {
            @Override
            public List<File> call(String id) {
                File dir = FileUtils.getDirectory(Environment.DIRECTORY_DOWNLOADS,
                        BaseApplication.getInstance().getUserInfo().getAccount());
                return FileUtils.listFiles(dir, PhotoViewPagerActivity.this);
            }
        }).G(g.l.c.a_2.b()).S(new b_2<List<File>>() {
            @Override
            public void call(List<File> files) {
                // An empty listing leaves the pager unchanged. Errors are only logged.
                if (!ListUtils.isEmpty(files)) {
                    setPhotos(files);
                }
            }
        }, new b_2<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                f_2.e(throwable, "photoViewPager--getImg error:");
            }
        });
    }

    private void setPhotos(List<File> files) {
        // The result may arrive after the activity has started finishing or before its views
        // exist, so it is ignored in those cases.
        if (isFinishing() || photoViewPager == null) {
            return;
        }
        photoFiles.clear();
        photoFiles.addAll(files);
        // 排序
        Collections.sort(photoFiles, new ModifiedTimeComparator());

        if (photoIndex != null && photoTotalCount != null) {
            photoTotalCount.setText(String.valueOf(photoFiles.size()));
            photoIndex.setText(String.valueOf(startPosition + 1));
        }

        // pagerAdapter must already exist here, because initData creates it over photoFiles.
        pagerAdapter.notifyDataSetChanged();
        photoViewPager.setCurrentItem(startPosition);
    }

    private void registerFullScreenToggle() {
        // 全屏与退出全屏切换
        rxManager.on("EVENT_STRING_$_USER_PHOTO_FULL", new b_2<String>() {
            @Override
            public void call(String s) {
                if (isFinishing()) {
                    return;
                }
                toggleSystemUi();
                if (fullScreen) {
                    fullScreen = false;
                    a_2.h(toolbar).call(Boolean.TRUE);
                    a_2.h(bottomBar).call(Boolean.TRUE);
                } else {
                    fullScreen = true;
                    a_2.h(toolbar).call(Boolean.FALSE);
                    a_2.h(bottomBar).call(Boolean.FALSE);
                }

                photoViewPager.setBackgroundColor(Color.parseColor("#000000"));
            }
        });
    }

    private void toggleSystemUi() {
        // Each flag is flipped with XOR from the current decor state, so calling this twice
        // restores the original visibility.
        int newUiOptions = getWindow().getDecorView().getSystemUiVisibility();

        newUiOptions = newUiOptions ^ View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

        // SYSTEM_UI_FLAG_FULLSCREEN exists from API 16 and SYSTEM_UI_FLAG_IMMERSIVE_STICKY from
        // API 19. These checks keep both flags off older platforms.
        if (Build.VERSION.SDK_INT >= 16) {
            newUiOptions = newUiOptions ^ View.SYSTEM_UI_FLAG_FULLSCREEN;
        }

        if (Build.VERSION.SDK_INT >= 19) {
            newUiOptions = newUiOptions ^ View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
    }
}
