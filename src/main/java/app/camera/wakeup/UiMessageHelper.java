/*
 * Shows toasts through ToastUtils, but only while the app is in the foreground and only when
 * ToastUtils already holds a Toast instance. When that toast's view is a LinearLayout, a visible
 * toast is cancelled first. The plain-text methods pass the custom icon view to a_2.h and then
 * hand the text to ToastUtils.show. The icon variant fills the custom text and icon views itself
 * and shows the toast directly.
 */
package app.camera.wakeup;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.camera.R;

import b.k.a.b.a_2;

import com.callatro.lib.common.base.BaseApplication;
import com.hjq.toast.ToastUtils;

public class UiMessageHelper {
    /**
     * Looks up messageId as text in the application context's resources, after the same checks as
     * the CharSequence overload.
     */
    public static void showToast(int messageId) {
        if (!RunningAppUtil.isAppInForeground()) {
            return;
        }
        Toast toast = ToastUtils.getToast();
        // If there is no toast instance, nothing is shown at all.
        if (toast != null) {
            View toastView = toast.getView();
            if (toastView instanceof LinearLayout) {
                if (toastView.isShown()) {
                    toast.cancel();
                }
                ImageView imageView = toastView.findViewById(R.id.toast_custom_iv);
                if (imageView != null) {
                    a_2.h(imageView).call(false);
                }
            }
            ToastUtils.show(BaseApplication.getContext().getResources().getText(messageId));
        }
    }

    public static void showToast(final CharSequence message) {
        if (!RunningAppUtil.isAppInForeground()) {
            return;
        }
        Toast toast = ToastUtils.getToast();
        if (toast != null) {
            View toastView = toast.getView();
            if (toastView instanceof LinearLayout) {
                if (toastView.isShown()) {
                    toast.cancel();
                }
                ImageView imageView = toastView.findViewById(R.id.toast_custom_iv);
                if (imageView != null) {
                    a_2.h(imageView).call(false);
                }
            }
            ToastUtils.show(message);
        }
    }

    /**
     * 携带图标的弹框
     */
    public static void showToastWithIcon(String message, int iconId) {
        if (!RunningAppUtil.isAppInForeground()) {
            return;
        }
        Toast toast = ToastUtils.getToast();
        if (toast != null) {
            View toastView = toast.getView();
            if (toastView instanceof LinearLayout) {
                if (toastView.isShown()) {
                    toast.cancel();
                }
                TextView textView = toastView.findViewById(R.id.toast_custom_tv);
                if (textView != null) {
                    // Null or empty text becomes an empty string before it reaches the TextView.
                    message = TextUtils.isEmpty(message) ? "" : message;
                    textView.setText(message);
                }
                ImageView imageView = toastView.findViewById(R.id.toast_custom_iv);
                if (imageView != null) {
                    // Only a positive id counts as an icon; zero or a negative id hides the image
                    // view, so it takes no layout space.
                    if (iconId > 0) {
                        imageView.setVisibility(View.VISIBLE);
                        Drawable drawable = ContextCompat.getDrawable(BaseApplication.getContext(), iconId);
                        imageView.setImageDrawable(drawable);
                    } else {
                        imageView.setVisibility(View.GONE);
                    }
                }
                toast.show();
            } else {
                // For any other view type the iconId is ignored and only the message goes through
                // the plain-text path.
                showToast(message);
            }
        }
    }
}
