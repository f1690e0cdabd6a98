/*
 * Estimates the download speed of one uid from TrafficStats counters. The previous reading is kept
 * in two static fields shared by every caller and every uid.
 */
package com.cn.dq.ipc.util;

import android.net.TrafficStats;

public class TrafficUtil {
    private static long lastTotalRxBytes =0;
    private static long lastTimeStamp=0;

    /**
     * Speed is the change in KB per elapsed milliseconds, scaled to seconds: 2048 KB more after
     * 500 ms gives 2048 * 1000 / 500 = 4096 KB/s. The first call compares against zero values, and
     * a zero or negative time gap leaves the result at 0.
     */
    public static String getNetSpeed(int uid) {
        long nowTotalRxBytes = getTotalRxBytes(uid);
        long nowTimeStamp = System.currentTimeMillis();
        long speed =0;
        if(nowTimeStamp - lastTimeStamp >0)
        {
            speed = Math.abs((nowTotalRxBytes - lastTotalRxBytes)) * 1000 / (nowTimeStamp-lastTimeStamp);//转为s 为单位
        }

        lastTimeStamp = nowTimeStamp;
        lastTotalRxBytes = nowTotalRxBytes;
        return  String.valueOf(speed) + " KB/s";
    }

    //获取该uid从开机开始到现在的接收流量（下载），单位KB
    private static long getTotalRxBytes(int uid) {
        // An unsupported counter reads as 0 KB; otherwise the byte count is divided by 1024 and
        // any remainder is dropped.
        return TrafficStats.getUidRxBytes(uid) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getUidRxBytes(uid)/1024);//转为KB
    }

    //获取该uid从开机开始到现在的发送流量（上传），单位KB
    private static long getTotalTxBytes(int uid) {
        return TrafficStats.getUidTxBytes(uid) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getUidTxBytes(uid)/1024);//转为KB
    }
}
