/*
 * Binds alarm and record entries to list rows inside an activity, choosing one of three layouts by
 * the adapter-wide alarm type. Access records and unlock records get a fixed icon and text, with
 * the name, selector and play views hidden. All other types show the selection flag stored on the
 * record, a type-specific label, and a thumbnail. The thumbnail is loaded through ShowOssImage for
 * paths starting with "alarm" or else from the configured host, while LITE_OS_CALL rows show only
 * a call icon. Afterwards, for every row, the play button is shown or hidden based on the motion
 * type and the video path.
 */
package com.cn.dq.ipc.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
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
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;

import java.util.Arrays;
import java.util.List;

public class AlarmPicAdapter2 extends BaseQuickAdapter<ICameraAlarm, BaseViewHolder> {
    Activity activity;
    /**
     * Filled once from a string array resource, then indexed by a record's unlock type to name how
     * a lock was opened.
     */
    private List<String> unlockTypeStringList;
    /**
     * Colors are resolved once in the constructor instead of on each bind; red marks refused
     * calls.
     */
    private int textColorRed;
    /**
     * Holds the font_gray color and is used for all info text except refused calls.
     */
    private int textColorBlack;
    private int alarm_type; // 移动探测:0,哭声侦测:1,有人呼叫:2,
    /**
     * Read only in the fallback branch, so access and unlock rows hide the selector whatever this
     * flag is.
     */
    private boolean isShowSelected;

    public AlarmPicAdapter2(Activity activity, List<ICameraAlarm> data, int Alarm_type) {

        super(R.layout.alarm_photo_item, data);
        this.activity = activity;
        this.alarm_type = Alarm_type;
        textColorBlack = ContextCompat.getColor(BaseApplicationLike.context(), R.color.font_gray);
        textColorRed = ContextCompat.getColor(BaseApplicationLike.context(), R.color.doorbell_hang_up);
        unlockTypeStringList = Arrays.asList(BaseApplicationLike.context().getResources().getStringArray(R.array.smart_lock_unlock_type));
    }

    /**
     * Rows already bound keep their layout; each row picks up the new type when it is next bound.
     */
    public void setAlarmType(int alarmType) {
        this.alarm_type = alarmType;
    }

