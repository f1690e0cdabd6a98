/*
 * Binds views from a fragment layout to fields of CameraUserFragment and sends clicks on nine of
 * those views to the fragment's single onClick method. The constructor must run on the UI thread.
 * It looks up every id in the source view, sets the target's fields and attaches listeners. It
 * also keeps each clickable view in a private field of its own, so that unbind can later detach
 * the listeners and drop every reference. unbind works once per binding; a second call throws
 * IllegalStateException.
 */
package com.cn.dq.ipc.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.dq.ipc.R;

public class CameraUserFragment_ViewBinding implements Unbinder {
  private CameraUserFragment target;

  /**
   * Each of these view fields exists only so unbind can remove the click listener. Where the
   * target also has a field for the same view, unbind nulls that one separately.
   */
  private View helpAndDescriptionView;

  private View contactCustomerServiceView;

  private View aboutView;

  private View userMsgView;

  private View layoutUserInfoView;

  private View layoutPhotoFragmentView;

  private View layoutVideoFragmentView;

  private View layoutSmartLockFragmentView;

  private View layoutSettingBtnView;

  @UiThread
  public CameraUserFragment_ViewBinding(final CameraUserFragment target, View source) {
    this.target = target;

    View view;
    // If the id is missing or the view is not a TextView, findRequiredViewAsType throws, and the
    // message uses the quoted description to name the field. Each required lookup below fails the
    // same way.
    target.toolBarTitle = Utils.findRequiredViewAsType(source, R.id.tool_bar_title, "field 'toolBarTitle'", TextView.class);
    target.userMsgImg = Utils.findRequiredViewAsType(source, R.id.my_news_img, "field 'userMsgImg'", ImageView.class);
    target.userAvatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'userAvatar'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.cameraCount = Utils.findRequiredViewAsType(source, R.id.camera_count, "field 'cameraCount'", TextView.class);
    target.appVersion = Utils.findRequiredViewAsType(source, R.id.app_version, "field 'appVersion'", TextView.class);
    target.ivAppVersion = Utils.findRequiredViewAsType(source, R.id.iv_app_version, "field 'ivAppVersion'", ImageView.class);
    target.userMessage = Utils.findRequiredViewAsType(source, R.id.user_msg, "field 'userMessage'", LinearLayout.class);
    // One lookup serves both the field and the click handler, so the description names both for
    // the error message.
    view = Utils.findRequiredView(source, R.id.help_and_description, "field 'helpAndDescription' and method 'onClick'");
    target.helpAndDescription = Utils.castView(view, R.id.help_and_description, "field 'helpAndDescription'", LinearLayout.class);
    helpAndDescriptionView = view;
    // The debouncing listener drops clicks that come in while an earlier debounced click is still
    // pending, so a fast double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every bound view calls this same onClick with the tapped view, so the fragment has to
        // tell the views apart by their id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.contact_customer_service, "field 'contactCS' and method 'onClick'");
    target.contactCS = Utils.castView(view, R.id.contact_customer_service, "field 'contactCS'", LinearLayout.class);
    contactCustomerServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.about, "field 'about' and method 'onClick'");
    target.about = Utils.castView(view, R.id.about, "field 'about'", LinearLayout.class);
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // logRecord is kept as a plain View, with no cast to a subtype and no click handler.
    target.logRecord = Utils.findRequiredView(source, R.id.log_record, "field 'logRecord'");
    // user_msg was already bound to userMessage above; this second lookup returns that same view
    // and only adds the click handler.
    view = Utils.findRequiredView(source, R.id
            .user_msg, "method 'onClick'");
    userMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_user_info, "method 'onClick'");
    layoutUserInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_photo_fragment, "method 'onClick'");
    layoutPhotoFragmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_video_fragment, "method 'onClick'");
    layoutVideoFragmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_smart_lock_fragment, "method 'onClick'");
    layoutSmartLockFragmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_setting_btn, "method 'onClick'");
    layoutSettingBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is read into a local and nulled before any clearing, so a repeated unbind reaches
    // the null check and throws instead of clearing twice.
    CameraUserFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields stops the fragment from holding views of a layout that is being torn
    // down.
    target.toolBarTitle = null;
    target.userMsgImg = null;
    target.userAvatar = null;
    target.userName = null;
    target.cameraCount = null;
    target.appVersion = null;
    target.ivAppVersion = null;
    target.userMessage = null;
    target.helpAndDescription = null;
    target.contactCS = null;
    target.about = null;
    target.logRecord = null;

    // Removing each listener ends the view's reference to the anonymous listener, which holds the
    // target fragment.
    helpAndDescriptionView.setOnClickListener(null);
    helpAndDescriptionView = null;
    contactCustomerServiceView.setOnClickListener(null);
    contactCustomerServiceView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    // This is the same view as userMessage, which was already nulled above; only its listener is
    // cleared here.
    userMsgView.setOnClickListener(null);
    userMsgView = null;
    layoutUserInfoView.setOnClickListener(null);
    layoutUserInfoView = null;
    layoutPhotoFragmentView.setOnClickListener(null);
    layoutPhotoFragmentView = null;
    layoutVideoFragmentView.setOnClickListener(null);
    layoutVideoFragmentView = null;
    layoutSmartLockFragmentView.setOnClickListener(null);
    layoutSmartLockFragmentView = null;
    layoutSettingBtnView.setOnClickListener(null);
    layoutSettingBtnView = null;
  }
}
