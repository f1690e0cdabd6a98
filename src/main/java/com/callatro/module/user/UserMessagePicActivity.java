/*
 * Shows a message image opened through an intent with action "OPEN_USER_MESSAGE_PIC". initViews
 * passes such an intent to loadMessageImage, which sets the save directory and reads the image
 * key, picture name, bucket and endpoint from extras. It then downloads the image and shows the
 * local file. Saving goes from loadImageForSave to saveImage using the same image key, and
 * afterImageSaved reports the folder. Sharing only shows a failure message.
 */
package com.callatro.module.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import app.shared.core.common.storage.ImageDownloadTask;
import app.util.file.FileUtils;

import com.callatro.lib.common.base.AppConfig2;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.base.BasePicActivity;

import g.j;

public class UserMessagePicActivity extends BasePicActivity {

    /**
     * Set from the intent in loadMessageImage; getStringExtra can give null, and TextUtils.isEmpty
     * treats null and "" alike, so every check here covers both.
     */
    private String userMsgImage = "";

    @Override
    protected void loadBitmap(j<? super Bitmap> rxSubscriber) {
        // Shows the share-failed message and passes nothing to the subscriber.
        BaseActivity.showMessageRes(UserStringIds.share_failed);
    }

    @Override
    protected boolean isImageSaved(String fileName) {
        // Returns false for any file name.
        return false;
    }

    @Override
    protected void saveRemoteImage(j<? super Bitmap> rxSubscriber, String imageUrl) {
        loadSaveImage(false, rxSubscriber, imageUrl);
    }

    @Override
    protected int getPlaceholderResId() {
        return DrawableRes2.common_null_reminder;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews() {

        Intent intent = getIntent();
        if (intent != null) {

            String action = intent.getAction();

            b.n.a.f_2.b("UserMessagePicActivity---initData   action " + action);

            // A missing action or any other action leaves the screen without loading an image.
            if (!TextUtils.isEmpty(action)) {

                switch (action) {

                    case "OPEN_USER_MESSAGE_PIC": {

                        loadMessageImage(intent);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling and also removes this screen from AppManager.
        AppManager.getInstance().finishActivity(this);

    }

    @Override
    protected void loadImageForSave(j<? super Bitmap> rxSubscriber) {
        if (!TextUtils.isEmpty(userMsgImage)) {
            // shareMode is cleared before saveImage, so this save is not treated as a share.
            shareMode = false;
            saveImage(rxSubscriber, userMsgImage);
        } else {
            BaseActivity.showMessageRes(UserStringIds.pic_save_fail);
        }
    }

    @Override
    protected void afterImageSaved(AppConfig2 appSettings) {

        if (!TextUtils.isEmpty(userMsgImage)) {
            // The message is the pic_save_in text followed by the path in parentheses; with root
            // "A" and news folder "B" it ends in "(A>B)".
            BaseActivity.showMessageText(getString(UserStringIds.pic_save_in)
                    .concat("(").concat(appSettings.getRootDirectory()).
                            concat(">").concat(appSettings.getNewsDir())
                            .concat(")"));
        }
    }

    private void loadMessageImage(Intent intent) {

        // The save directory is set before the extras are read, so it is in place whichever branch
        // runs below.
        saveDir = FileUtils.getOrCreateDirPath(BaseApplication.getInstance().getAppConfig().getNewsDir(), this);

        userMsgImage = intent.getStringExtra("user_msg_image");

        picName = intent.getStringExtra("picTime");

        bucketName = intent.getStringExtra("bucket_name");

        endpoint = intent.getStringExtra("end_point");

        if (!TextUtils.isEmpty(userMsgImage)) {

            // Fetch the image from the given bucket and endpoint, then show it
            new ImageDownloadTask() {

                @Override
                protected void onResult(boolean sign, String localPath) {

                    // The sign flag is ignored: the local path is shown with true even when the
                    // download reports failure.
                    showNotifyAlarmPic(true, localPath);
                }
            }.download(userMsgImage, bucketName, endpoint);

        } else {

            // Without an image key, the screen falls back to the inherited picUrl field with
            // false.
            showUserImage(false, picUrl);
        }
    }
}
