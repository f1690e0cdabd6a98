/*
 * An abstract FrameLayout base that inflates a subclass layout, binds its views with ButterKnife,
 * and keeps at most one timeout countdown. The constructor calls readAttributes, then inflates,
 * binds and calls setupViews, so subclasses get attributes first and views last. startCountdown,
 * handleResultCode and release all cancel the pending countdown. release also unbinds the views
 * and drops the context.
 */
package com.callatro.lib.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.cn.dq.ipc.R;
import app.ui.click.CameraInfoCallback;
import com.cn.dq.ipc.base.baserx.RxUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import java.util.concurrent.TimeUnit;

public abstract class BaseButterKnifeLayout extends FrameLayout {

    private Unbinder unbinder;
    protected Context context;
    protected UiHandleCallback callback;
    /**
     * The single pending countdown; starting a new one replaces it.
     */
    private Subscription subscription;

    public BaseButterKnifeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs before inflation and binding, so bound views and the context field are not yet set
        // inside readAttributes.
        readAttributes(context, attrs);
        initView(context);
    }

    public interface UiHandleCallback {
        void onStart();

        void onFinish();

        void onProgress(int current, int total);

        void onError(int error);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflating with this as root attaches the layout's views directly inside this frame.
        View.inflate(context, getLayoutId(), this);
        unbinder = ButterKnife.bind(this);
        setupViews(context);
    }

    public abstract int getLayoutId();

    public abstract void readAttributes(@NonNull Context context, @Nullable AttributeSet attrs);

    public abstract void setupViews(Context context);

    public void cancelRequest() {
        unsubscribe(subscription);
    }

    /**
     * Reports finish and stops the countdown for every result. It returns true only for the
     * timeout code, after sending the request_timeout string id to onError, so the caller can skip
     * further handling.
     */
    public boolean handleResultCode(int result) {
        if (callback != null) {
            callback.onFinish();
        }
        cancelRequest();
        // -999 marks a timed-out request
        if (result == -999) {
            if (callback != null) {
                callback.onError(R.string.request_timeout);
            }
            return true;
        }
        return false;
    }

    /**
     * For example, waitTime 10 calls onRequestTimeout(ui_msg) on the main thread once, 10 seconds
     * later, unless cancelRequest runs first. The passed callback is used here, not the callback
     * field.
     */
    public void startCountdown(int waitTime, int ui_msg, CameraInfoCallback callback) {
        cancelRequest();
        subscription = Observable.timer(
                waitTime,
                TimeUnit.SECONDS,
                AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (callback != null) {
                            callback.onRequestTimeout(ui_msg);
                        }
                    }
                });
    }

    /**
     * Call this when the view is discarded: it stops the countdown, clears the bound view
     * references and nulls the context.
     */
    public void release() {
        cancelRequest();
        if (unbinder != null) unbinder.unbind();
        context = null;
    }

    public void unsubscribe(Subscription subscription) {
        RxUtils.unSubscribe(subscription);
    }

    public void setUIHandleCallback(UiHandleCallback callback) {
        this.callback = callback;
    }

}
