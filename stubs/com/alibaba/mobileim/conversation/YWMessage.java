// Stand-in for the Alibaba customer-service chat SDK (not a Maven artifact; the chat service is not rebuilt).
package com.alibaba.mobileim.conversation;

import java.io.Serializable;

public class YWMessage implements Serializable {
    private int subType;
    private String conversationId;
    private YWMessageBody messageBody = new YWMessageBody();

    public int getSubType() {
        return subType;
    }

    public String getConversationId() {
        return conversationId;
    }

    public YWMessageBody getMessageBody() {
        return messageBody;
    }
}
