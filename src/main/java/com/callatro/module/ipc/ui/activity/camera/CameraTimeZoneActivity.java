/*
 * Shows the default time zone's display name and a clock text built from DateUtil.nowUtcMillis
 * through an Rx subscription that lives from onStart to onStop. The set button creates a
 * TimeZoneSynchronizer with this activity as its TimeZoneView. When its onTimezoneResult gets 1,
 * it posts on the RxBus key EVENT_INTEGER_$_CAMERA_SET_TIMEZONE. The handler registered in onStart
 * passes each value on that key through handleRequestTimeout and then shows a success or failure
 * message.
 */
package com.callatro.module.ipc.ui.activity.camera;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.camera.lib.common.callback.CameraInfoCallback;
import com.camera.lib.common.rx.RxBus;
import app.camera.wakeup.DateUtil;
import com.camera.module.ipc.R;
import com.camera.module.ipc.R2;
import app.camera.callback.TimeZoneView;
import app.camera.timezone.TimeZoneSynchronizer;
import com.orhanobut.logger.Logger;

import butterknife.BindView;
import butterknife.OnClick;

import com.callatro.lib.common.base.AppManager;
import com.callatro.lib.common.base.BaseActivity;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class CameraTimeZoneActivity extends BaseActivity implements CameraInfoCallback, TimeZoneView {
    @BindView(R2.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R2.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R2.id.time_zone_title)
    TextView timeZoneTitle;
    @BindView(R2.id.time_zone)
    TextView timeZone;
    @BindView(R2.id.set_timezone_btn)
    TextView setTimezoneBtn;

    /**
     * Kept so that onStop can unsubscribe it and onStart can tell whether a new one is needed.
     */
    private Subscription timeSubscription;
    /**
     * Null until the first click on the set button.
     */
    private TimeZoneSynchronizer timezoneDialog;


    private void subscribeTimeZoneEvent() {
        // Receives every Integer posted under this key, including the value posted by
        // onTimezoneResult.
        rxManager.on("EVENT_INTEGER_$_CAMERA_SET_TIMEZONE", new Action1<Integer>() {
            @Override public void call(final Integer result) {
                Observable.c0(500L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                        .R(new Action1<Long>() {
                            @Override public void call(Long aLong) {
                                // The activity may be finishing when this action runs, and then no
                                // message is shown.
                                if (isFinishing()) {
                                    return;
                                }
                                // When handleRequestTimeout returns true, neither the success nor
                                // the failure message is shown.
                                if (handleRequestTimeout(result)) {
                                    return;
                                }

                                // Only 1 shows set_success; any other value shows set_failed.
                                if (result == 1) {
                                    showMessageRes(R.string.set_success);
                                } else {
                                    showMessageRes(R.string.set_failed);
                                }
                            }
                        });
            }
        });
    }


    @Override public void showToast(int type, int msgRes) {
        showIconToastRes(type, msgRes);
    }

    /**
     * Only a result of 1 posts anything, and the posted value is the constant -999, not the result
     * itself.
     */
    @Override public void onTimezoneResult(int result) {
        if (result == 1) {
            RxBus.getInstance().post("EVENT_INTEGER_$_CAMERA_SET_TIMEZONE", -999);
        }
    }


    @Override
    public void dismissLoading() {
        dismissProgress();
    }

    @Override
    public void showError(int msgRes) {
        showMessageRes(msgRes);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_camera_timezone;
    }

    /**
     * Each emitted value is replaced by the current UTC millis, and the timeZone view then shows
     * DateUtil.toLocalDate of that value; errors are printed and logged. onStart calls this again
     * when the stored subscription is null or unsubscribed.
     */
    @Override protected void initViews() {
        //更新时间
        timeSubscription = Observable.u(100L, 1000L, TimeUnit.MILLISECONDS)
                .G(Schedulers.c())
                .z(new Func1<Long, Long>() {
                    @Override public Long call(Long aLong) {
                        // The incoming value is ignored; only the current time is used.
                        return DateUtil.nowUtcMillis();
                    }
                })
                .G(AndroidSchedulers.mainThread())
                .S(new Action1<Long>() {
                    @Override public void call(Long aLong) {
                        if (isFinishing()) {
                            return;
                        }
                        // The binding's unbind sets this field to null, so the text is skipped
                        // after unbinding.
                        if (timeZone != null) {
                            timeZone.setText(DateUtil.toLocalDate(aLong).toString());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        Logger.e(throwable, "CameraTimeZoneActivity--initData");
                    }
                });
    }

    @Override protected void initData() {
        toolbarTitle.setText(getString(R.string.set_Zone));
    }

    @Override public void onTimeZoneSet() {
        startDefaultTimeoutCountdown(1, this);
    }

    @Override
    public void showLoading() {
        showProgress();
    }

    @Override
    public void onBackPressed() {
        // Removes the entry that onCreate pushed onto AppManager before the default back handling
        // runs.
        AppManager.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    @OnClick({R2.id.toolbar_back, R2.id.set_timezone_btn})
    public void onClick(View view) {
        int viewId = view.getId();
        // The annotation uses R2 ids, but the binding class attaches this handler to the R.id
        // views of the same names, so the comparisons use R.
        if (viewId == R.id.toolbar_back) {
            onBackPressed();
        } else if (viewId == R.id.set_timezone_btn) {
            // Each click releases the previous synchronizer before replacing it, so onDestroy
            // releases the most recent one.
            if (timezoneDialog != null) {
                timezoneDialog.release();
            }
            timezoneDialog = new TimeZoneSynchronizer(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Releases the synchronizer from the last click; there is none if the button was never
        // pressed.
        if (timezoneDialog != null) {
            timezoneDialog.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The zone name is refreshed on every start, so a zone changed while the screen was
        // stopped shows on return.
        timeZoneTitle.setText(DateUtil.getDefaultTimeZone().getDisplayName());
        // Rebuilds the clock only when none is active, so a running subscription is not duplicated
        // and one stopped in onStop is replaced.
        if (timeSubscription == null || timeSubscription.isUnsubscribed()) {
            initViews();
        }
        subscribeTimeZoneEvent();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops clock updates while the screen is not visible; onStart restarts them.
        unsubscribe(timeSubscription);
    }
}
