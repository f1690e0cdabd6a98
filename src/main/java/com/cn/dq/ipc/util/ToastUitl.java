/*
 * Shows toasts through the ToastUtils library's shared Toast, whose view may be a LinearLayout
 * holding optional image and text views. The text-only calls hide that image before showing, so an
 * image left from an earlier showToastWithImg does not stay visible. showToastWithImg fills the
 * layout itself. When the library returns no Toast, nothing is shown.
 */
package com.cn.dq.ipc.util;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.hjq.toast.ToastUtils;
import com.jakewharton.rxbinding.view.RxView;

public class ToastUitl {
    /**
     * A custom toast that is currently visible is cancelled first, so only the new text is shown.
     */
    public static void show(CharSequence string){
        Toast toast = ToastUtils.getToast();
        if (null != toast) {
            View v = toast.getView();
            if (v instanceof LinearLayout) {
                if (v.isShown()) {
                    toast.cancel();
                }
                ImageView imageView = (ImageView) v.findViewById(R.id.toast_custom_iv);
                if (imageView != null) {
                    RxView.visibility(imageView).call(false);
                }
            }
            ToastUtils.show(string);
        }

    }

    public static void show(int strResId){
        Toast toast = ToastUtils.getToast();
        if (null != toast) {
            View v = toast.getView();
            if (v instanceof LinearLayout) {
                if (v.isShown()) {
                    toast.cancel();
                }
                ImageView imageView = (ImageView) v.findViewById(R.id.toast_custom_iv);
                if (imageView != null) {
                    RxView.visibility(imageView).call(false);
                }
            }
            // Resolves the resource through the application context, then shows it after the same
            // steps as the text overload.
            ToastUtils.show(BaseApplicationLike.context().getResources().getText(strResId));
        }
    }

    /**
     * 显示图片的toast
     */
    public static void showToastWithImg(String tvStr, int imageResource) {
        // A positive imageResource shows that drawable, and zero or less hides the image. Null or
        // empty text becomes an empty string. A view that is not a LinearLayout falls back to the
        // text-only show.
        Toast toast = ToastUtils.getToast();
        if (null != toast) {
            View v = toast.getView();
            if (v instanceof LinearLayout) {
                if (v.isShown()) {
                    toast.cancel();
                }
                TextView tv = (TextView) v.findViewById(R.id.toast_custom_tv);
                if (tv != null) {
                    tv.setText(TextUtils.isEmpty(tvStr) ? "" : tvStr);
                }
                ImageView imageView = (ImageView) v.findViewById(R.id.toast_custom_iv);
                if (imageView != null) {
                    if (imageResource > 0) {
                        imageView.setVisibility(View.VISIBLE);
                        imageView.setImageDrawable(ContextCompat.getDrawable(BaseApplicationLike.context(), imageResource));
                    } else {
                        imageView.setVisibility(View.GONE);
                    }
                }
                toast.show();
            } else {
                show(tvStr);
            }
        }
    }
}