    @Override
    protected void convert(BaseViewHolder helper, ICameraAlarm item) {


        // Access records take their text from getVTime and getVContent instead of the alarm time,
        // and show a static icon instead of a loaded picture.
        if (alarm_type == AppConfig.ACCESS_RECORD) {
            ImageView mImageView = ((ImageView) helper.getView(R.id.alarm_photo_item_image));
            mImageView.setBackgroundColor(ContextCompat.getColor(BaseApplicationLike.context(), R.color.lightest_gray));
            helper.setText(R.id.alarm_item_text, item.getVTime())
                    .setText(R.id.alarm_item_info, item.getVContent())
                    .setTextColor(R.id.alarm_item_info, textColorBlack);
            mImageView.setImageResource(R.drawable.ic_acess_record);
            // Name, selector and play views are hidden explicitly here because a recycled row may
            // come from a branch that showed them.
            RxView.visibility(helper.getView(R.id.alarm_item_name)).call(false);
            RxView.visibility(helper.getView(R.id.msg_select_item)).call(false);
            RxView.visibility(helper.getView(R.id.camera_short_video_play)).call(false);
        } else if (alarm_type == AppConfig.ALARM_UNLOCK) {
            String infoString;
            ImageView mImageView = ((ImageView) helper.getView(R.id.alarm_photo_item_image));
            mImageView.setBackgroundColor(ContextCompat.getColor(BaseApplicationLike.context(), R.color.lightest_gray));
            // A user id of 101 selects the temporary-password text, which is filled only with the
            // device name.
            if (item.getUserId() == 101) {
                infoString = String.format(BaseApplicationLike.context().getResources().getString(R.string.unlock_hint_temp_pwd), item.getDeviceName());
            } else {
                // Non-remote unlocks fill the normal text with user id, unlock type name and
                // device name. For example, unlock type 2 reads the third entry of
                // unlockTypeStringList.
                if (item.getUnlockType() != AppConfig.UNLOCK_TYPE_REMOTE) {
                    infoString = String.format(BaseApplicationLike.context().getResources().getString(R.string.unlock_hint_normal),
                            item.getUserId(),
                            unlockTypeStringList.get(item.getUnlockType()),
                            item.getDeviceName());
                } else {
                    infoString = String.format(BaseApplicationLike.context().getResources().getString(R.string.unlock_hint_remote), item.getDeviceName());
                }
            }

            helper.setText(R.id.alarm_item_text, item.getTime())
                    .setText(R.id.alarm_item_info, infoString)
                    .setTextColor(R.id.alarm_item_info, textColorBlack);
            mImageView.setImageResource(R.drawable.ic_unlock_record);
            RxView.visibility(helper.getView(R.id.alarm_item_name)).call(false);
            RxView.visibility(helper.getView(R.id.msg_select_item)).call(false);
            RxView.visibility(helper.getView(R.id.camera_short_video_play)).call(false);
        } else {
            // Unlike AlarmPicAdapter, selection comes from the flag stored on each record, not
            // from a map keyed by position.
            helper.getView(R.id.msg_select_item).setVisibility(isShowSelected ? View.VISIBLE : View.GONE);
            helper.getView(R.id.msg_select_item).setSelected(item.isSelected());

            // Types not listed here leave the text views as the recycled row had them, though the
            // image logic below still runs for them.
            switch (alarm_type) {
                case AppConfig.ALARM_MOTION: // 移动探测
                    helper.setText(R.id.alarm_item_text, item.getTime())
                            .setText(R.id.alarm_item_info, BaseApplicationLike.context().getResources().getString(R.string.motion_detect_alarm))
                            .setTextColor(R.id.alarm_item_info, textColorBlack);
                    RxView.visibility(helper.getView(R.id.alarm_item_name)).call(false);
                    break;
                case AppConfig.ALARM_VOICE: // 哭声侦测
                    helper.setText(R.id.alarm_item_text, item.getTime())
                            .setText(R.id.alarm_item_info, BaseApplicationLike.context().getResources().getString(R.string.crying_detect_alarm))
                            .setTextColor(R.id.alarm_item_info, textColorBlack);
                    RxView.visibility(helper.getView(R.id.alarm_item_name)).call(false);
                    break;
                case AppConfig.ALARM_CALL:
                case AppConfig.LITE_OS_CALL:
                    if (item.getAnswer() == AppConfig.CALL_ANSWER_REFUSE) {
                        helper.setText(R.id.alarm_item_text, item.getTime())
                                .setText(R.id.alarm_item_info, BaseApplicationLike.context().getResources().getString(R.string.call_reject))
                                .setTextColor(R.id.alarm_item_info, textColorRed);
                    } else {
                        helper.setText(R.id.alarm_item_text, item.getTime())
                                .setText(R.id.alarm_item_info, BaseApplicationLike.context().getResources().getString(R.string.call_accept))
                                .setTextColor(R.id.alarm_item_info, textColorBlack);
                    }
                    RxView.visibility(helper.getView(R.id.alarm_item_name)).call(false);
                    break;
                case AppConfig.SMART_HOME_ALARM: //智能设备告警信息
                    // Only smart-home rows show the name view, which is filled with the sensor
                    // kind chosen by the inner switch.
                    RxView.visibility(helper.getView(R.id.alarm_item_name)).call(true);
                    helper.setText(R.id.alarm_item_text, item.getTime());
                    // The device name is followed by a space, and the state text is appended right
                    // after it.
                    StringBuilder alarmInfoBuilder = new StringBuilder(item.getDeviceName() + " ");
                    // State 1 counts as an alarm. For the contact sensor any other state reads as
                    // closed, while the other sensors then append nothing, so the text is just the
                    // device name and its trailing space.
                    boolean isAlarm = item.getState() == 1;
                    // 31：门磁智能设备 32：红外设备 33：烟感设备 34：燃气探测设备 35：水浸设备
                     int resources;
                    switch (item.getAlarmType()) {
                        case AppConfig.CONTACT_SWITCH_SENSOR_ALARM://门磁智能设备
                            resources = R.string.smart_home_contact_switch_sensor;
                            if (isAlarm) {
                                alarmInfoBuilder.append(BaseApplicationLike.context().getResources().getString(R.string.smart_home_opened));
                            } else {
                                alarmInfoBuilder.append(BaseApplicationLike.context().getResources().getString(R.string.smart_home_closed));
                            }
                            break;
                        case AppConfig.MONTION_SENSOR_ALARM://红外设备
                            resources = R.string.smart_home_montion_sensor;
                            if (isAlarm) {
                                alarmInfoBuilder.append(BaseApplicationLike.context().getResources().getString(R.string.smart_home_detected_someone));
                            }
                            break;
                        case AppConfig.SMOKE_SENSOR_ALARM://烟感设备
                            resources = R.string.smart_home_smoke_sensor;
                            if (isAlarm) {
                                alarmInfoBuilder.append(BaseApplicationLike.context().getResources().getString(R.string.smart_home_smoke_detected));
                            }
                            break;
                        case AppConfig.GAS_SENSOR_ALARM://燃气探测设备
                            resources = R.string.smart_home_gas_sensor;
                            if (isAlarm) {
                                alarmInfoBuilder.append(BaseApplicationLike.context().getResources().getString(R.string.smart_home_detected_gas_leak));
                            }
                            break;
                        case AppConfig.WATER_SENSOR_ALARM://水浸设备
                            resources = R.string.smart_home_water_sensor;
                            if (isAlarm) {
                                alarmInfoBuilder.append(BaseApplicationLike.context().getResources().getString(R.string.smart_home_detected_water));
                            }
                            break;
                        default:
                            // Unknown sensor alarm types fall back to the contact-switch label and
                            // add no state text.
                            resources = R.string.smart_home_contact_switch_sensor;
                            break;
                    }
                    helper.setText(R.id.alarm_item_info, alarmInfoBuilder.toString())
                            .setTextColor(R.id.alarm_item_info, textColorBlack)
                    .setText(R.id.alarm_item_name, BaseApplicationLike.context().getResources().getString(resources));

                    break;
            }


            // Reached for every type except access and unlock. The transparent background undoes
            // the gray those branches set, in case the view was recycled from one of them.
            ImageView mImageView = (ImageView) helper.getView(R.id.alarm_photo_item_image);
            mImageView.setBackgroundColor(ContextCompat.getColor(BaseApplicationLike.context(), R.color.float_transparent));
            mImageView.setTag(R.id.alarm_photo_item_image, item);
            String picPath = item.getPicPath();

            Logger.d("AlarmPicAdapter--convert picPath=" + picPath);

            // Worked for every row, but the call icons matter only for call types. For example, a
            // refused ALARM_CALL uses ic_call_rejection as placeholder and error image, while
            // motion rows use null_reminder.
            boolean callRefused = (item.getAnswer() == AppConfig.CALL_ANSWER_REFUSE);
            int callDrawableResId = callRefused ? R.drawable.ic_call_rejection : R.drawable.ic_call_acceptance;
            // LITE_OS_CALL rows show only the call icon and load no picture, so their picPath is
            // logged but not used for loading.
            if (alarm_type == AppConfig.LITE_OS_CALL) {
                mImageView.setImageResource(callDrawableResId);
            } else {
                boolean mIsCallAlarm = (alarm_type == AppConfig.ALARM_CALL);
                int drawableResId = mIsCallAlarm ? callDrawableResId : R.drawable.null_reminder;

                if(picPath.startsWith("alarm")) {
                    ShowOssImage showOssImage = new ShowOssImage() {
                        @Override
                        protected void showImage(boolean isExc, String url) {
                            if (url != null && mImageView.getTag(R.id.alarm_photo_item_image) == item) {
                                // drawableResId is captured when the row is bound, so the
                                // placeholder matches the row's type even if the URL arrives
                                // later.
                                AlarmPicAdapter2.this.showOSSUrlImage(true, url, mImageView, drawableResId, item.getBucket_name());
                            }
                        }
                    };
                    showOssImage.showOssImage(picPath, item.getBucket_name(), item.getEnd_point());
                }else{
                    String image = AppConfig.getHost(ApiHttp.HOST_TYPE) + item.getPicPath();
                    // Host-based loads pass an empty bucket name, while the OSS route passes the
                    // record's bucket.
                    showOSSUrlImage(false, image, mImageView, drawableResId, "");
                }
            }
        }

        // 移动探测视频地址为null时不显示播放按钮
        if (alarm_type == AppConfig.ALARM_MOTION && TextUtils.isEmpty(item.getVideoPath()) == false && item.getVideoPath().contains("null") == false) {
            // A video path counts as absent when it is empty or contains the text "null" anywhere,
            // so a path such as "video/null_1.mp4" also hides the button.
            RxView.visibility(helper.getView(R.id.camera_short_video_play)).call(true);
        } else {
            // Every other row hides the button, including access and unlock rows that already hid
            // it above.
            RxView.visibility(helper.getView(R.id.camera_short_video_play)).call(false);
        }

    }

