// Stand-in for the camera P2P SDK's RDTAPIs (vendor native library, not available). The stand-in
// camera offers no files for transfer, so it never opens a data channel: creating one times out.
package com.tutk.IOTC;

public class RDTAPIs {
    static final int RDT_ER_TIMEOUT = -10007;

    public static int RDT_Initialize() {
        return 0;
    }

    public static void RDT_DeInitialize() {
    }

    public static int RDT_Create(int sid, int timeoutMs, int channel) {
        return RDT_ER_TIMEOUT;
    }

    public static int RDT_Read(int rdtId, byte[] buf, int size, int timeoutMs) {
        return RDT_ER_TIMEOUT;
    }

    public static int RDT_Write(int rdtId, byte[] buf, int size) {
        return RDT_ER_TIMEOUT;
    }

    public static int RDT_Destroy(int rdtId) {
        return 0;
    }
}
