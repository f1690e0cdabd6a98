/*
 * Binds cloud storage orders into rows with the camera name, order status, service and validity
 * text, the amount paid and a camera thumbnail. Paid orders show a status colored by use state and
 * hide the payment panel; unpaid orders show the panel with an auto-cancel countdown and register
 * the pay and cancel buttons for child clicks. The thumbnail is loaded from the order's local play
 * path through the fragment. A tag on the image view lets repeated binds of the same file and play
 * time skip reloading, and onViewRecycled clears both the request and that tag.
 */
package com.callatro.module.ipc.adapter;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.camera.wakeup.DeviceUtil;
import app.util.file.FileUtils;
import app.cloudstorage.CloudStorageUtil;
import app.device2.LiteOsSettings;
import app.base.module.ipc.ColorRes;
import app.res.DrawableIds;
import app.base.module.ipc.IdRes;
import app.res.LayoutRes2;
import app.res.StringIds;

import app.base.common.lib.image.ImageRequestBuilder;
import app.base.common.lib.image.loader.ImageLoaderHelper;
import b.k.a.b.a_2;
import b.n.a.f_2;

import com.bumptech.glide.signature.ObjectKey;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.module.ipc.bean.CloudOrderData;

import java.util.List;

/**
 * 云存订单
 */
public class CloudOrderAdapter extends BaseQuickAdapter<CloudOrderData, BaseViewHolder> {

    /**
     * Provides resources for status colors and the lifecycle for thumbnail loads.
     */
    Fragment fragment;
    /**
     * Thumbnail target size, worked out on the first bind and kept for the life of the adapter.
     */
    private int imageWidth = 0;
    private int imageHeight = 0;
    /**
     * The status view's layout color, captured from the first bound view before any status color
     * is applied.
     */
    private ColorStateList statusDefaultColor;


