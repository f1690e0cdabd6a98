/*
 * Builds a centred vertical stack of spinner, message text, action button and jump button in code,
 * and drives all four from one status code. Every setLoadingTip and setInfoMsg overload ends in
 * setLoadingTipNew, which records the status, swaps the background and picks a default text from
 * resources for each status when no message is passed. The action button's click is routed by the
 * stored status: 17 calls the refresh listener, any other status the reload listener. Button
 * visibility is decided only when a status is applied, so listeners set afterwards do not show a
 * button until the next status call.
 */
package com.cn.dq.ipc.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cn.dq.ipc.R;

/**
 * Overlay that shows a loading state or an empty/error message over a list or a video.
 * Status codes: 11 no network, 14 loading, 15 finished (hidden), 16 no camera, 17 connection
 * failed (retry), 18 connection failed (message only), 19 no camera found in AP mode, 21 no camera
 * (test account). A button shows only when its listener is set.
 */
public class LoadingTip extends LinearLayout {

    /**
     * Named forms of codes 14, 15 and 17; code is passed on to the int overloads.
     */
    public enum LoadStatus {
        loading(14), finish(15), connectFail(17);

        final int code;

        LoadStatus(int code) {
            this.code = code;
        }
    }

    public interface onRefreshListener {
        void refresh();
    }

    public interface onReloadListener {
        void reload();
    }

    public interface onJumpListener {
        void jump();
    }

    private final ProgressBar progressBar;
    private final TextView msgText;
    private final Button actionBtn;
    private final Button jumpBtn;
    private final Drawable defaultBackground;
    /**
     * Starts at 15 to match the hidden state the constructor sets.
     */
    private int curLoadStatus = 15;

    private onRefreshListener onRefreshListener;
    private onReloadListener onReloadListener;
    private onJumpListener onJumpListener;

    public LoadingTip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Captured before any change, so setLoadingTipNew can restore it when no picture is given.
        defaultBackground = getBackground();
        progressBar = new ProgressBar(context);
        msgText = new TextView(context);
        msgText.setGravity(Gravity.CENTER);
        actionBtn = new Button(context);
        jumpBtn = new Button(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(msgText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(actionBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(jumpBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        actionBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 17 retries the connection; the other statuses reload the data
                if (curLoadStatus == 17) {
                    if (onRefreshListener != null) onRefreshListener.refresh();
                } else if (onReloadListener != null) {
                    onReloadListener.reload();
                }
            }
        });
        jumpBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onJumpListener != null) onJumpListener.jump();
            }
        });
        // The view starts hidden.
        setLoadingTip(15);
    }

    public void setOnRefreshListener(onRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnReloadListener(onReloadListener listener) {
        onReloadListener = listener;
    }

    public void setOnJumpListener(onJumpListener listener) {
        onJumpListener = listener;
    }

    public int getCurloadStatus() {
        return curLoadStatus;
    }

    public void setLoadingTip(LoadStatus status) {
        setLoadingTip(status.code);
    }

    public void setLoadingTip(LoadStatus status, String msg) {
        setLoadingTip(status.code, msg);
    }

    public void setLoadingTip(int status) {
        setLoadingTip(status, null);
    }

    public void setLoadingTip(int status, String msg) {
        setLoadingTipNew(status, msg, null);
    }

    public void setLoadingTipNew(int status) {
        setLoadingTipNew(status, null, null);
    }

    /**
     * Like setLoadingTip, with a background picture (e.g. the last video frame); null restores the
     * view's own background.
     */
    public void setLoadingTipNew(int status, String msg, Drawable background) {
        curLoadStatus = status;
        // The background is replaced on every call, including 15, so a picture passed earlier does
        // not carry over to the next status.
        setBackground(background != null ? background : defaultBackground);
        // 15 hides the whole view and returns before the children are touched.
        if (status == 15) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Spinner only for 14; setInfoMsg("45%") shows the spinner with that text, while other
        // codes show text without a spinner.
        progressBar.setVisibility(status == 14 ? VISIBLE : GONE);
        // A caller's message replaces the default text but does not change which buttons appear.
        String text = msg;
        String action = null;
        String jump = null;
        // Codes not listed here, such as 14, keep only the caller's text and show no buttons.
        switch (status) {
            case 11:
                if (text == null) text = getContext().getString(R.string.camera_netwrok_disconnect);
                if (onReloadListener != null) action = getContext().getString(R.string.loading_tip_retry);
                break;
            case 16:
            case 21:
                if (text == null) text = getContext().getString(R.string.no_camera);
                if (onReloadListener != null) action = getContext().getString(R.string.loading_tip_retry);
                // a test account (21) cannot add cameras
                if (status == 16 && onJumpListener != null) jump = getContext().getString(R.string.add_camera);
                break;
            case 17:
                if (text == null) text = getContext().getString(R.string.con_error_general);
                if (onRefreshListener != null) action = getContext().getString(R.string.loading_tip_retry);
                break;
            case 18:
                if (text == null) text = getContext().getString(R.string.con_error_general);
                break;
            case 19:
                if (text == null) text = getContext().getString(R.string.no_camera);
                // 19 uses the reload listener too, but labels the action as a camera search.
                if (onReloadListener != null) action = getContext().getString(R.string.search_camera);
                if (onJumpListener != null) jump = getContext().getString(R.string.loading_tip_switch_mode);
                break;
            default:
                break;
        }
        // A null or empty text hides its child, so a status whose listener is missing shows no
        // button for it.
        showText(msgText, text);
        showText(actionBtn, action);
        showText(jumpBtn, jump);
    }

    /**
     * Loading state with a progress text (e.g. "45%") under the spinner.
     */
    public void setInfoMsg(String msg) {
        setInfoMsg(msg, null);
    }

    public void setInfoMsg(String msg, Drawable background) {
        setLoadingTipNew(14, msg, background);
    }

    private static void showText(TextView view, String text) {
        // TextUtils.isEmpty treats null and "" alike.
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        view.setText(text);
    }
}
