// Stand-in for the Alibaba customer-service chat SDK (not a Maven artifact; the chat service is not rebuilt).
package com.alibaba.mobileim.conversation;

public class EServiceContact {
    private final String id;
    private final int groupId;

    public EServiceContact(String id, int groupId) {
        this.id = id;
        this.groupId = groupId;
    }

    public String getId() {
        return id;
    }
}