    /**
     * Instantiates a new Cloud order adapter.
     *
     * @param fragment the fragment
     * @param data     the data
     */
    public CloudOrderAdapter(Fragment fragment, List<CloudOrderData> data) {
        super(LayoutRes2.cloud_order_item, data);
        this.fragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, CloudOrderData cloudOrderData) {
        helper.setText(IdRes.tv_camera_name, BaseApplication.getContext().getString(StringIds.camera_name) + ":" + cloudOrderData.getName());
        // The status text color starts from the layout's default on every bind.
        TextView statusView = helper.getView(IdRes.tv_order_status);
        if (statusDefaultColor == null) {
            statusDefaultColor = statusView.getTextColors();
        }
        statusView.setTextColor(statusDefaultColor);
        // Pay status, status and area are compared by calling equals on the value, so each must be
        // non-null.
        if (cloudOrderData.getPayStatus().equals("paid")) {
            if (cloudOrderData.getStatus().equals("use")) {
                helper.setText(IdRes.tv_order_status, BaseApplication.getContext().getString(StringIds.cloud_storage_using)).setTextColor(IdRes.tv_order_status, fragment.getResources()
                        .getColor(ColorRes.common_font_toolbar));
            } else if (cloudOrderData.getStatus().equals("unuse")) {
                helper.setText(IdRes.tv_order_status, BaseApplication.getContext().getString(StringIds.cloud_storage_unused)).setTextColor(IdRes.tv_order_status, fragment.getResources()
                        .getColor(ColorRes.common_red));
            } else if (cloudOrderData.getStatus().equals("expired")) {
                // Expired orders keep the default color restored above.
                helper.setText(IdRes.tv_order_status, BaseApplication.getContext().getString(StringIds.cloud_storage_expired));
            }
            helper.getView(IdRes.cloud_order_process_layout).setVisibility(View.GONE);

        } else if (cloudOrderData.getPayStatus().equals("unpaid")) {

            helper.getView(IdRes.cloud_order_process_layout).setVisibility(View.VISIBLE);
            helper.setText(IdRes.tv_order_auto_cancel, String.format(
                    BaseApplication.getContext().getString(StringIds.cloud_storage_order_auto_cancel),
                    CloudStorageUtil.getRemainingHours(cloudOrderData.getOrderTime())));
            helper.setText(IdRes.tv_order_status, BaseApplication.getContext().getString(StringIds.cloud_storage_pending));
            helper.addOnClickListener(IdRes.tv_pay);
            helper.addOnClickListener(IdRes.tv_cancel_order);
        }

        helper.setText(IdRes.tv_service,
                CloudStorageUtil.formatServiceValidity(cloudOrderData.getTotalTime(), cloudOrderData.getStorageCycle()));
        // Valid Period
        helper.setText(IdRes.tv_valid_period,
                cloudOrderData.getTotalTime() >= LiteOsSettings.sessionTimeoutSec
                        ? String.format(BaseApplication.getContext().getString(StringIds.cloud_storage_valid_period),
                        BaseApplication.getContext().getString(StringIds.cloud_storage_service_valid_forever))
                        : CloudStorageUtil.formatValidPeriod(cloudOrderData.getStime(), cloudOrderData.getTotalTime()));

        // Area "cn" uses the localized yuan suffix; every other area puts a dollar sign after the
        // price.
        String unit = cloudOrderData.getArea().equals("cn") ? BaseApplication.getContext().getString(StringIds.yuan) : "$";
        helper.setText(IdRes.tv_amount_paid,
                String.format(BaseApplication.getContext().getString(StringIds.cloud_storage_amount_paid), cloudOrderData.getPrice() + unit));
        // The paid amount is only shown for orders that are not unlimited
        a_2.h(helper.getView(IdRes.tv_amount_paid)).call(cloudOrderData.getTotalTime() < LiteOsSettings.sessionTimeoutSec);

        final ImageView imageView = helper.getView(IdRes.cloud_storage_camera_image);

        String filePath = cloudOrderData.getPlayPath();
        if (imageWidth == 0 && imageHeight == 0) {
            imageWidth = DeviceUtil.getScreenWidth();
            // Width is the screen width and height is a fixed 170 dp, converted to pixels.
            imageHeight = DeviceUtil.dpToPx(BaseApplication.getContext(), 170);
        }
        boolean fileIsExist = FileUtils.isFileExists(filePath);

        f_2.b("CloudOrderAdapter--convert playPath=" + filePath + ",fileIsExist=" + fileIsExist);

        if (fileIsExist) {
            // 设置本地文件方式
            String newUid = filePath + cloudOrderData.getPlayTime();
            String preUid = (String) imageView.getTag(IdRes.tv_camera_name);
            // Reloads only when no key is stored or the key differs, so rebinding an unchanged
            // order does not restart the load.
            boolean isSignUdateed = preUid == null || !newUid.equals(preUid);
            if (isSignUdateed) {
                imageView.setTag(IdRes.tv_camera_name, newUid);
                ImageRequestBuilder requestBuilder = new ImageRequestBuilder(imageView);
                // Using the play time as signature makes the cache treat a new play time at the
                // same path as a different image.
                requestBuilder.setSignature(new ObjectKey(cloudOrderData.getPlayTime()));
                requestBuilder.setCacheFlag(32);
                requestBuilder.setSkipMemoryCache(false);
                requestBuilder.setSize(imageWidth, imageHeight);
                // Model 1 falls back to one default image and every other model to the other; the
                // same choice is made when no file exists.
                requestBuilder.setErrorImage(cloudOrderData.getModelId() == 1 ? DrawableIds.kapianji_bg : DrawableIds.yaotouji_bg);
                ImageLoaderHelper.setSource(false, filePath, requestBuilder);
                // Loads are tied to the fragment and run only while it has an activity.
                if (null != fragment && null != fragment.getActivity()) {
                    ImageLoaderHelper.getInstance().loadWithFragment(fragment,  requestBuilder.build());
                }
            }
        } else {
            f_2.b("CloudOrderAdapter--convert default image");
            // 设置默认图
            if (cloudOrderData.getModelId() == 1) {
                imageView.setImageResource(DrawableIds.kapianji_bg);
            } else {
                imageView.setImageResource(DrawableIds.yaotouji_bg);
            }
        }
    }


    /**
     * Cancels the thumbnail request of a recycled row and removes its key, so the next bind of
     * that view loads again even for the same order.
     */
    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
        if (fragment == null || holder.getView(IdRes.cloud_storage_camera_image) == null) {
            return;
        }
        // Recycle image
        ImageLoaderHelper.getInstance().clear(holder.getView(IdRes.cloud_storage_camera_image));
        holder.getView(IdRes.cloud_storage_camera_image).setTag(IdRes.tv_camera_name, null);
    }

}
