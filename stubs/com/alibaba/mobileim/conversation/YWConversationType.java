// Stand-in for the Alibaba customer-service chat SDK (not a Maven artifact; the chat service is not rebuilt).
package com.alibaba.mobileim.conversation;

public enum YWConversationType {
    P2P(1), Tribe(3), SHOP(4);

    private final int value;

    YWConversationType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
