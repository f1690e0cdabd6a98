/*
 * Shows the photos from a fixed app directory one per page, with a 1-based index and a total count
 * in the toolbar, and lets the user delete or share the current photo. Each onStart loads the
 * directory, sorts the files with FileComparator and refills the files list that was handed to the
 * adapter in initView; the position field carries the page to select across that reload. A popup
 * menu leads either to deletion behind a dialog or to a locale-specific share sheet, which checks
 * the target app and the file before calling ConfigFlags.shareImage. A "full" event from
 * mRxManager toggles immersive full screen.
 */
package com.cn.dq.ipc.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.adapter.PhotoPagerAdapter;
import com.cn.dq.ipc.base.ActivityStack;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.UserSession;
import com.cn.dq.ipc.share.ConfigFlags;
import com.cn.dq.ipc.util.FileComparator;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.LocaleUtils;
import com.cn.dq.ipc.util.io.FileUtils;
import com.cn.dq.ipc.widget.HackyViewPager;
import com.cn.dq.ipc.widget.dialog.BottomDialog;
import com.cn.dq.ipc.widget.dialog.DialogMenuItem;
import com.cn.dq.ipc.widget.dialog.OnItemClickListener;
import com.cn.dq.ipc.widget.popMenu.OptionMenuItem;
import com.cn.dq.ipc.widget.popMenu.OptionMenuView;
import com.cn.dq.ipc.widget.popMenu.PopupMenuView;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PhotoViewPagerActivity extends BaseActivity {

    /**
     * Obtained in onCreate and released in onDestroy. prepareFor, onActivityResult and onDestroy
     * each check it for null.
     */
    private UMShareAPI umShareAPI;

    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.photo_index)
    TextView photoIndex;
    @BindView(R.id.photo_total_count)
    TextView photoTotalCount;
    @BindView(R.id.photo_more)
    ImageView photoMore;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.photo_view_pager)
    HackyViewPager photoViewPager;

    private BottomDialog bottomDialog;
    /**
     * The same list object is passed to the adapter in initView. notifyData and deletePhoto change
     * its contents in place, and pager indexes are used directly on it.
     */
    private List<File> files = new ArrayList<>();
    private PhotoPagerAdapter photoPagerAdapter;
    private PopupMenuView photoMorePopupMenuView;
    /**
     * The page to select once photos load. onStart sets it before each load and notifyData reads
     * it.
     */
    private int position;
    /**
     * Tracks whether the "full" event last entered full screen. It starts false, which matches the
     * visible toolbar and the grey background.
     */
    private boolean bFullScreen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
        umShareAPI = UMShareAPI.get(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_photo_view_pager;
    }

    @Override
    protected void initView() {
        // 初始化viewpager
        photoPagerAdapter = new PhotoPagerAdapter(this, files);
        photoViewPager.setAdapter(photoPagerAdapter);
        photoViewPager.addOnPageChangeListener(changeListener);
        // 初始化pophoto的popup
        if (UserSession.getUserType() == 152 || UserSession.isGuest()) {
            RxView.d(photoMore).call(false);
        } else {
            initPhotoMorePopup();
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes through ActivityStack instead of calling super, the same way the toolbar back
        // button does.
        ActivityStack.getInstance().finishActivity(this);
    }

    private void registerEvent() {
        // Called from onStart to subscribe to the "full" event. The event's string is not used.
        mRxManager.on("full", new Action1<String>() {
            @Override
            public void call(String s) {
                toggleFullScreen(s);
            }

            public void toggleFullScreen(String s) {
                toggleImmersiveMode();
                // Each event flips bFullScreen. Entering full screen gives the pager a black
                // background and leaving restores #ebebeb. The toolbar call receives false on
                // entering and true on leaving.
                if(bFullScreen){
                    bFullScreen = false;
                    RxView.d(toolbar).call(true);
                    photoViewPager.setBackgroundColor(Color.parseColor("#ebebeb"));
                }else{
                    bFullScreen = true;
                    RxView.d(toolbar).call(false);
                    photoViewPager.setBackgroundColor(Color.parseColor("#000000"));
                }
            }
        });

    }

    //实现系统级全屏，同时隐藏虚拟按键
    private void toggleImmersiveMode() {
        int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
        int newUiOptions = uiOptions;

        // XOR flips each flag instead of setting it, so two calls bring the window back to its
        // starting state. For example, if HIDE_NAVIGATION is clear, the first call sets it and the
        // second clears it.
        newUiOptions ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        // FULLSCREEN is flipped only from API 16 and IMMERSIVE_STICKY only from API 19, so older
        // devices toggle just the navigation bar.
        if (Build.VERSION.SDK_INT >= 16) {
            newUiOptions ^= View.SYSTEM_UI_FLAG_FULLSCREEN;

        }
        if (Build.VERSION.SDK_INT >= 19) {
            newUiOptions ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        }
        getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
    }

    /**
     * 初始化pophoto的popup
     */
    private void initPhotoMorePopup() {
        photoMorePopupMenuView = new PopupMenuView(this, R.menu.menu_photo, new MenuBuilder(this));
        photoMorePopupMenuView.setOrientation(LinearLayoutCompat.VERTICAL);
        photoMorePopupMenuView.setSites(0, 2, 3, 1);
        photoMorePopupMenuView.setOnMenuClickListener(photoMoreMenuClickListener);
    }

    private OptionMenuView.OnOptionMenuClickListener photoMoreMenuClickListener = new OptionMenuView.OnOptionMenuClickListener() {
        @Override
        public boolean onOptionMenuClick(int position, OptionMenuItem menu) {
            Logger.a((Object) ("PhotoViewPagerActivity----" + "position = " + position));
            // Only positions 0 and 1 act, and every tap dismisses the popup. Deletion targets the
            // page currently shown and is skipped when no files are loaded.
            switch (position) {
                case 0:// 删除照片
                    if (!ListUtil.isEmpty(files)) {
                        deletePhoto(photoViewPager.getCurrentItem());
                    }
                    break;
                case 1:// 分享照片
                    // The locale picks the menu: Chinese locales get menu_share and others get
                    // us_menu_share. Both dialogs route item taps to shareTo.
                    if (LocaleUtils.isChinese(PhotoViewPagerActivity.this)) {
                        showShareDialog();
                    } else {
                        showUSShareDialog();
                    }
                    break;
            }
            photoMorePopupMenuView.dismiss();
            return false;
        }
    };

    private void showShareDialog() {
        // Skipped while the activity is finishing, so no dialog is built for a closing window.
        if (isFinishing()) {
            return;
        }
        bottomDialog = new BottomDialog(this)
                .setOrientation(1)
                .setColumnCount(1)
                .setMenu(R.menu.menu_share, new OnItemClickListener() {
                    @Override
                    public void click(DialogMenuItem buttonItem) {
                        shareTo(buttonItem);
                    }
                });
        bottomDialog.show();
    }

    private void showUSShareDialog() {
        if (isFinishing()) {
            return;
        }
        bottomDialog = new BottomDialog(this)
                .setOrientation(1)
                .setColumnCount(1)
                .setMenu(R.menu.us_menu_share, new OnItemClickListener() {
                    @Override
                    public void click(DialogMenuItem buttonItem) {
                        shareTo(buttonItem);
                    }
                });
        bottomDialog.show();
    }

    private void shareTo(DialogMenuItem buttonItem) {
        if (buttonItem == null) return;
        // The dialog closes before any check, so a failed prepareFor leaves only its own toast on
        // screen.
        bottomDialog.dismiss();
        SHARE_MEDIA share_media = null;
        switch (buttonItem.getId()) {
            case R.id.wechat:
                // WeChat and Moments both check the WEIXIN app, and QQ and Qzone both check QQ.
                // share_media stays null when the id matches no case or prepareFor returns false,
                // and in that case nothing is shared.
                if (prepareFor(files.get(photoViewPager.getCurrentItem()), SHARE_MEDIA.WEIXIN)) {
                    share_media = SHARE_MEDIA.WEIXIN.toSnsPlatform().f;
                }
                break;
            case R.id.moments:
                if (prepareFor(files.get(photoViewPager.getCurrentItem()), SHARE_MEDIA.WEIXIN)) {
                    share_media = SHARE_MEDIA.WEIXIN_CIRCLE.toSnsPlatform().f;
                }
                break;
            case R.id.qq:
                if (prepareFor(files.get(photoViewPager.getCurrentItem()), SHARE_MEDIA.QQ)) {
                    share_media = SHARE_MEDIA.QQ.toSnsPlatform().f;
                }
                break;
            case R.id.qzone:
                if (prepareFor(files.get(photoViewPager.getCurrentItem()), SHARE_MEDIA.QQ)) {
                    share_media = SHARE_MEDIA.QZONE.toSnsPlatform().f;
                }
                break;
        }
        if (share_media != null) {
            // The file is looked up again by the current pager item, which is the same index
            // prepareFor checked.
            ConfigFlags.shareImage(PhotoViewPagerActivity.this, share_media, files.get(photoViewPager.getCurrentItem()), umShareListener);
        }
    }

    /**
     * Returns true only when the target app passes the install check and the file exists on disk.
     * A missing app gives the WeChat or QQ toast for those two media and no toast for any other.
     * When umShareAPI is null, the install check is skipped and only the file is tested.
     */
    private boolean prepareFor(File imgFile, SHARE_MEDIA shareMedia) {
        boolean prepare = false;
        if (umShareAPI != null && !umShareAPI.isInstall(this, shareMedia)) {
            if (shareMedia == SHARE_MEDIA.WEIXIN) {
                showToastWithImg(R.string.tip_no_wechat, R.drawable.ic_toast_failed);
            } else if (shareMedia == SHARE_MEDIA.QQ) {
                showToastWithImg(R.string.tip_no_qq, R.drawable.ic_toast_failed);
            }
        } else {
            if (!imgFile.exists()) {
                showToastWithImg(R.string.share_failed, R.drawable.ic_toast_failed);
            } else {
                prepare = true;
            }
        }
        return prepare;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (umShareAPI != null) {
            umShareAPI.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (umShareAPI != null) {
            umShareAPI.release();
        }
    }

    /**
     * Only result, error and cancel show toasts, and onStart does nothing. An error shows
     * share_refuse, while a cancel shows share_failed.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            showToastWithImg(getString(R.string.share_success), R.drawable.ic_toast_success);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            showToastWithImg(getString(R.string.share_refuse), R.drawable.ic_toast_failed);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showToastWithImg(getString(R.string.share_failed), R.drawable.ic_toast_failed);
        }
    };

    private void notifyData(List<File> datas) {
        // Returns without touching the list when the activity is finishing or the pager view is
        // null.
        if (isFinishing() || photoViewPager == null) {
            return;
        }
        // The list is cleared and refilled rather than replaced, so the object given to the
        // adapter is kept. Sorting happens before any index is used, so position points into the
        // sorted order.
        files.clear();
        files.addAll(datas);
        Collections.sort(files, new FileComparator());
        if (photoIndex != null && photoTotalCount != null) {
            photoTotalCount.setText(String.valueOf(files.size()));
            // Labels are 1-based: position 3 shows "4" next to the total from files.size().
            photoIndex.setText(String.valueOf(position + 1));
        }
        photoPagerAdapter.notifyDataSetChanged();
        photoViewPager.setCurrentItem(position);
    }

    @Override
    public void onStart() {
        super.onStart();

        registerEvent();

        // On the first start files is empty, so the page comes from the "photo_position" extra, or
        // 0 if it is absent. On later starts the current pager item is kept, so the reload leaves
        // the user on the same photo.
        position = files.isEmpty() ? (int) getIntent().getIntExtra("photo_position", 0) : photoViewPager.getCurrentItem();
        // 在后台线程读取照片目录，在主线程刷新列表
        Observable.a("1")
                .a(Schedulers.b())
                .d(new Func1<String, List<File>>() {
                    @Override
                    public List<File> call(String s) {
                        return loadPhotoFiles(s);
                    }

                    // The "1" passed in is ignored. The path is fixed and built with
                    // File.separator, giving eSmartCam/eSmartCam_photo under the separator.
                    public List<File> loadPhotoFiles(String s) {
                        return FileUtils.getFiles(File.separator + "eSmartCam"
                                + File.separator + "eSmartCam_photo", PhotoViewPagerActivity.this);
                    }
                })
                .a(AndroidSchedulers.mainThread())
                .b(new Action1<List<File>>() {
                    @Override
                    public void call(List<File> files) {
                        handleLoadedFiles(files);
                    }

                    public void handleLoadedFiles(List<File> files) {
                        // An empty result leaves the current pages as they are instead of clearing
                        // them.
                        if (!ListUtil.isEmpty(files)) {
                            notifyData(files);
                        }
                    }
                });
    }

    private void setFullScreen(boolean enabled) {
        // Sets or clears FLAG_FULLSCREEN on the window attributes depending on enabled, and clears
        // FLAG_LAYOUT_NO_LIMITS in both cases.
        WindowManager.LayoutParams winParams = getWindow().getAttributes();
        if (enabled) {
            winParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            winParams.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        getWindow().setAttributes(winParams);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    @OnClick({R.id.toolbar_back, R.id.photo_more})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                ActivityStack.getInstance().finishActivity(this);
                break;
            case R.id.photo_more:
                // Anchors the popup built by initPhotoMorePopup at the tapped button.
                photoMorePopupMenuView.show(view);
                break;
        }
    }

    private void deletePhoto(final int index) {
        // index is fixed when the dialog is built. The callback deletes that file from disk first
        // and then removes it from the list.
        new MaterialDialog.Builder(this)
                .a(R.string.device_info)
                .e(R.string.is_delete_pic)
                .j(R.string.confirm)
                .n(R.string.cancel)
                .a(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        FileUtils.deleteFile(files.get(index));
                        files.remove(index);
                        // Deleting the last photo closes the screen. Otherwise the label shows the
                        // photo that slid into index. With 5 photos, deleting index 1 leaves 4 and
                        // shows "2"; deleting index 4 also leaves 4 but shows "4", the new last
                        // photo.
                        if (ListUtil.isEmpty(files)) {
                            finish();
                        } else {
                            photoTotalCount.setText(String.valueOf(files.size()));
                            if (index < files.size()) {
                                photoIndex.setText(String.valueOf(index + 1));
                            } else {
                                photoIndex.setText(String.valueOf(files.size()));
                            }
                            // A new adapter over the same list is set, rather than the old one
                            // being notified, before index is selected again.
                            photoPagerAdapter = new PhotoPagerAdapter(PhotoViewPagerActivity.this, files);
                            photoViewPager.setAdapter(photoPagerAdapter);
                            photoViewPager.setCurrentItem(index);
                        }
                    }
                })
                .c()
                .show();
    }


    private ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the 1-based index label in step with swipes. The count label changes only in
            // notifyData and deletePhoto.
            photoIndex.setText(String.valueOf(position + 1));
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

}
