// Stand-in for the renamed Android TCP socket client library (com.socketclient): IPv4 helper.
package com.socketclient.util;

public class IPUtil {
    /**
     * Dotted IPv4 text of an address whose first octet is the lowest byte (the camera reports
     * its network-order address read as a little-endian int), e.g. 0x0101A8C0 gives 192.168.1.1.
     */
    public static String longToIp(long ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }
}
