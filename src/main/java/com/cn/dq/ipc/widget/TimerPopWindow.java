/*
 * Shows a non-focusable popup holding a time display that counts on from a stored starting value.
 * Callers set the start with setTime. showOnAnchor then seeds the display, starts timer from that
 * value and subscribes to a one-second main-thread tick that writes timer.update() into the
 * display. dismiss stops timer and ends the tick subscription, and changePos copies the displayed
 * time back into time so a later show continues from it.
 */
package com.cn.dq.ipc.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.widget.popupWindow.TimeView;
import com.cn.dq.ipc.widget.popupWindow.Timer;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class TimerPopWindow extends RelativePopupWindow {
    private Context mContext;
    private TimeView timeview;
    private Timer timer;
    /**
     * Starting value for the next show; it stays 0 until setTime or changePos stores one.
     */
    private long time;

    public TimerPopWindow(Context context) {
        mContext = context;
        init();
    }

    private void init() {
        timer = new Timer();
        setFocusable(false);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = null;
        View popupView = null;
        inflater = (LayoutInflater) mContext.getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            popupView = inflater.inflate(R.layout.recoder_timer_pop, null);
            timeview = (TimeView) popupView.findViewById(R.id.timeview);
        }
        setContentView(popupView);
    }

    @Override
    public void showOnAnchor(@NonNull View anchor, int vertPos, int horizPos, int x, int y) {
        if (getContentView() != null) {
            super.showOnAnchor(anchor, vertPos, horizPos, x, y);
            // Writes the start value at once, because the interval's first tick only arrives after
            // one second.
            timeview.setTime(time);
            timer.start(time);
            // refresh the shown time once a second on the main thread
            subscriptionTime = Observable.interval(1L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            updateTime(aLong);
                        }

                        public void updateTime(Long aLong) {
                            timeview.setTime(timer.update());
                        }
                    });
        } else {
            com.orhanobut.logger.Logger.i("TimerPopWindow-- showOnAnchor getContentView == null");
        }
    }

    /**
     * Without this call, the next showOnAnchor restarts from the last value given to setTime
     * rather than from the value that was on screen.
     */
    public void changePos() {
        time = timeview.getTime();
    }

    private Subscription subscriptionTime;

    @Override
    public void dismiss() {
        if (getContentView() != null) {
            super.dismiss();
            timer.stop();
            // The null and state checks let a dismiss with no prior show, or a repeated dismiss,
            // skip a missing or already ended subscription.
            if (subscriptionTime != null && !subscriptionTime.isUnsubscribed()) {
                subscriptionTime.unsubscribe();
            }
        } else {
            com.orhanobut.logger.Logger.i("TimerPopWindow-- dismiss getContentView == null");
        }
    }

    public void setTime(long time) {
        this.time = time;
    }
}
