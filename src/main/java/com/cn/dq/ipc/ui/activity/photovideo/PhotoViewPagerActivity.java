/*
 * Shows the image files found in a folder on external storage as a swipeable pager, with a page
 * counter and actions to share or delete the current image. initData reads the start page from the
 * intent, then loads the files on a background thread. notifyData sorts them into the files list
 * and refreshes the adapter, the counters and the current page. A "full" event from mRxManager
 * toggles immersive mode and hides or shows the toolbar and bottom bar. Sharing runs through a
 * bottom menu, an install and file check in prepareFor, and the share library, whose results
 * return through umShareListener and onActivityResult.
 */
package com.cn.dq.ipc.ui.activity.photovideo;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.adapter.PhotoPagerAdapter;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.share.UMengShareManager;
import com.cn.dq.ipc.util.DeviceUtil;
import com.cn.dq.ipc.util.FileComparator;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.MtaUtil;
import com.cn.dq.ipc.util.io.FileUtils;
import com.cn.dq.ipc.widget.HackyViewPager;
import com.cn.dq.ipc.widget.dialog.BottomDialog;
import com.cn.dq.ipc.widget.dialog.Item;
import com.cn.dq.ipc.widget.dialog.OnItemClickListener;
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

    @BindView(R.id.photo_view_pager)
    HackyViewPager photoViewPager;
    @BindView(R.id.photo_share)
    ImageView photoShare;
    @BindView(R.id.delete_photo)
    ImageView deletePhoto;
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.photo_index)
    TextView photoIndex;
    @BindView(R.id.photo_total_count)
    TextView photoTotalCount;
    @BindView(R.id.bottom_bar)
    LinearLayout bottomBar;

    @BindView(R.id.toolbar)
    RelativeLayout toolbar;

    private PhotoPagerAdapter photoPagerAdapter;

    /**
     * notifyData refills this list in place and deletePhoto trims it, and the pager's current item
     * indexes into it, so every change must be followed by an adapter refresh or rebuild.
     */
    private List<File> files = new ArrayList<>();

    /**
     * Start page taken from the "photo_position" extra, defaulting to 0. It is applied only when
     * the files arrive, as an index into the sorted list.
     */
    private int position = 0;

    /**
     * True while the toolbar and bottom bar are hidden; each "full" event flips it.
     */
    private boolean bFullScreen = false;

    private BottomDialog bottomDialog;

    /**
     * Obtained in onCreate, fed activity results, and released in onDestroy; prepareFor skips its
     * install check while this is null.
     */
    private UMShareAPI umShareAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity in the app-wide stack so that onBackPressed can remove it
        // through finishActivity.
        AppManager.getAppManager().addActivity(this);

        umShareAPI = UMShareAPI.get(PhotoViewPagerActivity.this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_photo_view_pager;
    }

    @Override
    protected void initView() {
        photoPagerAdapter = new PhotoPagerAdapter<>(this, files);
        photoViewPager.setAdapter(photoPagerAdapter);
        photoViewPager.addOnPageChangeListener(changeListener);

        // 特殊启动模式或测试账号下不要分享按钮
        if (AppConfig.getLaunchMode()==Config.LAUNCH_MODE_AP||AppConfig.isTestAccount()){
            RxView.visibility(photoShare).call(false);
            RxView.visibility(bottomBar).call(false);
        }

    }

    @Override
    protected void initData() {
        // Read before the asynchronous load starts so notifyData can jump to this page once the
        // list is ready.
        position = getIntent().getIntExtra("photo_position", 0);
        getImageFileFromSD();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The full-screen listener is registered each time the activity becomes visible.
        registerEvent();
    }

    /**
     * 从SD卡获取图片资源
     */
    private void getImageFileFromSD() {
        // The seed value only triggers the chain. The map runs on a new thread so listing files
        // stays off the UI thread, and the result comes back on the main thread. An empty result
        // leaves the pager and counters untouched.
        Observable.just("1").observeOn(Schedulers.newThread()).map(new Func1<String, List<File>>() {
            // 返回获取的文件列表
            @Override
            public List<File> call(String s) {
                String path = File.separator + "eSmartCam" + File.separator + "eSmartCam_photo";
                return FileUtils.getImageFileFromSD(path, PhotoViewPagerActivity.this);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<File>>() {
            // 处理文件列表数据，更新 UI
            @Override
            public void call(List<File> files) {
                if (!ListUtil.isEmpty(files)) {
                    notifyData(files);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Errors are only logged, so on failure the pager stays empty.
                Logger.e(throwable, "photoViewPager--getImg error:");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Removes this activity from the app-wide stack before the default back handling finishes
        // it. Deleting the last photo also exits through here.
        AppManager.getAppManager().finishActivity(this);
        super.onBackPressed();
    }

    private void registerEvent() {

        // 通过 RxBus 实现全屏和非全屏模式的切换
        mRxManager.on("full", new Action1<String>() {
            @Override
            public void call(String s) {
                if (isFinishing()) return;
                // The system bars are flipped first and then the toolbar and bottom bar follow
                // bFullScreen. Both stay in step only while every toggle goes through this
                // handler.
                toggleImmersiveMode();
                if (bFullScreen) {
                    bFullScreen = false;
                    RxView.visibility(toolbar).call(true);
                    RxView.visibility(bottomBar).call(true);

                } else {
                    bFullScreen = true;
                    RxView.visibility(toolbar).call(false);
                    RxView.visibility(bottomBar).call(false);
                }
                // Runs in both directions, so the background stays black after the first toggle.
                photoViewPager.setBackgroundColor(Color.parseColor("#000000"));
            }
        });
    }

    /**
     * 切换沉浸式全屏模式
     */
    private void toggleImmersiveMode() {
        // XOR flips each flag, so two calls restore the original bits. For example, with none set,
        // the first call turns on hide-navigation, fullscreen (API 16+) and immersive-sticky (API
        // 19+), and the second call clears all three.
        int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
        // 导航栏隐藏
        uiOptions ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        // 状态栏隐藏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            uiOptions ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        // 粘性沉浸模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiOptions ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    private ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Pages are zero-based and the counter is one-based, so page 0 shows "1". The
            // parameter shadows the field position, which keeps its launch value.
            photoIndex.setText(String.valueOf(position + 1));
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private void showShareDialog() {
        if (isFinishing()) return;
        // The two dialogs differ only in their menu resource. Whichever was built last is kept in
        // bottomDialog so that shareTo can dismiss it.
        bottomDialog = new BottomDialog(this).layout(1)
                .orientation(1)
                .inflateMenu(R.menu.menu_share, new OnItemClickListener() {
                    @Override
                    public void click(Item item) {
                        shareTo(item);
                    }
                });
        bottomDialog.show();
    }

    private void showUSShareDialog() {
        if (isFinishing()) return;
        bottomDialog = new BottomDialog(this).layout(1)
                .orientation(1)
                .inflateMenu(R.menu.us_menu_share, new OnItemClickListener() {
                    @Override
                    public void click(Item item) {
                        shareTo(item);
                    }
                });
        bottomDialog.show();
    }

    // 初次分享的事件统计
    private boolean isFirstShare = true;

    /**
     * 分享到
     */
    private void shareTo(Item item) {
        if (item != null) {
            SHARE_MEDIA shareMedia = null;
            // The menu is dismissed before any checks, so it closes whether or not the share goes
            // ahead.
            bottomDialog.dismiss();
            switch (item.getId()) {
                case R.id.wechat:
                    // Each case checks the current page's file with prepareFor before choosing a
                    // platform. Moments uses the WEIXIN install check and Qzone uses the QQ check.
                    if (prepareFor(files.get(photoViewPager.getCurrentItem()),
                            SHARE_MEDIA.WEIXIN)) {
                        shareMedia = SHARE_MEDIA.WEIXIN.toSnsPlatform().mPlatform;
                    }
                    break;

                case R.id.moments:
                    if (prepareFor(files.get(photoViewPager.getCurrentItem()),
                            SHARE_MEDIA.WEIXIN)) {
                        shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE.toSnsPlatform().mPlatform;
                    }
                    break;

                case R.id.qq:
                    if (prepareFor(files.get(photoViewPager.getCurrentItem()),
                            SHARE_MEDIA.QQ)) {
                        shareMedia = SHARE_MEDIA.QQ.toSnsPlatform().mPlatform;
                    }
                    break;

                case R.id.qzone:
                    if (prepareFor(files.get(photoViewPager.getCurrentItem()),
                            SHARE_MEDIA.QQ)) {
                        shareMedia = SHARE_MEDIA.QZONE.toSnsPlatform().mPlatform;
                    }
                    break;

                case R.id.whatsapp:
                    if (prepareFor(files.get(photoViewPager.getCurrentItem()),
                            SHARE_MEDIA.WHATSAPP)) {
                        shareMedia = SHARE_MEDIA.WHATSAPP.toSnsPlatform().mPlatform;
                    }
                    break;

                default:
                    break;
            }
            if (isFirstShare) {
                isFirstShare = false;
                MtaUtil.statisticsWithName("ShareScreenshotsImage");
            }
            // shareMedia stays null when prepareFor fails or the id matches no case, so nothing is
            // sent.
            if (shareMedia != null) {
                UMengShareManager.shareFile(this, shareMedia, files.get(photoViewPager.getCurrentItem()), umShareListener);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (umShareAPI != null) {
            // The share library receives the result of the external app's activity here, which it
            // needs to deliver the umShareListener callbacks.
            umShareAPI.onActivityResult(requestCode, resultCode, data);
        }
    }

    private boolean prepareFor(File file, SHARE_MEDIA share_media) {
        // The install check runs first, so a missing app is reported even when the file is also
        // gone. A platform without its own message returns false without a toast.
        if (umShareAPI != null && !umShareAPI.isInstall(PhotoViewPagerActivity.this, share_media)) {
            if (share_media == SHARE_MEDIA.WEIXIN) {
                showToastWithImg(R.string.tip_no_wechat, R.drawable.ic_toast_failed);
            } else if (share_media == SHARE_MEDIA.QQ) {
                showToastWithImg(R.string.tip_no_qq, R.drawable.ic_toast_failed);
            } else if (share_media == SHARE_MEDIA.WHATSAPP) {
                showToastWithImg(R.string.tip_no_whatsapp, R.drawable.ic_toast_failed);
            }
            return false;
        } else if (!file.exists()) {
            showToastWithImg(R.string.share_failed, R.drawable.ic_toast_failed);
            return false;
        } else {
            return true;
        }
    }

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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (umShareAPI != null) {
            // The share API is released once the activity is destroyed, and the listener reference
            // is dropped.
            umShareAPI.release();
        }
        umShareListener = null;
    }

    /**
     * 更新数据刷新界面
     */
    private void notifyData(List<File> data) {

        // The load finishes asynchronously, so the activity or its bound views may be gone by the
        // time it arrives.
        if (isFinishing()) return;

        if (photoViewPager==null)
            return;

        files.clear();
        files.addAll(data);
        // Sorting happens before the pager moves, so the launch position refers to the sorted
        // order.
        Collections.sort(files, new FileComparator());
        if (photoIndex != null && photoTotalCount != null) {
            photoTotalCount.setText(String.valueOf(files.size()));
            photoIndex.setText(String.valueOf(position + 1));
        }
        photoPagerAdapter.notifyDataSetChanged();

        // Example: with 3 files and position 1, the counters read "2" and "3" and the pager shows
        // the second sorted file.
        photoViewPager.setCurrentItem(position);
    }

    /**
     * 非全屏状态下需要设置setFullScreen(false)
     */
    private void setFullScreen(boolean enable) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        if (enable) {
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            lp.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        getWindow().setAttributes(lp);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * Each listed id is dispatched through the switch below; an id without a case does nothing.
     */
    @OnClick({2131755294, 2131755763, 2131755767, 2131755764})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.photo_share:
                // DeviceUtil.isChina chooses which share menu resource is shown.
                if (DeviceUtil.isChina()) {
                    showShareDialog();
                } else {
                    showUSShareDialog();
                }
                break;
            case R.id.delete_photo:
                // The guard keeps getCurrentItem from indexing an empty list.
                if (!ListUtil.isEmpty(files)) {
                    deletePhoto(photoViewPager.getCurrentItem());
                }
                break;
        }
    }

    /**
     * 删除图片
     */
    private void deletePhoto(int pos) {
        MaterialDialog dialog_deletePhoto = new MaterialDialog.Builder(PhotoViewPagerActivity.this)
                .title(R.string.device_info)
                .content(R.string.is_delete_pic)
                .positiveText(R.string.confirm)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The file is removed from storage first, then from the list. A new
                        // adapter is then built over the same list and the pager is set back to
                        // pos. Example: with 5 files, deleting pos 4 leaves 4, so the index reads
                        // "4" and setCurrentItem(4) lands on the last page. Deleting pos 1 reads
                        // "2" for the file that moved into slot 1.
                        FileUtils.deleteQuietly(files.get(pos));
                        files.remove(pos);
                        if (ListUtil.isEmpty(files)) {
                            // Removing the last image closes the viewer.
                            onBackPressed();
                        } else {
                            photoTotalCount.setText(String.valueOf(files.size()));
                            if (pos < files.size()) {
                                photoIndex.setText(String.valueOf(pos + 1));
                            } else {
                                photoIndex.setText(String.valueOf(files.size()));
                            }
                            photoPagerAdapter = new PhotoPagerAdapter<>(PhotoViewPagerActivity.this, files);
                            photoViewPager.setAdapter(photoPagerAdapter);
                            photoViewPager.setCurrentItem(pos);
                        }
                    }
                })
                .build();
        // The confirmation is not shown once the activity is finishing, so the file is left in
        // place.
        if (!isFinishing()) dialog_deletePhoto.show();
    }

}
