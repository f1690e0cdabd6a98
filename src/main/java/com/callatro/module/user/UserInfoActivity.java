/*
 * Shows the signed-in user's account label, nickname and avatar, and lets the user change the
 * nickname or the avatar. Each onStart refreshes the nickname and loads the avatar from the key
 * kept in preferences. An avatar change runs through a permission check, an options dialog, a
 * gallery pick, a system crop into a new media-store entry, an upload, and then an account save.
 * UploadResultCallback and AvatarSaveCallback handle the last two steps and call back into
 * dismissProgress and loadAvatar. Each network call's subscription is held in a field and
 * cancelled in onDestroy.
 */
package com.callatro.module.user;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.logging.core.Logger;
import app.support.base.core.image.AvatarUrlFetcher;
import app.support.base.core.image.ImageRequest;
import app.support.base.core.image.loader.ImageLoader;
import app.device.lock.CloudMessage;
import app.net.account.AccountApi;
import app.net.account.ApiConfig;
import oss.client.OssManager;
import app.camera.wakeup.NetworkUtil;
import app.camera.wakeup.PathUtils;
import app.camera.wakeup.PreferenceUtil;
import app.util.file.FileUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Priority;
import com.bumptech.glide.signature.ObjectKey;
import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.utils.permission.PermissionHelper;
import com.callatro.lib.common.utils.permission.PermissionReminderActivity;
import com.callatro.lib.common.utils.permission.PermissionResultListener;

