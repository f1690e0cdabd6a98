// Stand-in for the Alibaba customer-service chat SDK (not a Maven artifact; the chat service is not rebuilt).
// Hooks of the SDK's chat page; the chat page itself is not rebuilt, so nothing calls them.
package com.alibaba.mobileim.aop.custom;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;

import java.util.List;

public abstract class IMChattingPageOperateion {
    private IMChattingPageUI chattingUI;

    public IMChattingPageOperateion(Pointcut pointcut) {
    }

    public IMChattingPageUI getIMChattingUI() {
        return chattingUI;
    }

    public boolean onUrlClick(Fragment fragment, YWMessage message, String url, YWConversation conversation) {
        return false;
    }

    public int getFastReplyResId(YWConversation conversation) {
        return 0;
    }

    public boolean onFastReplyClick(Fragment fragment, YWConversation conversation) {
        return false;
    }

    public boolean showDefaultBarItems(YWConversation conversation) {
        return true;
    }

    public int getRecordResId(YWConversation conversation) {
        return 0;
    }

    public boolean enableDoubleClickEnlargeMessageText(Fragment fragment) {
        return false;
    }

    public boolean onRecordItemClick(Fragment fragment, YWConversation conversation) {
        return false;
    }

    public View getCustomUrlView(Fragment fragment, YWMessage message, String url, YWConversation conversation) {
        return null;
    }

    public boolean useInCallMode(Fragment fragment, YWMessage message) {
        return false;
    }

    public boolean onMessageClick(Fragment fragment, YWMessage message) {
        return false;
    }

    public boolean onMessageLongClick(Fragment fragment, YWMessage message) {
        return false;
    }

    public boolean onNumberClick(Activity activity, String clickString, View widget) {
        return false;
    }

    public List<ReplyBarItem> getCustomReplyBarItemList(Fragment fragment, YWConversation conversation, List<ReplyBarItem> items) {
        return items;
    }

    public YWMessage ywMessageToSendWhenOpenChatting(Fragment fragment, YWConversation conversation, boolean firstCreated) {
        return null;
    }

    public String messageToSendWhenOpenChatting(Fragment fragment, YWConversation conversation) {
        return null;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data, List<YWMessage> messages) {
        return false;
    }

    public boolean onSendButtonClick(Fragment fragment, YWConversation conversation, String text) {
        return false;
    }

    public String getCustomTimeString(Fragment fragment, YWConversation conversation, String time) {
        return time;
    }

    public String getSystemMessageContent(Fragment fragment, YWConversation conversation, String content) {
        return content;
    }
}
