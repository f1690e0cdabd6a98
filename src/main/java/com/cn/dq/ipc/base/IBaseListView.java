/*
 * Extends the base view contract with list callbacks: a presenter passes data to onSetAdapter and
 * signals that nothing more is available through onShowNoMore. onSetAdapter takes List<?>, so
 * implementers cast the elements themselves.
 */
package com.cn.dq.ipc.base;

import com.trello.rxlifecycle.LifecycleTransformer;

import java.util.List;

/**
 * 列表接口
 */
public interface IBaseListView<T> extends IBaseView<T> {
    @Override
    public void setPresenter(T presenter);

    /**
     * 设置适配器数据
     */
    void onSetAdapter(List<?> mData);

    /**
     * 显示网络错误时调用
     */
    void onShowNetError();

    /**
     * 没有更多或者推荐数据时调用
     */
    void onShowNoMore();

    /**
     * 隐藏下拉刷新进度显示
     */
    void onHideLoading();

    /**
     * LifecycleTransformer<T> 类型 fragment和activity可以直接调用 bindUntilEvent()，所以你不需要管此参数。
     */
    <T> LifecycleTransformer<T> bindToLife();

    /**
     * 显示进度
     */
    void onShowLoading();
}
