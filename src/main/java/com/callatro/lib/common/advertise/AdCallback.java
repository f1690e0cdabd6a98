/*
 * Listener whose single method is called when an ad flow ends.
 */
package com.callatro.lib.common.advertise;

public interface AdCallback {
    void onFinished();
}
