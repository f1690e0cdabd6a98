/*
 * Binds alarm records to list rows showing an image, time, info text and an optional name,
 * selection mark and play button. The row's form depends on the adapter-wide alarmType, not on
 * each item. Access and unlock rows get a fixed icon and text built from the item. Every other
 * type shows the selection mark, type-specific text and a picture fetched either through
 * RemotePicTask or from the API host. Each image view is tagged with its item before any
 * asynchronous load, so a late result can tell whether the view was rebound.
 */
package com.callatro.lib.common.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import app.device.R;
import app.device.image.PictureOptionsBuilder;
import app.device.image.RemotePicTask;
import app.device.image.loader.PictureLoader;
import app.net.account.ApiConfig;

import b.k.a.b.a_2;
import b.n.a.f_2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.bean.cam.ICameraAlarm;

import java.util.Arrays;
import java.util.List;

/**
 * Adapter for alarm message records.
 */
public class AlarmPicAdapter2 extends BaseQuickAdapter<ICameraAlarm, BaseViewHolder> {
    /**
     * Read on each bind to show or hide msg_select_item; access and unlock rows ignore it.
     */
    private boolean selectMode;
    private int alarmType;
    /**
     * Both colors are resolved once from the application context in the constructor and reused for
     * every row's info text.
     */
    private int grayColor;
    private int hangUpColor;
    Activity activity;
    /**
     * Labels are indexed directly by the item's unlock type, so an unlock type must be a valid
     * index into the common_ipc_lock_unlock_type array.
     */
    private List<String> unlockTypes;

    public AlarmPicAdapter2(Activity context, List<ICameraAlarm> data, int alarmType) {
        super(R.layout.common_alarm_photo_item, data);
        this.activity = context;
        this.alarmType = alarmType;
        grayColor = ContextCompat.getColor(BaseApplication.getContext(), R.color.common_font_gray);
        hangUpColor = ContextCompat.getColor(BaseApplication.getContext(), R.color.common_doorbell_hang_up);
        unlockTypes = Arrays.asList(BaseApplication.getContext().getResources().getStringArray(R.array.common_ipc_lock_unlock_type));
    }

    /**
     * The same drawable serves as both placeholder and error image, and corners use radius 31. The
     * flag, path and bucket name pass unchanged to PictureLoader before display. Callers pass true
     * with a resolved RemotePicTask result and false with a full host URL.
     */
    private void loadPicture(boolean b, String path, ImageView photoImageView, int errResId, String bucketName) {
        PictureOptionsBuilder builder = new PictureOptionsBuilder(photoImageView);
        builder.reset();

        builder.placeholder(errResId);
        builder.error(errResId);
        builder.radius(31);
        PictureLoader.prepare(b, path, builder);
        PictureLoader.show(b, activity, builder, photoImageView, bucketName);
        PictureLoader.getInstance().display(activity, builder.build());
    }

    /**
     * Branches first on alarmType: 999 and 40 build fixed rows, and other types load a picture.
     * Every type then reaches the play-button check at the end, which reads the same alarmType.
     */
    @Override
    protected void convert(BaseViewHolder holder, ICameraAlarm item) {
        // access record
        if (alarmType == 999) {
            ImageView photoImageView = holder.getView(R.id.alarm_photo_item_image);
            photoImageView.setBackgroundColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.common_lightest_gray));
            //怪人通过[活体通过]
            String vContent = item.getVContent();

