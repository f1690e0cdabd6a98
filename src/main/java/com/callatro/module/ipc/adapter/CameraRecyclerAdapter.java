/*
 * Binds each Camera from BaseApplication's camera list to a card showing the name, a 16:9
 * thumbnail, share, alarm, cloud-storage or one-key-unlock, record-list and play controls, and a
 * connection-state overlay. Which controls are enabled or shown depends on whether the user is the
 * master and on CameraHelper's gid-range checks. A thumbnail loads only when the play-path file
 * exists and the path-plus-play-time key differs from the tag on the image view; onViewRecycled
 * clears that tag, so a reused view reloads. Child clicks are registered so the owning screen
 * handles the controls.
 */
package com.callatro.module.ipc.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.camera.wakeup.DeviceUtil;
import app.image.loader.ImageLoaderManager;
import app.image.option.ImageOptionsBuilder;
import app.push.camera.CameraHelper;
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
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.module.ipc.widget.LoadingTip;

public class CameraRecyclerAdapter extends BaseQuickAdapter<Camera, BaseViewHolder> {

    /**
     * Passed to loadFragmentImage for every thumbnail load.
     */
    private Fragment fragment;
    /**
     * Read once at construction; it picks the share icon set and the smaller cloud text size.
     */
    private String language;
    /**
     * Fixed at construction. Height is width * 9 / 16 in integer arithmetic, so 1080 gives 9720 /
     * 16 = 607.
     */
    private final int imageWidth;
    private final int imageHeight;


    public CameraRecyclerAdapter(Fragment fragment) {
        // The data list comes from BaseApplication.getInstance().getCameras() when the adapter is
        // built.
        super(LayoutRes2.camera_item, BaseApplication.getInstance().getCameras());
        this.fragment = fragment;
        this.language = DeviceUtil.getLanguageEnv();
        this.imageWidth = DeviceUtil.getScreenWidth();
        this.imageHeight = imageWidth * 9 / 16;
    }

