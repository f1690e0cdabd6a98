/*
 * Minimal presenter contract that MvpBaseFragment requires of its type parameter.
 */
package com.cn.dq.ipc.base;

public interface IBasePresenter {
    /**
     * 显示网络错误
     */
    void doShowNetError();

    /**
     * 刷新
     */
    void doRefresh();

}
