/*
 * A popup that inflates pop_playback and shows a single time label. It is positioned through the
 * parent's anchor-relative showOnAnchor, which this class passes straight through. The constructor
 * inflates the content and finds the label, so setTime works only after construction.
 */
package com.cn.dq.ipc.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.dq.ipc.R;

public class PlayBackControl extends RelativePopupWindow{


    private TextView time;
    private Context mContext;
    public PlayBackControl(Context context){
        mContext =context;
        init();
    }

    private void init() {
        // Not focusable, so the popup does not take key focus from the window underneath.
        setFocusable(false);
        setWidth(RelativeLayout.LayoutParams.WRAP_CONTENT);
        setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);

        LayoutInflater inflater = (LayoutInflater)
                mContext.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = null;
        // If no inflater is returned, a null content view is set and time is never assigned.
        if (inflater != null) {


            view = inflater.inflate(R.layout.pop_playback, null);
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

    public void setTime(String time1){
        // TextUtils.isEmpty covers both null and "", and in either case the label keeps its
        // previous text.
        if(!TextUtils.isEmpty(time1)){
            time.setText(time1);
        }
    }
}
