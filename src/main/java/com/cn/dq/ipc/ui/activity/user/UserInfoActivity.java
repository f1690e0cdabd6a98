/*
 * Shows the signed-in user's account label, nickname and avatar, and lets the user replace the
 * avatar. A new avatar is picked from the gallery and cropped to a 320x320 JPEG by a crop intent.
 * It is then uploaded to OSS under a per-user key, and the key is reported to the server through
 * `ApiHttp`. Once the server confirms, the key, bucket and endpoint are saved in preferences and
 * the avatar is redrawn. `fileCropUri` carries the crop target between the two `onActivityResult`
 * steps, and the three subscriptions are kept so `onDestroy` can release them.
 */
package com.cn.dq.ipc.ui.activity.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Priority;
import com.bumptech.glide.signature.ObjectKey;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.api.ApiHttp;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.base.OSSOpResult;
import com.cn.dq.ipc.bean.IAvatarResult;
import com.cn.dq.ipc.image.CommonDiskCacheStrategy;
import com.cn.dq.ipc.image.ImageLoaderBuilder;
import com.cn.dq.ipc.image.ShowOssImage;
import com.cn.dq.ipc.image.imageload.ImageLoaderManager;
import com.cn.dq.ipc.ui.activity.camera.CameraAlarmPicActivity;
import com.cn.dq.ipc.ui.fragment.CameraUserFragment;
import com.cn.dq.ipc.util.CameraPhotoUtil;
import com.cn.dq.ipc.util.PreferencesUtils;
import com.cn.dq.ipc.util.StringUtils;
import com.cn.dq.ipc.util.io.FileUtils;
import com.orhanobut.logger.Logger;
import com.obvivia.OSSManager;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class UserInfoActivity extends BaseActivity {
    /**
     * `%s` is replaced by the user name in `upload`, and the file part is a fixed hash, so every
     * upload for the same user uses the same key. The leading "avatar" is what `updateAvatar`
     * checks to decide that a stored path is an OSS key.
     */
    public static String userImagePath = "avatar/%s/" + StringUtils.md5Password("userImage") + ".jpg";

    @BindView(R.id.user_info_avatar)
    ImageView userAvatar;

    @BindView(R.id.user_set_account_tv)
    TextView tvAccount;
    @BindView(R.id.user_set_nickname_tv)
    TextView userSetNicknameTv;

    /**
     * These are kept as fields only so `onDestroy` can unsubscribe them if the screen closes
     * mid-request.
     */
    private Subscription uploadSubscription;
    private Subscription userAvatarModifySubscription;
    private Subscription updateAvatarSubscription;

    /**
     * `fileUri` is the image chosen in the picker. `fileCropUri` is where the crop writes its
     * output, and it is read again when the crop result arrives.
     */
    private Uri fileUri;
    private Uri fileCropUri;

    /**
     * These request codes tell the picker result and the crop result apart in `onActivityResult`.
     */
    private final int RESULT_REQUEST_PHOTO = 1005;
    private final int RESULT_REQUEST_PHOTO_CROP = 1006;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // With an empty user name the account text is left untouched. Password-style logins show
        // the name itself, and the QQ, WeChat and Facebook logins show a localized label instead.
        // Any other login way also leaves the text as it was.
        if(!TextUtils.isEmpty(AppConfig.getUserName())) {
            switch (AppConfig.getLoginWay()) {
                case Config.LOGIN_WAY_MOBILE:
                case Config.LOGIN_WAY_EMAIL:
                case Config.LOGIN_WAY_USER:
                    tvAccount.setText(AppConfig.getUserName());
                    break;
                case Config.LOGIN_WAY_QQ:
                    tvAccount.setText(getString(R.string.login_way_qq));
                    break;
                case Config.LOGIN_WAY_WX:
                    tvAccount.setText(getString(R.string.login_way_wx));
                    break;
                case Config.LOGIN_WAY_FB:
                    tvAccount.setText(getString(R.string.login_way_fb));
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The nickname is re-read on every start so a change made in `UserNicknameActivity`
        // appears on return. It falls back to the user name when no nickname is set.
        if (!TextUtils.isEmpty(AppConfig.getNickname()))
            userSetNicknameTv.setText(AppConfig.getNickname());
        else
            userSetNicknameTv.setText(AppConfig.getUserName());
        //用户头像
        handleUserImage();
    }

    @OnClick({R.id.title_bar_back_iv, R.id.layout_user_avatar, R.id.user_set_nickname_layout, R.id.user_qr_code_layout})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_back_iv:
                this.onBackPressed();
                break;
            case R.id.layout_user_avatar:
                showUserAvatarDialog();
                break;
            case R.id.user_set_nickname_layout:
                startActivity(new Intent(this, UserNicknameActivity.class));
                break;
            case R.id.user_qr_code_layout:
                startActivity(new Intent(this, UserAccountQrCodeActivity.class));
                break;
        }
    }

    /**
     * A missing or empty `avatar_path` preference is passed on as "". That takes the non-OSS
     * branch of `updateAvatar` with an empty URL.
     */
    private void handleUserImage() {
        boolean isAvatarPathExists = false;
        String avatar_path = PreferencesUtils.getString(BaseApplicationLike.context(),"avatar_path");
        Logger.i("UserInfoActivity--handleUserImage avatar_path="+avatar_path);
        if(!TextUtils.isEmpty(avatar_path)) {
            isAvatarPathExists  = true;
        }
        if (isAvatarPathExists) {
            updateAvatar(avatar_path);
        } else
            updateAvatar("");
    }

    private void updateAvatar(final String avatar_path) {
        // The "avatar" prefix marks a key written by `upload`; its bucket and endpoint were saved
        // next to it in preferences. Any other non-empty value is treated as a server-relative
        // path and prefixed with the host, while "" is passed through unchanged.
        if(avatar_path.startsWith("avatar")) {
            final String bucketName = PreferencesUtils.getString(BaseApplicationLike.context(),"avatar_bucket_name");
            final String endpoint = PreferencesUtils.getString(BaseApplicationLike.context(),"avatar_endpoint");
            // The `isExe` flag is ignored, and the resolved URL is always shown through the OSS
            // branch with the stored bucket.
            ShowOssImage image = new ShowOssImage() {
                @Override
                public void showImage(boolean isExe, String url) {
                    showUserImage(true, url,bucketName);
                }
            };
            updateAvatarSubscription = image.showOssImage(avatar_path, bucketName, endpoint);
        }else {
            String url = avatar_path;
            if(!TextUtils.isEmpty(avatar_path)) {
                url = AppConfig.getHost(ApiHttp.HOST_TYPE) + avatar_path;
            }
            showUserImage(false, url,"");
        }
    }

    /**
     * fromOSS true 阿里云OSS读写分离； false 客户端的路径 和 网络路径
     *
     * @param fromOSS
     * @param url
     */
    private void showUserImage(boolean fromOSS, String url,String bucketName) {
        // The change time becomes the Glide signature, so a new time forces a reload of the
        // unchanged key. It is kept in `CameraUserFragment`'s static field so both screens share
        // the same signature. If none is stored yet, the current time is saved once so later loads
        // reuse it instead of missing the cache each time.
        if (fromOSS) {
            CameraUserFragment.userImagecchangetime = PreferencesUtils.getString(BaseApplicationLike.context(),"user_ImageChangeTime");
            Logger.d("UserInfoActivity--showUserImage url="+url+",isFromOSS="+fromOSS+",userImagecchangetime="+CameraUserFragment.userImagecchangetime);
            if (TextUtils.isEmpty(CameraUserFragment.userImagecchangetime)) {
                CameraUserFragment.userImagecchangetime = System.currentTimeMillis() + "";
                PreferencesUtils.putString(BaseApplicationLike.context(),"user_ImageChangeTime", CameraUserFragment.userImagecchangetime);
            }
        }
        // The avatar is circle-cropped and falls back to the default user drawable while loading
        // and on error. All disk caching is enabled, which is why the signature above is needed to
        // see a replaced avatar.
        final ImageLoaderBuilder options = new ImageLoaderBuilder(userAvatar)
                .circleCrop()
                .placeholder(R.drawable.ic_user_default_1)
                .error(R.drawable.ic_user_default_1)
                .priority(Priority.NORMAL)
                .diskCacheStrategy(CommonDiskCacheStrategy.All);
        if (userAvatar != null) {
            if (fromOSS) {
                options.signature(new ObjectKey(CameraUserFragment.userImagecchangetime));
                if (userAvatar != null) {
                    // For OSS loads the avatar already on screen stays as the placeholder, so the
                    // old image remains visible until the new one arrives.
                    options.placeholder(userAvatar.getDrawable());
                }
                ImageLoaderManager.setImageLoadBuidlerUrl(true, url, options);
            } else
                ImageLoaderManager.setImageLoadBuidlerUrl(false, url, options);
            ImageLoaderManager.setTarget(fromOSS, this, options, userAvatar,bucketName);
            ImageLoaderManager.getInstance().showImage(this, options.build());
        }
    }

    private void showUserAvatarDialog() {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(R.string.change_head_img)
                .titleColor(ContextCompat.getColor(this,R.color.font_gray))
                .items(R.array.change_avatar)
                .itemsColor(ContextCompat.getColor(this, R.color.font_black))
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // Items come from `R.array.change_avatar`. Index 0 opens
                        // `CameraAlarmPicActivity` with the `OPEN_AVATAR_PIC` action, and index 1
                        // starts the gallery picker.
                        if (which == 0) {
                            Intent intent = new Intent(UserInfoActivity.this, CameraAlarmPicActivity.class);
                            intent.setAction("OPEN_AVATAR_PIC");
                            startActivity(intent);
                        } else if (which == 1)
                            photo();
                    }
                })
                .build();
        // Showing a dialog for an activity that is finishing can fail, so it is skipped then.
        if (!this.isFinishing()) {
            dialog.show();
        }
    }

    private void photo() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // When no app handles the pick intent, the failure is only logged and the user sees
        // nothing.
        if (intent.resolveActivity(BaseApplicationLike.context().getPackageManager()) != null) {
            startActivityForResult(intent, RESULT_REQUEST_PHOTO);
        }else {
            Logger.e("UserInfoActivity--No Activity found to handle Intent { act=android.intent.action.PICK dat=content://media/external/images/media }");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks are ignored. On success the crop is started with a fresh output URI from
        // `CameraPhotoUtil` and a 320x320 size.
        if(requestCode == RESULT_REQUEST_PHOTO) {
            if(resultCode == RESULT_OK) {
                if (data != null) {
                    fileUri = data.getData();
                    if (fileUri != null)
                        Logger.d(fileUri.toString());
                }

                fileCropUri = CameraPhotoUtil.getOutputMediaFileUri();

                this.cropImageUri(fileUri, fileCropUri, 320, 320, RESULT_REQUEST_PHOTO_CROP);
            }
        }else if(requestCode == RESULT_REQUEST_PHOTO_CROP){
            if(resultCode == RESULT_OK) {
                try {
                    // The path comes from `fileCropUri`, not from `data`, because the crop writes
                    // to `EXTRA_OUTPUT` instead of returning data. The loading indicator is hidden
                    // only by the callbacks in `upload`.
                    String path = FileUtils.getPath(this, fileCropUri);
                    Logger.d(path);
                    this.upload(path);
                    showLoading();
                } catch (Exception e) {
                    Logger.d(e.toString());
                    showShortToast(R.string.change_failed);
                }
            }
        }
    }

    /**
     * The extras request a 1:1 crop scaled to `outputX` by `outputY` and saved as JPEG to
     * `outputUri`. Setting `return-data` to false means no bitmap comes back in the result. If
     * starting the activity throws, for example because no app handles this action, only a failure
     * toast is shown.
     */
    public void cropImageUri(Uri uri, Uri outputUri, int outputX, int outputY, int requestCode) {
        try {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", outputX);
            intent.putExtra("outputY", outputY);
            intent.putExtra("scale", true);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
            intent.putExtra("return-data", false);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true); // no face detection

            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            Logger.d(e.toString());
            showShortToast(R.string.change_failed);
        }
    }

    private void upload(String filePath) {
        // For user name "alice" the key is "avatar/alice/" plus the hash plus ".jpg".
        final String objectKey = String.format(userImagePath, AppConfig.getUserName());
        Logger.d("UserInfoActivity--upload objectKey="+objectKey);
        Observable<OSSOpResult> uploadObservable = OSSManager.getOSSManager().synPutOSSObject(objectKey, filePath);
        uploadSubscription = uploadObservable.subscribe(new Action1<OSSOpResult>() {
            @Override
            public void call(OSSOpResult ossOpResult) {
                // A `resultType` of 0 counts as a successful upload. The change time is renewed
                // before the server call, so the next display of the same key bypasses the cached
                // image.
                if (ossOpResult.resultType == 0) {
                    PreferencesUtils.putString(BaseApplicationLike.context(),"user_ImageChangeTime",System.currentTimeMillis() +"");
                    userAvatarModifySubscription = ApiHttp.getInstance().userAvatarModify(AppConfig.getUserName(), objectKey, AppConfig.getLoginToken(),
                            OSSManager.getOSSManager().getWriteBucketName(), OSSManager.getOSSManager().getWriteEndpoint())
                    .subscribe(new Action1<IAvatarResult>() {
                        @Override
                        public void call(IAvatarResult iAvatarResult) {
                            hideLoading();
                            Logger.d("UserInfoActivity--upload result="+iAvatarResult);
                            // Only the "success" state persists the key together with the write
                            // bucket and endpoint, which `updateAvatar` later reads back. Any
                            // other state clears the write federation token string held by
                            // `OSSManager`.
                            if (iAvatarResult.getState().equals("success")) {
                                PreferencesUtils.putString(BaseApplicationLike.context(),"avatar_path",objectKey);
                                PreferencesUtils.putString(BaseApplicationLike.context(),"avatar_bucket_name",OSSManager.getOSSManager().getWriteBucketName());
                                PreferencesUtils.putString(BaseApplicationLike.context(),"avatar_endpoint",OSSManager.getOSSManager().getWriteEndpoint());
                                updateAvatar(objectKey);
                                showShortToast(R.string.change_success);
                            }else {
                                OSSManager.getOSSManager().clearWriteOSSFederationTokenString();
                                showShortToast(R.string.change_failed);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            hideLoading();
                            showShortToast(R.string.change_failed);
                            Logger.d(throwable.toString());
                        }
                    });
                } else {
                    // A non-zero upload result ends the flow without calling the server.
                    hideLoading();
                    showShortToast(R.string.change_failed);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                hideLoading();
                showShortToast(R.string.change_failed);
                Logger.d(throwable.toString());
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Subscriptions are released before `super.onDestroy()`, so no callback touches views
        // after the screen is torn down.
        unSubscribe(uploadSubscription);
        unSubscribe(userAvatarModifySubscription);
        unSubscribe(updateAvatarSubscription);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // This removes the activity from the `AppManager` registry it joined in `onCreate`.
        AppManager.getAppManager().finishActivity(this);
        super.onBackPressed();
    }
}
