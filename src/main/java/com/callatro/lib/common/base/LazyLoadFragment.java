package com.callatro.lib.common.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.log.util.Logger;

/**
 * Defers fetchData until the fragment both has its view and is visible to the user.
 */
public abstract class LazyLoadFragment<T extends LifecycleListener> extends MvpBaseFragment<T> {
    protected boolean isViewInitiated;
    protected boolean isVisibleToUser;
    protected boolean isDataInitiated;//数据请求一次

    public boolean prepareFetchData() {
        return prepareFetchData(false);
    }

    public boolean prepareFetchData(boolean forceUpdate) {
        Logger.debug("fetchData isVisibleToUser ---> " + isVisibleToUser);
        Logger.debug("fetchData isViewInitiated ---> " + isViewInitiated);
        Logger.debug("fetchData isDataInitiated ---> " + isDataInitiated);
        // This class never sets isDataInitiated. A subclass must set it after fetching, or every
        // visibility change fetches again. forceUpdate bypasses the flag.
        if (isVisibleToUser && isViewInitiated && (!isDataInitiated || forceUpdate)) {
            Logger.debug("LazyLoadFragment prepareFetchData fetchData");
            fetchData();
            return true;
        }
        return false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewInitiated = true;
        prepareFetchData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    /**
     * The visibility hint may arrive before or after onActivityCreated, so both paths check;
     * whichever comes second triggers the fetch.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        Logger.debug("fetchData setUserVisibleHint ---> " + isVisibleToUser);
        prepareFetchData();
    }

    public abstract void fetchData();
}