            // vContent is expected as a name, whitespace, then text holding a bracketed part. For
            // "guest passed [check]", the split gives "guest" and "passed [check]", and the first
            // bracket pair yields "check" as the result.
            String[] splitStr1 = vContent.split("\\s+", 2);
            String name = splitStr1[0];
            String splitStr2 = splitStr1[1];
            int start = splitStr2.indexOf("[");
            int end = splitStr2.indexOf("]");
            String result = splitStr2.substring(start + 1, end);
            String content = String.format(BaseApplication.getContext().getResources().getString(R.string.push_desc_access), name, result);
            f_2.b("AlarmPicAdapter2-->convert-msg1->" + content);
            holder.setText(R.id.alarm_item_text, item.getVTime())
                    .setText(R.id.alarm_item_info, content)
                    .setTextColor(R.id.alarm_item_info, grayColor);
            photoImageView.setImageResource(R.drawable.common_ic_acess_record);
            a_2.h(holder.getView(R.id.alarm_item_name)).call(false);
            a_2.h(holder.getView(R.id.msg_select_item)).call(false);
            a_2.h(holder.getView(R.id.camera_short_video_play)).call(false);
        // unlock record
        } else if (alarmType == 40) {
            ImageView photoImageView = holder.getView(R.id.alarm_photo_item_image);
            photoImageView.setBackgroundColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.common_lightest_gray));

            String content;
            // User id 101 takes the temporary-password text and unlock type 3 the remote text,
            // both naming only the device. Checks run in this order, so a 101 record never
            // consults its unlock type.
            if (item.getUserId() == 101) {
                content = String.format(BaseApplication.getContext().getResources().getString(R.string.unlock_hint_temp_pwd), item.getDeviceName());
            } else if (item.getUnlockType() == 3) {
                content = String.format(BaseApplication.getContext().getResources().getString(R.string.unlock_hint_remote), item.getDeviceName());
            } else {
                // Any other record shows the user id, the unlockTypes label at index
                // getUnlockType(), and the device name.
                content = String.format(BaseApplication.getContext().getResources().getString(R.string.unlock_hint_normal), item.getUserId(), unlockTypes.get(item.getUnlockType()), item.getDeviceName());
            }
            holder.setText(R.id.alarm_item_text, item.getTime())
                    .setText(R.id.alarm_item_info, content)
                    .setTextColor(R.id.alarm_item_info, grayColor);
            photoImageView.setImageResource(R.drawable.common_ic_unlock_record);
            a_2.h(holder.getView(R.id.alarm_item_name)).call(false);
            a_2.h(holder.getView(R.id.msg_select_item)).call(false);
            a_2.h(holder.getView(R.id.camera_short_video_play)).call(false);
        } else {
            // Selection visibility and state are reapplied on every bind because reused row views
            // keep the previous item's settings.
            holder.getView(R.id.msg_select_item).setVisibility(selectMode ? View.VISIBLE : View.GONE);
            holder.getView(R.id.msg_select_item).setSelected(item.isSelected());
            switch (alarmType) {

                // motion detection
                case 0:
                    holder.setText(R.id.alarm_item_text, item.getTime())
                            .setText(R.id.alarm_item_info, BaseApplication.getContext().getResources().getString(R.string.motion_detect_alarm))
                            .setTextColor(R.id.alarm_item_info, grayColor);
                    a_2.h(holder.getView(R.id.alarm_item_name)).call(false);
                    break;
                // crying detection
                case 1:
                    holder.setText(R.id.alarm_item_text, item.getTime())
                            .setText(R.id.alarm_item_info, BaseApplication.getContext().getResources().getString(R.string.crying_detect_alarm))
                            .setTextColor(R.id.alarm_item_info, grayColor);
                    a_2.h(holder.getView(R.id.alarm_item_name)).call(false);
                    break;
                // doorbell calls
                case 2:
                case 6: {
                    // Answer 0 marks a rejected call drawn in hangUpColor; any other value is
                    // treated as accepted.
                    if (item.getAnswer() == 0) {
                        holder.setText(R.id.alarm_item_text, item.getTime())
                                .setText(R.id.alarm_item_info, BaseApplication.getContext().getResources().getString(R.string.call_reject))
                                .setTextColor(R.id.alarm_item_info, hangUpColor);
                    } else {
                        holder.setText(R.id.alarm_item_text, item.getTime())
                                .setText(R.id.alarm_item_info, BaseApplication.getContext().getResources().getString(R.string.call_accept))
                                .setTextColor(R.id.alarm_item_info, grayColor);
                    }
                    a_2.h(holder.getView(R.id.alarm_item_name)).call(false);
                    break;
                }
                // smart home sensors
                case 30:
                    a_2.h(holder.getView(R.id.alarm_item_name)).call(true);
                    holder.setText(R.id.alarm_item_text, item.getTime());

                    // Info text starts with the device name and a "\b" character, then a state
                    // phrase that depends on the sensor's own alarm type.
                    StringBuilder sb = new StringBuilder(item.getDeviceName() + "\b");
                    // State 1 counts as open or triggered. Any other value appends the closed text
                    // for type 31 and nothing for types 32 to 35.
                    boolean open = item.getState() == 1;
                    // The default applies to any sub-type outside 31 to 35, which also adds no
                    // state text.
                    int devNameRes = R.string.smart_home_contact_switch_sensor;
                    switch (item.getAlarmType()) {
                        case 31:
                            devNameRes = R.string.smart_home_contact_switch_sensor;
                            if (open) {
                                sb.append(BaseApplication.getContext().getResources().getString(R.string.smart_home_opened));
                            } else {
                                sb.append(BaseApplication.getContext().getResources().getString(R.string.smart_home_closed));
                            }
                            break;
                        case 32:
                            devNameRes = R.string.smart_home_montion_sensor;
                            if (open) {
                                sb.append(BaseApplication.getContext().getResources().getString(R.string.smart_home_detected_someone));
                            }
                            break;
                        case 33:
                            devNameRes = R.string.smart_home_smoke_sensor;
                            if (open) {
                                sb.append(BaseApplication.getContext().getResources().getString(R.string.smart_home_smoke_detected));
                            }
                            break;
                        case 34:
                            devNameRes = R.string.smart_home_gas_sensor;
                            if (open) {
                                sb.append(BaseApplication.getContext().getResources().getString(R.string.smart_home_detected_gas_leak));
                            }
                            break;
                        case 35:
                            devNameRes = R.string.smart_home_water_sensor;
                            if (open) {
                                sb.append(BaseApplication.getContext().getResources().getString(R.string.smart_home_detected_water));
                            }
                            break;
                        default:
                            break;
                    }
                    holder.setText(R.id.alarm_item_info, sb.toString())
                            .setTextColor(R.id.alarm_item_info, grayColor)
                            .setText(R.id.alarm_item_name, BaseApplication.getContext().getResources().getString(devNameRes));
                    break;
            }
            // Picture handling below runs for every type that reaches this branch, including ones
            // no case above matches.
            ImageView photoImageView = holder.getView(R.id.alarm_photo_item_image);
            photoImageView.setBackgroundColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.common_float_transparent));
            // The item is stored as a tag so the RemotePicTask callback can confirm the view still
            // shows this item before loading its result.
            photoImageView.setTag(R.id.alarm_photo_item_image, item);
            String path = item.getPicPath();
            f_2.b("AlarmPicAdapter--convert picPath=" + path);

            // answer:0: rejected, 1: accepted
            int errResId = item.getAnswer() == 0 ? R.drawable.common_ic_call_rejection : R.drawable.common_ic_call_acceptance;

            // Type 2 keeps the rejected or accepted icon chosen from answer, and type 6 shows that
            // icon directly with no load. Every other type falls back to common_null_reminder.
            boolean hasPic = alarmType == 2;
            if (alarmType != 6) {
                if (!hasPic)
                    errResId = R.drawable.common_null_reminder;
                // Paths starting with "alarm" are resolved asynchronously from bucket name and end
                // point. Other paths are appended to the API host, so a picPath of "/p/1.jpg"
                // loads from getHost(server) + "/p/1.jpg".
                if (path.startsWith("alarm")) {
                    // errResId is reassigned above, so the anonymous class needs this final copy.
                    final int fErrorResId = errResId;
                    RemotePicTask mRemotePicAsyncTask = new RemotePicTask() {
                        @Override
                        protected void onResult(boolean status, String result) {
                            // A null result, or a view now bound to another record, loads
                            // nothing. The image view keeps what it already shows.
                            if (result != null && photoImageView.getTag(R.id.alarm_photo_item_image) == item) {
                                loadPicture(true, result, photoImageView, fErrorResId, item.getBucket_name());
                            }
                        }
                    };
                    // Arguments go in the order path, bucket name, end point.
                    mRemotePicAsyncTask.execute(path, item.getBucket_name(), item.getEnd_point());
                } else {
                    String imgPath = ApiConfig.getHost(ApiConfig.server) + item.getPicPath();
                    loadPicture(false, imgPath, photoImageView, errResId, "");
                }
            } else {
                // Type 6 rows never load a picture; they show only the call icon.
                photoImageView.setImageResource(errResId);
            }
        }
        // 设置是否显示播放按钮
        if (alarmType == 0 && !TextUtils.isEmpty(item.getVideoPath()) && !item.getVideoPath().contains("null")) {
            // The play button appears only for type 0 rows whose video path is non-empty and does
            // not contain the text "null"; every other row hides it.
            a_2.h(holder.getView(R.id.camera_short_video_play)).call(true);
        } else {
            a_2.h(holder.getView(R.id.camera_short_video_play)).call(false);
        }
    }

    /**
     * When a row is recycled, its image view is handed to PictureLoader.clear; this is skipped
     * when no activity was supplied.
     */
    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
        if (activity == null)
            return;
        if (holder.getView(R.id.alarm_photo_item_image) != null)
            PictureLoader.getInstance().clear(holder.getView(R.id.alarm_photo_item_image));
    }

    /**
     * Only stores the value. Rows already on screen keep their old form until rebound, so callers
     * must refresh the list themselves.
     */
    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    /**
     * Like setAlarmType, this takes effect only on rows bound after the call.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }
}
