/*
 * Binds cloud storage entries to list rows in a fragment, showing the camera name, a usage status
 * line and a preview image. When a file exists at the entry's play path, the preview is loaded
 * from it at screen width by 170dp, with its play time as cache signature and no disk cache.
 * Otherwise a static background picked by model id is set. The target size is computed on the
 * first bind and kept in fields, and clicks on the row layout go to the adapter's child-click
 * listener.
 */
package com.cn.dq.ipc.adapter;

import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.signature.ObjectKey;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.bean.CloudStorageList;
import com.cn.dq.ipc.image.CommonDiskCacheStrategy;
import com.cn.dq.ipc.image.ImageLoaderBuilder;
import com.cn.dq.ipc.image.imageload.ImageLoaderManager;
import com.cn.dq.ipc.util.DeviceUtil;
import com.cn.dq.ipc.util.io.FileUtils;
import com.orhanobut.logger.Logger;

import java.util.List;

/**
 * description : 云存储列表适配器
 */
public class CameraCloudStorageListAdapter extends BaseQuickAdapter<CloudStorageList, BaseViewHolder> {

    Fragment mFragment;

    /**
     * Both stay zero until the first bind, which sets the width to the screen width and the height
     * to 170dp for every later load.
     */
    private int model_bgW = 0;
    private int model_bgH = 0;

    public CameraCloudStorageListAdapter(Fragment mFragment, List<CloudStorageList> data) {
        super(R.layout.item_cloud_storage, data);
        this.mFragment = mFragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, CloudStorageList item) {
        helper.setText(R.id.tv_cloud_storage_camera_name, BaseApplicationLike.context().getString(R.string.camera_name) + ":" + item.getName());
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(BaseApplicationLike.context().getString(R.string.cloud_storage_use_status));
        // Only "use" and "expired" add text; any other status leaves just the label prefix.
        if (item.getStatus().equals("use")) {
            stringBuilder.append(BaseApplicationLike.context().getString(R.string.cloud_storage_using));
        } else if (item.getStatus().equals("expired")) {
            stringBuilder.append(BaseApplicationLike.context().getString(R.string.cloud_storage_expired));
        }
        helper.setText(R.id.tv_cloud_storage_use_status, stringBuilder.toString());
        // Registers the row layout for the adapter's child-click callback, so the host receives
        // the tap together with the row position.
        helper.addOnClickListener(R.id.layout_camera_cloud_storage);


        ImageView cloud_storage_camera_image = ((ImageView) helper.getView(R.id.iv_cloud_storage_camera));
        String playPath = item.getPlayPath();

        // Measured only once, on the first bind, and reused by all later rows.
        if (model_bgW == 0 && model_bgH == 0) {
            model_bgW = DeviceUtil.getScreenWidth();
            model_bgH = DeviceUtil.dp2px(BaseApplicationLike.getInstance().getApplication().getBaseContext(), 170.0F);
        }

        boolean fileIsExist = FileUtils.fileIsExist(playPath);

        Logger.d("CloudOrderAdapter--convert playPath=" + playPath + ",fileIsExist=" + fileIsExist);

        // If the local file exists, it is loaded. Otherwise a static drawable is picked by model
        // id: kapianji_bg for model 1, yaotouji_bg for every other model.
        if (fileIsExist) {
            // Path and play time are combined, so a new recording at the same path gives a
            // different tag.
            String curTag = playPath + item.getPlayTime();
            String orginTag = (String) cloud_storage_camera_image.getTag(R.id.tv_cloud_storage_camera_name);
            if (orginTag != null) {
                if (curTag.equals(orginTag)) {
                }
            }
            cloud_storage_camera_image.setTag(R.id.tv_cloud_storage_camera_name, curTag);

            ImageLoaderBuilder mImageLoaderBuilder = new ImageLoaderBuilder(cloud_storage_camera_image);
            // The play time is part of the cache key, so a file replaced at the same path with a
            // new play time is not served from memory under the old key.
            mImageLoaderBuilder.signature(new ObjectKey(item.getPlayTime()));
            mImageLoaderBuilder.diskCacheStrategy(CommonDiskCacheStrategy.NONE);
            mImageLoaderBuilder.skipMemoryCache(false);
            mImageLoaderBuilder.override(model_bgW, model_bgH)
                    .error(item.getModelId() == 1 ? R.drawable.kapianji_bg : R.drawable.yaotouji_bg);

            ImageLoaderManager.setImageLoadBuidlerUrl(false, playPath, mImageLoaderBuilder);

            // When the fragment has no activity the load is skipped, and the view keeps whatever
            // image it already held.
            if (mFragment != null && mFragment.getActivity() != null) {
                ImageLoaderManager.getInstance().showImage(mFragment, mImageLoaderBuilder.build());
            }
        } else {
            Logger.d("CloudOrderAdapter--convert default image");
            if (item.getModelId() == 1) {
                cloud_storage_camera_image.setImageResource(R.drawable.kapianji_bg);
            } else {
                cloud_storage_camera_image.setImageResource(R.drawable.yaotouji_bg);
            }
        }

    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
        // Asks the loader to clear the preview view on recycle, but only when a fragment was
        // given.
        if (mFragment != null && holder.getView(R.id.iv_cloud_storage_camera) != null) {
            ImageLoaderManager.getInstance().clear(holder.getView(R.id.iv_cloud_storage_camera));
        }
    }


}
