/*
 * Shows the phone's time zone and a running clock, and sends the phone's current date, time and
 * zone offset to the camera through IpcApi. A set request finishes in two stages. setTimeZone's
 * immediate result only tells whether the request went out; the real outcome arrives later as the
 * event_camera_set_timezone RxBus event, whose toast is shown after a delay. If no event comes,
 * the timeout armed with SET_TIMEZONE posts -999 on that same event. onStart starts the clock and
 * registers the event, and onStop cancels the clock and any pending set request.
 */
package com.cn.dq.ipc.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.api.ipc.IpcApi;
import com.cn.dq.ipc.base.ActivityStack;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.TimeOutHandlerCallback;
import com.cn.dq.ipc.base.rxbus.RxBus;
import com.cn.dq.ipc.util.DateUtil;
import com.cn.dq.ipc.util.NetworkUtil;
import com.orhanobut.logger.Logger;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class CameraTimeZoneActivity extends BaseActivity implements TimeOutHandlerCallback {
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
     * Timeout type passed to openLoadingTimeoutHandler; timeOutHander reacts only to this value.
     */
    public static final int SET_TIMEZONE = 1;

    /**
     * 是否接受到超时事件
     */
    public boolean isHandledTimeZoneEvent = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().add(this);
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
    public void onBackPressed() {
        ActivityStack.getInstance().remove(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The zone's display name is refreshed each time the screen starts.
        timeZoneTitle.setText(DateUtil.getTimeZone().getDisplayName());
        registerRxbus();
        // Items are delivered on the main thread so the TextView can be set directly. The emitted
        // Long is ignored, and the time is read fresh from DateUtil.getCurrentMillis each time.
        subscription = Observable.a(100L, 1000L, TimeUnit.MILLISECONDS, AndroidSchedulers
                .mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                updateTimeZoneText(aLong);
            }

            void updateTimeZoneText(Long aLong) {
                long currentTimeStamp = DateUtil.getCurrentMillis();
                timeZone.setText(DateUtil.formatTime(currentTimeStamp).toString());
            }
        });
    }

    private void registerRxbus() {
        mRxManager.register("event_camera_set_timezone", new Action1<Integer>() {
            @Override
            public void call(Integer o) {
                handleTimeZoneEvent(o);
            }

            void handleTimeZoneEvent(final Integer result) {
                // shows the result after a 500 ms delay
                Observable.b(500L, TimeUnit.MILLISECONDS, AndroidSchedulers
                        .mainThread()).subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        showTimeZoneResult(aLong);
                    }

                    void showTimeZoneResult(Long aLong) {
                        //接收到设置时区的返回值
                        if(!isCallbackTypeTimeout(result)) {
                            // Only a result of exactly 1 counts as success. Any other code that
                            // passes the timeout check, such as 0, shows set_failed.
                            if (result == 1) {
                                showShortToast(R.string.set_success);
                            } else {
                                showShortToast(R.string.set_failed);
                            }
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
                ActivityStack.getInstance().remove(this);
                break;
            case R.id.set_timezone_btn:
                setTimezone();
                break;
        }
    }

    private void setTimezone() {
        boolean connectted = NetworkUtil.isNetworkAvailable();
        Logger.d("CameraTimeZoneActivity--setTimezone connected=" + connectted);
        if (!connectted) {
            showToastWithImg(com.cn.dq.ipc.R.string.camera_netwrok_disconnect, com.cn.dq.ipc.R.drawable
                    .ic_toast_failed);
            return;
        }
        showLoading();
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH);
        int day = now.get(Calendar.DAY_OF_MONTH);
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        int second = now.get(Calendar.SECOND);
        String timeZoneOffset = DateUtil.getTimeZoneOffset();
        int iZone, fZone;
        // The offset is parsed only when it contains a colon. "+08:00" gives iZone 8 and fZone 0,
        // and "-05:30" gives -5 and 30, because only the plus sign is stripped and parseInt
        // accepts the minus. Without a colon nothing is sent and set_failed is shown.
        if (timeZoneOffset.contains(":")) {
            String[] split = timeZoneOffset.split(":");
            String iZoneStr = split[0].replace("+", "");
            iZone = Integer.parseInt(iZoneStr);
            fZone = Integer.parseInt(split[1]);
            Logger.d("CameraTimeZoneActivity--setTimezone iZone=" + iZone + ",fZone=" + fZone);
            // Calendar.MONTH counts from zero, so March arrives as 2 and is sent as 3.
            month = month + 1;

            // Year is narrowed to short and every other field to byte, and the two leading
            // arguments are fixed at 1.
            setTimeZonesubscription = IpcApi.getInstance().setTimeZone((short) 1,
                    (short) 1, (short) year, (byte) month,
                    (byte) day, (byte) hour, (byte) minute, (byte) second, (byte) iZone, (byte) fZone).subscribe(new Action1<Integer>() {
                @Override
                public void call(Integer integer) {
                    handleSetTimezoneResult(integer);
                }

                void handleSetTimezoneResult(Integer integer) {
                    Logger.d("CameraTimeZoneActivity--setTimezone integer=" + integer);
                    // Skipped once the activity is finishing, so a closing screen starts no toast
                    // or timeout.
                    if (!isFinishing()) {
                        // A negative return means the request did not go out, so loading is hidden
                        // at once. Otherwise loading stays up until the camera's event or the
                        // timeout arrives.
                        if (integer < 0) {
                            hideLoading();
                            showShortToast(R.string.set_failed);
                        } else {
                            //重置变量
                            isHandledTimeZoneEvent = false;
                            //操作超时设置
                            openLoadingTimeoutHandler(SET_TIMEZONE, CameraTimeZoneActivity.this);
                        }
                    }

                }
            });
        } else {
            showShortToast(getString(R.string.set_failed));
        }
    }

    private Subscription subscription;
    private Subscription setTimeZonesubscription;

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping the clock here matters because onStart creates a new clock subscription each
        // time the screen returns.
        unSubscribe(subscription);
        unSubscribe(setTimeZonesubscription);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void timeOutHander(int type) {
        switch (type) {
            case SET_TIMEZONE:
                // -999 reaches handleTimeZoneEvent like a camera reply, and is passed to
                // isCallbackTypeTimeout before any toast is chosen.
                RxBus.getInstance().post("event_camera_set_timezone", -999);
                break;
        }
    }
}
