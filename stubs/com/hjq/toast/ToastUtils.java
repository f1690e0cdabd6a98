// Stand-in for the hjq Toast library ToastUtils: one shared Toast, shown from any thread.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

public final class ToastUtils {

    private static Toast sToast;
    private static Handler sHandler;

    private ToastUtils() {
    }

    public static void init(Application application) {
        sHandler = new Handler(Looper.getMainLooper());
        sToast = Toast.makeText(application, "", Toast.LENGTH_SHORT);
    }

    public static Toast getToast() {
        return sToast;
    }

    /** Puts the text into the toast's message view and shows it, on the main thread. */
    public static void show(final CharSequence text) {
        // Before init this returns silently. The library throws IllegalStateException when
        // ToastUtils has not been initialised.
        if (sToast == null || text == null || text.length() == 0) {
            return;
        }
        Runnable showIt = new Runnable() {
            @Override
            public void run() {
                View view = sToast.getView();
                TextView message = findMessageView(view);
                if (message != null) {
                    message.setText(text);
                } else {
                    sToast.setText(text);
                }
                sToast.setDuration(text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                sToast.show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showIt.run();
        } else {
            sHandler.post(showIt);
        }
    }

    private static TextView findMessageView(View view) {
        if (view == null) {
            return null;
        }
        View byId = view.findViewById(android.R.id.message);
        if (byId instanceof TextView) {
            return (TextView) byId;
        }
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findMessageView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
