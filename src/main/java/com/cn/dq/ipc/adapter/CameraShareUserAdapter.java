/*
 * Lists the users a camera is shared with, in a draggable list. Each row shows a name chosen by
 * the user's login way and a round avatar. Avatar paths starting with "avatar" are resolved
 * through ShowOssImage using the user's bucket and end point, and the image loads when the
 * callback returns. Other paths are appended to the API host and loaded directly. Each row's
 * delete button is registered for child clicks.
 */
package com.cn.dq.ipc.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.api.ApiHttp;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.bean.IShare;
import com.cn.dq.ipc.image.CommonDiskCacheStrategy;
import com.cn.dq.ipc.image.ImageLoaderBuilder;
import com.cn.dq.ipc.image.ShowOssImage;
import com.cn.dq.ipc.image.imageload.ImageLoaderManager;

import java.util.List;

public class CameraShareUserAdapter extends BaseItemDraggableAdapter<IShare.User, BaseViewHolder> {

    Activity mActivity;

    /**
     * The same list handed to the base adapter; convert reads users from it by layout position.
     */
    private List<IShare.User> datas;

    public CameraShareUserAdapter(Activity mActivity, int layoutResId, List<IShare.User> datas) {
        super(layoutResId, datas);
        this.mActivity = mActivity;
        this.datas = datas;
    }


    /**
     * Builds a circle-cropped request that skips both the disk and memory caches, so the avatar is
     * fetched again on every bind. The default share icon covers both the loading and error
     * states.
     */
    private void showUserImage(boolean isFromOSS, ImageView avatar, String url, String bucketName) {
        ImageLoaderBuilder options = new ImageLoaderBuilder(avatar).circleCrop().diskCacheStrategy(CommonDiskCacheStrategy.NONE).skipMemoryCache(true).placeholder(R.drawable.ic_user_default_share).error(R.drawable.ic_user_default_share);
        ImageLoaderManager.setImageLoadBuidlerUrl(isFromOSS, url, options);
        ImageLoaderManager.setTarget(isFromOSS,mActivity, options, avatar, bucketName);
        ImageLoaderManager.getInstance().showImage(BaseApplicationLike.context(), options.build());
    }

    @Override
    protected void convert(BaseViewHolder helper, IShare.User item) {

        int position = helper.getLayoutPosition();

        // The user is looked up by layout position in the shared list rather than taken from item.
        // The OSS callback below relies on this same list.
        IShare.User user = datas.get(position);

        // getWay must not be null; it is compared with the string form of the login-way constants.
        if (user.getWay().equals(String.valueOf(Config.LOGIN_WAY_QQ))) {
            helper.setText(R.id.camera_share_user, mActivity.getString(R.string.qq_user) + ":" + " " + user.getNickname());
        } else if (user.getWay().equals(String.valueOf(Config.LOGIN_WAY_WX))) {
            helper.setText(R.id.camera_share_user, mActivity.getString(R.string.wechat_user) + ":" + " " + user.getNickname());
        } else {
            // Users with any other login way show their account name instead of a nickname.
            helper.setText(R.id.camera_share_user, user.getUserName());
        }
        helper.addOnClickListener(R.id.delete_camera_share_user);

        final ImageView avatar = helper.getView(R.id.user_avatar_1);

        final String avp = user.getAvatarPath();

        if (!TextUtils.isEmpty(avp)) {

            if (avp.startsWith("avatar")) {

                ShowOssImage image = new ShowOssImage() {

                    @Override
                    protected void showImage(boolean isExc, String url) {
                        // A null url loads nothing, so the avatar keeps whatever it showed. Nothing
                        // is loaded either once the row has been rebound to another user.
                        int current = helper.getLayoutPosition();
                        if (url != null && current >= 0 && current < datas.size() && datas.get(current) == user) {
                            showUserImage(true, avatar, url, item.getBucket_name());
                        }
                    }
                };
                // Starts the OSS lookup; the avatar stays as it was until showImage is called
                // back.
                image.showOssImage(avp, item.getBucket_name(), item.getEnd_point());
            } else {
                // Non-OSS paths are treated as relative to the API host chosen by
                // ApiHttp.HOST_TYPE.
                String imagePath = AppConfig.getHost(ApiHttp.HOST_TYPE) + avp;
                showUserImage(false, avatar, imagePath, "");
            }
        } else {
            // With no avatar path, the default icon replaces any avatar that a recycled view still
            // held.
            avatar.setImageResource(R.drawable.ic_user_default_share);
        }
    }
}
