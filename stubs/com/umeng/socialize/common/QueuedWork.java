// Stand-in for the Umeng social SDK's worker switch.
package com.umeng.socialize.common;

public class QueuedWork {
    public static boolean isUseThreadPool = true;
}
