// Stand-in for the Alibaba customer-service chat SDK (not a Maven artifact; the chat service is not rebuilt).
package com.alibaba.mobileim;

import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.IYWConversationService;

public class YWIMCore {
    public IYWConversationService getConversationService() {
        return new IYWConversationService();
    }

    public ContactManager getContactManager() {
        return new ContactManager();
    }

    public static class ContactManager {
        public IYWContact getWXIMContact(String userId) {
            return null;
        }
    }
}
