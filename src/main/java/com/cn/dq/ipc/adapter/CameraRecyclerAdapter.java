/*
 * Binds the camera list held by the application object to camera cards. Each card has a 16:9
 * snapshot, share, alarm, cloud storage and record-list controls, and a connection status overlay.
 * Which controls are enabled depends on whether the user is the camera's master and on the model
 * family that CameraUtil reports (LiteOS or Anyka). The snapshot is read from a local file through
 * the image loader. Path plus play time is stored as a tag on the ImageView, so rebinding an
 * unchanged snapshot skips the reload. onViewRecycled clears that tag so a recycled view loads its
 * snapshot again.
 */
package com.cn.dq.ipc.adapter;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.signature.ObjectKey;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.image.CommonDiskCacheStrategy;
import com.cn.dq.ipc.image.ImageLoaderBuilder;
import com.cn.dq.ipc.image.imageload.ImageLoaderManager;
import com.cn.dq.ipc.util.CameraUtil;
import com.cn.dq.ipc.util.DeviceUtil;
import com.cn.dq.ipc.util.io.FileUtils;
import com.cn.dq.ipc.widget.LoadingTip;
import com.orhanobut.logger.Logger;

public class CameraRecyclerAdapter extends BaseQuickAdapter<Camera, BaseViewHolder> {
    /**
     * Passed to the image loader as the context for every snapshot load.
     */
    private Fragment mFragment;
    private final int imgHeight;
    private final int screenWidth;
    private String language;

    public CameraRecyclerAdapter(Fragment mFragment) {
        super(R.layout.camera_item, BaseApplicationLike.getInstance().getCameras());
        this.mFragment = mFragment;
        language = DeviceUtil.getLanguageEnv();
        screenWidth = DeviceUtil.getScreenWidth();

        // Height of a 16:9 image as wide as the screen. For example, a screen 1080 px wide gives
        // 1080 * 9 / 16 = 607 px, because integer division drops the .5.
        imgHeight = screenWidth * 9 / 16;

    }

