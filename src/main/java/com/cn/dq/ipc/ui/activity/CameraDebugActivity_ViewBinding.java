/*
 * Binds the views of a camera debug screen to fields of the target activity, routes clicks from
 * three views to the activity's single onClick handler, and undoes all of this on unbind. The
 * constructor looks up each view by resource id inside the given root view and casts it where the
 * field needs a specific widget type. It keeps the three clickable views in its own fields so that
 * unbind can detach their listeners. Lookups use Butter Knife's required-view helpers, so a
 * missing id fails while binding rather than later. unbind clears the activity fields, the
 * listeners and target, so it works once per binding.
 */
package com.cn.dq.ipc.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.widget.SwitchView;

/**
 * Generic over T, so one binding serves CameraDebugActivity and its subclasses. The fields it
 * writes are assigned directly on target, so they must be visible from this package.
 */
public class CameraDebugActivity_ViewBinding<T extends CameraDebugActivity> implements Unbinder {

    /**
     * Holds the activity until unbind; a null value later marks the bindings as already cleared.
     */
    protected T target;

    /**
     * These three fields keep the clickable views so their listeners can be removed in unbind.
     * Only toolbarBack is also stored on the activity.
     */
    private View toolbarBackView;
    private View appTestVerButton;
    private View firmwareTestVerButton;

