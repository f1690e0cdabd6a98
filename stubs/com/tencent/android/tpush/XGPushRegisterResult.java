// Stand-in for the Tencent XG push SDK's XGPushRegisterResult.
package com.tencent.android.tpush;

public class XGPushRegisterResult {
}
