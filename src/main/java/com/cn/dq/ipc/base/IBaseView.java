/*
 * View side of the MVP pairing: T is the presenter type, and bindToLife supplies a transformer
 * that ties Rx subscriptions to the view's lifecycle.
 */
package com.cn.dq.ipc.base;

import com.trello.rxlifecycle.LifecycleTransformer;

public interface IBaseView<T> {
    /**
     * 设置presenter
     */
    void setPresenter(T presenter);

    /**
     * 显示进度
     */
    void onShowLoading();

    /**
     * 隐藏进度
     */
    void onHideLoading();

    /**
     * 网络不可用或超时
     */
    void onShowNetError();

    /**
     * LifecycleTransformer<T> 类型 fragment和activity可以直接调用 bindUntilEvent()，所以你不需要管此参数。
     */
    <T> LifecycleTransformer<T> bindToLife();

}
