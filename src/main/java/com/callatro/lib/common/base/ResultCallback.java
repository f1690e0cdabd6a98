/*
 * Single-method callback that hands back one result of type T.
 */
package com.callatro.lib.common.base;

public interface ResultCallback<T> {
    void onResult(T t);
}
