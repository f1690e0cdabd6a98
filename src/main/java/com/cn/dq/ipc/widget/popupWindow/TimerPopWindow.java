/*
 * A non-focusable recording-timer popup holding a TimeView from recoder_timer_pop. showOnAnchor
 * shows the saved start time and starts the Timer from it. Then, once a second on the main thread,
 * it displays what timer.update() returns. dismiss stops the Timer and ends that ticking;
 * changePos saves the displayed time and setTime sets it directly, so the next show resumes from
 * that value.
 */
package com.cn.dq.ipc.widget.popupWindow;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.widget.RelativePopupWindow;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.orhanobut.logger.Logger;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class TimerPopWindow extends RelativePopupWindow{
    private Context mContext;
    private Timer timer;
    /**
     * Start value in milliseconds, as TimeView reads it, for the next showOnAnchor; it changes
     * only through setTime or changePos.
     */
    private long time;
    private TimeView timeview;
    private Subscription subscriptionTime;

    public TimerPopWindow(Context context){
        this.mContext = context;
        init();
    }
    private void init(){
        timer = new Timer();
        setFocusable(false);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        LayoutInflater systemService = (LayoutInflater) BaseApplicationLike.context().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = null;
        if (systemService != null) {
            view = systemService.inflate(R.layout.recoder_timer_pop, null);
            timeview = (TimeView) view.findViewById(R.id.timeview);
        }
        setContentView(view);
    }

    @Override
    public void showOnAnchor(@NonNull View anchor, int vertPos, int horizPos, int x, int y) {
        if (getContentView() != null) {
            super.showOnAnchor(anchor, vertPos, horizPos, x, y);
            //从记录的time继续计时
            timeview.setTime(time);
            timer.start(time);
            // The interval's first tick comes one second after subscribing, so the setTime call
            // above fills the display until then.
            subscriptionTime = Observable.interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    timeview.setTime(timer.update());
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    Logger.e(throwable, "TimerPopWindow--" + "subscriptionTime throwable = ");
                }
            });
        } else {
            Logger.e("TimerPopWindow--" + " showOnAnchor getContentView == null");
        }
    }
    /**
     * Stores the time currently on screen, so a later show resumes from it instead of the older
     * saved value.
     */
    public void changePos(){
        time = timeview.getTime();
    }

    @Override
    public void dismiss() {
        if(getContentView()!= null){
            super.dismiss();
            timer.stop();
            // Null until the first show, so a dismiss before any show skips the unsubscribe.
            if(subscriptionTime!=null&&!subscriptionTime.isUnsubscribed())
                subscriptionTime.unsubscribe();
        }else{
            Logger.e("TimerPopWindow--"+" dismiss getContentView == null");
        }

    }

    public void setTime(long time) {
        this.time = time;
    }
}
