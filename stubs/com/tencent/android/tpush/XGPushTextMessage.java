// Stand-in for the Tencent XG push SDK's XGPushTextMessage.
package com.tencent.android.tpush;

public class XGPushTextMessage {
}
