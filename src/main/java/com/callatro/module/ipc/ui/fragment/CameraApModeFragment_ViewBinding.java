/*
 * Fills the fragment's nine view fields from the inflated layout and sends clicks on four of them
 * to CameraApModeFragment.onClick. unbind undoes both, and the four clickable views are kept in
 * fields so their listeners can be removed then.
 */
package com.callatro.module.ipc.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.camera.module.ipc.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callatro.module.ipc.widget.LoadingTip;

public class CameraApModeFragment_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind, and a second unbind then throws.
     */
    private CameraApModeFragment target;

    private View viewCameraPlay;
    private View viewAddCameraBtn;
    private View viewLayoutRecordPlay;
    private View viewPreview;

    @UiThread
    public CameraApModeFragment_ViewBinding(final CameraApModeFragment target, View source) {
        this.target = target;

        target.toolBarTitle = Utils.findRequiredViewAsType(source, R.id.tool_bar_title, "field 'toolBarTitle'", TextView.class);
        target.tipLayout = Utils.findRequiredViewAsType(source, R.id.tip_layout, "field 'tipLayout'", LoadingTip.class);
        View view;
        view = Utils.findRequiredView(source, R.id.add_camera_btn, "field 'add_camera_btn' and method 'onClick'");
        target.add_camera_btn = Utils.castView(view, R.id.add_camera_btn, "field 'add_camera_btn'", ImageView.class);
        viewAddCameraBtn = view;
        // ButterKnife's DebouncingOnClickListener ignores further clicks until the current one is
        // handled, so quick double taps reach onClick once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.preview, "field 'preview' and method 'onClick'");
        target.preview = Utils.castView(view, R.id.preview, "field 'preview'", FrameLayout.class);
        viewPreview = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.previewCameraName = Utils.findRequiredViewAsType(source, R.id.preview_camera_name, "field 'previewCameraName'", TextView.class);
        // The play button, the preview, the add button and the record-playback row all share the
        // one onClick, which tells them apart by view id.
        view = Utils.findRequiredView(source, R.id.camera_play, "field 'cameraPlay' and method 'onClick'");
        target.cameraPlay = Utils.castView(view, R.id.camera_play, "field 'cameraPlay'", ImageView.class);
        viewCameraPlay = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.cameraLoading = Utils.findRequiredViewAsType(source, R.id.camera_loading, "field 'cameraLoading'", LoadingTip.class);
        target.cameraModeIdBg = Utils.findRequiredViewAsType(source, R.id.camera_modeId_bg, "field 'cameraModeIdBg'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.layout_record_play, "field 'layoutRecordPlay' and method 'onClick'");
        target.layoutRecordPlay = Utils.castView(view, R.id.layout_record_play, "field 'layoutRecordPlay'", LinearLayout.class);
        viewLayoutRecordPlay = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CameraApModeFragment target = this.target;
        // Running unbind a second time fails fast instead of clearing fields that are already
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolBarTitle = null;
        target.tipLayout = null;
        target.add_camera_btn = null;
        target.preview = null;
        target.previewCameraName = null;
        target.cameraPlay = null;
        target.cameraLoading = null;
        target.cameraModeIdBg = null;
        target.layoutRecordPlay = null;

        // Listeners are removed from the kept views, so the old views no longer hold the fragment
        // after unbind.
        viewAddCameraBtn.setOnClickListener(null);
        this.viewAddCameraBtn = null;
        viewPreview.setOnClickListener(null);
        this.viewPreview = null;
        viewCameraPlay.setOnClickListener(null);
        this.viewCameraPlay = null;
        viewLayoutRecordPlay.setOnClickListener(null);
        this.viewLayoutRecordPlay = null;
    }
}
