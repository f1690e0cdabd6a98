/*
 * Abstract FrameLayout base that inflates a layout chosen by the subclass into itself, binds its
 * views with ButterKnife and then hands off to the subclass's init. It also holds at most one
 * RxJava timer subscription used as a loading timeout: openLoadingTimeoutHandler replaces it, and
 * closeLoadingTimeoutHandler, isCallbackTypeTimeout and setDestroy cancel it. Loading and toast
 * feedback go through an optional UIHandleCallback that the owner sets, and each use checks it for
 * null first.
 */
package com.cn.dq.ipc.widget.cameraplay;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.TimeOutHandlerCallback;
import com.cn.dq.ipc.base.baserx.RxUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public abstract class MyViewParentFrameLayout extends FrameLayout {
    private Unbinder unbinder;
    protected Context mContext;
    protected UIHandleCallback mUICallback;

    /**
     * This constructor skips initAttrs, so a subclass created from code gets no attribute pass.
     */
    public MyViewParentFrameLayout(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public MyViewParentFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        initView(context);
    }

    public MyViewParentFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
        initView(context);
    }

    @RequiresApi(api = android.os.Build.VERSION_CODES.LOLLIPOP)
    public MyViewParentFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(context, attrs);
        initView(context);
    }

    /**
     * Runs inside the superclass constructor, so getLayoutId, initAttrs and init execute before
     * the subclass's own field initializers and must not rely on those fields. The order matters:
     * inflating with this as root puts the layout's children directly in this frame, binding only
     * finds views after that, and init runs last so it sees bound views.
     */
    private void initView(Context context) {
        mContext = context;
        View.inflate(context, getLayoutId(), this);
        unbinder = ButterKnife.bind(this);
        init(context);
    }

    /**
     * Stops a pending loading timeout, unbinds views and drops the context.
     */
    public void setDestroy() {
        closeLoadingTimeoutHandler();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // After this call mContext is null and the bound views are released, so subclass code must
        // not use either.
        mContext = null;
    }

    /**
     * timeOut:seconds
     */
    public void openLoadingTimeoutHandler(int timeOut, final int type, final TimeOutHandlerCallback mTimeOutHandlerCallback) {
        // Fires once on the main thread after timeOut seconds. With 10, timeOutHandler(type) runs
        // 10 s later unless closeLoadingTimeoutHandler is called first. An earlier timer is
        // cancelled.
        closeLoadingTimeoutHandler();
        // Keeping the Subscription lets closeLoadingTimeoutHandler cancel the timer; if the
        // callback passed in was null, the timer still fires but does nothing.
        loadingTimeOutObservable = Observable.timer(timeOut, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (mTimeOutHandlerCallback != null) {
                            mTimeOutHandlerCallback.timeOutHandler(type);
                        }
                    }
                });
    }


    /**
     * Whatever the type, this hides loading and cancels the timer, so response handlers can call
     * it first. It returns true only for -999, after showing the timeout toast; any other type
     * returns false.
     */
    public boolean isCallbackTypeTimeout(int callbackType) {
        if (mUICallback != null) {
            mUICallback.hideLoading();
        }
        closeLoadingTimeoutHandler();

        if (callbackType == -999) { //operation time out
            if (mUICallback != null) {
                mUICallback.showShortToast(R.string.request_timeout);
            }
            return true;
        }
        return false;
    }

    /**
     * 取消加载超时计时
     */
    public void closeLoadingTimeoutHandler() {
        unSubscribe(loadingTimeOutObservable);
    }

    /**
     * Null until the first openLoadingTimeoutHandler call, so unSubscribe can receive null.
     */
    private Subscription loadingTimeOutObservable;


    public void setUIHandleCallback(UIHandleCallback UICallback) {
        this.mUICallback = UICallback;
    }

    public interface UIHandleCallback {
        void showLoading();

        void hideLoading();

        void showShortToast(int resId);

        void showToastWithImg(int textResId, int imgResId);


    }

    public void unSubscribe(Subscription subscription) {
        RxUtils.unSubscribe(subscription);
    }

    /**
     * 获取布局文件ID
     */
    public abstract int getLayoutId();

    public abstract void initAttrs(@NonNull Context context, @Nullable AttributeSet attrs);

    public abstract void init(Context context);

}
