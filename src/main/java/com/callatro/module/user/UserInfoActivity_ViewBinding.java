/*
 * Connects UserInfoActivity's annotated fields and click handler to views found inside a source
 * view. The constructor looks up the avatar image and the two text views as required views of the
 * expected types. It then attaches debouncing click listeners that route the back button, avatar
 * row, nickname row and QR code row into UIClick. It keeps the target and the four clickable views
 * so that unbind can null the activity's fields and detach every listener. A second call to unbind
 * throws IllegalStateException.
 */
package com.callatro.module.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UserInfoActivity_ViewBinding implements Unbinder {
    /**
     * Cleared at the start of unbind, and that null state is what makes a repeated unbind fail.
     */
    private UserInfoActivity target;

    private View viewBack;
    private View viewAvatarLayout;
    private View viewNicknameLayout;
    private View viewQrCodeLayout;

    @UiThread
    public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
        this.target = target;

        // One local is reused for each clickable view. Each view is saved to its own field before
        // its listener is set, so unbind can reach it later.
        View view;
        // findRequiredViewAsType throws, naming the field, if the id is absent or the view has
        // another type, so a layout mismatch shows up at bind time.
        target.userAvatar = Utils.findRequiredViewAsType(source, R.id.user_info_avatar, "field 'userAvatar'", ImageView.class);
        target.tvAccount = Utils.findRequiredViewAsType(source, R.id.user_set_account_tv, "field 'tvAccount'", TextView.class);
        target.userSetNicknameTv = Utils.findRequiredViewAsType(source, R.id.user_set_nickname_tv, "field 'userSetNicknameTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.title_bar_back_iv, "method 'UIClick'");
        viewBack = view;
        // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not open two
        // dialogs or start two activities.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_user_avatar, "method 'UIClick'");
        viewAvatarLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.user_set_nickname_layout, "method 'UIClick'");
        viewNicknameLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.user_qr_code_layout, "method 'UIClick'");
        viewQrCodeLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.UIClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads the target into a local before clearing the field, so the activity's views can
        // still be nulled after the guard has marked this binding as used.
        UserInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userAvatar = null;
        target.tvAccount = null;
        target.userSetNicknameTv = null;

        // Each listener is detached before its reference is dropped, so the views stop calling
        // into an activity that has been unbound.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewAvatarLayout.setOnClickListener(null);
        viewAvatarLayout = null;
        viewNicknameLayout.setOnClickListener(null);
        viewNicknameLayout = null;
        viewQrCodeLayout.setOnClickListener(null);
        viewQrCodeLayout = null;
    }
}
