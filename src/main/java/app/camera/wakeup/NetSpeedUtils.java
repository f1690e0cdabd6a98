/*
 * Estimates an app's download rate from TrafficStats by dividing the change in its received KB
 * since the previous call by the elapsed time. The last sample lives in static fields, so every
 * caller shares one baseline and each call resets it.
 */
package app.camera.wakeup;

import android.net.TrafficStats;

/**
 * 网速相关
 */
public class NetSpeedUtils {
    private static long lastSampleTime; //上次采样时间
    private static long lastRxKb; //上次采样到的接收流量总量(KB)

    /**
     * 获取最新的 实时网速
     *
     * @param uid 应用的UID
     *
     * @return 格式化的网速值
     *
     */
    public static String getRxSpeed(int uid) {
        long recentRxKb = getUidRxKb(uid);
        long curTime = System.currentTimeMillis();
        long sampleTime = curTime - lastSampleTime;
        long speed = 0;
        if (sampleTime > 0) {
            // The KB change is scaled to per second: for example, 500 KB over 2000 ms gives 500 *
            // 1000 / 2000 = 250 KB/s.
            long recentRxBytes = Math.abs(recentRxKb - lastRxKb) * 1000 / sampleTime;
            speed = recentRxBytes;
        }
        lastSampleTime = curTime;
        lastRxKb = recentRxKb;
        return String.valueOf(speed) + " KB/s";
    }

    /**
     * 获取进程接收的流量(KB)，不支持时返回0
     */
    private static long getUidRxKb(int uid) {
        if (TrafficStats.getUidRxBytes(uid) == TrafficStats.UNSUPPORTED) {
            return 0;
        }
        return TrafficStats.getUidRxBytes(uid) / 1024;

    }
}