    @Override
    protected void convert(BaseViewHolder helper, Camera item) {
        helper.setText(IdRes.tv_camera_name, item.getName());
        ImageView layout_view = helper.getView(IdRes.model_bg);

        //当前相机播放路径
        String playPath = item.getPlayPath();
        //判断摄像机gid范围
        boolean isMixed = CameraHelper.isGidRangeMixed(item);
        boolean isLS = CameraHelper.isGidRange2501To3000(item);
        boolean isYunshangCloud = CameraHelper.isGidRange3001To3500(item);
        boolean isYunshanCard = CameraHelper.isGidRange4001To4500(item);
        //该用户是否是创建者，监控是非共享而来
        boolean isMaster = item.getIsMaster() == 1;
        // The height is set before any load, so the view size matches the size requested from the
        // loader.
        layout_view.getLayoutParams().height = this.imageHeight;
        boolean isFileExist = FileUtils.isFileExists(playPath);
        if (isFileExist) {
            String playUrl = playPath + item.getPlayTime();
            String recordOldUrl = (String) layout_view.getTag(IdRes.tv_camera_name);
            // Rebinding a camera whose path and play time are unchanged skips the loader. For
            // example, path "a.jpg" with play time 100 gives the key "a.jpg100" both times.
            if (recordOldUrl == null || !playUrl.equals(recordOldUrl)) {
                ImageOptionsBuilder optionsBuilder = new ImageOptionsBuilder(layout_view);
                // The tag is set before the load is requested, so a later bind with the same key
                // does not retry even if this load fails.
                layout_view.setTag(IdRes.tv_camera_name, playUrl);
                optionsBuilder.signature(new d_2(item.getPlayTime()));
                optionsBuilder.diskCacheStrategy(32);
                optionsBuilder.skipMemoryCache(false);
                optionsBuilder.size(imageWidth, imageHeight);
                optionsBuilder.error(getBackgroundRes(item));
                ImageLoaderManager.notifyLoadResult(false, playPath, optionsBuilder);
                ImageLoaderManager.getInstance().loadFragmentImage(fragment, optionsBuilder.build());
            }
        } else {
            Logger.info("CameraRecyclerAdapter--convert default image     name =  " + item.getName());
            layout_view.setImageResource(getBackgroundRes(item));
        }


        ImageView ivShareCamera = helper.getView(IdRes.share_camera);
        TextView tvShareCamera = helper.getView(IdRes.tv_share_camera);
        // Chinese locales use the plain selectors and all others use the foreign ones. Masters get
        // share, and shared-in cameras get delete share.
        if (language != null && language.contains("zh")) {
            if (isMaster) {
                ivShareCamera.setImageResource(DrawableIds.common_share_selector);
                tvShareCamera.setText(StringIds.share);
            } else {
                ivShareCamera.setImageResource(DrawableIds.common_delete_share_selector);
                tvShareCamera.setText(StringIds.delete_share);
            }
        } else {
            if (isMaster) {
                ivShareCamera.setImageResource(DrawableIds.common_share_foreign_selector);
                tvShareCamera.setText(StringIds.share);
            } else {
                ivShareCamera.setImageResource(DrawableIds.common_delete_share_foreign_selector);
                tvShareCamera.setText(StringIds.delete_share);
            }
        }

        View alarmSetLayoutView = helper.getView(IdRes.layout_alarm_settings);
        // Alarm settings are enabled only for a master whose gid is not in the mixed range; the
        // image and text below follow the same rule.
        alarmSetLayoutView.setEnabled(!isMixed && isMaster);

        ImageView alarmSetImageView = helper.getView(IdRes.iv_alarm_settings);
        TextView alarmSetTextView = helper.getView(IdRes.tv_alarm_settings);
        alarmSetImageView.setEnabled(!isMixed && isMaster);
        alarmSetTextView.setEnabled(!isMixed && isMaster);

        // Status 0 pairs the disarm selector with alarm_arming; any other value pairs the arming
        // selector with alarm_disarming.
        if (item.getAlarmStatus() == 0) {//撤防状态
            alarmSetImageView.setImageResource(DrawableIds.common_disarm_selector);
            alarmSetTextView.setText(StringIds.alarm_arming);
        } else {//布防状态
            alarmSetImageView.setImageResource(DrawableIds.common_arming_selector);
            alarmSetTextView.setText(StringIds.alarm_disarming);
        }
        // True only for a master whose camera is outside the mixed range or inside 4001–4500. A
        // non-master is always false, and a master with a mixed gid outside that range is false.
        boolean isOpenCloudStorage = isMaster && (!isMixed || isYunshanCard);

        ImageView cloudStorageImageView = helper.getView(IdRes.iv_cloud_storage_play);
        ImageView cloud_up_iv = helper.getView(IdRes.iv_cloud_storage_up);
        TextView cloudStorageTextView = helper.getView(IdRes.tv_cloud_storage_play);
        View switchImageView = helper.getView(IdRes.iv_notification_switch_status);
        // The switch view is enabled only when alarm_cloud_switch is 1.
        switchImageView.setEnabled(item.getAlarm_cloud_switch() == 1);
        View cloudStorageView = helper.getView(IdRes.layout_cloud_storage_play);
        cloudStorageView.setEnabled(isOpenCloudStorage);

        cloudStorageImageView.setEnabled(isOpenCloudStorage);
        cloudStorageTextView.setEnabled(isOpenCloudStorage);
        // For the 2501–3000 range, the record list is enabled only for the master; for all other
        // ranges it is always enabled.
        if (isLS) {
            helper.getView(IdRes.layout_record_play_list_adapter).setEnabled(isMaster);
            helper.getView(IdRes.tv_record_play_list_adapter).setEnabled(isMaster);
        } else {
            helper.getView(IdRes.layout_record_play_list_adapter).setEnabled(true);
            helper.getView(IdRes.tv_record_play_list_adapter).setEnabled(true);
        }

        Logger.info("CameraRecyclerAdapter--convert-isDarkMode->" + DeviceUtil.isDarkMode(BaseApplication.getContext()));
        // This has to come after the icons set above, because it replaces them in dark mode: the
        // alarm icon for mixed cameras, and the cloud icon when cloud storage is not open.
        if (DeviceUtil.isDarkMode(BaseApplication.getContext())) {
            if (isMixed) {
                alarmSetImageView.setImageResource(DrawableIds.common_ic_disarm_start_nor);
            }
            if (!isOpenCloudStorage) {
                cloudStorageImageView.setImageResource(DrawableIds.common_ic_cloud_storage_play_gray);
            }
        }

        // The cloud text has three cases: the 4001–4500 range shows the card list, status "use"
        // shows play cloud video and enables the up icon, and anything else, including an empty or
        // null status, shows open cloud storage.
        if (isOpenCloudStorage) {
            if (isYunshanCard) {
                cloudStorageTextView.setText(BaseApplication.getContext().getString(StringIds.yunshan_card_list));
            } else if (!TextUtils.isEmpty(item.getStatus()) && item.getStatus().equals("use")) {
                cloudStorageTextView.setText(BaseApplication.getContext().getString(StringIds.cloud_storage_play_cloud_video));
                cloud_up_iv.setEnabled(true);
            } else {
                cloudStorageTextView.setText(BaseApplication.getContext().getString(StringIds.cloud_storage_open_cloud_storage));
                cloud_up_iv.setEnabled(false);
            }
            // The cloud-storage layout and the one-key-unlock layout are alternatives; each branch
            // passes true to one and false to the other.
            helper.setGone(IdRes.layout_cloud_storage_play, true);
            helper.setGone(IdRes.layout_one_key_unlock, false);

        } else {
            // Only in the 3001–3500 case without open cloud storage is the cloud layout swapped
            // for one-key unlock. Unlock is enabled for the master only, and its click is
            // registered only here.
            if (isYunshangCloud) {
                helper.setGone(IdRes.layout_cloud_storage_play, false);
                helper.setGone(IdRes.layout_one_key_unlock, true);
                helper.getView(IdRes.layout_one_key_unlock).setEnabled(item.getIsMaster() == 1 ? true : false);
                helper.getView(IdRes.iv_one_key_unlock).setEnabled(item.getIsMaster() == 1 ? true : false);
                helper.getView(IdRes.tv_one_key_unlock).setEnabled(item.getIsMaster() == 1 ? true : false);
                helper.addOnClickListener(IdRes.layout_one_key_unlock);
            } else if (isYunshanCard) {
                cloudStorageTextView.setText(BaseApplication.getContext().getString(StringIds.yunshan_card_list));
                helper.setGone(IdRes.layout_cloud_storage_play, true);
                helper.setGone(IdRes.layout_one_key_unlock, false);
            } else {
                cloudStorageTextView.setText(BaseApplication.getContext().getString(StringIds.cloud_storage));
                helper.setGone(IdRes.layout_cloud_storage_play, true);
                helper.setGone(IdRes.layout_one_key_unlock, false);
            }
            // The up icon is disabled whenever cloud storage is not open.
            cloud_up_iv.setEnabled(false);
        }
        // Same substring test as the share icons; languages that are neither Chinese nor English
        // get size 10.
        if (language != null && (!language.contains("zh") && !language.contains("en"))) {
            cloudStorageTextView.setTextSize(10);
        }

        // Registered on every bind, so recycled views keep routing taps to the adapter's
        // child-click listener.
        helper.addOnClickListener(IdRes.layout_share_camera);
        helper.addOnClickListener(IdRes.preview);
        helper.addOnClickListener(IdRes.layout_record_play_list_adapter);
        helper.addOnClickListener(IdRes.layout_cloud_storage_play);
        helper.addOnClickListener(IdRes.layout_alarm_settings);

        ImageView preview = helper.getView(IdRes.camera_play);
        helper.addOnClickListener(IdRes.camera_play);


        LoadingTip loadingTip = helper.getView(IdRes.camera_loading);
        // States 22 and 44 change the overlay only for non-mixed cameras, while 33 and 11 handle
        // mixed and non-mixed cameras differently. Any other value leaves the overlay as it was
        // last bound.
        switch (item.getConnectState()) {
            case 22:
            case 44:
                if (!isMixed) {
                    loadingTip.setLoadingTip(14);
                    preview.setVisibility(View.GONE);
                }
                break;
            case 33:

                if (isMixed) {
                    loadingTip.setLoadingTip(15);
                    preview.setVisibility(View.VISIBLE);
                    // For mixed cameras, isLiteOsOffline picks the offline icon over the standby
                    // icon.
                    if (item.isLiteOsOffline()) {
                        preview.setImageResource(DrawableIds.ic_camera_offline);
                    } else {
                        preview.setImageResource(DrawableIds.ic_camera_standby);
                    }
                } else {
                    loadingTip.setLoadingTipWithMessage(18, item.getConnectFailMsg());
                    preview.setVisibility(View.GONE);
                }
                break;
            case 11:
                loadingTip.setLoadingTip(15);
                preview.setVisibility(View.VISIBLE);
                if (isMixed) {
                    if (item.isLiteOsOffline()) {
                        preview.setImageResource(DrawableIds.ic_camera_offline);
                    } else {
                        preview.setImageResource(DrawableIds.ic_camera_standby);
                    }
                } else {
                    preview.setImageResource(DrawableIds.common_play_selector);
                }
                break;
        }
    }