    /**
     * Same flow as AlarmPicAdapter's loader, except that placeholder and error images come from
     * the caller and the activity is the lifecycle owner.
     */
    private void showOSSUrlImage(boolean isFromOSS, String url, ImageView imageView, int drawableResId, String bucketName) {

        ImageLoaderBuilder mImageLoaderBuilder = new ImageLoaderBuilder(imageView)
                .centerCrop()
                .placeholder(drawableResId)
                .error(drawableResId)
                .diskCacheStrategy(CommonDiskCacheStrategy.All);

        ImageLoaderManager.setImageLoadBuidlerUrl(isFromOSS, url, mImageLoaderBuilder);

        ImageLoaderManager.setTarget(isFromOSS, activity, mImageLoaderBuilder, imageView, bucketName);

        ImageLoaderManager.getInstance().showImage(activity, mImageLoaderBuilder.build());
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
        // Asks the loader to clear the image view on recycle, but only when an activity was given.
        if (activity != null && holder.getView(R.id.alarm_photo_item_image) != null) {
            ImageLoaderManager.getInstance().clear(holder.getView(R.id.alarm_photo_item_image));
        }
    }

    /**
     * Affects only rows that fall through to the default branch of convert, and only when they are
     * next bound.
     */
    public void setShowSelected(boolean showSelected) {
        isShowSelected = showSelected;
    }
}
