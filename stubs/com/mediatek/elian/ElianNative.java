// Stand-in for the vendor Wi-Fi smart-connection library (native, not available). Nothing is
// broadcast: no camera here listens for smart-connection packets.
package com.mediatek.elian;

public class ElianNative {

    /** There is no native library to load; the stand-in is always ready. */
    public static boolean LoadLib() {
        return true;
    }

    public void InitSmartConnection(String target, int authMode, int sendMode) {
    }

    public void StartSmartConnection(String ssid, String password, String custom) {
    }

    public void StopSmartConnection() {
    }
}
