/*
 * Gives subclass fragments a shared lifecycle skeleton. onCreate stores the host activity as
 * mContext and calls initData; onCreateView then asks the subclass for its root view, binds
 * ButterKnife fields to it, creates a fresh RxManager and calls initView. The class also owns one
 * lazily built progress dialog, one pending loading timeout timer and a set of toast helpers.
 * onDestroyView tears all of this down: it hides the dialog, clears the RxManager, unbinds views,
 * resets two global Config values and cancels the timer. A loading flow pairs showLoading with
 * openLoadingTimeoutHandler, then calls isCallbackTypeTimeout when a result arrives, which ends
 * both.
 */
package com.cn.dq.ipc.base;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.baserx.RxManager;
import com.cn.dq.ipc.base.baserx.RxUtils;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.ui.activity.camera.CameraPlayActivity;
import com.cn.dq.ipc.ui.activity.liteos.LiteOsCameraPlayActivity;
import com.cn.dq.ipc.util.ToastUitl;
import com.cn.dq.ipc.widget.kprogresshud.KProgressHUD;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.trello.rxlifecycle.components.support.RxFragment;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public abstract class BaseFragment extends RxFragment {
    /**
     * Set in onCreate from getActivity, so it holds the host activity and is unset before onCreate
     * runs.
     */
    public Context mContext;
    /**
     * Exists only between onCreateView and onDestroyView, and a new instance is made each time the
     * view is rebuilt, so subclasses must register on it after onCreateView.
     */
    public RxManager mRxManager;
    private View rootView;
    private Unbinder unbinder;
    /**
     * Built on the first showLoading and reset to null by hideLoading, so the fragment holds at
     * most one dialog at a time.
     */
    private KProgressHUD loading = null;
    /**
     * True only between onResume and onPause.
     */
    public boolean isVisible = false;

    public Application getApplication() {
        return getActivity().getApplication();
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // initData runs before any view exists, so subclasses cannot touch bound views or
        // mRxManager there.
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = getRootView(inflater, container);
        // Binding must follow getRootView because ButterKnife searches this root for the annotated
        // views; the Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        mRxManager = new RxManager();
        // initView runs last so subclasses can already use bound views and the new mRxManager.
        initView();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        isVisible = true;
    }


    @Override
    public void onPause() {
        super.onPause();
        isVisible = false;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideLoading();
        if (mRxManager != null) mRxManager.clear();
        unbinder.unbind();
        // These Config values are global, so leaving this view resets the photo mode and
        // select-all state for other screens too.
        Config.setPhotoMode(1);
        Config.setIsSelectAll(false);
        // Cancels any pending loading timeout so its callback cannot fire after the view is gone.
        unSubscribe(loadingTimeOutObservable);
    }

    /**
     * 初始化加载数据
     */
    protected abstract void initData();

    public void showLoading(){
        // getActivity is null once the fragment is detached; in that case no dialog is built and
        // nothing is shown.
        if(loading == null && getActivity() != null){
            loading = KProgressHUD.create(getActivity())
                    .setStyle(51)
                    .setDimAmount(0.5f)
                    .setCancellable(true);
        }

        // The isShowing check keeps repeated calls from showing the same dialog twice.
        if(!isFinishing() && loading != null && !loading.isShowing()){
            loading.show();
        }
    }

    /**
     * Activity或Fragment不是或者正在关闭
     */
    public boolean isFinishing() {
        // Activity.isDestroyed exists from API 17 on, hence the version guard; older versions
        // check only isFinishing.
        return getActivity() == null
                || getActivity().isFinishing()
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && getActivity().isDestroyed());
    }

    public void hideLoading(){
        // Dismissing nulls the dialog, so the next showLoading builds a new one, also while the
        // activity is finishing.
        if(loading != null){
            if(loading.isShowing()){
                loading.dismiss();
            }
            loading = null;
        }
    }

    protected abstract View getRootView(LayoutInflater inflater, @Nullable ViewGroup container);

    protected abstract void initView();

    public void showShortToast(String text) {
        ToastUitl.show(text);
    }

    public void showShortToast(int resId) {
        ToastUitl.show(resId);
    }

    public void showLongToast(int resId) {
        ToastUitl.show(resId);
    }

    public void showLongToast(String text) {
        ToastUitl.show(text);
    }

    public void showToastWithImg(String tvStr, int imageResource) {
        ToastUitl.showToastWithImg(tvStr, imageResource);
    }

    public void showToastWithImg(int strId, int imageResource) {
        ToastUitl.showToastWithImg(getString(strId), imageResource);
    }

    public void showToastSocketUnNormal() {
        showShortToast(getString(R.string.net_err));
    }


    public void unSubscribe(Subscription subscription){
        RxUtils.unSubscribe(subscription);
    }

    /**
     * Wraps value as a Parcelable extra under key in a new Intent for cls and starts it from this
     * fragment.
     */
    protected void startActivity(Class<?> cls, String key, Camera value) {
        Intent i = new Intent(getActivity(), cls);
        Bundle bundle = new Bundle();
        bundle.putParcelable(key, value);
        i.putExtras(bundle);
        startActivity(i);
    }

    protected void startActivityForUid(Class<?> cls, String key, String value) {
        // Only the two camera play screens set Config's camera preview flag before launch, matched
        // by simple class name.
        if (cls.getSimpleName().equals(CameraPlayActivity.class.getSimpleName()) || cls.getSimpleName().equals(LiteOsCameraPlayActivity.class.getSimpleName())) {
            Config.setCameraPreView(true);
        }
        Intent i = new Intent(getActivity(), cls);
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        i.putExtras(bundle);
        startActivity(i);
    }


    public void showCloudToast(int errorType) {
        // Codes 8009 and 8010 share one message; any other code, say 42, is shown through the
        // common error format with 42 filled in.
        switch (errorType) {
            case 8001:
                showShortToast(R.string.cloud_storage_get_record_fail);
                break;
            case 8009:
            case 8010:
                showShortToast(R.string.cloud_storage_active_code_fail);
                break;
            default:
                showShortToast(String.format(getString(R.string.common_error_with_code), errorType));
                break;
        }
    }

    /**
     * Holds the single pending timeout; each openLoadingTimeoutHandler replaces it, and
     * closeLoadingTimeoutHandler, isCallbackTypeTimeout and onDestroyView cancel it.
     */
    Subscription loadingTimeOutObservable;

    /**
     * 超时处理
     *
     * @param mTimeOutHandlerCallback 超时处理回调
     */
    public void openLoadingTimeoutHandler(int timeOut, final int type, final TimeOutHandlerCallback mTimeOutHandlerCallback) {
        // A new timer cancels the earlier one, so closeLoadingTimeoutHandler cancels the only one
        // pending. It fires once after timeOut seconds on the main thread and passes type back
        // unchanged.
        unSubscribe(loadingTimeOutObservable);
        // bindUntilEvent(DESTROY) also ends the timer when the fragment is destroyed. With timeOut
        // 10 the callback runs about ten seconds later unless it is cancelled first.
        loadingTimeOutObservable = Observable.timer(timeOut, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .compose(this.<Long>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (mTimeOutHandlerCallback != null)
                            mTimeOutHandlerCallback.timeOutHandler(type);
                    }
                });
    }

    /**
     * 回调状态是否为超时
     */
    public boolean isCallbackTypeTimeout(int callbackType) {
        // Any callback, timed out or not, ends the loading state: the dialog is hidden and the
        // timer cancelled before the type is checked. Only ErrorType.ERROR_TYPE_TIMEOUT shows the
        // timeout toast and returns true.
        hideLoading();
        closeLoadingTimeoutHandler();
        boolean isTimeout = false;
        if (callbackType == ErrorType.ERROR_TYPE_TIMEOUT) {
            showShortToast(R.string.request_timeout);
            isTimeout = true;
        }
        return isTimeout;
    }


    /**
     * 关闭超时处理
     */
    public void closeLoadingTimeoutHandler() {
        unSubscribe(loadingTimeOutObservable);
    }
}
