/*
 * Shows a running timer in a popup that resumes from a saved time on each show. showOnAnchor
 * places the popup, puts savedTime on the TimeView and starts the stopwatch from it. It then
 * subscribes to a once-per-second main-thread interval that writes the stopwatch's elapsed time to
 * the view. dismiss hides the popup, calls resetIfIdle on the stopwatch and ends the interval.
 * rememberTime copies the time the view holds into savedTime for the next show, and setSavedTime
 * sets it directly.
 */
package com.callatro.lib.common.widget.popupWindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.callatro.lib.common.R;
import com.callatro.lib.common.base.BaseApplication;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import app.util.log.Logger;

import java.util.concurrent.TimeUnit;

public class TimerPopupWindow extends RelativePopupWindow {

    private TimeView timeView;
    private Stopwatch stopwatch;
    private Subscription subscription;
    private long savedTime; //上次保存的时间

    public TimerPopupWindow(Context context) {
        super();
        initView();
    }

    private void initView() {
        stopwatch = new Stopwatch();
        setFocusable(false);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        /*动态设置*/
        View content = null;
        // Inflates through the application context from BaseApplication, not through the context
        // given to the constructor.
        LayoutInflater inflater = (LayoutInflater) BaseApplication.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (null != inflater) {
            content = inflater.inflate(R.layout.common_recoder_timer_pop, null);
            timeView = (TimeView) content.findViewById(R.id.timeview);
        }
        // If the inflater is missing, content stays null, and showOnAnchor and dismiss then only
        // log a warning.
        setContentView(content);
    }

    @Override
    public void showOnAnchor(@NonNull View anchor, int vertPos, int horizPos, int x, int y) {
        if (getContentView() != null) {
            super.showOnAnchor(anchor, vertPos, horizPos, x, y);

            timeView.setTime(savedTime);//设置计时器上次保存的时间
            stopwatch.start(savedTime); //开始计时
            // The first tick comes one second after subscribing, so until then the view shows the
            // savedTime set above; ticks stop only when dismiss unsubscribes.
            subscription = Observable.interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long tick) {
                            timeView.setTime(stopwatch.getElapsedTime());
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Logger.e(throwable, "TimerPopWindow--subscriptionTime throwable = ");
                        }
                    });
        } else {
            Logger.w("TimerPopWindow-- showOnAnchor getContentView == null");
        }
    }

    @Override
    public void dismiss() {
        if (getContentView() != null) {
            super.dismiss();
            stopwatch.resetIfIdle(); //计时器空闲时归零
            // The null check covers a dismiss that comes before any show, when no subscription
            // exists yet.
            if (null != subscription && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }

        } else {
            Logger.w("TimerPopWindow-- dismiss getContentView == null");
        }
    }

    public void rememberTime() {
        // Call before dismissing so that the next showOnAnchor starts from the time shown now
        // rather than from the old savedTime.
        savedTime = timeView.getTime();
    }

    public void setSavedTime(long time) {
        this.savedTime = time;
    }


}
