// Stand-in for the Alibaba customer-service chat SDK (not a Maven artifact; the chat service is not rebuilt).
package com.alibaba.mobileim.conversation;

public abstract class YWConversation {
    public abstract YWConversationType getConversationType();

    public abstract String getConversationId();

    public abstract String getLatestEServiceContactId();

    public abstract YWConversationBody getConversationBody();

    public abstract MessageLoader getMessageLoader();

    public interface MessageLoader {
        void deleteMessage(YWMessage message);
    }
}
