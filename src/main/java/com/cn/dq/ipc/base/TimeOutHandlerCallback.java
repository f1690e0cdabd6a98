package com.cn.dq.ipc.base;

/**
 * 网络超时回调类
 */

public interface TimeOutHandlerCallback {

    /**
     * 网络超时回调方法
     *
     * @param request 发送超时请求标识
     */
    void timeOutHandler(int request);
}
