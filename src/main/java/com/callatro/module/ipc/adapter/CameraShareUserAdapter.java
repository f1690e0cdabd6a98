/*
 * Binds the users a device is shared with into draggable rows, each with a name, a circular avatar
 * and a delete button whose clicks go to the adapter's child-click listener. Avatars come from one
 * of two places: paths starting with "avatar" are fetched by a RemoteImageTask and loaded from the
 * file it returns, and other paths are loaded from the API host. The constructor keeps the same
 * list it hands to the base class, and convert reads rows from that list by layout position.
 */
package com.callatro.module.ipc.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import app.net.account.ApiConfig;
import app.res.DrawableIds;
import app.base.module.ipc.IdRes;
import app.res.StringIds;

import app.base.common.lib.image.ImageRequestBuilder;
import app.base.common.lib.image.RemoteImageTask;
import app.base.common.lib.image.loader.ImageLoaderHelper;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.bean.IShare;

import java.util.List;

/**
 * 共享用户列表
 */
public class CameraShareUserAdapter extends BaseItemDraggableAdapter<IShare.User, BaseViewHolder> {

    Activity activity;
    private List<IShare.User> users;

    public CameraShareUserAdapter(Activity activity, int layoutResId, List<IShare.User> data) {
        super(layoutResId, data);
        this.activity = activity;
        users = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, IShare.User item) {
        final int position = helper.getLayoutPosition();
        // The user is read from the kept list by layout position rather than taken from item; the
        // async callback below compares against this object to detect a row that has been rebound.
        IShare.User user = users.get(position);
        // Way 3 and way 4 show a localized account-type label followed by the nickname; every
        // other way shows the user name alone.
        if (user.getWay() == 3) {
            helper.setText(IdRes.camera_share_user, activity.getString(StringIds.qq_user) + ":\b" + user.getNickname());
        } else if (user.getWay() == 4) {
            helper.setText(IdRes.camera_share_user, activity.getString(StringIds.wechat_user) + ":\b" + user.getNickname());
        }
        else {
            helper.setText(IdRes.camera_share_user, user.getUserName());
        }
        helper.addOnClickListener(IdRes.delete_camera_share_user);
        final ImageView avatarView = (ImageView)helper.getView(IdRes.user_avatar_1);
        String avatarPath = user.getAvatarPath();
        if (!TextUtils.isEmpty(avatarPath)) {
            // Remote paths are fetched with the item's bucket and end point, and the path handed
            // back is then loaded as a local file with that bucket.
            if (avatarPath.startsWith("avatar")) {
                new RemoteImageTask() {
                    @Override
                    protected void onResult(boolean success, String savePath) {
                        // A null savePath means no file came back, and nothing is loaded. Nothing is
                        // loaded either once the row has been rebound to another user.
                        final int current = helper.getLayoutPosition();
                        if (savePath!=null && current >= 0 && current < users.size() && users.get(current) == user) {
                            loadAvatar(true, avatarView, savePath, item.getBucket_name());
                        }
                    }
                }.fetch(avatarPath, item.getBucket_name(), item.getEnd_point());
            }
            else {
                // Any other non-empty path is appended to the host for the current environment
                // index and loaded as a network source with no bucket.
                loadAvatar(false, avatarView, ApiConfig.getHost(ApiConfig.envIndex) + avatarPath,"");
            }
        }
        else {
            avatarView.setImageResource(DrawableIds.common_ic_user_default_share);
        }
    }

    /**
     * Used by both avatar branches: crops to a circle, bypasses the memory cache and uses the
     * default share avatar as both placeholder and error image, while isLocal decides how the
     * source and bucket are set.
     */
    private void loadAvatar(boolean isLocal, ImageView imageView, String uri, String bucketName) {
        ImageRequestBuilder requestBuilder = new ImageRequestBuilder(imageView);
        requestBuilder.circleCrop();
        requestBuilder.setCacheFlag(32);
        requestBuilder.setSkipMemoryCache(true);
        requestBuilder.setPlaceholder(DrawableIds.common_ic_user_default_share);
        requestBuilder.setErrorImage(DrawableIds.common_ic_user_default_share);
        ImageLoaderHelper.setSource(isLocal, uri, requestBuilder);
        ImageLoaderHelper.setBucket(isLocal, activity, requestBuilder, imageView, bucketName);
        ImageLoaderHelper.getInstance().loadWithContext(BaseApplication.getContext(), requestBuilder.build());
    }

}
