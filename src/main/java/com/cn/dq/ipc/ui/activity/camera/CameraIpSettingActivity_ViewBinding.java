/*
 * Connects CameraIpSettingActivity's view fields to its layout. The constructor finds each view by
 * id and assigns it to the matching field. unbind clears the fields so the activity no longer
 * holds its views.
 */
package com.cn.dq.ipc.ui.activity.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.widget.IPEditText;

public class CameraIpSettingActivity_ViewBinding implements Unbinder {
	private CameraIpSettingActivity target;

	@UiThread
	public CameraIpSettingActivity_ViewBinding(CameraIpSettingActivity target) {
		// Uses the window's decor view as the search root, so any view in the activity's layout
		// can be found.
		this(target, target.getWindow()
				.getDecorView());
	}

	@UiThread
	public CameraIpSettingActivity_ViewBinding(CameraIpSettingActivity target,
			View source) {
		this.target = target;

		// Each lookup throws an exception naming the field if the id is missing or the view is not
		// of the expected class.
		target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
		target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
		target.mTvDhcp = Utils.findRequiredViewAsType(source, R.id.camera_ip_dhcp_tv, "field 'mTvDhcp'", TextView.class);
		target.mEtIP = Utils.findRequiredViewAsType(source, R.id.camera_ip_edt, "field 'mEtIP'", IPEditText.class);
		target.mEtNetMask = Utils.findRequiredViewAsType(source, R.id.camera_netMask_edt, "field 'mEtNetMask'", IPEditText.class);
		target.mEtGateway = Utils.findRequiredViewAsType(source, R.id.camera_gateway_edt, "field 'mEtGateway'", IPEditText.class);
		target.mEtDns1 = Utils.findRequiredViewAsType(source, R.id.camera_dns1_edt, "field 'mEtDns1'", IPEditText.class);
		target.mEtDns2 = Utils.findRequiredViewAsType(source, R.id.camera_dns2_edt, "field 'mEtDns2'", IPEditText.class);
		target.confirmBtn = Utils.findRequiredViewAsType(source, R.id.change_confirm_ok, "field 'confirmBtn'", TextView.class);
		target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.change_cancel, "field 'cancelBtn'", TextView.class);
	}

	@CallSuper
	@Override
	public void unbind() {
		CameraIpSettingActivity target = this.target;
		// Clearing target first makes a second unbind call throw instead of silently doing
		// nothing.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// The order of these assignments does not matter, since each only drops one reference.
		target.toolbarBack = null;
		target.toolbarTitle = null;
		target.mTvDhcp = null;
		target.mEtIP = null;
		target.mEtNetMask = null;
		target.mEtGateway = null;
		target.mEtDns1 = null;
		target.mEtDns2 = null;
		target.confirmBtn = null;
		target.cancelBtn = null;
	}
}
