package app.device.lock;

import b.a.b.a_2;

import b.a.b.e_2;

import com.callatro.lib.common.bean.lock.BleLockTimeSet;

import java.util.List;

public class LockInfoParser
{
    /**
     * Prefers lock_name, then device_name, and falls back to the literal "lock" when neither key
     * exists.
     */
    public static String getLockName(final String s) {
        final e_2 json = a_2.s(s);
        if (json.containsKey("lock_name")) {
            return json.Q("lock_name");
        }
        if (json.containsKey("device_name")) {
            return json.Q("device_name");
        }
        return "lock";
    }
    
    /**
     * Prefers mac, then device_mark, and returns an empty string when neither key exists.
     */
    public static String getMac(final String s) {
        final e_2 json = a_2.s(s);
        if (json.containsKey("mac")) {
            return json.Q("mac");
        }
        if (json.containsKey("device_mark")) {
            return json.Q("device_mark");
        }
        return "";
    }
    
    public static List<BleLockTimeSet> getShareLockTimeList(final String s) {
        return a_2.r(a_2.s(s).O("shareLockTimeArray").h(), BleLockTimeSet.class);
    }
    
    /**
     * Returns -1 when shareType is absent.
     */
    public static int getShareType(final String s) {
        final e_2 json = a_2.s(s);
        int m;
        if (json.containsKey("shareType")) {
            m = json.M("shareType");
        }
        else {
            m = -1;
        }
        return m;
    }
    
    /**
     * Returns -1 when locationSetup is absent.
     */
    public static int getLocationSetup(final String s) {
        final e_2 json = a_2.s(s);
        int intValue;
        if (json.containsKey("locationSetup")) {
            intValue = json.N("locationSetup");
        }
        else {
            intValue = -1;
        }
        return intValue;
    }
}
