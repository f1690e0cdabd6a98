/*
 * Displays the user's avatar in a BasePicActivity screen and supports saving it. initViews loads
 * only when the intent action is OPEN_AVATAR_PIC. loadAvatar then picks the source from the stored
 * avatar_path preference. A path starting with "avatar" is downloaded through ImageDownloader with
 * the stored bucket and endpoint, any other path is joined to the API host, and with no stored
 * path the inherited picUrl is used. Saving uses avatarPath, while the share hook only shows a
 * failure message.
 */
package com.callatro.module.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import app.image.ImageDownloader;
import app.net.account.ApiConfig;
import app.camera.wakeup.PreferenceUtil;
import app.util.file.FileUtils;

import b.n.a.f_2;

import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.base.BasePicActivity;
import com.callatro.lib.common.base.StorageConfig;

import rx.Subscriber;

public class AvatarPicActivity extends BasePicActivity {
    /**
     * Stays empty unless loadAvatar reads a stored path; the save hooks check it.
     */
    private String avatarPath = "";

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            String action = intent.getAction();
            f_2.b("AvatarPicActivity---initData   action " + action);
            if (!TextUtils.isEmpty(action)) {
                switch (action) {
                    case "OPEN_AVATAR_PIC":// 打开头像
                        // picName is inherited from BasePicActivity; any other action leaves the
                        // screen without an image load.
                        picName = "avatar";
                        loadAvatar();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Unlike AboutActivity, the framework handles back before this screen is removed from
        // AppManager.
        AppManager.getInstance().finishActivity(this);
    }

    @Override
    protected void initData() {
    }

    private void loadAvatar() {
        // saveDir is set on every load path, before the image source is chosen.
        saveDir = FileUtils.getOrCreateDirPath(BaseApplication.getInstance().getAppComponent().getAvatarDir(), this);
        avatarPath = PreferenceUtil.getString(BaseApplication.getContext(), "avatar_path");
        if (!TextUtils.isEmpty(avatarPath)) {
            // Paths starting with "avatar" are fetched with ImageDownloader using the stored
            // bucket name and endpoint, and the downloaded path is shown with true as the first
            // argument.
            if (avatarPath.startsWith("avatar")) {
                ImageDownloader imageDownloader = new ImageDownloader() {
                    @Override
                    protected void onDownloaded(boolean isCacheFile, String imgPath) {
                        // On a null path, nothing from the download is shown.
                        if (imgPath != null) {
                            showUserImage(true, imgPath);
                        }
                    }
                };
                bucketName = PreferenceUtil.getString(BaseApplication.getContext(), "avatar_bucket_name");
                endpoint = PreferenceUtil.getString(BaseApplication.getContext(), "avatar_endpoint");
                imageDownloader.download(avatarPath, bucketName, endpoint);
            } else {
                // Host and path are joined with no separator added, so host H and path p give Hp.
                showUserImage(false, ApiConfig.getHost(ApiConfig.envIndex) + avatarPath);
            }
        } else {
            // With no stored path, the inherited picUrl is used.
            showUserImage(false, picUrl);
        }
    }

    @Override
    protected int getPlaceholderResId() {
        return R.drawable.common_ic_user_default_1;
    }

    @Override
    protected void loadImageForSave(final Subscriber<? super Bitmap> s) {
        // Saving needs a stored avatar path; without one, only the failure message appears and s
        // receives nothing from here.
        if (!TextUtils.isEmpty(avatarPath)) {
            shareMode = false;
            saveImage(s, avatarPath);
        } else {
            showMessageRes(R.string.pic_save_fail);
        }
    }

    @Override
    protected boolean isImageSaved(String path) {
        // Reports every path as not yet saved.
        return false;
    }

    @Override
    protected void loadBitmap(final Subscriber<? super Bitmap> s) {
        // The subscriber receives nothing here; only the share failure message is shown.
        showMessageRes(R.string.share_failed);
    }

    @Override
    protected void afterImageSaved(final StorageConfig result) {
        if (!TextUtils.isEmpty(avatarPath)) {
            String rootDir = result.getRootDirectory();
            // The message is the pic_save_in text followed by "(root>avatarDir)", so a root R and
            // an avatar directory A give "(R>A)".
            BaseActivity.showMessageText(getString(R.string.pic_save_in).concat("(").concat(rootDir).concat(">").concat(result.getAvatarDir()).concat(")"));
        }
    }

    @Override
    protected void saveRemoteImage(Subscriber<? super Bitmap> s, String filePath) {
        loadSaveImage(false, s, filePath);
    }
}
