/*
 * Binds CameraSettingActivity's fields to views in its settings layout and sends clicks on ten
 * rows and buttons to the activity's UIClick. The constructor resolves every ID under a root view,
 * assigns the cast view to the matching activity field, and wires debounced listeners on the
 * clickable ones while also keeping them here. unbind must come after binding and only once: it
 * nulls the activity's fields, then detaches and forgets each listener view.
 */
package com.cn.dq.ipc.ui.activity.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

public class CameraSettingActivity_ViewBinding implements Unbinder {
    /**
     * Bound activity; null after unbind, which makes a repeated unbind throw.
     */
    private CameraSettingActivity target;

    /**
     * These ten View fields mirror exactly the views given listeners in the constructor, so unbind
     * has a handle to detach each listener.
     */
    private View toolbarBackView;

    private View cameraNameBtnView;

    private View basicInfoBtnView;

    private View basicSettingsBtnView;

    private View settingAlarmBtnView;

    private View changePasswordBtnView;

    private View rebootCameraView;

    private View unBindCameraBtnView;

    private View sdcardFormatView;

    private View settingWifiView;

    /**
     * Searches from the decor view, so the activity's content must already be set or the first
     * required lookup throws.
     */
    @UiThread
    public CameraSettingActivity_ViewBinding(CameraSettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every lookup is required: a missing ID or a view of the wrong type throws
     * IllegalStateException whose message names the field in quotes, so the layout has to carry
     * all of these IDs.
     */
    @UiThread
    public CameraSettingActivity_ViewBinding(final CameraSettingActivity target, View source) {
        this.target = target;

        View view;
        // Looking up first and casting second keeps the untyped view available to store in
        // toolbarBackView for later detaching.
        view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'UIClick'");
        target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
        toolbarBackView = view;
        // The debounced listener lets only one of several quick clicks through to UIClick, which
        // receives the tapped view and is shared by all ten clickable views.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        // Text and image views that only display state are bound in one step and get no listener
        // or stored handle.
        target.cameraNameTxt = Utils.findRequiredViewAsType(source, R.id.camera_name_txt, "field 'cameraNameTxt'", TextView.class);
        view = Utils.findRequiredView(source, R.id.camera_name_btn, "field 'cameraNameBtn' and method 'UIClick'");
        target.cameraNameBtn = Utils.castView(view, R.id.camera_name_btn, "field 'cameraNameBtn'", RelativeLayout.class);
        cameraNameBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });
        target.hintUpdateImg = Utils.findRequiredViewAsType(source, R.id.hint_update_img, "field 'hintUpdateImg'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.basic_info_btn, "field 'basicInfoBtn' and method 'UIClick'");
        target.basicInfoBtn = Utils.castView(view, R.id.basic_info_btn, "field 'basicInfoBtn'", RelativeLayout.class);
        basicInfoBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });
        target.llCameraSettingInfo = Utils.findRequiredViewAsType(source, R.id.ll_camera_setting_info, "field 'llCameraSettingInfo'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.basic_settings_btn, "field 'basicSettingsBtn' and method 'UIClick'");
        target.basicSettingsBtn = Utils.castView(view, R.id.basic_settings_btn, "field 'basicSettingsBtn'", RelativeLayout.class);
        basicSettingsBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_alarm_btn, "field 'settingAlarmBtn' and method 'UIClick'");
        target.settingAlarmBtn = Utils.castView(view, R.id.setting_alarm_btn, "field 'settingAlarmBtn'", RelativeLayout.class);
        settingAlarmBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.change_password_btn, "field 'changePasswordBtn' and method 'UIClick'");
        target.changePasswordBtn = Utils.castView(view, R.id.change_password_btn, "field 'changePasswordBtn'", RelativeLayout.class);
        changePasswordBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.reboot_camera, "field 'rebootCamera' and method 'UIClick'");
        target.rebootCamera = Utils.castView(view, R.id.reboot_camera, "field 'rebootCamera'", RelativeLayout.class);
        rebootCameraView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });
        // Field names need not match IDs: camSettingDown is found through ll_camera_setting_down,
        // so renaming either side must keep this pairing.
        target.camSettingDown = Utils.findRequiredViewAsType(source, R.id.ll_camera_setting_down, "field 'camSettingDown'", LinearLayout.class);
        target.lyCameraSetting = Utils.findRequiredViewAsType(source, R.id.ly_camera_setting, "field 'lyCameraSetting'", LinearLayout.class);
        // unBindCameraBtn is cast to TextView rather than RelativeLayout like the other buttons,
        // so the layout element for this ID must be a TextView or the cast throws.
        view = Utils.findRequiredView(source, R.id.unbind_camera_btn, "field 'unBindCameraBtn' and method 'UIClick'");
        target.unBindCameraBtn = Utils.castView(view, R.id.unbind_camera_btn, "field 'unBindCameraBtn'", TextView.class);
        unBindCameraBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });
        // basicSetLine is bound as a plain View with no cast, so any view type under this ID is
        // accepted.
        target.basicSetLine = Utils.findRequiredView(source, R.id.basic_set_line, "field 'basicSetLine'");
        target.llSdcardInfo = Utils.findRequiredViewAsType(source, R.id.ll_sdcard_info, "field 'llSdcardInfo'", LinearLayout.class);
        target.totalSize = Utils.findRequiredViewAsType(source, R.id.total_size, "field 'totalSize'", TextView.class);
        target.residue = Utils.findRequiredViewAsType(source, R.id.residue, "field 'residue'", TextView.class);
        // sdcardFormat is looked up through format_btn; the quoted field name in the error message
        // is what points to the failing binding.
        view = Utils.findRequiredView(source, R.id.format_btn, "field 'sdcardFormat' and method 'UIClick'");
        target.sdcardFormat = Utils.castView(view, R.id.format_btn, "field 'sdcardFormat'", RelativeLayout.class);
        sdcardFormatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });
        target.tvFormat = Utils.findRequiredViewAsType(source, R.id.tv_format, "field 'tvFormat'", TextView.class);
        target.lyCameraSettingAnother = Utils.findRequiredViewAsType(source, R.id.ly_camera_setting_another, "field 'lyCameraSettingAnother'", LinearLayout.class);
        // Last clickable binding; settingWifiView is the tenth handle that unbind detaches.
        view = Utils.findRequiredView(source, R.id.setting_wifi, "field 'settingWifi' and method 'UIClick'");
        target.settingWifi = Utils.castView(view, R.id.setting_wifi, "field 'settingWifi'", RelativeLayout.class);
        settingWifiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.UIClick(p0);
            }
        });
    }

    /**
     * Releases the binding. Reading and nulling target first means a second call throws "Bindings
     * already cleared." before any field is touched.
     */
    @Override
    @CallSuper
    public void unbind() {
        CameraSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears all twenty-two activity view fields so the activity no longer holds the old view
        // tree.
        target.toolbarBack = null;
        target.toolbarTitle = null;
        target.cameraNameTxt = null;
        target.cameraNameBtn = null;
        target.hintUpdateImg = null;
        target.basicInfoBtn = null;
        target.llCameraSettingInfo = null;
        target.basicSettingsBtn = null;
        target.settingAlarmBtn = null;
        target.changePasswordBtn = null;
        target.rebootCamera = null;
        target.camSettingDown = null;
        target.lyCameraSetting = null;
        target.unBindCameraBtn = null;
        target.basicSetLine = null;
        target.llSdcardInfo = null;
        target.totalSize = null;
        target.residue = null;
        target.sdcardFormat = null;
        target.tvFormat = null;
        target.lyCameraSettingAnother = null;
        target.settingWifi = null;

        // Each listener closed over target, so setting it to null and dropping the view handle
        // removes the remaining reference from the views to the activity.
        toolbarBackView.setOnClickListener(null);
        toolbarBackView = null;
        cameraNameBtnView.setOnClickListener(null);
        cameraNameBtnView = null;
        basicInfoBtnView.setOnClickListener(null);
        basicInfoBtnView = null;
        basicSettingsBtnView.setOnClickListener(null);
        basicSettingsBtnView = null;
        settingAlarmBtnView.setOnClickListener(null);
        settingAlarmBtnView = null;
        changePasswordBtnView.setOnClickListener(null);
        changePasswordBtnView = null;
        rebootCameraView.setOnClickListener(null);
        rebootCameraView = null;
        unBindCameraBtnView.setOnClickListener(null);
        unBindCameraBtnView = null;
        sdcardFormatView.setOnClickListener(null);
        sdcardFormatView = null;
        settingWifiView.setOnClickListener(null);
        settingWifiView = null;
    }
}
