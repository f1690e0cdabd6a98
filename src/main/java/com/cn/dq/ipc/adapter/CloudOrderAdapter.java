/*
 * Binds cloud-storage order records into rows showing camera name, order status, bought service,
 * validity period, amount paid and a camera thumbnail. Paid orders hide the process layout. Unpaid
 * orders show it with the auto-cancel time and register pay and cancel taps as child clicks for
 * the host to handle. The thumbnail loads through ImageLoaderManager only when a local file exists
 * at the play path. A tag on the image view, stored under R.id.tv_camera_name, lets a rebind skip
 * reloading the same path and play time. onViewRecycled clears that load and the tag so a reused
 * view loads its next item again.
 */
package com.cn.dq.ipc.adapter;

import android.content.res.ColorStateList;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.signature.ObjectKey;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.bean.CloudOrderData;
import com.cn.dq.ipc.image.CommonDiskCacheStrategy;
import com.cn.dq.ipc.image.ImageLoaderBuilder;
import com.cn.dq.ipc.image.imageload.ImageLoaderManager;
import com.cn.dq.ipc.util.CloudStorageUtil;
import com.cn.dq.ipc.util.DeviceUtil;
import com.cn.dq.ipc.util.io.FileUtils;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;

import java.util.List;

public class CloudOrderAdapter extends BaseQuickAdapter<CloudOrderData, BaseViewHolder> {
    /**
     * Used for resources and as the lifecycle owner of image loads; thumbnails are requested only
     * while it is non-null and attached to an activity.
     */
    Fragment mFragment;

    /**
     * Thumbnail target size in pixels; both at 0 means not yet computed, and the first bind sets
     * width to the screen width and height to 170 dp converted to pixels.
     */
    private int model_bgW = 0;
    private int model_bgH = 0;
    /**
     * Captured from the layout on the first bind, before any highlight has been applied, so every
     * later bind can restore it.
     */
    private ColorStateList mStatusDefaultColor;

