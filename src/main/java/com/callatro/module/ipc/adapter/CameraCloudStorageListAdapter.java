/*
 * Binds CloudStorageList entries to list rows, showing the camera name, a localized usage status
 * and a thumbnail. The thumbnail comes from the local play-path file when that file exists, and
 * from a placeholder chosen by model otherwise. The image size is worked out on the first bind and
 * kept in fields for later rows. Thumbnails load through ImageLoaderManager against the given
 * fragment, and onViewRecycled clears the image view when a row is reused.
 */
package com.callatro.module.ipc.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.image.loader.ImageLoaderManager;
import app.image.option.ImageOptionsBuilder;
import app.camera.wakeup.DeviceUtil;
import app.res.DrawableIds;
import app.module.ipc.res.IdRes;
import app.module.ipc.res.LayoutRes2;
import app.res.StringIds;
import app.util.file.FileUtils;
import app.log.core.Logger;

import com.bumptech.glide.q.d_2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.module.ipc.bean.CloudStorageList;

import java.util.List;

public class CameraCloudStorageListAdapter extends BaseQuickAdapter<CloudStorageList, BaseViewHolder> {

    /**
     * This may be null; in that case no thumbnail load starts and recycling skips the clear.
     */
    Fragment fragment;
    /**
     * Together with imageHeight, zero means the size has not been computed yet.
     */
    private int imageWidth = 0;
    private int imageHeight = 0;

    public CameraCloudStorageListAdapter(Fragment fragment, @Nullable List<CloudStorageList> data) {
        super(LayoutRes2.item_cloud_storage, data);
        this.fragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, CloudStorageList item) {
        helper.setText(IdRes.tv_cloud_storage_camera_name, BaseApplication.getContext().getString(StringIds.camera_name) + ":" + item.getName());

        StringBuilder statusBuilder = new StringBuilder();
        statusBuilder.append(BaseApplication.getContext().getString(StringIds.cloud_storage_use_status));
        // getStatus() must be non-null here. Any value other than "use" or "expired" leaves only
        // the status label.
        if (item.getStatus().equals("use")) {
            statusBuilder.append(BaseApplication.getContext().getString(StringIds.cloud_storage_using));
        } else if (item.getStatus().equals("expired")) {
            statusBuilder.append(BaseApplication.getContext().getString(StringIds.cloud_storage_expired));
        }
        helper.setText(IdRes.tv_cloud_storage_use_status, statusBuilder.toString());
        // Sends taps on the row layout to the adapter's item-child click listener.
        helper.addOnClickListener(IdRes.layout_camera_cloud_storage);

        ImageView imageView = helper.getView(IdRes.iv_cloud_storage_camera);
        String fileUrl = item.getPlayPath();
        // Width is the screen width and height is 170 dp converted to pixels. Both are computed
        // once per adapter.
        if (imageWidth == 0 && imageHeight == 0) {
            imageWidth = DeviceUtil.getScreenWidth();
            imageHeight = DeviceUtil.dpToPx(BaseApplication.getContext(), 170.0F);
        }
        boolean fileIsExist = FileUtils.isFileExists(fileUrl);
        Logger.info("CloudOrderAdapter--convert playPath=" + fileUrl + ",fileIsExist="+fileIsExist);
        if (fileIsExist) {
            // The play path plus the play time forms the key stored on the image view. The tag id
            // reused as the key is the name TextView's id.
            String playUrl = fileUrl + item.getPlayTime();
            String recordOldUrl = (String) imageView.getTag(IdRes.tv_cloud_storage_camera_name);
            if (recordOldUrl != null) {
                // the comparison result is not used; the image is always reloaded
                playUrl.equals(recordOldUrl);
            }
            imageView.setTag(IdRes.tv_cloud_storage_camera_name, playUrl);
            ImageOptionsBuilder optionsBuilder = new ImageOptionsBuilder(imageView);
            optionsBuilder.signature(new d_2(item.getPlayTime()));
            optionsBuilder.diskCacheStrategy(32);
            optionsBuilder.skipMemoryCache(false);
            optionsBuilder.size(imageWidth, imageHeight);
            // The error image follows the same rule as the no-file branch: model 2 gets
            // kapianji_bg and every other model gets yaotouji_bg.
            optionsBuilder.error(item.getModelId() == 2 ? DrawableIds.kapianji_bg : DrawableIds.yaotouji_bg);
            ImageLoaderManager.notifyLoadResult(false, fileUrl, optionsBuilder);
            // The load only starts while the fragment is attached to an Activity; otherwise the
            // tag is set but no image is requested.
            if (fragment != null && fragment.getActivity() != null) {
                ImageLoaderManager.getInstance().loadFragmentImage(fragment, optionsBuilder.build());
            }
        } else {
            Logger.info("CloudOrderAdapter--convert default image");
            if (item.getModelId() == 2) {
                imageView.setImageResource(DrawableIds.kapianji_bg);
            } else {
                imageView.setImageResource(DrawableIds.yaotouji_bg);
            }
        }
    }

    /**
     * Clears the thumbnail view so a pending or finished load does not carry over into the reused
     * row.
     */
    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
        if (fragment != null) {
            View view = holder.getView(IdRes.iv_cloud_storage_camera);
            if (view != null) {
                ImageLoaderManager.getInstance().clearView(holder.getView(IdRes.iv_cloud_storage_camera));
            }

        }
    }
}
