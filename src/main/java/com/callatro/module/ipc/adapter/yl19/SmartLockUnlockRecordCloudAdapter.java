/*
 * Binds cloud unlock records to rows that hold two formatted text lines and an optional snapshot.
 * convert builds the text from string resources. When the record's OSS path begins with "alarm",
 * convert asks a ShowOssImage to resolve that path and passes the returned data to loadImage.
 * loadImage configures an ImageLoaderBuilder and hands it to ImageLoaderManager with the activity
 * given to the constructor. onViewRecycled clears the image on a row that is recycled.
 */
package com.callatro.module.ipc.adapter.yl19;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.cn.dq.ipc.image.CommonDiskCacheStrategy;
import com.cn.dq.ipc.util.DateUtil;
import com.cn.dq.ipc.util.StringUtils;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.image.ImageLoaderBuilder;
import com.cn.dq.ipc.image.ShowOssImage;
import com.cn.dq.ipc.image.imageload.ImageLoaderManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.callatro.lib.common.bean.cam.YL19BleUnlockRecordCloudInfo;

import java.util.Date;
import java.util.List;

public class SmartLockUnlockRecordCloudAdapter extends BaseQuickAdapter<YL19BleUnlockRecordCloudInfo, BaseViewHolder> {
    /**
     * Passed to every image load and to the loader's target. It may be null, which onViewRecycled
     * checks before clearing.
     */
    private Activity activity;
    public SmartLockUnlockRecordCloudAdapter(Activity activity, @Nullable List<YL19BleUnlockRecordCloudInfo> data) {
        super(R.layout.camera_lock_unlock_record_cloud_item, data);
        this.activity = activity;
    }

    private void loadImage(String path, ImageView imageView,String bucketName) {
        // Center crop, with the same drawable as placeholder and error image, and the All disk
        // cache strategy.
        ImageLoaderBuilder options = new ImageLoaderBuilder(imageView);
        options.centerCrop();
        options.error(R.drawable.common_null_reminder);
        options.placeholder(R.drawable.common_null_reminder);
        options.diskCacheStrategy(CommonDiskCacheStrategy.All);
        // The URL and the target are both set on the options before build() is called, so the
        // built request carries the path, the view and the bucket name.
        ImageLoaderManager.setImageLoadBuidlerUrl(true, path, options);
        ImageLoaderManager.setTarget(true, activity, options, imageView, bucketName);
        ImageLoaderManager.getInstance().showImage(activity, options.build());
    }

    @Override
    protected void convert(final BaseViewHolder helper, final YL19BleUnlockRecordCloudInfo item) {
        //提示信息
        String[] unlockType = BaseApplicationLike.context().getResources().getStringArray(R.array.liblock_ble_lock_unlockType);
        String record1Str = BaseApplicationLike.context().getResources().getString(R.string.common_ble_lock_unlock_record_first_hint);
        // State 4 replaces the unlock-type label with the many-failures message. Every other state
        // indexes unlockType by the record's unlock type, or shows an empty label when it is out of range.
        if(item.getUnlockState() != 4) {
            // For example, with three labels a type of 2 picks the third label, and a type of 3
            // gives an empty label.
            String typeLabel = item.getUnlockType() < unlockType.length ? unlockType[item.getUnlockType()] : "";
            record1Str = String.format(record1Str, item.getNickname(), typeLabel);
        } else {
            String unlockFailed = BaseApplicationLike.context().getString(R.string.common_ble_lock_unlock_failed_many);
            record1Str = String.format(record1Str, item.getNickname(),unlockFailed);
        }
        helper.setText(R.id.unlock_record_item_first_tv , StringUtils.formatHtmlStr(record1Str));

        String record2Str = BaseApplicationLike.context().getResources().getString(R.string.common_ble_lock_unlock_record_second_hint);
        String timeString;
        // When the UTC string is empty, the record's own time string is shown unchanged. Otherwise
        // it is parsed, shifted to local milliseconds and reformatted. Both branches fill the same
        // template with the signed-in user name.
        String timeUTC = item.getTimeUTC();
        if (TextUtils.isEmpty(timeUTC)) {
            timeString = String.format(record2Str, AppConfig.getUserName(), item.getTime());
        }else{
            Date recordDate = DateUtil.parseDate(timeUTC);
            String localeTime = DateUtil.formatDate(new Date(DateUtil.toLocalMillis(recordDate.getTime())));
            timeString = String.format(record2Str, AppConfig.getUserName(), localeTime);
        }
        helper.setText(R.id.unlock_record_item_second_tv , StringUtils.formatHtmlStr(timeString));

        //bind image
		final ImageView imageView = (ImageView) helper.getView(R.id.alarm_photo_item_image);
		String objectInfo = item.getOss_path();

		// Only non-empty paths starting with "alarm" start a lookup; other records get no image
		// request.
		if (!TextUtils.isEmpty(objectInfo) && objectInfo.startsWith("alarm")) {
			ShowOssImage showOssImage = new ShowOssImage() {
				@Override
				protected void showImage(boolean result, String data) {
					if (data != null) {
						loadImage(data, imageView,item.getBucket_name());
					}
				}
			};
			// The lookup needs the record's bucket name and end point together with the object
			// path.
			showOssImage.showOssImage(objectInfo,item.getBucket_name() ,item.getEnd_point());
		}

        // Registers the row container as a child-click view for the adapter's item-child click
        // listener.
        helper.addOnClickListener(R.id.unlock_record_rl);
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
        // Clears the image load on a recycled row, but only when an activity was supplied and the
        // row layout has the image view.
        if(activity != null && holder.getView(R.id.alarm_photo_item_image) != null) {
            ImageLoaderManager.getInstance().clear(holder.getView(R.id.alarm_photo_item_image));
        }
    }
}
