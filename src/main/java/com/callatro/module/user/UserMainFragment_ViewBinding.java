/*
 * Wires a UserMainFragment to its layout. The constructor looks up each required view in the given
 * root and stores it on the fragment's fields. Every clickable row gets a debounced listener that
 * forwards the clicked view to the fragment's single onViewClicked(View) handler, which has to
 * tell the rows apart by the view it receives. Each clickable view is also kept in a field of this
 * binding so that unbind() can later detach its listener. unbind() must be called once, after the
 * views are no longer used; it clears the fragment's view fields and the listeners, and it throws
 * on a second call.
 */
package com.callatro.module.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UserMainFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment also serves as the bound-or-not flag: unbind() sets it to null and refuses
   * to run again once it is null.
   */
  private UserMainFragment target;

  /**
   * Each of these view fields holds one clickable row only so that unbind() can reach it and
   * remove its click listener; none of them is read anywhere else in this class.
   */
  private View viewUserMsg;

  private View viewContactCustomerService;

  private View viewSmartLock;

  private View viewCloudStorage;

  private View viewFingerprint;

  private View viewPhoto;

  private View viewVideo;

  private View viewHelp;

  private View viewUserInfo;

  private View viewAbout;

  private View viewSetting;

  /**
   * Must run on the main thread because it touches views and sets listeners. If a required id is
   * absent from source, or a view has the wrong type, the lookup throws, and the quoted
   * description names the field or method that needed it.
   */
  @UiThread
  public UserMainFragment_ViewBinding(final UserMainFragment target, View source) {
    this.target = target;

    View view;
    target.toolBarTitle = Utils.findRequiredViewAsType(source, IdRes.tool_bar_title, "field 'toolBarTitle'", TextView.class);
    target.mIvUserAvatar = Utils.findRequiredViewAsType(source, IdRes.user_avatar, "field 'mIvUserAvatar'", ImageView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, IdRes.user_name, "field 'mTvUserName'", TextView.class);
    // mTvUserDes is filled from the camera_count view, not from a view named after the field.
    target.mTvUserDes = Utils.findRequiredViewAsType(source, IdRes.camera_count, "field 'mTvUserDes'", TextView.class);
    // A clickable row is found once as a plain View so that the same instance can be cast for the
    // fragment field, remembered for unbind() and given the listener. The cast throws if the
    // layout declares a different type.
    view = Utils.findRequiredView(source, IdRes.user_msg, "field 'userMessage' and method 'onViewClicked'");
    target.userMessage = Utils.castView(view, IdRes.user_msg, "field 'userMessage'", LinearLayout.class);
    viewUserMsg = view;
    // The listener forwards the clicked view itself, so the fragment's handler can switch on its
    // id; the debouncing base class suppresses repeated clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.userMsgImg = Utils.findRequiredViewAsType(source, IdRes.my_news_img, "field 'userMsgImg'", ImageView.class);
    target.mIvAppVersion = Utils.findRequiredViewAsType(source, IdRes.iv_app_version, "field 'mIvAppVersion'", ImageView.class);
    view = Utils.findRequiredView(source, IdRes.contact_customer_service, "field 'mLlytContactCS' and method 'onViewClicked'");
    target.mLlytContactCS = Utils.castView(view, IdRes.contact_customer_service, "field 'mLlytContactCS'", LinearLayout.class);
    viewContactCustomerService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvAppVersion = Utils.findRequiredViewAsType(source, IdRes.app_version, "field 'mTvAppVersion'", TextView.class);
    view = Utils.findRequiredView(source, IdRes.layout_smart_lock_fragment, "field 'mLLytSmartLock' and method 'onViewClicked'");
    target.mLLytSmartLock = Utils.castView(view, IdRes.layout_smart_lock_fragment, "field 'mLLytSmartLock'", LinearLayout.class);
    viewSmartLock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, IdRes.layout_cloud_storage_fragment, "field 'mLLytCloudStorage' and method 'onViewClicked'");
    target.mLLytCloudStorage = Utils.castView(view, IdRes.layout_cloud_storage_fragment, "field 'mLLytCloudStorage'", LinearLayout.class);
    viewCloudStorage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, IdRes.layout_fingerprint_setting_btn, "field 'mLLytFingerprint' and method 'onViewClicked'");
    target.mLLytFingerprint = Utils.castView(view, IdRes.layout_fingerprint_setting_btn, "field 'mLLytFingerprint'", LinearLayout.class);
    viewFingerprint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, IdRes.layout_photo_fragment, "field 'mLLytPhoto' and method 'onViewClicked'");
    target.mLLytPhoto = Utils.castView(view, IdRes.layout_photo_fragment, "field 'mLLytPhoto'", LinearLayout.class);
    viewPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, IdRes.layout_video_fragment, "field 'mLLytVideo' and method 'onViewClicked'");
    target.mLLytVideo = Utils.castView(view, IdRes.layout_video_fragment, "field 'mLLytVideo'", LinearLayout.class);
    viewVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, IdRes.help_and_description, "field 'mLLytHelp' and method 'onViewClicked'");
    target.mLLytHelp = Utils.castView(view, IdRes.help_and_description, "field 'mLLytHelp'", LinearLayout.class);
    viewHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that are not clickable, including the divider lines, are bound as plain or typed
    // fields with no listener, so unbind() only nulls them.
    target.mTopUi = Utils.findRequiredViewAsType(source, IdRes.user_top_ui, "field 'mTopUi'", LinearLayout.class);
    target.logRecord = Utils.findRequiredView(source, IdRes.log_record, "field 'logRecord'");
    target.mLineVideoBottom = Utils.findRequiredView(source, IdRes.video_bottom_line, "field 'mLineVideoBottom'");
    target.mLinePhotoBottom = Utils.findRequiredView(source, IdRes.photo_bottom_line, "field 'mLinePhotoBottom'");
    target.mLineMsgBottom = Utils.findRequiredView(source, IdRes.user_msg_bottom_line, "field 'mLineMsgBottom'");
    target.mLineHelpBottom = Utils.findRequiredView(source, IdRes.user_help_bottom_line, "field 'mLineHelpBottom'");
    target.mLineCSBottom = Utils.findRequiredView(source, IdRes.user_cs_bottom_line, "field 'mLineCSBottom'");
    target.mLineFingerprintBottom = Utils.findRequiredView(source, IdRes.user_fingerprint_top_line, "field 'mLineFingerprintBottom'");
    target.mLineCloudStorageBottom = Utils.findRequiredView(source, IdRes.cloud_storage_bottom_line, "field 'mLineCloudStorageBottom'");
    // The user-info, about and setting rows get a listener but no fragment field; they are kept
    // only in this binding's own fields.
    view = Utils.findRequiredView(source, IdRes.layout_user_info, "method 'onViewClicked'");
    viewUserInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, IdRes.about, "method 'onViewClicked'");
    viewAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, IdRes.layout_setting_btn, "method 'onViewClicked'");
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * The target reference is cleared first, so a second call hits the null check and throws
   * IllegalStateException instead of touching the views twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    UserMainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields lets the old view hierarchy be released even while the
    // fragment object lives on.
    target.toolBarTitle = null;
    target.mIvUserAvatar = null;
    target.mTvUserName = null;
    target.mTvUserDes = null;
    target.userMessage = null;
    target.userMsgImg = null;
    target.mIvAppVersion = null;
    target.mLlytContactCS = null;
    target.mTvAppVersion = null;
    target.mLLytSmartLock = null;
    target.mLLytCloudStorage = null;
    target.mLLytFingerprint = null;
    target.mLLytPhoto = null;
    target.mLLytVideo = null;
    target.mLLytHelp = null;
    target.mTopUi = null;
    target.logRecord = null;
    target.mLineVideoBottom = null;
    target.mLinePhotoBottom = null;
    target.mLineMsgBottom = null;
    target.mLineHelpBottom = null;
    target.mLineCSBottom = null;
    target.mLineFingerprintBottom = null;
    target.mLineCloudStorageBottom = null;

    // Each stored row loses its listener, which references the fragment, before the binding drops
    // the view. The order of the rows here does not matter.
    viewUserMsg.setOnClickListener(null);
    viewUserMsg = null;
    viewContactCustomerService.setOnClickListener(null);
    viewContactCustomerService = null;
    viewSmartLock.setOnClickListener(null);
    viewSmartLock = null;
    viewCloudStorage.setOnClickListener(null);
    viewCloudStorage = null;
    viewFingerprint.setOnClickListener(null);
    viewFingerprint = null;
    viewPhoto.setOnClickListener(null);
    viewPhoto = null;
    viewVideo.setOnClickListener(null);
    viewVideo = null;
    viewHelp.setOnClickListener(null);
    viewHelp = null;
    viewUserInfo.setOnClickListener(null);
    viewUserInfo = null;
    viewAbout.setOnClickListener(null);
    viewAbout = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
  }
}