    @UiThread
    public CameraDebugActivity_ViewBinding(final T target, View view) {
        this.target = target;

        // The description names both the field and the method, so the error raised for a missing
        // view points at both uses of this id.
        View view1 = Utils.findRequiredView(view, R.id.toolbar_back, "field 'toolbarBack' and method 'onClick'");
        // The same view is cast and checked as an ImageView for the activity field, and also kept
        // untyped in toolbarBackView for listener cleanup.
        target.toolbarBack = Utils.castView(view1, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
        toolbarBackView = view1;
        // The debouncing listener collapses rapid repeated taps before they reach the activity.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // All three listeners forward to the same target.onClick, which must tell the
                // source apart by the view it receives.
                target.onClick(view);
            }
        });
        // findRequiredViewAsType combines lookup and cast. A view of another class at this id
        // fails with the given field description.
        target.toolbarTitle = Utils.findRequiredViewAsType(view, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);

        target.hardwareVersion = Utils.findRequiredViewAsType(view, R.id.hardwareVersion, "field 'hardwareVersion'", TextView.class);

        target.cpu = Utils.findRequiredViewAsType(view, R.id.cpu, "field 'cpu'", TextView.class);
        target.sensor = Utils.findRequiredViewAsType(view, R.id.sensor, "field 'sensor'", TextView.class);
        target.lens = Utils.findRequiredViewAsType(view, R.id.lens, "field 'lens'", TextView.class);
        target.ddrForm = Utils.findRequiredViewAsType(view, R.id.ddrForm, "field 'ddrForm'", TextView.class);
        target.ddrSize = Utils.findRequiredViewAsType(view, R.id.ddrSize, "field 'ddrSize'", TextView.class);
        target.flashType = Utils.findRequiredViewAsType(view, R.id.flashType, "field 'flashType'", TextView.class);
        target.flashSize = Utils.findRequiredViewAsType(view, R.id.flashSize, "field 'flashSize'", TextView.class);
        target.lan = Utils.findRequiredViewAsType(view, R.id.lan, "field 'lan'", TextView.class);
        target.wireless = Utils.findRequiredViewAsType(view, R.id.wireless, "field 'wireless'", TextView.class);
        target.ptz = Utils.findRequiredViewAsType(view, R.id.ptz, "field 'ptz'", TextView.class);
        target.talk = Utils.findRequiredViewAsType(view, R.id.talk, "field 'talk'", TextView.class);
        target.speaker = Utils.findRequiredViewAsType(view, R.id.speaker, "field 'speaker'", TextView.class);
        target.microphone = Utils.findRequiredViewAsType(view, R.id.microphone, "field 'microphone'", TextView.class);
        target.ircut = Utils.findRequiredViewAsType(view, R.id.ircut, "field 'ircut'", TextView.class);
        target.infrared = Utils.findRequiredViewAsType(view, R.id.infrared, "field 'infrared'", TextView.class);
        target.photoresistors = Utils.findRequiredViewAsType(view, R.id.photoresistors, "field 'photoresistors'", TextView.class);
        target.button = Utils.findRequiredViewAsType(view, R.id.button, "field 'button'", TextView.class);
        target.light = Utils.findRequiredViewAsType(view, R.id.light, "field 'light'", TextView.class);
        target.tfcard = Utils.findRequiredViewAsType(view, R.id.tfcard, "field 'tfcard'", TextView.class);
        target.usbstorage = Utils.findRequiredViewAsType(view, R.id.usbstorage, "field 'usbstorage'", TextView.class);

        // The text fields fall into groups, bound in order: hardware details, software and network
        // details, then connection state.
        target.softwareVersion = Utils.findRequiredViewAsType(view, R.id.softwareVersion, "field 'softwareVersion'", TextView.class);

        target.resolution = Utils.findRequiredViewAsType(view, R.id.resolution, "field 'resolution'", TextView.class);
        target.videoformat = Utils.findRequiredViewAsType(view, R.id.videoformat, "field 'videoformat'", TextView.class);
        target.audioformat = Utils.findRequiredViewAsType(view, R.id.audioformat, "field 'audioformat'", TextView.class);
        target.ipaddr = Utils.findRequiredViewAsType(view, R.id.ipaddr, "field 'ipaddr'", TextView.class);
        target.netmask = Utils.findRequiredViewAsType(view, R.id.netmask, "field 'netmask'", TextView.class);
        target.gwaddr = Utils.findRequiredViewAsType(view, R.id.gwaddr, "field 'gwaddr'", TextView.class);
        target.macaddr = Utils.findRequiredViewAsType(view, R.id.macaddr, "field 'macaddr'", TextView.class);
        target.wifissid = Utils.findRequiredViewAsType(view, R.id.wifissid, "field 'wifissid'", TextView.class);
        target.protocol = Utils.findRequiredViewAsType(view, R.id.protocol, "field 'protocol'", TextView.class);
        target.uuid = Utils.findRequiredViewAsType(view, R.id.uuid, "field 'uuid'", TextView.class);

        target.connectIpAddr = Utils.findRequiredViewAsType(view, R.id.connect_ip_addr, "field 'connectIpAddr'", TextView.class);
        target.port = Utils.findRequiredViewAsType(view, R.id.port, "field 'port'", TextView.class);
        target.connectMode = Utils.findRequiredViewAsType(view, R.id.connect_mode, "field 'connectMode'", TextView.class);
        // This is the only bound field that is not a TextView. The layout must place a SwitchView
        // at this id, or the cast fails.
        target.pushAddressSet = Utils.findRequiredViewAsType(view, R.id.push_address_set, "field 'pushAddressSet'", SwitchView.class);
        target.localNatType = Utils.findRequiredViewAsType(view, R.id.local_nat_type, "field 'localNatType'", TextView.class);
        target.remoteNatType = Utils.findRequiredViewAsType(view, R.id.remote_nat_type, "field 'remoteNatType'", TextView.class);
        target.relayType = Utils.findRequiredViewAsType(view, R.id.relay_type, "field 'relayType'", TextView.class);
        target.netState = Utils.findRequiredViewAsType(view, R.id.net_state, "field 'netState'", TextView.class);
        target.remoteWanIp = Utils.findRequiredViewAsType(view, R.id.remote_wan_ip, "field 'remoteWanIp'", TextView.class);
        target.remoteWanPort = Utils.findRequiredViewAsType(view, R.id.remote_wan_port, "field 'remoteWanPort'", TextView.class);
        target.isSecure = Utils.findRequiredViewAsType(view, R.id.is_secure, "field 'isSecure'", TextView.class);

        // No activity field receives this view, so the description mentions only the method. The
        // binding itself holds the only reference it keeps.
        View view2 = Utils.findRequiredView(view, R.id.app_test_ver_btn, "method 'onClick'");
        appTestVerButton = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        // Bound the same way as the previous button, and it shares the same onClick handler.
        View view3 = Utils.findRequiredView(view, R.id.firmware_test_ver_btn, "method 'onClick'");
        firmwareTestVerButton = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy is checked first, so a second unbind call fails fast instead of hitting
        // null fields.
        T target = this.target;
        if (target == null) {
            // Reached when unbind runs twice on the same binding.
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Nulling every field drops the activity's references to views, so a destroyed view
        // hierarchy is not kept alive through these fields.
        target.toolbarBack = null;
        target.toolbarTitle = null;
        target.hardwareVersion = null;

        target.cpu = null;
        target.sensor = null;
        target.lens = null;
        target.ddrForm = null;
        target.ddrSize = null;
        target.flashType = null;
        target.flashSize = null;
        target.lan = null;
        target.wireless = null;
        target.ptz = null;
        target.talk = null;
        target.speaker = null;
        target.microphone = null;
        target.ircut = null;
        target.infrared = null;
        target.photoresistors = null;
        target.button = null;
        target.light = null;
        target.tfcard = null;
        target.usbstorage = null;

        target.softwareVersion = null;

        target.resolution = null;
        target.videoformat = null;
        target.audioformat = null;
        target.ipaddr = null;
        target.netmask = null;
        target.gwaddr = null;
        target.macaddr = null;
        target.wifissid = null;
        target.protocol = null;
        target.uuid = null;

        target.connectIpAddr = null;
        target.port = null;
        target.connectMode = null;
        target.pushAddressSet = null;
        target.localNatType = null;
        target.remoteNatType = null;
        target.relayType = null;
        target.netState = null;
        target.remoteWanIp = null;
        target.remoteWanPort = null;
        target.isSecure = null;

        // Each listener captures target, so it is removed before the view reference is dropped;
        // otherwise the view would still reach the activity through its listener.
        toolbarBackView.setOnClickListener(null);
        toolbarBackView = null;
        appTestVerButton.setOnClickListener(null);
        appTestVerButton = null;
        firmwareTestVerButton.setOnClickListener(null);
        firmwareTestVerButton = null;

        // target is cleared last, after all fields and listeners; this null is what the guard at
        // the top of unbind checks.
        this.target = null;
    }
}
