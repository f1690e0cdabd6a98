// Stand-in for the Alibaba customer-service chat SDK (not a Maven artifact; the chat service is not rebuilt).
package com.alibaba.mobileim;

import com.alibaba.mobileim.channel.event.IWxCallback;

public class IYWLoginService {
    public void login(YWLoginParam param, IWxCallback callback) {
        callback.onError(-1, "customer-service chat is not available");
    }
}
