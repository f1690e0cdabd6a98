/*
 * Keeps process-wide camera state in static fields. setIsLiteOSModel records the model number and
 * derives the LiteOS flag from it in the same call, so the two always change together. The
 * play-stop flag is set and read on its own, and every reader sees whatever the last setter wrote.
 */
package com.cn.dq.ipc.base;

public class LiteosConfig {
    //唤醒超时时间
    public static final int WAKE_TIME_OUT = 5;
    //电量百分比显示
    public static final String PERCENT_10 = "10%";
    public static final String PERCENT_15 = "15%";
    public static final String PERCENT_20 = "20%";
    public static final String PERCENT_30 = "30%";
    public static final String PERCENT_40 = "40%";
    public static final String PERCENT_50 = "50%";
    public static final String PERCENT_60 = "60%";
    public static final String PERCENT_70 = "70%";
    public static final String PERCENT_80 = "80%";

    public static final int LITEOS_POWER_ON = 200;
    public static final int LITEOS_AWAIT_STATE = 300;

    private static boolean isLiteOSModel = false;
    private static boolean cameraPlayStop = false;
    /**
     * Stays 0 until setIsLiteOSModel is first called, so getCameraModel returns 0 before then.
     */
    private static int cameraModel;

    public static int getCameraModel() {
        return cameraModel;
    }

    public static boolean isIsLiteOSModel() {
        return isLiteOSModel;
    }

    // 型号 3、4 为 LiteOS 设备
    public static void setIsLiteOSModel(int cameraModel) {
        LiteosConfig.cameraModel = cameraModel;
        // Only 3 and 4 set the flag. The values 1, 2 and 5 and any other value, including 0 or a
        // negative, clear it: 4 gives true and 6 gives false.
        switch (cameraModel) {
            case 1:
            case 2:
            case 5:
                isLiteOSModel = false;
                break;
            case 3:
            case 4:
                isLiteOSModel = true;
                break;
            default:
                isLiteOSModel = false;
                break;
        }
    }

    public static boolean isCameraPlayStop() {
        return cameraPlayStop;
    }

    public static void setCameraPlayStop(boolean cameraPlayState) {
        LiteosConfig.cameraPlayStop = cameraPlayState;
    }
}
