/*
 * Connects CameraPlayActivity's fields to the views of its inflated layout and routes clicks on
 * four of those views to the activity's UIClick. The constructor looks up each view under source,
 * casts it to the field's declared type and stores it on target. It also keeps the four clickable
 * views in this object's own fields so unbind can detach their listeners later. unbind may run
 * only once, and afterwards every bound field on the activity is null again.
 */
package com.cn.dq.ipc.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.widget.cameraplay.CameraPlayHorizontalControlView;
import com.cn.dq.ipc.widget.cameraplay.CameraPlayRemoteMachineControlView;
import com.cn.dq.ipc.widget.cameraplay.CameraPlayView;

import me.relex.circleindicator.CircleIndicator;

/**
 * The type parameter lets the same binder serve any CameraPlayActivity subtype; target stays set
 * from construction until unbind.
 */
public class CameraPlayActivity_ViewBinding<T extends CameraPlayActivity> implements Unbinder {
    protected T target;

    /**
     * Held only so unbind can clear the click listener; the same applies to the next three fields.
     */
    private View toolbarBackView;

    private View cameraSettingView;

    private View fullScreenPortraitPlayView;

    private View fullScreenLandPlayView;

    /**
     * Every lookup here is required: ButterKnife's Utils throws an exception carrying the quoted
     * description when the id is missing under source or the view has another type. A layout
     * change that drops or retypes one of these ids therefore fails at binding time.
     */
    @UiThread
    public CameraPlayActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbar_back' and method 'UIClick'");
        target.toolbar_back = Utils.castView(view, R.id.toolbar_back, "field 'toolbar_back'", ImageView.class);
        toolbarBackView = view;
        // The debouncing listener suppresses rapid repeated taps, and the same UIClick handler
        // serves all four views, so it receives the clicked view as its argument.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.camera_setting, "field 'cameraSetting' and method 'UIClick'");
        target.cameraSetting = Utils.castView(view, R.id.camera_setting, "field 'cameraSetting'", ImageView.class);
        cameraSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.full_screen_portrait_play, "field 'fullScreenPortraitPlay' and method 'UIClick'");
        target.fullScreenPortraitPlay = Utils.castView(view, R.id.full_screen_portrait_play, "field 'fullScreenPortraitPlay'", ImageView.class);
        fullScreenPortraitPlayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.full_screen_land_play, "field 'fullScreenLandPlay' and method 'UIClick'");
        target.fullScreenLandPlay = Utils.castView(view, R.id.full_screen_land_play, "field 'fullScreenLandPlay'", ImageView.class);
        fullScreenLandPlayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        // These views are bound without listeners, but their ids must still exist in the layout.
        target.mCameraPlayView = Utils.findRequiredViewAsType(source, R.id.cameraPlayView, "field 'mCameraPlayView'", CameraPlayView.class);
        target.playerLayout = Utils.findRequiredViewAsType(source, R.id.player_layout, "field 'playerLayout'", RelativeLayout.class);
        target.cameraPlayLayout = Utils.findRequiredViewAsType(source, R.id.cameraPlayLayout, "field 'cameraPlayLayout'", RelativeLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", CircleIndicator.class);
        target.mViewPagerContainer = Utils.findRequiredViewAsType(source, R.id.viewPagerContainer, "field 'mViewPagerContainer'", LinearLayout.class);
        target.mCameraPlayRemoteMachineControlViewFrag = Utils.findRequiredViewAsType(source, R.id.camera_play_remotemachine_controlviewFrag, "field 'mCameraPlayRemoteMachineControlViewFrag'", LinearLayout.class);
        target.mCameraPlayRemoteMachineControlView = Utils.findRequiredViewAsType(source, R.id.camera_play_remotemachine_controlview, "field 'mCameraPlayRemoteMachineControlView'", CameraPlayRemoteMachineControlView.class);
        target.mCameraPlayHorizontalControlView = Utils.findRequiredViewAsType(source, R.id.cameraPlayHorizontalControlView, "field 'mCameraPlayHorizontalControlView'", CameraPlayHorizontalControlView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails fast, because target is set to null at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulls every field set in the constructor, so the activity stops referencing its views
        // after unbinding.
        target.toolbar = null;
        target.toolbar_back = null;
        target.toolbar_title = null;
        target.cameraSetting = null;
        target.fullScreenPortraitPlay = null;
        target.fullScreenLandPlay = null;
        target.mCameraPlayView = null;
        target.playerLayout = null;
        target.cameraPlayLayout = null;
        target.mViewPager = null;
        target.mIndicator = null;
        target.mViewPagerContainer = null;
        target.mCameraPlayRemoteMachineControlViewFrag = null;
        target.mCameraPlayRemoteMachineControlView = null;
        target.mCameraPlayHorizontalControlView = null;

        // Listeners are removed before the references are dropped, because the anonymous listeners
        // hold target; leaving them on the views would keep the activity reachable from those
        // views.
        toolbarBackView.setOnClickListener(null);
        toolbarBackView = null;
        cameraSettingView.setOnClickListener(null);
        cameraSettingView = null;
        fullScreenPortraitPlayView.setOnClickListener(null);
        fullScreenPortraitPlayView = null;
        fullScreenLandPlayView.setOnClickListener(null);
        fullScreenLandPlayView = null;

        this.target = null;
    }
}
