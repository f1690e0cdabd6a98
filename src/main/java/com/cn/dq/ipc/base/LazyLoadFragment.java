/*
 * Defers fetchData until the view is ready (onActivityCreated) and the fragment is visible,
 * whichever of the two happens last. forceUpdate allows a fetch even after data has been marked as
 * loaded.
 */
package com.cn.dq.ipc.base;

import android.os.Bundle;

import android.support.annotation.Nullable;

import com.orhanobut.logger.Logger;

public abstract class LazyLoadFragment<T extends IBasePresenter> extends MvpBaseFragment<T> {
    protected boolean isViewInitiated;
    protected boolean isVisibleToUser;
    /**
     * Only read in this class; while it stays false, each trigger that finds the other two flags
     * true calls fetchData again.
     */
    protected boolean isDataInitiated;//数据请求一次

    public boolean prepareFetchData() {
        return prepareFetchData(false);
    }

    public boolean prepareFetchData(boolean forceUpdate) {
        Logger.d("fetchData isVisibleToUser ---> " + isVisibleToUser);
        Logger.d("fetchData isViewInitiated ---> " + isViewInitiated);
        Logger.d("fetchData isDataInitiated ---> " + isDataInitiated);
        // For example, if visible is true and the view is ready but data is already loaded,
        // nothing happens unless forceUpdate is true.
        if (isVisibleToUser && isViewInitiated && (!isDataInitiated || forceUpdate)) {
            Logger.d("LazyLoadFragment prepareFetchData fetchData");
            fetchData();
            return true;
        }
        return false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Marks the view as ready before the check, so a fragment that is already visible fetches
        // at this point.
        isViewInitiated = true;
        prepareFetchData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        Logger.d("fetchData setUserVisibleHint ---> " + isVisibleToUser);
        // A visibility change can trigger the fetch when the view is already ready.
        prepareFetchData();
    }

    public abstract void fetchData();
}
