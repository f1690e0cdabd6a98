/*
 * Base fragment for MVP screens. onCreate calls setPresenter and initData before any view exists.
 * onCreateView then inflates attachLayoutId, binds ButterKnife, creates a fresh RxManager and only
 * then calls initView. onDestroyView unbinds and clears that RxManager, while subscriptions passed
 * through bindToLife last until the later DESTROY event. One progress HUD is created lazily by
 * showLoading and dropped by hideLoading, and the toast helpers forward to ToastUitl.
 */
package com.cn.dq.ipc.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cn.dq.ipc.base.baserx.RxManager;
import com.cn.dq.ipc.util.ToastUitl;
import com.cn.dq.ipc.widget.kprogresshud.KProgressHUD;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.trello.rxlifecycle.components.support.RxFragment;

/**
 * mvp模式fragment基类
 */

public abstract class MvpBaseFragment<T extends IBasePresenter> extends RxFragment implements IBaseView<T> {
    protected T presenter;
    public RxManager mRxManager;
    private Unbinder unbinder;
    private KProgressHUD loading = null;

    /**
     * 加载布局文件
     */
    protected abstract int attachLayoutId();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // presenter holds only what a subclass field initializer assigned, since nothing in this
        // class sets it before this call.
        setPresenter(presenter);
        // initData runs before onCreateView, so on the first creation mRxManager is still null and
        // no views are bound.
        initData();// 数据的初始化
    }

    /**
     * 初始化控件（把所有、初始化View放到这里）
     *
     * @param view
     */
    protected abstract void initView(View view);

    /**
     * 初始化数据(一进来就需要加载的数据)
     *
     * @throws NullPointerException
     */
    protected abstract void initData() throws NullPointerException;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(attachLayoutId(), container, false);//将layout布局换成view
        unbinder = ButterKnife.bind(this, view);//Butterknife.bind

        // A new RxManager is made on each view creation, matching the clear in onDestroyView, so a
        // view rebuilt from the back stack gets a fresh one.
        mRxManager = new RxManager();
        initView(view);//初始化View

        return view;
    }

    @Override
    public <T> LifecycleTransformer<T> bindToLife() {
        // Unlike mRxManager, which is cleared at onDestroyView, subscriptions bound here end at
        // the fragment's DESTROY event.
        return bindUntilEvent(FragmentEvent.DESTROY);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        if (mRxManager != null) {
            mRxManager.clear();
        }
    }

    public void showShortToast(String tvStr) {
        ToastUitl.show(tvStr);
    }

    public void showShortToast(int resId) {
        ToastUitl.show(resId);
    }

    /**
     * Calls the same ToastUitl.show as the short variant, so the shown duration depends only on
     * ToastUitl.
     */
    public void showLongToast(int resId) {
        ToastUitl.show(resId);
    }

    public void showLongToast(String message) {
        ToastUitl.show(message);
    }

    public void showToastWithImg(final String tvStr, final int imageResource) {
        ToastUitl.showToastWithImg(tvStr, imageResource);
    }

    public void showToastWithImg(int strId, int imageResource) {
        ToastUitl.showToastWithImg(getString(strId), imageResource);
    }

    /**
     * 显示进度条
     */
    public void showLoading() {
        // The HUD is built once and reused across calls until hideLoading nulls it. It is bound to
        // the activity current at creation.
        if (loading == null) {
            loading = KProgressHUD.create(getActivity())
                    .setStyle(51)
                    .setDimAmount(0.5f)
                    .setCancellable(true);
        }
        // Nothing is shown while the activity is absent or finishing, or while the HUD is already
        // visible, so repeated calls display one HUD.
        if (!isFinishing() && loading != null && !loading.isShowing()) {
            loading.show();
        }
    }

    /**
     * 隐藏进度条
     */
    public void hideLoading() {
        // Only a showing HUD is dismissed and cleared. One created but never shown, because the
        // activity was finishing, stays cached for the next showLoading.
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
            // Cleared after dismissing, so the next showLoading builds a fresh HUD for the current
            // activity. The HUD is dismissed even while the activity is finishing.
            loading = null;
        }
    }

    public boolean isFinishing() {
        // getActivity returns null while the fragment is not attached, and that case counts as
        // finishing.
        return getActivity() == null || getActivity().isFinishing();
    }
}
