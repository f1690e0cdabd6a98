/*
 * Reads the device's Wi-Fi and connectivity state and holds one static multicast lock shared by
 * acquire and release. Every system service is fetched through BaseApplicationLike's application
 * context. The Context parameters serve at most as null checks: getNetworkState and getWiFiSSID
 * return their fallback for a null context, and getLocalBroadcastAddress only passes its context
 * on. Network kinds come back as plain strings ("network_wifi", "network_mobile", "network_none").
 */
package com.cn.dq.ipc.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.cn.dq.ipc.base.BaseApplicationLike;
import com.orhanobut.logger.Logger;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.regex.Pattern;

public class NetUtils {

    private final static Pattern IPADDRESS_PATTERN = Pattern
            .compile("^(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)(\\.(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)){3}$");
    /**
     * Holds the lock from the latest multiCastLockAcquire call. multiCastLockRelease releases only
     * this one.
     */
    private static WifiManager.MulticastLock multicastLock = null;

    /*
     * Get the broadcast address.
     */
    public static InetAddress getLocalBroadcastAddress(Context context) {
        try {
            // getHostAddress of an IPv4 address is dotted text, so lastIndexOf(".") finds where
            // the last octet starts.
            String ipString = getLocalIpAddress(context).getHostAddress();
            ipString = ipString.substring(0, ipString.lastIndexOf("."));
            ipString = ipString.concat(".255");
            return InetAddress.getByName(ipString);
        } catch (UnknownHostException e) {
            Logger.e("getBroadcastAddress UnknownHostException -->" + e.toString());
            // Callers get null when the built text cannot be turned into an address.
            return null;
        }
    }

    /*
     * Gets the Android device IP address.
     */
    @SuppressLint("DefaultLocale")
    public static InetAddress getLocalIpAddress(Context context) throws UnknownHostException {
        final WifiManager wmanager;
        int ipAddress = 0;

        // Always uses the application context from BaseApplicationLike, whatever context is passed in.
        wmanager = (WifiManager) BaseApplicationLike.context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiinfo = null;
        if (wmanager != null) {
            wifiinfo = wmanager.getConnectionInfo();
        }
        if (wifiinfo != null) {
            ipAddress = wifiinfo.getIpAddress();
        } else {
            ipAddress = 0;
        }
        // WifiInfo packs the address with the first octet in the low byte, so bytes are read
        // lowest first: 0x0A01A8C0 gives 192.168.1.10. Without a connection the int is 0 and the
        // result is 0.0.0.0.
        final String ipStr = String.format("%d.%d.%d.%d", ipAddress
                        & 0xFF, (ipAddress >> 8) & 0xFF, (ipAddress >> 16) & 0xFF,
                (ipAddress >> 24) & 0xFF);

        InetAddress ret = null;
        // A numeric address text is parsed directly by getByName, without a DNS lookup.
        ret = InetAddress.getByName(ipStr);
        return ret;
    }

    public static String getNetworkState(Context mContext) {
        if (null == mContext) {
            return "network_none";
        }
        ConnectivityManager connectMgr = (ConnectivityManager) BaseApplicationLike.context().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectMgr == null) {
            return "network_none";
        }

        NetworkInfo info = connectMgr.getActiveNetworkInfo();
        // No active network, or one that is not available, ends here before the per-type checks.
        if (info == null || !info.isAvailable()) {
            return "network_none";
        }

        NetworkInfo.State state;
        // Wi-Fi is checked before mobile, so with both up the result is "network_wifi"; CONNECTING
        // counts the same as CONNECTED for both types.
        NetworkInfo wifiNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if ((wifiNetInfo != null)
                && ((state = wifiNetInfo.getState()) != null)
                && ((state == NetworkInfo.State.CONNECTED) || (NetworkInfo.State.CONNECTING == state))) {
            //wifi
            return "network_wifi";
        }

