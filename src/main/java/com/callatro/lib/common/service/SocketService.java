/*
 * Passes every message that AbsService doesn't handle itself to the application's app service with
 * its control code, and leaves the reconnect-exhausted and network-connected hooks empty.
 */
package com.callatro.lib.common.service;

import b.n.a.f_2;

import com.callatro.lib.common.base.BaseApplication;

/**
 * socket 服务
 */
public class SocketService extends AbsService {
    @Override
    protected void onServerResponse(int control, String data) {
        f_2.f("SocketService-onServerResponse: " + control);
        BaseApplication.getInstance().getAppService().onResponse(control, data);
    }

    @Override
    protected void onReconnectExhausted() {

    }

    @Override
    protected void onNetworkConnect() {

    }
}
