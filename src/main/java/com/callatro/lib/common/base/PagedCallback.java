/*
 * Extends ResultCallback with hooks for load start, loaded items, load errors, dismissing loading
 * and clearing alarms.
 */
package com.callatro.lib.common.base;

import java.util.List;

public interface PagedCallback<T> extends ResultCallback<T> {
    void clearAlarms();

    void dismissLoading();

    void onLoadError();

    void onLoadItems(List<?> list);

    void onLoadStart();
}