        NetworkInfo gprsNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if ((gprsNetInfo != null)
                && ((state = gprsNetInfo.getState()) != null)
                && ((state == NetworkInfo.State.CONNECTED) || (NetworkInfo.State.CONNECTING == state))) {
            //gprs 2G/3G
            return "network_mobile";
        }
        return "network_none";
    }

    /**
     * get wifi SSID
     */
    public static String getWiFiSSID(Context context) {
        // Returned unchanged for a null context, a missing Wi-Fi manager or connection info, or an
        // empty SSID.
        String ssid = "<unknown ssid>";
        if (null != context) {
            final WifiManager wifiMng = (WifiManager) BaseApplicationLike.context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiMng != null) {
                WifiInfo wifiInfo = wifiMng.getConnectionInfo();
                if (wifiInfo != null) {
                    String currentSsid = wifiInfo.getSSID();
                    if (!TextUtils.isEmpty(currentSsid)) {
                        // The platform wraps a UTF-8 SSID in double quotes; each end is stripped
                        // on its own, so "\"Home\"" gives Home.
                        if (currentSsid.startsWith("\"")) {
                            currentSsid = currentSsid.substring(1, currentSsid.length());
                        }
                        if (currentSsid.endsWith("\"")) {
                            currentSsid = currentSsid.substring(0, currentSsid.length() - 1);
                        }
                        ssid = currentSsid;
                    }
                }
            }
        }
        return ssid;
    }

    /**
     * test if connected to mobile net
     */
    public static boolean isMobileConnected(Context context) {
        ConnectivityManager conMan = (ConnectivityManager) BaseApplicationLike.context().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = null;
        if (conMan != null) {
            ni = conMan.getActiveNetworkInfo();
        }
        // Only the active network counts: mobile data that is up but not the active network gives
        // false.
        return ((ni != null) && (ni.getType() == ConnectivityManager.TYPE_MOBILE));
    }

    public static boolean isNetworkConnected() {
        ConnectivityManager connectivity = (ConnectivityManager) BaseApplicationLike.context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = null;
        if (connectivity != null) {
            info = connectivity.getActiveNetworkInfo();
        }
        // True for any network type once the active network reports itself available.
        return info != null && info.isAvailable();
    }

    /**
     * Whether the current wifi network is on the 5 GHz band
     */
    public static boolean isWifi5G(Context mContext) {
        boolean is5GHz = false;
        int frequency = 0;
        WifiManager wifiManager = (WifiManager) BaseApplicationLike.context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // From API 22 on, the frequency comes from WifiInfo; older versions look the SSID up
            // in the latest scan results.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                frequency = wifiInfo.getFrequency();
            } else {
                String current_ssid = wifiInfo.getSSID();
                if (current_ssid != null && current_ssid.length() > 2) {
                    // Strips the surrounding quotes by position, so "\"Home\"" becomes Home; the
                    // first scan result with that SSID supplies the frequency.
                    String ssid = current_ssid.substring(1, current_ssid.length() - 1);
                    List<ScanResult> wifiList = wifiManager.getScanResults();
                    for (ScanResult result : wifiList) {
                        if (result.SSID.equals(ssid)) {
                            frequency = result.frequency;
                            break;
                        }
                    }
                }
            }
            // Only frequencies strictly between 4900 and 5900 MHz count, e.g. 5180 gives true and
            // 2437 false; with no match the frequency stays 0 and the result is false.
            is5GHz = frequency > 4900 && frequency < 5900;
        }
        return is5GHz;
    }

    /**
     * test if connected to wifi net
     */
    public static boolean isWifiConnected() {
        ConnectivityManager conMan = (ConnectivityManager) BaseApplicationLike.context().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = null;
        if (conMan != null) {
            ni = conMan.getActiveNetworkInfo();
        }

        return ((ni != null) && (ni.getType() == ConnectivityManager.TYPE_WIFI));
    }

    /**
     * get wifi MulticastLock lock
     */
    public static void multiCastLockAcquire(Context context) {
        try {
            WifiManager manager = (WifiManager) BaseApplicationLike.context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Below API 19 nothing is acquired and multicastLock keeps its earlier value.
            if (Build.VERSION.SDK_INT >= 19) {
                if (manager != null) {
                    // A lock held from an earlier call is released before the field is replaced,
                    // so repeated calls leave only one held lock.
                    if (multicastLock != null && multicastLock.isHeld()) {
                        multicastLock.release();
                    }
                    multicastLock = manager.createMulticastLock("WiFi_Lock");
                    // With reference counting each acquire needs its own release; this lock is
                    // acquired once, so one release frees it.
                    multicastLock.setReferenceCounted(true);
                    multicastLock.acquire();
                }
            }
        } catch (Exception e) {
            // Failures are only logged, and the caller is not told whether the lock was taken.
            Logger.d("Wifi Exception", "" + e.toString());
        }
    }

    /**
     * release MulticastLock lock
     */
    public static void multiCastLockRelease() {
        // Does nothing when no lock exists; clearing the field makes a second call a no-op.
        if (multicastLock != null) {
            multicastLock.release();
            multicastLock = null;
        }
    }

    public static void toggleWiFi(Context mContext, boolean enabled) {
        WifiManager wifiManager = (WifiManager) BaseApplicationLike.context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Does nothing when no Wi-Fi manager is available.
        if (wifiManager != null)
            wifiManager.setWifiEnabled(enabled);
    }

}