    /**
     * Removing the key means the next bind of this view reloads the thumbnail even for the same
     * camera.
     */
    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
        holder.getView(IdRes.model_bg).setTag(IdRes.tv_camera_name, null);
    }

    /**
     * The checks run in order, and the first match wins. For mixed cameras, the gid is parsed
     * before any range check, so it must be a decimal integer string. After that: 1001–1500 gives
     * battery; 4001–4500 or a special product gives solar; gid 1501 gives battery; 1502 gives
     * solar; other mixed gids give qiangji. Non-mixed cameras in 2001–2499 get qiangji. Model 1
     * gets kapianji, and model 4 and all other models get yaotouji.
     */
    private int getBackgroundRes(Camera camera) {
        if (CameraHelper.isGidRangeMixed(camera)) {
            int gid = Integer.parseInt(camera.getGid());
            if (CameraHelper.isGidRange1001To1500(camera)) {
                return DrawableIds.wire_free_battery_camera_bg;
            } else if (CameraHelper.isGidRange4001To4500(camera) || CameraHelper.isSpecialProduct(camera)) {
                return DrawableIds.camera_solar_bg;
            } else if (gid == 1501) {
                return DrawableIds.wire_free_battery_camera_bg;
            } else if (gid == 1502) {
                return DrawableIds.camera_solar_bg;
            }
            return DrawableIds.qiangji_bg;
        } else if (CameraHelper.isGidRange2001To2499(camera)) {
            return DrawableIds.qiangji_bg;
        } else if (camera.getModelId() == 1) {
            return DrawableIds.kapianji_bg;
        } else if (camera.getModelId() == 4) {
            return DrawableIds.yaotouji_bg;
        } else {
            return DrawableIds.yaotouji_bg;
        }
    }
}
