// Stand-in for the Tencent XG push SDK's shown-notification result.
package com.tencent.android.tpush;

/**
 * Unlike the SDK's result, this lacks the title, content and message-id getters.
 */
public class XGPushShowedResult {
    private final String customContent;
    private final int pushChannel;

    public XGPushShowedResult(String customContent, int pushChannel) {
        this.customContent = customContent;
        this.pushChannel = pushChannel;
    }

    public String getCustomContent() {
        return customContent;
    }

    public int getPushChannel() {
        return pushChannel;
    }
}
