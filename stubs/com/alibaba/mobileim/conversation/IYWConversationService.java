// Stand-in for the Alibaba customer-service chat SDK (not a Maven artifact; the chat service is not rebuilt).
package com.alibaba.mobileim.conversation;

import java.util.ArrayList;
import java.util.List;

public class IYWConversationService {
    public List<YWConversation> getConversationList() {
        return new ArrayList<>();
    }

    public YWConversation getConversationByConversationId(String conversationId) {
        return null;
    }
}
