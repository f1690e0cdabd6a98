/*
 * Base fragment that passes its presenter field to onResult and then calls initData in onCreate.
 * Each created view gets its own Butter Knife binding and RxManager, and both are released in
 * onDestroyView. It also shows and hides one cancellable progress HUD.
 */
package com.callatro.lib.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.rx.RxManager;
import app.camera.wakeup.UiMessageHelper;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.callatro.lib.common.widget.kprogresshud.KProgressHUD;
import com.trello.rxlifecycle.components.support.RxFragment;

public abstract class MvpBaseFragment<T extends LifecycleListener> extends RxFragment implements ResultCallback<T> {

    public RxManager viewHelper;
    protected T presenter;
    private Unbinder unbinder;
    private KProgressHUD progressHud = null;

    /**
     * Nothing is done when the activity is gone or the HUD is not showing; after a dismiss the HUD
     * is set to null, so the next show builds a fresh one.
     */
    public void dismissProgress() {
        if (!isActivityFinishing() && progressHud != null && this.progressHud.isShowing()) {
            this.progressHud.dismiss();
            this.progressHud = null;
        }
    }

    public boolean isActivityFinishing() {
        return getActivity() == null || getActivity().isFinishing();
    }

    /**
     * Creates the HUD lazily and reuses it until dismissed; show is skipped if the activity is
     * finishing or the HUD is already showing.
     */
    public void showProgress() {
        if (this.progressHud == null) {
            this.progressHud = KProgressHUD.create(getActivity());
            this.progressHud.setAnimationSpeed(51);
            this.progressHud.setDimAmount(0.5f);
            this.progressHud.setCancellable(true);
        }
        if (isActivityFinishing() || progressHud == null || progressHud.isShowing()) {
            return;
        }
        this.progressHud.show();
    }

    public void showToast(int msg) {
        UiMessageHelper.showToast(msg);
    }

    public void showToastWithDuration(int msg, int duration) {
        UiMessageHelper.showToast(getString(msg), duration);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes the presenter field as it is at this point, before initData runs.
        onResult(presenter);
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without attaching it, so the framework can add it to the container.
        View v = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, v);
        // A new RxManager is made for each view, and all its subscriptions end in onDestroyView.
        viewHelper = new RxManager();
        initView(v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Bindings are cleared after the super call, so the view fields are null once the view is
        // gone.
        unbinder.unbind();
        if (viewHelper != null)
            viewHelper.unsubscribeAll();
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View v);

    protected abstract void initData() throws NullPointerException;
}
