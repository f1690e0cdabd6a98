/*
 * Connects thirteen view fields of CloudStorageFileFragment to views in its layout. These cover
 * the date label and its two arrows, the sound, screenshot, download and delete buttons, the
 * operation bar, the time ruler, and the next-step panel with its cancel, confirm and hint views.
 * The constructor looks each one up by id in the given root view. unbind drops the target and sets
 * every field back to null.
 */
package com.callatro.module.ipc.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.callatro.module.ipc.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callatro.timerulerview.RulerView;

public class CloudStorageFileFragment_ViewBinding implements Unbinder {
    private CloudStorageFileFragment target;
    
    @UiThread
    public CloudStorageFileFragment_ViewBinding(CloudStorageFileFragment target, View source) {
        // The target is kept only so unbind can clear this same fragment's fields later.
        this.target = target;
        // Each lookup requires the id to exist in source with the stated view type; otherwise
        // binding fails with a message that names the field.
        target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_cloud_storage_date, "field 'mTvDate'", TextView.class);
        target.mIvDateForward = Utils.findRequiredViewAsType(source, R.id.iv_cloud_storage_date_forward, "field 'mIvDateForward'", ImageView.class);
        target.mIvDateBackward = Utils.findRequiredViewAsType(source, R.id.iv_cloud_storage_date_backward, "field 'mIvDateBackward'", ImageView.class);
        target.mIvSoundSwitch = Utils.findRequiredViewAsType(source, R.id.sound_switch_btn, "field 'mIvSoundSwitch'", ImageView.class);
        target.mIvScreenshot = Utils.findRequiredViewAsType(source, R.id.screenshot_btn, "field 'mIvScreenshot'", ImageView.class);
        target.downloadFileBtn = Utils.findRequiredViewAsType(source, R.id.download_file_btn, "field 'downloadFileBtn'", ImageView.class);
        target.deleteFileBtn = Utils.findRequiredViewAsType(source, R.id.delete_file_btn, "field 'deleteFileBtn'", ImageView.class);
        target.cloudStorageOperation = Utils.findRequiredViewAsType(source, R.id.cloud_storage_operation, "field 'cloudStorageOperation'", LinearLayout.class);
        // The layout's time_ruler_view must be a RulerView from the time ruler library for this
        // cast to succeed.
        target.mRulerView = Utils.findRequiredViewAsType(source, R.id.time_ruler_view, "field 'mRulerView'", RulerView.class);
        target.mRlytNext = Utils.findRequiredViewAsType(source, R.id.rl_cloud_storage_next, "field 'mRlytNext'", RelativeLayout.class);
        target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cloud_storage_cancel, "field 'mTvCancel'", TextView.class);
        target.mTvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_cloud_storage_confirm, "field 'mTvConfirm'", TextView.class);
        target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_cloud_storage_hint, "field 'mTvHint'", TextView.class);
    }
    
    @CallSuper
    @Override
    public void unbind() {
        CloudStorageFileFragment target = this.target;
        // A second unbind finds target already null and throws IllegalStateException.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Every field set in the constructor is reset here so that no views are held after unbind;
        // a field added above needs a matching null line here.
        this.target = null;
        target.mTvDate = null;
        target.mIvDateForward = null;
        target.mIvDateBackward = null;
        target.mIvSoundSwitch = null;
        target.mIvScreenshot = null;
        target.downloadFileBtn = null;
        target.deleteFileBtn = null;
        target.cloudStorageOperation = null;
        target.mRulerView = null;
        target.mRlytNext = null;
        target.mTvCancel = null;
        target.mTvConfirm = null;
        target.mTvHint = null;
    }
}
