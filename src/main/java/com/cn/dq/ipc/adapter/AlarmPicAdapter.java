/*
 * Binds alarm records to list rows inside a fragment, showing each record's time, a label chosen
 * by the adapter-wide alarm type, and a thumbnail. Thumbnails whose path starts with "alarm" are
 * first resolved to a URL through ShowOssImage and then loaded. Other paths are appended to the
 * configured host and loaded directly. Both routes end in showOSSUrlImage, which builds the loader
 * request with the fragment as lifecycle owner. Each image view is tagged with its record so a
 * late callback can tell whether the view was rebound, and recycling asks the loader to clear the
 * view.
 */
package com.cn.dq.ipc.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.api.ApiHttp;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.bean.ICameraAlarm;
import com.cn.dq.ipc.image.CommonDiskCacheStrategy;
import com.cn.dq.ipc.image.ImageLoaderBuilder;
import com.cn.dq.ipc.image.ShowOssImage;
import com.cn.dq.ipc.image.imageload.ImageLoaderManager;
import com.orhanobut.logger.Logger;

import java.util.List;

public class AlarmPicAdapter extends BaseQuickAdapter<ICameraAlarm, BaseViewHolder> {
    Fragment mFragment;
    /**
     * Fixed at construction and used for every row; a value matching none of the branches below
     * leaves the time and label views as the recycled row had them.
     */
    private int alarm_type; // 移动探测:0,哭声侦测:1,有人呼叫:2,
    /**
     * Read only inside convert, so a change takes effect on rows bound after it, not on rows
     * already on screen.
     */
    private boolean isShowSelected;
    /**
     * Passed in by the caller and held by reference, so selection changes the caller makes show up
     * on the next bind of that position.
     */
    private SparseBooleanArray selectArray;

    public AlarmPicAdapter(Fragment fragment, List<ICameraAlarm> data, SparseBooleanArray selectArray, int alarm_type) {
        super(R.layout.alarm_photo_item, data);
        this.mFragment = fragment;
        this.selectArray = selectArray;
        this.alarm_type = alarm_type;
    }

    @Override
    protected void convert(BaseViewHolder helper, ICameraAlarm item) {

        helper.getView(R.id.msg_select_item).setVisibility(isShowSelected ? View.VISIBLE : View.GONE);
        // selectArray is keyed by layout position. When it is null the selected flag is not set,
        // so a recycled view keeps its earlier state.
        if (selectArray != null) {
            helper.getView(R.id.msg_select_item).setSelected(selectArray.get(helper.getLayoutPosition()));
        }

        if (alarm_type == AppConfig.ALARM_MOTION) {
            helper.setText(R.id.alarm_item_text, item.getTime())
                    .setText(R.id.alarm_item_info, BaseApplicationLike.context().getResources().getString(R.string.motion_detect_alarm));
        } else if (alarm_type == AppConfig.ALARM_VOICE) {
            helper.setText(R.id.alarm_item_text, item.getTime())
                    .setText(R.id.alarm_item_info, BaseApplicationLike.context().getResources().getString(R.string.crying_detect_alarm));
        } else if (alarm_type == AppConfig.ALARM_CALL || alarm_type == AppConfig.LITE_OS_CALL) {
            // Only a refused call gets the reject text in the hang-up color. Any other answer
            // value counts as accepted and sets the color back to black, which a recycled view
            // needs after it has shown a refusal.
            if (item.getAnswer() == AppConfig.CALL_ANSWER_REFUSE) {
                helper.setText(R.id.alarm_item_text, item.getTime()).setText(R.id.alarm_item_info, BaseApplicationLike.context().getResources().getString(R.string.call_reject));
                helper.setTextColor(R.id.alarm_item_info, ContextCompat.getColor(BaseApplicationLike.context(), R.color.doorbell_hang_up));
            } else {
                helper.setText(R.id.alarm_item_text, item.getTime())
                        .setText(R.id.alarm_item_info, BaseApplicationLike.context().getResources().getString(R.string.call_accept));
                helper.setTextColor(R.id.alarm_item_info, ContextCompat.getColor(BaseApplicationLike.context(), R.color.font_black));
            }
        }

        ImageView mImageView = ((ImageView) helper.getView(R.id.alarm_photo_item_image));
        // The record is stored as a tag so that the asynchronous callback below can compare it by
        // identity with the view's current binding.
        mImageView.setTag(R.id.alarm_photo_item_image, item);
        String picPath = item.getPicPath();

        Logger.d("AlarmPicAdapter--convert picPath=" + picPath);

        if(picPath.startsWith("alarm")) {
            ShowOssImage showOssImage = new ShowOssImage() {
                @Override
                protected void showImage(boolean isExc, String url) {
                    // A null URL, or a view now bound to another record, loads nothing, so the
                    // view keeps what it already shows.
                    if (url != null && mImageView.getTag(R.id.alarm_photo_item_image) == item) {
                        AlarmPicAdapter.this.showOSSUrlImage(true, url, mImageView, item.getBucket_name());
                    }
                }
            };
            showOssImage.showOssImage(picPath, item.getBucket_name(), item.getEnd_point());
        }else{
            // The host for ApiHttp.HOST_TYPE and the picture path are joined with no separator, so
            // for a path "img/a.jpg" the path must fit directly after the host string.
            String image = AppConfig.getHost(ApiHttp.HOST_TYPE) + item.getPicPath();
            showOSSUrlImage(false, image, mImageView, item.getBucket_name());
        }

    }

    /**
     * isFromOSS and the bucket name are handed on to both ImageLoaderManager calls. The builder
     * gets its URL and its target before build(), so showImage receives a fully set-up request.
     * The same drawable serves as placeholder and error image.
     */
    private void showOSSUrlImage(boolean isFromOSS, String url, ImageView imageView, String bucket_name) {

        ImageLoaderBuilder mImageLoaderBuilder = new ImageLoaderBuilder(imageView)
                .centerCrop()
                .placeholder(R.drawable.null_reminder)
                .error(R.drawable.null_reminder)
                .diskCacheStrategy(CommonDiskCacheStrategy.All);

        ImageLoaderManager.setImageLoadBuidlerUrl(isFromOSS, url, mImageLoaderBuilder);

        ImageLoaderManager.setTarget(isFromOSS, mFragment, mImageLoaderBuilder, imageView, bucket_name);

        ImageLoaderManager.getInstance().showImage(mFragment, mImageLoaderBuilder.build());
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
        // Skipped when no fragment was given; otherwise the loader is asked to clear the image
        // view as the row leaves the screen.
        if (mFragment != null && holder.getView(R.id.alarm_photo_item_image) != null) {
            ImageLoaderManager.getInstance().clear(holder.getView(R.id.alarm_photo_item_image));
        }
    }

    /**
     * Rows already bound keep their old selector visibility until the adapter is refreshed.
     */
    public void setShowSelected(boolean showSelected) {
        isShowSelected = showSelected;
    }
}
