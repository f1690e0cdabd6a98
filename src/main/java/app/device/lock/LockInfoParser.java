/*
 * Reads single lock fields from a JSON string with fastjson, parsing the whole string again on
 * every call and falling back to a default when a key is absent.
 */
package app.device.lock;

import com.alibaba.fastjson.JSON;

import com.alibaba.fastjson.JSONObject;

import com.callatro.lib.common.bean.lock.BleLockTimeSet;

import java.util.List;

public class LockInfoParser
{
    /**
     * Prefers lock_name, then device_name, and returns "lock" when neither key exists.
     */
    public static String getLockName(final String s) {
        final JSONObject json = JSON.parseObject(s);
        if (json.containsKey("lock_name")) {
            return json.getString("lock_name");
        }
        if (json.containsKey("device_name")) {
            return json.getString("device_name");
        }
        return "lock";
    }
    
    /**
     * Same order for mac then device_mark, with an empty string when both are absent.
     */
    public static String getMac(final String s) {
        final JSONObject json = JSON.parseObject(s);
        if (json.containsKey("mac")) {
            return json.getString("mac");
        }
        if (json.containsKey("device_mark")) {
            return json.getString("device_mark");
        }
        return "";
    }
    
    public static List<BleLockTimeSet> getShareLockTimeList(final String s) {
        // The array under shareLockTimeArray is written back to JSON text and parsed again into
        // BleLockTimeSet objects.
        return JSON.parseArray(JSON.parseObject(s).getJSONArray("shareLockTimeArray").toJSONString(), BleLockTimeSet.class);
    }
    
    /**
     * -1 marks an absent shareType key; getLocationSetup uses the same rule for locationSetup.
     */
    public static int getShareType(final String s) {
        final JSONObject json = JSON.parseObject(s);
        int shareType;
        if (json.containsKey("shareType")) {
            shareType = json.getIntValue("shareType");
        }
        else {
            shareType = -1;
        }
        return shareType;
    }
    
    public static int getLocationSetup(final String s) {
        final JSONObject json = JSON.parseObject(s);
        int locationSetup;
        if (json.containsKey("locationSetup")) {
            locationSetup = json.getIntValue("locationSetup");
        }
        else {
            locationSetup = -1;
        }
        return locationSetup;
    }
}