    public CloudOrderAdapter(Fragment fragment, List<CloudOrderData> datas) {
        super(R.layout.cloud_order_item, datas);
        this.mFragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, CloudOrderData item) {

        helper.setText(R.id.tv_camera_name, BaseApplicationLike.context().getString(R.string.camera_name) + ":" + item.getName());

        // The status text color starts from the layout's default on every bind.
        TextView statusView = helper.getView(R.id.tv_order_status);
        if (mStatusDefaultColor == null)
            mStatusDefaultColor = statusView.getTextColors();
        statusView.setTextColor(mStatusDefaultColor);

        if (item.getPayStatus().equals("paid")) {
            // Only the "use" status gets the highlight color; the others keep the default.
            if (item.getStatus().equals("use"))
                helper.setText(R.id.tv_order_status, BaseApplicationLike.context().getString(R.string.cloud_storage_using)).setTextColor(R.id.tv_order_status, mFragment.getResources().getColor(R.color.tool_bar));
            else if (item.getStatus().equals("unuse"))
                helper.setText(R.id.tv_order_status, BaseApplicationLike.context().getString(R.string.cloud_storage_unused));
            else if (item.getStatus().equals("expired"))
                helper.setText(R.id.tv_order_status, BaseApplicationLike.context().getString(R.string.cloud_storage_expired));
            // Paid orders have no pay or cancel actions, so the process row is hidden even if a
            // recycled unpaid row had shown it.
            helper.getView(R.id.cloud_order_process_layout).setVisibility(View.GONE);
        } else if (item.getPayStatus().equals("unpaid")) {
            helper.getView(R.id.cloud_order_process_layout).setVisibility(View.VISIBLE);
            // The auto-cancel time is derived from the order time by CloudStorageUtil and
            // formatted into the localized template.
            helper.setText(R.id.tv_order_auto_cancel, String.format(BaseApplicationLike.context().getString(R.string.cloud_storage_order_auto_cancel), CloudStorageUtil.getAutoCancelOrderTime(item.getOrderTime())));
            helper.setText(R.id.tv_order_status, BaseApplicationLike.context().getString(R.string.cloud_storage_pending));
            // These register tv_pay and tv_cancel_order as child clicks, so taps reach the host
            // through the adapter's item child click listener rather than the row click.
            helper.addOnClickListener(R.id.tv_pay);
            helper.addOnClickListener(R.id.tv_cancel_order);
        }

        helper.setText(R.id.tv_service, CloudStorageUtil.getBuyService(item.getTotalTime(), item.getStorageCycle()));
        // A total time at or above CLOUD_STORAGE_SERVICE_VALID_FOREVER counts as permanent and
        // shows the forever text instead of a computed period from start time and total time.
        helper.setText(R.id.tv_valid_period, item.getTotalTime() >= AppConfig.CLOUD_STORAGE_SERVICE_VALID_FOREVER
                ? String.format(BaseApplicationLike.context().getString(R.string.cloud_storage_valid_period), BaseApplicationLike.context().getString(R.string.cloud_storage_service_valid_forever))
                : CloudStorageUtil.getServiceTime(item.getStime(), item.getTotalTime()));


        String unit;
        // Calling equals on the literal keeps a null area from throwing; null and every area other
        // than "cn" get "$".
        if ("cn".equals(item.getArea()))
            unit = BaseApplicationLike.context().getString(R.string.yuan);
        else
            unit = "$";
        // Price and unit are concatenated before formatting, so an area of "cn" yields the price
        // followed by the localized yuan string.
        helper.setText(R.id.tv_amount_paid, String.format(BaseApplicationLike.context().getString(R.string.cloud_storage_amount_paid), item.getPrice() + unit));
        // RxView.visibility hides the view with GONE when passed false, so permanent services show
        // no amount line.
        RxView.visibility(helper.getView(R.id.tv_amount_paid)).call(item.getTotalTime() < AppConfig.CLOUD_STORAGE_SERVICE_VALID_FOREVER);

        ImageView cloud_storage_camera_image = helper.getView(R.id.cloud_storage_camera_image);
        String playPath = item.getPlayPath();

        // Computed once and reused for every later bind, since the screen width and density do not
        // change per row.
        if (model_bgW == 0 && model_bgH == 0) {
            model_bgW = DeviceUtil.getScreenWidth();
            model_bgH = DeviceUtil.dp2px(BaseApplicationLike.getInstance().getApplication().getBaseContext(), 170);
        }

        boolean fileIsExist = FileUtils.fileIsExist(playPath);
        Logger.d("CloudOrderAdapter--convert playPath=" + playPath + ",fileIsExist=" + fileIsExist);

        if (fileIsExist) {
            // Adding the play time to the path means a new snapshot written to the same file path
            // still counts as a different image and reloads.
            String curTag = playPath + item.getPlayTime();
            Object obj = cloud_storage_camera_image.getTag(R.id.tv_camera_name);
            boolean isNotLoaded = false;
            if (obj != null) {
                String orginTag = (String) obj;
                isNotLoaded = !curTag.equals(orginTag);
            } else
                isNotLoaded = true;

            if (isNotLoaded) {
                cloud_storage_camera_image.setTag(R.id.tv_camera_name, curTag);
                ImageLoaderBuilder options = new ImageLoaderBuilder(cloud_storage_camera_image);

                // Keying the request on play time, with disk caching off, keeps a cached bitmap of
                // an older snapshot at the same path from being shown.
                options.signature(new ObjectKey(item.getPlayTime()));
                options.diskCacheStrategy(CommonDiskCacheStrategy.NONE);
                options.skipMemoryCache(false);
                // A failed load falls back to the same per-model drawable used when no local file
                // exists.
                options.override(model_bgW, model_bgH).error(item.getModelId() == 1 ? R.drawable.kapianji_bg : R.drawable.yaotouji_bg);

                ImageLoaderManager.setImageLoadBuidlerUrl(false, playPath, options);
                if (mFragment != null && mFragment.getActivity() != null)
                    ImageLoaderManager.getInstance().showImage(mFragment, options.build());
            }
        } else {
            Logger.d("CloudOrderAdapter--convert default image");
            // Without a local file model 1 shows kapianji_bg and every other model yaotouji_bg.
            if (item.getModelId() == 1)
                cloud_storage_camera_image.setImageResource(R.drawable.kapianji_bg);
            else
                cloud_storage_camera_image.setImageResource(R.drawable.yaotouji_bg);
        }
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
        // Clearing the load stops a pending request from filling a view now bound elsewhere, and
        // removing the tag forces the next bind to load again.
        if (mFragment != null && holder.getView(R.id.cloud_storage_camera_image) != null) {
            ImageLoaderManager.getInstance().clear(holder.getView(R.id.cloud_storage_camera_image));
            holder.getView(R.id.cloud_storage_camera_image).setTag(R.id.tv_camera_name, null);
        }
    }
}
