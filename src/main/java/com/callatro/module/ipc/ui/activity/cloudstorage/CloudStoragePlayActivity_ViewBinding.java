/*
 * Connects the activity's view fields to views looked up by id in source, and clears them again on
 * unbind. The constructor fills all eleven fields with Utils.findRequiredViewAsType, which throws
 * if a view is missing or has another type. The quoted field name is used in that error message.
 */
package com.callatro.module.ipc.ui.activity.cloudstorage;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callatro.module.ipc.R;
import com.callatro.module.ipc.widget.LoadingTip;
import com.callatro.module.ipc.widget.SmartPickVideo;

public class CloudStoragePlayActivity_ViewBinding implements Unbinder {
    private CloudStoragePlayActivity target;

    @UiThread
    public CloudStoragePlayActivity_ViewBinding(CloudStoragePlayActivity target, View source) {
        // The target is kept so that unbind can clear the same activity's fields later.
        this.target = target;

        target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
        target.mIvGotoLocalFile = Utils.findRequiredViewAsType(source, R.id.iv_cloud_play_goto_local, "field 'mIvGotoLocalFile'", ImageView.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.video_player = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'video_player'", SmartPickVideo.class);
        target.cloudStorageFragmentContent = Utils.findRequiredViewAsType(source, R.id.cloud_storage_fragment_content, "field 'cloudStorageFragmentContent'", FrameLayout.class);
        target.mobileNetWarn = Utils.findRequiredViewAsType(source, R.id.mobile_net_warn, "field 'mobileNetWarn'", TextView.class);
        target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_cloud_play, "field 'toolbarLayout'", RelativeLayout.class);
        target.playLayout = Utils.findRequiredViewAsType(source, R.id.cloud_play_layout, "field 'playLayout'", FrameLayout.class);
        target.mIvPlayAndPause = Utils.findRequiredViewAsType(source, R.id.cloud_storage_file_play_pause, "field 'mIvPlayAndPause'", ImageView.class);
        target.mIvFullScreen = Utils.findRequiredViewAsType(source, R.id.fullscreen, "field 'mIvFullScreen'", ImageView.class);
        target.tipLayout = Utils.findRequiredViewAsType(source, R.id.tip_layout, "field 'tipLayout'", LoadingTip.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CloudStoragePlayActivity target = this.target;
        // The target reference is nulled before the fields are cleared, so a second unbind throws
        // IllegalStateException instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every bound field is set back to null.
        target.toolbarBack = null;
        target.mIvGotoLocalFile = null;
        target.toolbarTitle = null;
        target.video_player = null;
        target.cloudStorageFragmentContent = null;
        target.mobileNetWarn = null;
        target.toolbarLayout = null;
        target.playLayout = null;
        target.mIvPlayAndPause = null;
        target.mIvFullScreen = null;
        target.tipLayout = null;
    }
}
