/*
 * Declares one callback, onResult, which takes no arguments and returns nothing.
 */
package com.callatro.lib.offlinelock;

public interface PwdCallback {
    void onResult();
}