import rx.Subscription;
import rx.functions.Action1;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UserInfoActivity extends BaseActivity implements PermissionResultListener {

    /**
     * Set from the pick result only when that result carries data; otherwise it keeps whatever
     * value it had before.
     */
    private Uri pickedImageUri;

    /**
     * The media-store entry that the crop activity writes into. It is created before cropping and
     * uploaded when the crop result arrives. cropImage deletes the entry and clears this field if
     * the crop cannot be launched.
     */
    private Uri cropOutputUri;

    /**
     * uploadAvatar fills %s with the resolved user name. The file-name part is computed once when
     * the class loads, so repeat uploads by one user reuse the same key. The "avatar" prefix is
     * what loadAvatar checks to choose the object-storage path.
     */
    public static String avatarPathFormat = "avatar/%s/" + PathUtils.getFileNameFor("userImage") + ".jpg";
    @BindView(R2.id.user_info_avatar)
    ImageView userAvatar;

    @BindView(R2.id.user_set_nickname_tv)
    TextView userSetNicknameTv;

    @BindView(R2.id.user_set_account_tv)
    TextView tvAccount;

    private Subscription nicknameSubscription; // 更改昵称
    private Subscription uploadSubscription; // oss上传头像
    private Subscription avatarLoadSubscription; // oss加载头像
    /**
     * Package-private because UploadResultCallback assigns it from outside this class.
     */
    Subscription saveAvatarSubscription; // 保存账号头像


    /**
     * 创建文件 IMG_TIMESTAMP.jpg 的 Uri
     */
    private Uri createImageFileUri() {
        // Returns null only when the folder is missing and cannot be created. Only the Uri is
        // built; no file is written here. The authority, package name plus ".fileprovider", has to
        // match the app's FileProvider declaration, or getUriForFile throws.
        File mediaStorageDir = new File(getExternalFilesDir(null).getAbsolutePath()
                + "/MyCameraApp");
        Logger.debug("UserInfoActivity--getFileUri-mediaStorageDir->" +
                mediaStorageDir.toURI());
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("MyCameraApp", "failed to create directory");
                return null;
            }
        }
        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile = new File(mediaStorageDir.getPath() + File.separator
                + "IMG_" + timeStamp + ".jpg");
        return FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileprovider", mediaFile);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.user_activity_user_info;
    }

    @Override
    protected void initViews() {
        // The label is set only when a user name is resolved. For a login way outside the listed
        // cases, such as 6 or 7, the text view keeps its layout default.
        if(!TextUtils.isEmpty(AppConfig.getResolvedUserName())) {
            // 登录方式: 3 QQ, 4 微信, 5 Facebook, 其余显示账号
            switch (AppConfig.getLoginWay()) {
                case 0:
                case 1:
                case 2:
                    tvAccount.setText(AppConfig.getResolvedUserName());
                    break;
                case 3:
                    tvAccount.setText(getString(R.string.login_way_qq));
                    break;
                case 4:
                    tvAccount.setText(getString(R.string.login_way_wx));
                    break;
                case 5:
                    tvAccount.setText(getString(R.string.login_way_fb));
                    break;
                case 8:
                    tvAccount.setText(AppConfig.getResolvedUserName());
                    break;
            }
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets onBackPressed finish this activity through the same manager.
        AppManager.getInstance().addActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the screen, so a nickname or avatar changed meanwhile is shown.
        // An empty nickname falls back to the user name.
        if(!TextUtils.isEmpty(AppConfig.getNickname())) {
            userSetNicknameTv.setText(AppConfig.getNickname());
        }else{
            userSetNicknameTv.setText(AppConfig.getResolvedUserName());
        }
        loadSavedAvatar();
    }

    @Override
    public void onBackPressed() {
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    private void loadSavedAvatar() {
        //get avatar_path
        String avatarPath = PreferenceUtil.getString(BaseApplication.getContext(), "avatar_path");
        Logger.info("UserInfoActivity--handleUserImage avatar_path=" + avatarPath);
        // Turns a missing or empty key into "", so that loadAvatar's startsWith call never
        // receives null.
        if (!TextUtils.isEmpty(avatarPath)) {
            loadAvatar(avatarPath);
        } else {
            loadAvatar("");
        }
    }


    private void pickImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

        // 检查是否有应用可以处理该 Intent
        if (intent.resolveActivity(BaseApplication.getContext().getPackageManager()) != null) {
            startActivityForResult(intent, PICK_PHOTO_INTENT);
        } else {
            Logger.warn("UserInfoActivity--No Activity found to handle Intent { act=android.intent.action.PICK dat=content://media/external/images/media }");
            Intent intentGet = new Intent(Intent.ACTION_GET_CONTENT);
            intentGet.setType("image/*");
            // 备选方案：使用 ACTION_PICK
            Intent intentPick = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intentPick.setType("image/*");
            // 创建一个选择器
            Intent chooserIntent = Intent.createChooser(intentGet, "Select Image");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{intentPick});
            // 启动选择器
            startActivityForResult(chooserIntent, PICK_PHOTO_INTENT);
        }
    }


    @OnClick({R2.id.title_bar_back_iv,R2.id.layout_user_avatar,
            R2.id.user_set_nickname_layout,R2.id.user_qr_code_layout})
    public void UIClick(View view) {
        int id = view.getId();
        if (id == R.id.title_bar_back_iv) {
            onBackPressed();
        } else if (id == R.id.layout_user_avatar) {

            PermissionHelper mHelper = (PermissionHelper.getInstance());
            mHelper.setActivity(this);
            // Only the write-storage permission is checked. When it is missing, a dialog explains
            // why, and its positive button requests both write and read storage. The answer comes
            // back through onGranted, onRationale or onDenied, and none of these opens the options
            // dialog, so the user taps the row again after granting.
            if (!mHelper.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Logger.debug("UserInfoActivity--initData-->");
                MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
                builder
                        .Z(R.string.warm_reminder)
                        .h(R.string.common_Change_avatar_permission)
                        .T(R.string.confirm)
                        .I(R.string.cancel);
                builder.Q(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
                                PermissionHelper mHelper = (PermissionHelper.getInstance());
                                mHelper.setActivity(UserInfoActivity.this);
                                mHelper.requestPermissions(UserInfoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE);
                        }
                });
                final MaterialDialog dialog = builder.d();
                // The dialog is shown only while the activity is not finishing, so it is never
                // attached to a window that is going away.
                if (!isFinishing()) {
                    dialog.show();
                }
            } else {
                // You can use the API that requires the permission.
                showAvatarOptionsDialog();
            }
        } else if (id == R.id.user_set_nickname_layout) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.Z(R.string.nickname_change)
                    .h(R.string.nickname_input)
                    .y(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME |
                            InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                    .T(R.string.confirm)
                    .input(R.string.empty, R.string.empty, false, new MaterialDialog.InputCallback() {

                        @Override
                        public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                            // Trimming happens before validation, so input made only of spaces
                            // becomes empty and is rejected.
                            String editNickName = input.toString().trim();
                            modifyNickname(editNickName);
                        }
                    });
            final MaterialDialog dialog = builder.d();
            if (!isFinishing()) {
                dialog.show();
            }
        } else if (id == R.id.user_qr_code_layout) {
            Intent intent = new Intent(UserInfoActivity.this, UserAccountQrCodeActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        // All four request subscriptions are cancelled before the activity goes, so late replies
        // do not reach its views or its progress display.
        unsubscribe(uploadSubscription);
        unsubscribe(saveAvatarSubscription);
        unsubscribe(avatarLoadSubscription);
        unsubscribe(nicknameSubscription);
        super.onDestroy();
    }

    private void modifyNickname(final String nickname) {

        if (!validateNickname(nickname)) return;

        showProgress();
        // The request needs both the user name and the login token. If either is empty, the
        // progress just shown is dismissed and failure is reported without a network call.
        if (TextUtils.isEmpty(AppConfig.getResolvedUserName()) || TextUtils.isEmpty(AppConfig.getLoginToken())) {
            dismissProgress();
            showIconToastRes(R.string.change_failed, R.drawable.common_ic_toast_failed);
            return;
        }
        // Sends the nickname through AccountApi.unbindThirdParty, and CloudMessage.getType reads
        // the reply. Type 0 saves the nickname under the "nickname" key and then refreshes the
        // label from AppConfig.getNickname.
        nicknameSubscription = AccountApi.getInstance().unbindThirdParty(AppConfig
                        .getResolvedUserName(),
                AppConfig.getLoginToken(),
                nickname).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                Logger.debug("UserNicknameActivity--modifyNickname = " + s);
                dismissProgress();
                final int type = CloudMessage.getType(s);
                if (type == 0) {
                    PreferenceUtil.putString(BaseApplication.getContext(), "nickname", nickname);
                    userSetNicknameTv.setText(AppConfig.getNickname());
                    showIconToastRes(R.string.change_success, R.drawable.common_ic_toast_success);
                } else if (!handleResponseCode(type)) {
                    showIconToastRes(R.string.change_failed, R.drawable.common_ic_toast_failed);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.debug("UserNicknameActivity--modifyNickname = " + throwable.toString());
                dismissProgress();
                showIconToastRes(R.string.change_failed, R.drawable.common_ic_toast_failed);
            }
        });
    }


    private boolean validateNickname(String nickname) {

        // The checks run in order and stop at the first one that fails, each with its own notice:
        // network, then empty, then PathUtils.isInvalidAccount, then length. The length counts
        // chars, so a 10-char name passes and an 11-char name is rejected.
        if (!NetworkUtil.isNetworkAvailable()) {
            handleResponseCode(785);
            return false;
        }
        if (TextUtils.isEmpty(nickname)) {
            showIconToastText(getString(R.string.nickname_input), R.drawable.common_ic_toast_notice);
            return false;
        }

        if (PathUtils.isInvalidAccount(nickname)) {
            showIconToastText(getString(R.string.account_error), R.drawable.common_ic_toast_notice);
            return false;
        }

        if (nickname.length() > 10) {
            showIconToastText(getString(R.string.user_send_edit_lock_name_desc), R.drawable.common_ic_toast_notice);
            return false;
        }

        return true;
    }
    private void showUserImage(boolean isModified, String url, String poolName) {
        // When modified, the change time saved in preferences becomes AppConfig.cachedAccount and
        // serves as the cache signature. If none was saved yet, the current time is stored, so
        // later loads reuse the same signature instead of forcing a new fetch.
        if(isModified) {
            AppConfig.cachedAccount = PreferenceUtil.getString(BaseApplication.getContext(), "user_ImageChangeTime");
            Logger.debug("UserInfoActivity--showUserImage url=" + url + ",userImageChangeTime=" + AppConfig.cachedAccount);
            if (TextUtils.isEmpty(AppConfig.cachedAccount)) {
                AppConfig.cachedAccount = "" + System.currentTimeMillis();
                PreferenceUtil.putString(BaseApplication.getContext(), "user_ImageChangeTime", AppConfig.cachedAccount);
            }
        }
        ImageRequest ctxBuilder = new ImageRequest(userAvatar);
        ctxBuilder.reset();
        ctxBuilder.placeholder(R.drawable.common_ic_user_default_1);
        ctxBuilder.error(R.drawable.common_ic_user_default_1);
        ctxBuilder.priority(Priority.NORMAL);
        // Integer division: 500 / 16 gives 31.
        ctxBuilder.setFadeDuration(500 / 16);
        // This check comes after the request is configured, so a missing view skips only the
        // loading calls below.
        if (userAvatar == null) {
            return;
        }
        if(isModified) {
            // Pairs the URL with the change-time signature, so a new time means a new cache entry
            // even when the URL is the same. The current drawable is passed as a preview to fill
            // the view while the new image loads.
            ObjectKey key = new ObjectKey(AppConfig.cachedAccount);
            ctxBuilder.signature(key);
            if (userAvatar != null) {
                ctxBuilder.setPreview(userAvatar.getDrawable());
            }
            ImageLoader.loadUrl(true, url, ctxBuilder);
        }else{
            ImageLoader.loadUrl(false, url, ctxBuilder);
        }
        // loadUrl, loadWithFallback and display all receive the same request object, and display
        // builds it last.
        ImageLoader.loadWithFallback(isModified, this, ctxBuilder, userAvatar, poolName);
        ImageLoader.getInstance().display(this, ctxBuilder.build());
    }

    /**
     * Package-private so that AvatarSaveCallback can show the new key right after a save. Keys
     * starting with "avatar" come from uploadAvatar's format and are resolved through
     * AvatarUrlFetcher with the bucket and endpoint saved alongside them. Any other value is
     * treated as a path relative to the server and gets the current API host prepended; an empty
     * path stays empty.
     */
    final void loadAvatar(String avatarPath) {
        if (avatarPath.startsWith("avatar")) {
            // 以"avatar"开头
            String bucketName1 = PreferenceUtil.getString(BaseApplication.getContext(), "avatar_bucket_name");
            String endPoint1 = PreferenceUtil.getString(BaseApplication.getContext(), "avatar_endpoint");
            final String avatarPath1 = avatarPath;
            avatarLoadSubscription = (new AvatarUrlFetcher() {
                @Override
                public void onUrlReady(boolean isModified, String url) {
                    // Passes true whatever flag the fetcher reports, so storage-backed avatars
                    // always use the change-time signature. The saved bucket name serves as the
                    // pool name.
                    showUserImage(true, url, bucketName1);
                }
            }).fetch(avatarPath1, bucketName1, endPoint1);
        } else {
            if (!TextUtils.isEmpty(avatarPath)) {
                avatarPath = ApiConfig.getHost(ApiConfig.currentHost) + avatarPath;
            }

            showUserImage(false, avatarPath, "");
        }
    }


    private void showAvatarOptionsDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.Z(R.string.change_head_img);
        builder.b0(ContextCompat.getColor(this, R.color.common_font_gray));
        builder.z(R.array.change_avatar);
        builder.F(ContextCompat.getColor(this, R.color.common_font_black));
        // The items come from R.array.change_avatar. Position 0 opens AvatarPicActivity and
        // position 1 starts the gallery pick; any other position does nothing. AvatarPicActivity
        // is started without a request code, so only the gallery path returns into
        // onActivityResult here.
        builder.itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                if (position == 0) {
                    Intent i = new Intent(UserInfoActivity.this, AvatarPicActivity.class);
                    i.setAction("OPEN_AVATAR_PIC");
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    startActivity(i);
                } else if (position == 1) {
                    pickImageFromGallery();
                }
            }
        });
        final MaterialDialog dialog = builder.d();
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * 对图片进行裁剪的intent调用
     *
     * @param fromFile 原文件的 Uri
     * @param toFile   原文件，所选的文件路径（压缩后）
     * @param x        希望裁剪的宽度
     * @param y        希望裁剪的高度
     */
    public void cropImage(Uri fromFile, Uri toFile, int x, int y, int reqCode) {
        try {
            // Uses the system crop action with a 1:1 aspect and an output of x by y. The image is
            // written to toFile instead of being returned as bitmap data in the result.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setDataAndType(fromFile, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", x);
            intent.putExtra("outputY", y);
            intent.putExtra("scale", true);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, toFile);
            intent.putExtra("return-data", false);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true);
            startActivityForResult(intent, reqCode);
        } catch (Exception e) {
            Logger.debug(e.toString());
            if (toFile != null && toFile.equals(cropOutputUri)) {
                getContentResolver().delete(toFile, null, null);
                cropOutputUri = null;
            }
            showMessageRes(R.string.change_failed);
        }
    }

    /**
     * This should be called when the user rejects the permission
     * and is not asked for the permission again.
     */
    @Override
    public void onDenied(String permission) {

        Logger.debug("UserInfoActivity--onRequestNoAsk-->" + permission);
        // Only a write-storage denial opens PermissionReminderActivity, tagged with that
        // permission. A read-storage denial is only logged.
        if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Intent intent = new Intent(this, PermissionReminderActivity.class);
            intent.putExtra("permission_tag", Manifest.permission.WRITE_EXTERNAL_STORAGE);
            startActivity(intent);
        }
    }

    /**
     * This should be called when the user rejects the permission
     * but asks for the permission again.
     */
    @Override
    public void onRationale(String permission) {

        Logger.debug("UserInfoActivity--onRequestRefuse-->" + permission);
    }

    /**
     * This should be called when the user allows the permission.
     */
    @Override
    public void onGranted(String permission) {

        Logger.debug("UserInfoActivity--onRequestAllow-->" + permission);

    }

    /**
     * Both launch paths in pickImageFromGallery share this code. RESULT_REQUEST_PHOTO_CROP marks
     * the crop started from the pick result.
     */
    public static final int PICK_PHOTO_INTENT = 1005; //调用图库
    private static final int RESULT_REQUEST_PHOTO_CROP = 1006; // 裁剪图片裁剪完之后

    /**
     * Handles the results of picking an image from the album and of cropping it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug("UserInfoActivity--onActivityResult-resultCode->" + resultCode);
        // Pick branch, run only on RESULT_OK. It keeps the picked Uri and creates a fresh
        // media-store entry as the crop output. FileUtils resolves the picked content Uri to a
        // file path, which is wrapped in a FileProvider Uri for the crop app. The crop is asked
        // for at 320 by 320.
        if (requestCode == PICK_PHOTO_INTENT) {
            if (resultCode == RESULT_OK) {
                // 从相册返回图片
                if (data != null) {
                    pickedImageUri = data.getData();
                    if (pickedImageUri != null) {
                        Logger.debug("UserInfoActivity-1-onActivityResult-fileUri->" + pickedImageUri.toString());
                    }
                }
                // Each pick gets a new output entry named after the current second.
                cropOutputUri = createMediaStoreImageUri();
                Logger.debug("UserInfoActivity--onActivityResult-mFileUri->" + createImageFileUri().toString());
                cropImage(FileProvider.getUriForFile(this, BaseApplication.getContext().getPackageName() + ".fileprovider", new File(Uri.parse(FileUtils.getFileUriString(this, pickedImageUri)).getPath())),
                        cropOutputUri,
                        320,
                        320,
                        RESULT_REQUEST_PHOTO_CROP);
            }
        } else if (requestCode == RESULT_REQUEST_PHOTO_CROP) {
            // 从裁剪图片返回照片
            if (resultCode == RESULT_OK) {
                Logger.debug("UserInfoActivity--onActivityResult-->RESULT_REQUEST_PHOTO_CROP");
                // Crop branch: cropOutputUri itself is uploaded. Exceptions from path resolution
                // or from starting the upload are only logged, and showProgress is reached only
                // when both succeed.
                try {
                    Logger.debug(FileUtils.getPathFromUri(this,cropOutputUri));
                    Uri uri = FileProvider.getUriForFile(this, BaseApplication.getContext().getPackageName() + ".fileprovider",
                            new File(Uri.parse(FileUtils.getFileUriString(this, cropOutputUri)).getPath()));
                    Logger.debug("UserInfoActivity--onActivityResult-uri->"+uri.toString());
                    uploadAvatar(cropOutputUri);
                    showProgress();
                } catch (Exception e) {
                    Logger.debug(e.toString());
                }
            }
        }
    }

    private void uploadAvatar(Uri path) {

        // Example: the user name "amy" gives "avatar/amy/" followed by the PathUtils file name and
        // ".jpg". The same key goes to UploadResultCallback, so the save request and the stored
        // preferences name exactly what was uploaded.
        String objectKey = String.format(avatarPathFormat, AppConfig.getResolvedUserName());
        Logger.debug("UserInfoActivity--upload objectKey=" + objectKey);
        uploadSubscription = (OssManager.getInstance().putOSSObject(objectKey,path))
                .subscribe(new UploadResultCallback(this, objectKey), new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissProgress();
                        Logger.debug(throwable.toString());
                        showMessageRes(R.string.change_failed);
                    }
                });
        
    }

    public Uri createMediaStoreImageUri() {
        try {
            // Creates a MyCameraApp folder in the public Pictures directory. It then inserts a
            // MediaStore row whose DATA column points at IMG_yyyyMMdd_HHmmss.jpg there and returns
            // that row's content Uri. It returns null if the folder cannot be created or any step
            // throws, and insert itself may also return null.
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyCameraApp");

            if (!file.exists()) {
                if (!file.mkdirs()) {
                    Log.d("MyCameraApp", "failed to create directory");
                    return null;
                }
            }
            // Create a media file name
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String fileName = "IMG_" + timeStamp + ".jpg";
            File imageFile = new File(file.getPath() + File.separator + fileName);

            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, imageFile.getAbsolutePath());
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

            return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }


}
