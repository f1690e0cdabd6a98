// Stand-in for the Alibaba customer-service chat SDK (not a Maven artifact; the chat service is not rebuilt).
package com.alibaba.mobileim;

import android.content.Intent;

import com.alibaba.mobileim.contact.IYWContactProfileCallback;
import com.alibaba.mobileim.contact.IYWCrossContactProfileCallback;
import com.alibaba.mobileim.conversation.EServiceContact;
import com.alibaba.mobileim.conversation.IYWConversationService;

public class YWIMKit {
    private final YWIMCore core = new YWIMCore();

    public IYWLoginService getLoginService() {
        return new IYWLoginService();
    }

    public IYWConversationService getConversationService() {
        return core.getConversationService();
    }

    public YWIMCore getIMCore() {
        return core;
    }

    public IYWCrossContactProfileCallback getCrossProfileCallback() {
        return null;
    }

    public IYWContactProfileCallback getProfileCallback() {
        return null;
    }

    /** An intent that names no chat screen: there is none without the SDK. */
    public Intent getChattingActivityIntent(EServiceContact contact) {
        return new Intent("com.alibaba.mobileim.CHATTING").putExtra("serviceId", contact.getId());
    }
}
