/*
 * Static holder of three fixed arrays of drawable resource ids and one mutable current device id
 * string shared by all callers.
 */
package app.device2;

import app.res.DrawableIds;

public class ResetCodes {

    /**
     * Getters hand out these arrays themselves, so a caller that writes into one changes it for
     * every later caller.
     */
    private static final Integer[] cameraResetCodes =   new Integer[]{DrawableIds.camera_reset_1, DrawableIds.camera_reset_2, DrawableIds.camera_reset_3};
    private static final Integer[] batteryResetCodes =  new Integer[]{DrawableIds.first_charge,DrawableIds.camera_battery_reset};
    private static final Integer[] waterproofResetCodes = new Integer[]{DrawableIds.first_charge,DrawableIds.camera_waterproof_reset};

    /**
     * Starts as an empty string rather than null; setCurrentDeviceId stores whatever it is given,
     * null included.
     */
    private static String currentDeviceId = "";

    public static String getCurrentDeviceId() {
        return currentDeviceId;
    }

    public static Integer[] getBatteryResetCodes() {
        return batteryResetCodes;
    }

    public static Integer[] getCameraResetCodes() {
        return cameraResetCodes;
    }

    public static Integer[] getWaterproofResetCodes() {
        return waterproofResetCodes;
    }

    public static void setCurrentDeviceId(String currentDeviceId) {
        ResetCodes.currentDeviceId = currentDeviceId;
    }
}