    @Override
    protected void convert(BaseViewHolder helper, Camera camera) {
        helper.setText(R.id.tv_camera_name, camera.getName());

        ImageView model_bg = helper.getView(R.id.model_bg);

        String playPath = camera.getPlayPath();

        boolean isLiteOsCamera = CameraUtil.isLiteOSModel(camera);
        boolean isAnykaCamera = CameraUtil.isAnykaModel(camera);

        // Only the value 1 counts as master; any other value is treated as a shared camera.
        boolean isMaster = camera.getIsMaster() == 1;
        // 适应宽高为9/16
        model_bg.getLayoutParams().height = imgHeight;

        boolean fileIsExist = FileUtils.fileIsExist(playPath);

        if (fileIsExist) {
            // The key changes whenever the play time changes, even if the path stays the same, and
            // a changed key forces a new load.
            String curTag = playPath + camera.getPlayTime();

            // The tv_camera_name id is only used as a unique tag key on the ImageView; it has
            // nothing to do with that TextView.
            String orginTag = (String) model_bg.getTag(R.id.tv_camera_name);
            boolean change = true;
            if (orginTag != null && curTag.equals(orginTag)) {
                change = false;
            }

            if (change) {
                ImageLoaderBuilder options = new ImageLoaderBuilder(model_bg);
                // The tag is set before the load starts, so a rebind while the load is running
                // sees the key as current and does not start a second load.
                model_bg.setTag(R.id.tv_camera_name, curTag);

                // The play time is the cache signature and disk caching is off, so only the memory
                // cache can reuse a decoded snapshot, and only while the play time is the same.
                options.signature(new ObjectKey(camera.getPlayTime()));
                options.diskCacheStrategy(CommonDiskCacheStrategy.NONE);
                options.skipMemoryCache(false);
                // The image is decoded at card size. If the load fails, the model's default
                // background from getDrawable is shown instead.
                options.override(screenWidth, imgHeight).error(getDrawable(camera));
                ImageLoaderManager.setImageLoadBuidlerUrl(false, playPath, options);
                ImageLoaderManager.getInstance().showImage(mFragment, options.build());
            }
        } else {
            Logger.d("CameraRecyclerAdapter--convert default image     name =  " + camera.getName());
            // With no snapshot file on disk, the card shows the default background for the
            // camera's model.
            model_bg.setImageResource(getDrawable(camera));
        }


        ImageView share_camera = helper.getView(R.id.share_camera);
        TextView tv_share_camera = helper.getView(R.id.tv_share_camera);

        // Chinese locales use one drawable set and all other locales use the "foreign" set.
        // Masters get a share button; other users get a delete-share button.
        if (language != null && language.contains("zh")) {
            if (isMaster) {
                share_camera.setImageResource(R.drawable.camera_share_selector);
                tv_share_camera.setText(R.string.share);
            } else {
                share_camera.setImageResource(R.drawable.camera_delete_share_selector);
                tv_share_camera.setText(R.string.delete_share);
            }
        } else {
            if (isMaster) {
                share_camera.setImageResource(R.drawable.camera_share_foreign_selector);
                tv_share_camera.setText(R.string.share);
            } else {
                share_camera.setImageResource(R.drawable.camera_delete_share_foreign_selector);
                tv_share_camera.setText(R.string.delete_share);
            }
        }

        // Alarm settings are enabled only for masters of non-LiteOS cameras. The icon and label
        // follow the same rule, so their selectors show the disabled look too.
        helper.getView(R.id.layout_alarm_settings).setEnabled(!isLiteOsCamera && isMaster);
        ImageView iv_alarm_camera = helper.getView(R.id.iv_alarm_settings);
        TextView tv_alarm_camera = helper.getView(R.id.tv_alarm_settings);


        iv_alarm_camera.setEnabled(!isLiteOsCamera && isMaster);
        tv_alarm_camera.setEnabled(!isLiteOsCamera && isMaster);

        // The label names the action to take: status 0 offers arming, and any other value offers
        // disarming.
        if (camera.getAlarmStatus() == 0) {
            iv_alarm_camera.setImageResource(R.drawable.camera_disarm_selector);
            tv_alarm_camera.setText(R.string.alarm_arming);
        } else {
            iv_alarm_camera.setImageResource(R.drawable.camera_arming_selector);
            tv_alarm_camera.setText(R.string.alarm_disarming);
        }

        // Cloud storage is offered only to masters of cameras that are neither LiteOS nor Anyka.
        boolean mIsSuppCloudStorage = (isMaster && !isLiteOsCamera && !isAnykaCamera);
        // 云存储
        ImageView iv_cloud_storage_play = helper.getView(R.id.iv_cloud_storage_play);
        ImageView iv_cloud_storage_up = helper.getView(R.id.iv_cloud_storage_up);
        TextView tv_cloud_storage_play = helper.getView(R.id.tv_cloud_storage_play);
        helper.getView(R.id.layout_cloud_storage_play).setEnabled(mIsSuppCloudStorage);
        iv_cloud_storage_play.setEnabled(mIsSuppCloudStorage);
        tv_cloud_storage_play.setEnabled(mIsSuppCloudStorage);

        // On Anyka cameras the record list is enabled only for masters; on every other model it is
        // always enabled.
        if (isAnykaCamera) {
            helper.getView(R.id.layout_record_play_list_adapter).setEnabled(isMaster);
            helper.getView(R.id.tv_record_play_list_adapter).setEnabled(isMaster);
        } else {
            helper.getView(R.id.layout_record_play_list_adapter).setEnabled(true);
            helper.getView(R.id.tv_record_play_list_adapter).setEnabled(true);
        }

        if (mIsSuppCloudStorage) {
            // Only a status of exactly "use" counts as active. Null, empty or any other value
            // shows the open-cloud-storage text and disables the up icon.
            if (TextUtils.isEmpty(camera.getStatus()) || !camera.getStatus().equals("use")) {
                tv_cloud_storage_play.setText(BaseApplicationLike.context().getString(R.string.cloud_storage_open_cloud_storage));
                iv_cloud_storage_up.setEnabled(false);
            } else {
                tv_cloud_storage_play.setText(BaseApplicationLike.context().getString(R.string.cloud_storage_play_cloud_video));
                iv_cloud_storage_up.setEnabled(true);
            }
        } else {
            tv_cloud_storage_play.setText(BaseApplicationLike.context().getString(R.string.cloud_storage));
            iv_cloud_storage_up.setEnabled(false);
        }

        // The same language rule as the other adapters, here with 10 scaled pixels.
        if (language != null && !language.contains("zh") && !language.contains("en")) {
            tv_cloud_storage_play.setTextSize(10);
        }

        // Each of these ids reaches the host through BaseQuickAdapter's child-click listener.
        helper.addOnClickListener(R.id.layout_share_camera);
        helper.addOnClickListener(R.id.preview);
        helper.addOnClickListener(R.id.layout_record_play_list_adapter);
        helper.addOnClickListener(R.id.layout_cloud_storage_play);
        helper.addOnClickListener(R.id.layout_alarm_settings);

        ImageView camera_play = helper.getView(R.id.camera_play);
        helper.addOnClickListener(R.id.camera_play);

        LoadingTip camera_loading = helper.getView(R.id.camera_loading);

        // 按连接状态显示加载提示与播放按钮
        switch (camera.getConnectState()) {

            // Connected: loading tip code 15 is set and the play button is shown. LiteOS cameras
            // show an offline or standby icon instead of the play selector.
            case Config.CONNECT_SUCCESS:
                camera_loading.setLoadingTip(15);
                camera_play.setVisibility(View.VISIBLE);

                if (isLiteOsCamera) {

                    if (camera.ismIsLiteOSOffline())
                        camera_play.setImageResource(R.drawable.ic_camera_offline);
                    else
                        camera_play.setImageResource(R.drawable.ic_camera_standby);
                } else {
                    camera_play.setImageResource(R.drawable.camera_play_selector);
                }
                break;

            // While connecting, LiteOS cards keep whatever overlay they had. Other cards show tip
            // 14 and hide the play button.
            case Config.CONNECT_ING:
            case Config.CONNECT_ING_FOR_TUTK:
                if (!isLiteOsCamera) {
                    camera_loading.setLoadingTip(14);
                    camera_play.setVisibility(View.GONE);
                }
                break;

            // A LiteOS camera that fails to connect is drawn the same way as a connected one.
            // Other models show the camera's failure message with tip 18.
            case Config.CONNECT_FAIL:
                if (isLiteOsCamera) {
                    camera_loading.setLoadingTip(15);
                    camera_play.setVisibility(View.VISIBLE);

                    if (camera.ismIsLiteOSOffline())
                        camera_play.setImageResource(R.drawable.ic_camera_offline);
                    else
                        camera_play.setImageResource(R.drawable.ic_camera_standby);
                } else {
                    camera_loading.setLoadingTip(18, camera.getConnectFailMsg());
                    camera_play.setVisibility(View.GONE);
                }
                break;

            // Any other state leaves the overlay and play button unchanged.
            default:
                break;
        }


    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
        // Clearing the tag makes the next bind of this view reload its snapshot instead of
        // trusting the image the view held before.
        holder.getView(R.id.model_bg).setTag(R.id.tv_camera_name, null);
    }

    /**
     * Checks are made in order: LiteOS first, then gun model, then model id 1. Every other model
     * keeps yaotouji_bg, including AppConfig.MODEL_YAO_TOU_JI, whose branch changes nothing.
     */
    private int getDrawable(Camera camera) {
        int defIv = R.drawable.yaotouji_bg;
        if (CameraUtil.isLiteOSModel(camera)) {
            defIv = R.drawable.wire_free_battery_camera_bg;
        } else if (CameraUtil.isGunModel(camera)) {
            defIv = R.drawable.qiangji_bg;
        } else if (camera.getModelId() == 1) {
            defIv = R.drawable.kapianji_bg;
        } else if (camera.getModelId() == AppConfig.MODEL_YAO_TOU_JI) {// 这里是摇头机
        }

        return defIv;
    }
}
