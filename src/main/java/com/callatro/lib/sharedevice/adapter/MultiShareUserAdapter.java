/*
 * Binds share-user rows for a draggable list. Each row shows a label built from the user's sign-in
 * way, hides a validity view, sends delete taps to the adapter's child-click listener, and loads
 * an avatar. An avatar path that starts with "avatar" is first turned into a URL through
 * ShowOssImage, and the image loads only once that URL arrives. Any other non-empty path is
 * appended to the API host. An empty path shows the default share icon.
 */
package com.callatro.lib.sharedevice.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.cn.dq.ipc.image.CommonDiskCacheStrategy;
import com.cn.dq.ipc.image.ImageLoaderBuilder;
import com.cn.dq.ipc.image.ShowOssImage;
import com.cn.dq.ipc.image.imageload.ImageLoaderManager;
import com.cn.dq.ipc.R;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.cn.dq.ipc.api.ApiHttp;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.callatro.lib.sharedevice.bean.ShareUserBean;

import java.util.List;

public class MultiShareUserAdapter extends BaseItemDraggableAdapter<ShareUserBean, BaseViewHolder> {


    /**
     * Supplies the label strings and is the context the avatar loads are bound to.
     */
    Activity activity;

    /**
     * The same list handed to the superclass; convert reads row text and avatar path from it by
     * layout position.
     */
    private List<ShareUserBean> shareUserList;

    public MultiShareUserAdapter(Activity activity, List<ShareUserBean> data) {
        super(R.layout.adapter_share_user_item, data);
        this.activity = activity;
        this.shareUserList = data;
    }


    /**
     * Avatars use disk cache strategy 32 and skip the memory cache, so each bind loads again. The
     * default share icon shows while loading and on error.
     */
    private void loadAvatar(boolean isFromOss, ImageView imageView, String avatarUrl, String bucketName) {
        ImageLoaderBuilder imageOptions = new ImageLoaderBuilder(imageView);
        imageOptions.transform(new FitCenter());
        imageOptions.diskCacheStrategy(CommonDiskCacheStrategy.NONE);
        imageOptions.skipMemoryCache(true);
        imageOptions.placeholder(R.drawable.common_ic_user_default_share);
        imageOptions.error(R.drawable.common_ic_user_default_share);
        // The URL and target must be set on the builder before build() in the last step, because
        // showImage receives only the built options.
        ImageLoaderManager.setImageLoadBuidlerUrl(isFromOss, avatarUrl, imageOptions);
        ImageLoaderManager.setTarget(isFromOss, activity, imageOptions, imageView, bucketName);
        ImageLoaderManager.getInstance().showImage(BaseApplicationLike.context(), imageOptions.build());
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareUserBean item) {
        // Text and avatar path come from the backing list at the holder's layout position, while
        // the bucket name and end point below come from the bound item.
        int layoutPosition = helper.getLayoutPosition();
        ShareUserBean bean = shareUserList.get(layoutPosition);
        // Ways 3 and 4 put a localized label, a colon and a backspace character before the
        // nickname; any other way shows the user name.
        if (bean.getWay() == 3) {
            //qq用户
            helper.setText(R.id.camera_share_user, activity.getString(R.string.qq_user) + ":\b" + bean.getNickname());
        } else if (bean.getWay() == 4) {
            //weixin
            helper.setText(R.id.camera_share_user, activity.getString(R.string.wechat_user) + ":\b" + bean.getNickname());
        } else {
            helper.setText(R.id.camera_share_user, bean.getUserName());
        }
        // Passing false hides the validity view on every row.
        helper.setGone(R.id.camera_share_user_valid, false);
        // Taps on the delete icon reach the adapter's child-click listener, not the row click.
        helper.addOnClickListener(R.id.delete_camera_share_user);
        ImageView user_avatar = helper.getView(R.id.user_avatar_1);
        String avatarPath = bean.getAvatarPath();
        if (!TextUtils.isEmpty(avatarPath)) {
            // Paths starting with "avatar" are OSS object keys; anything else is a path relative
            // to the API host.
            if (avatarPath.startsWith("avatar")) {
                new ShowOssImage() {
                    @Override
                    protected void showImage(boolean isFromOss, String objectUrl) {
                        // A null URL leaves the view as it was, because no placeholder is set on
                        // this path.
                        if (objectUrl != null) {
                            loadAvatar(true, user_avatar, objectUrl, item.getBucket_name());
                        }
                    }
                }
                        .showOssImage(avatarPath, item.getBucket_name(), item.getEnd_point());
            } else {
                // The host and path are joined with no separator, so the path must carry its own
                // leading slash if the host lacks one; no bucket applies here.
                loadAvatar(false, user_avatar, AppConfig.getHost(ApiHttp.HOST_TYPE) + avatarPath, "");
            }
        } else {
            // Set explicitly so a recycled row does not keep the previous user's avatar.
            user_avatar.setImageResource(R.drawable.common_ic_user_default_share);
        }
    }

}
