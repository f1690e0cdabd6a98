/*
 * A non-focusable, wrap-content popup, placed through RelativePopupWindow's showOnAnchor, that
 * shows one playback time label inflated from pop_playback with the application context;
 * showOnAnchor and dismiss only pass through to the parent.
 */
package com.cn.dq.ipc.widget.popupWindow;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.widget.RelativePopupWindow;

/**
 * 回放控制弹窗
 */
public class PlayBackControl extends RelativePopupWindow {

    private Context mContext;
    private TextView time;

    public PlayBackControl(Context context) {
        this.mContext = context;
        init();
    }
    private void init() {
        // Not focusable, so key input stays with the activity window while the label is shown.
        setFocusable(false);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        LayoutInflater systemService = (LayoutInflater) mContext.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = null;
        if (systemService != null) {
            view = systemService.inflate(R.layout.pop_playback, null);
            time = (TextView) view.findViewById(R.id.time);
        }
        setContentView(view);
    }

    @Override
    public void showOnAnchor(@NonNull View anchor, int vertPos, int horizPos, int x, int y) {
        super.showOnAnchor(anchor, vertPos, horizPos, x, y);
    }
    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Null or empty strings are ignored, leaving the last shown text in place.
     */
    public void setTime(String time) {
        if(!TextUtils.isEmpty(time))
            this.time.setText(time);
    }
}
