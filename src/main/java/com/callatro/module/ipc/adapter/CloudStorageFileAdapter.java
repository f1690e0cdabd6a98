/*
 * Binds cloud-storage recording items into list rows, each showing the item's time, a name taken
 * from its video path, a selection marker, a rounded thumbnail and an activated state while the
 * item is playing. Thumbnail paths that start with "alarm" are resolved asynchronously by
 * ImageUrlFetcher using the item's bucket and end point. All other paths are prefixed with the
 * current API host. Both routes end in loadImage, which goes through the fragment-scoped
 * ImageLoader, and onViewRecycled cancels pending loads so a reused row does not get a stale
 * picture.
 */
package com.callatro.module.ipc.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import app.core.lib.common.image.ImageRequest;
import app.core.lib.common.image.ImageUrlFetcher;
import app.core.lib.common.image.loader.ImageLoader;
import app.net.account.ApiConfig;
import app.camera.wakeup.PathUtils;
import app.res.DrawableIds;
import app.res.IdRes;
import app.res.LayoutRes2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callatro.module.ipc.bean.CloudStorageFileItem;

import java.util.List;

public class CloudStorageFileAdapter extends BaseQuickAdapter<CloudStorageFileItem, BaseViewHolder> {

    /**
     * Fragment that scopes image loads; while it is null, onViewRecycled skips cancelling.
     */
    private Fragment mFragment;
    private boolean editFlag;

    /**
     * Builds one request whose placeholder and error image are the same drawable. ImageLoader
     * prepares it for an STS or a plain URL, then loads it and displays it into the given view.
     */
    private void loadImage(boolean isUseSTS, String url, ImageView imageView, String bucket_name) {
        ImageRequest request = new ImageRequest(imageView);
        request.reset();
        request.placeholder(DrawableIds.common_null_reminder);
        request.error(DrawableIds.common_null_reminder);
        request.setRadius(31);
        ImageLoader.prepareRequest(isUseSTS, url, request);
        ImageLoader.load(isUseSTS, mFragment, request, imageView, bucket_name);
        ImageLoader.getInstance().display(mFragment, request.build());
    }

    @Override
    protected void convert(BaseViewHolder helper, CloudStorageFileItem item) {
        helper.setText(IdRes.cloud_storage_file_time, item.getTime());
        // The name is the last "/" segment of the video path. When that segment is empty, the name
        // view is cleared.
        final String fileName = PathUtils.getLastSegment(item.getVideoPath(), "/");
        if (!TextUtils.isEmpty(fileName)) {
            helper.setText(IdRes.cloud_storage_file_name, fileName);
        } else {
            helper.setText(IdRes.cloud_storage_file_name, "");
        }
        // The marker is visible only in edit mode, and its selected state mirrors the item's own
        // edit status.
        helper.getView(IdRes.cloud_storage_file_select).setVisibility(editFlag ? View.VISIBLE : View.GONE);
        helper.getView(IdRes.cloud_storage_file_select).setSelected(item.isEditStatus());

        final String url = item.getPicPath();
        final ImageView imageView = helper.getView(IdRes.cloud_storage_file_img);
        // This branch is asynchronous, and an image is set only when the callback gets a non-null
        // URL, so a failed lookup leaves the placeholder. The callback always passes true for STS,
        // along with the item's bucket.
        if (url.startsWith("alarm")) {
            new ImageUrlFetcher() {
                @Override
                protected void onResult(boolean isSTS, String realUrl) {
                    if (realUrl != null) {
                        loadImage(true, realUrl, imageView, item.getBucket_name());
                    }
                }
            }.fetch(url, item.getBucket_name(), item.getEnd_point());
        } else {
            // A plain path is relative to the host of the selected environment, so no bucket is
            // passed.
            String realUrl = ApiConfig.getHost(ApiConfig.envIndex) + item.getPicPath();
            loadImage(false, realUrl, imageView, "");
        }
        RelativeLayout relativeLayout = helper.getView(IdRes.c_s_item);
        // Activated marks the row of the item currently playing, for state-based styling in the
        // layout.
        relativeLayout.setActivated(item.isPlayStatus());
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
        // Cancels the image load still pending on the recycled row's thumbnail.
        if (mFragment != null && holder.getView(IdRes.cloud_storage_file_img) != null) {
            ImageLoader.getInstance().cancel(holder.getView(IdRes.cloud_storage_file_img));
        }
    }

    public CloudStorageFileAdapter(Fragment fragment, List<CloudStorageFileItem> data) {
        super(LayoutRes2.cloud_storage_file_item, data);
        this.mFragment = fragment;
    }

    // Takes effect when the rows are bound again.
    public void setEditFlag(boolean editFlag) {
        this.editFlag = editFlag;
    }
}
