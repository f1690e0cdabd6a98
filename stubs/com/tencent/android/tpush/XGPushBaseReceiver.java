// Stand-in for the Tencent XG push SDK's receiver base: the SDK delivers results through these hooks.
// A shown notification reaches it in a FEEDBACK broadcast with its "custom_content" and "push_channel".
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.tencent.android.tpush.action.FEEDBACK".equals(intent.getAction()) && intent.hasExtra("custom_content")) {
            onNotifactionShowedResult(context, new XGPushShowedResult(intent.getStringExtra("custom_content"),
                    intent.getIntExtra("push_channel", 0)));
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);
}
