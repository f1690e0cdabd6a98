package com.callatro.module.ipc.adapter.yl19;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.cn.dq.ipc.util.DateUtil;
import com.cn.dq.ipc.util.StringUtils;
import com.cn.dq.ipc.R;
import app.core.lib.common.image.loader.DrawableRes2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.callatro.lib.common.bean.cam.YL19BleUnlockRecordCloudInfo;

import java.util.Date;
import java.util.List;

/**
 * Cloud unlock records: two text lines plus an optional photo fetched from an object path.
 */
public class SmartLockUnlockRecordCloudAdapter extends BaseQuickAdapter<YL19BleUnlockRecordCloudInfo, BaseViewHolder> {
    private Activity activity;
    public SmartLockUnlockRecordCloudAdapter(Activity activity, @Nullable List<YL19BleUnlockRecordCloudInfo> data) {
        super(R.layout.camera_lock_unlock_record_cloud_item, data);
        this.activity = activity;
    }

    private void loadImage(String path, ImageView imageView,String bucketName) {
        ColorRes options = new ColorRes(imageView);
        options.reset();
        // Error and placeholder use the same drawable, so a failed load looks the same as one
        // still pending.
        options.setErrorRes(R.drawable.common_null_reminder);
        options.setPlaceholderRes(R.drawable.common_null_reminder);
        options.setRadius(31);
        DrawableRes2.bindUrl(true, path, options);
        DrawableRes2.loadInto(true, activity, options, imageView, bucketName);
        DrawableRes2.getLoader().display(activity, options.getOptions());
    }

    @Override
    protected void convert(final BaseViewHolder helper, final YL19BleUnlockRecordCloudInfo item) {
        //提示信息
        String[] unlockType = BaseApplicationLike.context().getResources().getStringArray(R.array.liblock_ble_lock_unlockType);
        String record1Str = BaseApplicationLike.context().getResources().getString(R.string.common_ble_lock_unlock_record_first_hint);
        // State 4 replaces the unlock-type label with the many-failures message. Every other state
        // indexes unlockType by the record's unlock type.
        if(item.getUnlockState() != 4) {
            record1Str = String.format(record1Str, item.getNickname(),unlockType[item.getUnlockType()]);
        } else {
            String unlockFailed = BaseApplicationLike.context().getString(R.string.common_ble_lock_unlock_failed_many);
            record1Str = String.format(record1Str, item.getNickname(),unlockFailed);
        }
        helper.setText(R.id.unlock_record_item_first_tv , StringUtils.toSafeText(record1Str));

        String record2Str = BaseApplicationLike.context().getResources().getString(R.string.common_ble_lock_unlock_record_second_hint);
        String timeString;
        String timeUTC = item.getTimeUTC();
        // With no UTC string, the record's own time text is shown as it is. Otherwise the UTC
        // string is parsed, shifted to local milliseconds and formatted.
        if (TextUtils.isEmpty(timeUTC)) {
            timeString = String.format(record2Str, AppConfig.getUserName(), item.getTime());
        }else{
            Date recordDate = DateUtil.parseDefault(timeUTC);
            String localeTime = DateUtil.formatDefault(new Date(DateUtil.toLocalMillis(recordDate.getTime())));
            timeString = String.format(record2Str, AppConfig.getUserName(), localeTime);
        }
        helper.setText(R.id.unlock_record_item_second_tv , StringUtils.toSafeText(timeString));

        //bind image
		final ImageView imageView = (ImageView) helper.getView(R.id.alarm_photo_item_image);
		String objectInfo = item.getOss_path();

		// A photo is requested only for a non-empty path starting with "alarm". Other rows set
		// nothing on the image view here.
		if (!TextUtils.isEmpty(objectInfo) && objectInfo.startsWith("alarm")) {
			StringRes2 stringRes2 = new StringRes2() {
				@Override
				protected void onResult(boolean result, String data) {
					// A null result leaves the image view untouched. Only the fetched data, not
					// the path, is handed to loadImage.
					if (data != null) {
						loadImage(data, imageView,item.getBucket_name());
					}
				}
			};
			stringRes2.fetch(objectInfo,item.getBucket_name() ,item.getEnd_point());
		}

        helper.addOnClickListener(R.id.unlock_record_rl);
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
        // Cancels image requests for this row's view when the holder is recycled, so that view can
        // be reused for another record.
        if(activity != null && holder.getView(R.id.alarm_photo_item_image) != null) {
            DrawableRes2.getLoader().cancel(holder.getView(R.id.alarm_photo_item_image));
        }
    }
}
