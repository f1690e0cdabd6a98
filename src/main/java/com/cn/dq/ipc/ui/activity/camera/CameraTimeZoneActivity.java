/*
 * Shows the current GMT time as a clock that updates once per second, along with the phone's time
 * zone name. A button starts a time-zone request for the camera. That request is built by a
 * TimeZoneImpl created with this activity, which calls back through the ITimeZoneInter methods for
 * loading, toasts and the timeout. The result comes back as the "event_camera_set_timezone" RxBus
 * event. A timeout posts that same event with -999.
 */
package com.cn.dq.ipc.ui.activity.camera;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.TimeOutHandlerCallback;
import com.cn.dq.ipc.base.baserx.RxBus;
import com.cn.dq.ipc.interf.ITimeZoneInter;
import com.cn.dq.ipc.ui.TimeZoneImpl;
import com.cn.dq.ipc.util.DateUtil;
import com.orhanobut.logger.Logger;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 功能：摄像机设置时区
 */
public class CameraTimeZoneActivity extends BaseActivity implements TimeOutHandlerCallback, ITimeZoneInter {


    /**
     * Timeout type passed to openLoadingTimeoutHandler and matched again in timeOutHandler.
     */
    public static final int SET_TIMEZONE = 1;

    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.time_zone_title)
    TextView timeZoneTitle;
    @BindView(R.id.time_zone)
    TextView timeZone;
    @BindView(R.id.set_timezone_btn)
    TextView setTimezoneBtn;

    /**
     * The clock ticker. It is unsubscribed in onStop and recreated in onStart when missing or
     * stopped.
     */
    private Subscription subscription;

    private TimeZoneImpl timeZoneImpl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_camera_timezone;
    }

    @Override
    protected void initView() {
        toolbarTitle.setText(getString(R.string.set_Zone));
    }

    @Override
    protected void initData() {
        // The first tick comes after 100 ms, then one every 1000 ms. The time is read on the io
        // scheduler and written to the view on the main thread.
        subscription = Observable.interval(100, 1000, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io())
                .map(new Func1<Long, Long>() {
                    @Override
                    public Long call(Long aLong) {
                        return DateUtil.getGMTUnixTimeByCalendar();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long gmtUnixTime) {
                        // The view is set only while the activity is not finishing and the bound
                        // view is present.
                        if (!isFinishing() && timeZone != null)
                            timeZone.setText(DateUtil.getGMTDate(gmtUnixTime).toString());


                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        Logger.e(throwable, "CameraTimeZoneActivity--initData");
                    }
                });


    }

    @Override
    public void onBackPressed() {
        AppManager.getAppManager().finishActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
        timeZoneTitle.setText(DateUtil.getTimeZone().getDisplayName());
        // The ticker is restarted only when none is running. Coming back from onStop resumes the
        // clock without creating a second stream.
        if (subscription == null || subscription.isUnsubscribed()) {
            initData();
        }
        registerRxbus();
    }

    private void registerRxbus() {
        //设置时区回调
        mRxManager.on("event_camera_set_timezone", new Action1<Integer>() {
            @Override
            public void call(final Integer result) {
                // The result is shown 500 ms later on the main thread. The finishing and timeout
                // checks run when the delay ends, not when the event arrives.
                Observable.timer(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                if (isFinishing() || isCallbackTypeTimeout(result)) {
                                    return;
                                }
                                // Only 1 counts as success. Every other value, including the -999
                                // posted on timeout, shows set_failed if it gets past
                                // isCallbackTypeTimeout.
                                if (result == 1) {
                                    showShortToast(R.string.set_success);
                                } else {
                                    showShortToast(R.string.set_failed);
                                }
                            }
                        });
            }
        });
    }

    @OnClick({R.id.toolbar_back, R.id.set_timezone_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.set_timezone_btn:
                // Each tap releases the previous instance before creating a new one, so onDestroy
                // releases the latest.
                if (timeZoneImpl != null) {
                    timeZoneImpl.setDestroy();
                }
                // The activity is passed as the ITimeZoneInter, so the new instance reaches
                // loading, toasts and the timeout through the methods below.
                timeZoneImpl = new TimeZoneImpl(this);

                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Stopping the ticker here means the clock does not update while the screen is hidden.
        unSubscribe(subscription);
    }

    @Override
    protected void onDestroy() {
        if(timeZoneImpl != null){
            timeZoneImpl.setDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void timeOutHandler(int type) {
        switch (type) {
            case SET_TIMEZONE: //设置时区超时
                // -999 is posted on the same event as a real reply, so the delayed handler above
                // receives it as the result.
                RxBus.getInstance().post("event_camera_set_timezone", -999);
                break;
        }
    }

    @Override
    public void showTimeZoneLoad() {
        showLoading();
    }

    @Override
    public void hideTimeZoneLoad() {
        hideLoading();
    }

    @Override
    public void showTimeZoneToast(int strResId) {
        showShortToast(strResId);
    }

    @Override
    public void showTimeZoneToastWithImg(int strResId, int drawableResId) {
        showToastWithImg(strResId,drawableResId);
    }

    @Override
    public void openTimeZoneTimeOutHandle() {
        // Starts the loading timeout with SET_TIMEZONE. If it expires, timeOutHandler posts -999.
        openLoadingTimeoutHandler(SET_TIMEZONE, this);
    }
}
