/*
 * Base for fragments. onCreate stores the host activity and calls initData before any view exists;
 * onCreateView builds the view through createContentView, binds ButterKnife to it and then calls
 * initView. A single subscription field holds the pending countdown or request. onDestroyView
 * cancels it together with the RxManager requests, and also drops the progress HUD, unbinds the
 * views and resets the record storage flags. Helpers cover a lazily built progress HUD, error-code
 * handling and toasts.
 */
package com.callatro.lib.common.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import app.common.lib.core.Strings;
import app.common.lib.core.callback.CameraInfoCallback;
import app.rx.RxManager;
import app.rx.RxSubscriptions;
import app.camera.wakeup.UiMessageHelper;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.widget.kprogresshud.KProgressHUD;
import com.trello.rxlifecycle.components.support.RxFragment;

import g.d_2;
import g.l.c.a_2;
import g.n.b_2;

import java.util.concurrent.TimeUnit;

public abstract class BaseFragment extends RxFragment {

    private Unbinder unbinder;
    public RxManager requestManager;
    public Context activity;
    g.k subscription;
    private View rootView;
    private KProgressHUD progressHud = null;

    protected abstract View createContentView(LayoutInflater inflater, @Nullable ViewGroup container);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding happens before initView so that bound views are available there; a new RxManager
        // is made each time the view is created.
        rootView = createContentView(inflater, container);
        unbinder = ButterKnife.bind(this, rootView);
        requestManager = new RxManager();
        initView();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 当view被销毁的时候
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismissProgress();
        if (requestManager != null) {
            requestManager.unsubscribeAll();
        }

        unbinder.unbind();
        // These static record storage settings are reset whenever any subclass's view is
        // destroyed, not only in the fragment that changed them.
        RecordStorage.setRecordMode(1);
        RecordStorage.setSyncing(false);
        unsubscribe(subscription);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Runs before onCreateView, so subclasses must not touch views in initData.
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    protected abstract void initView();

    protected abstract void initData();

    protected void startActivityWithCamera(Class<?> clazz, String key, Camera camera) {
        Intent intent = new Intent(this.getActivity(), clazz);
        Bundle bundle = new Bundle();
        // The camera is sent as a Parcelable under the caller's key, so the started activity has
        // to read it back with that same key.
        bundle.putParcelable(key, camera);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void unsubscribeRequest() {
        unsubscribe(subscription);
    }

    /**
     * unsubscribeRequest and onDestroyView both pass the shared subscription field through here,
     * so either call also cancels a running countdown.
     */
    public void unsubscribe(g.k subscription) {
        RxSubscriptions.unsubscribeQuietly(subscription);
    }

    /**
     * Dismisses the HUD if it is showing and clears it, even while the activity is finishing.
     */
    public void dismissProgress() {
        if (progressHud != null) {
            if (progressHud.k()) {
                progressHud.j();
            }
            progressHud = null;
        }
    }

    public void showProgress() {
        // The HUD is built once, and only while an activity is attached; if getActivity() is null,
        // nothing is built and nothing is shown.
        if (progressHud == null && getActivity() != null) {
            progressHud = KProgressHUD.i(getActivity());
            progressHud.o(51);
            progressHud.m(0.5f);
            progressHud.l(true);
        }
        // Skipped while isActivityGone is true, so no HUD is shown over a finishing or destroyed
        // activity.
        if (!isActivityGone() && progressHud != null && !progressHud.k()) {
            progressHud.p();
        }
    }

    public void startCountdown(int delay, final int remaining, final CameraInfoCallback callback) {
        // Any earlier countdown or request held in subscription is cancelled first, so only one
        // runs at a time. For example, startCountdown(3, 10, cb) schedules with delay 3 and
        // TimeUnit.SECONDS, and cb then receives 10, since remaining is passed through unchanged.
        unsubscribe(subscription);
        subscription = d_2.c0(delay, TimeUnit.SECONDS, a_2.b())
                .b(a0(b.r.a.f.b_2.DESTROY))
                .R(new b_2<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (callback != null) callback.onCountdownFinished(remaining);
                    }
                });
    }

    // return true if activity is null, finishing or destroyed
    public boolean isActivityGone() {
        return getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed();
    }

    public boolean handleErrorCode(int code) {
        // Every code first dismisses the HUD and cancels the pending subscription. Only -999 is
        // handled here, by showing the request-timeout toast and returning true; any other code
        // returns false for the caller to handle.
        dismissProgress();
        unsubscribeRequest();
        if (code == -999) {
            showTipResId(Strings.request_timeout);
            return true;
        } else return false;
    }

    /**
     * showTipText and showToastText make the same helper call, and so do the two resource-id
     * variants below.
     */
    public void showTipText(String text) {
        UiMessageHelper.showToastText(text);
    }

    public void showToastText(String text) {
        UiMessageHelper.showToastText(text);
    }

    public void showTipResId(@StringRes int resId) {
        UiMessageHelper.showToastRes(resId);
    }

    public void showToastResId(@StringRes int resId) {
        UiMessageHelper.showToastRes(resId);
    }

    public void showToastWithIcon(String content, @DrawableRes int iconResId) {
        UiMessageHelper.showToastWithIcon(content, iconResId);
    }
}
