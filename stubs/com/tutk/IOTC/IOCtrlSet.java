// Stand-in for the camera P2P SDK's IOCtrlSet (vendor SDK, not available): one queued IO control
// command and the result of sending it.
package com.tutk.IOTC;

public class IOCtrlSet {
    public int IOCtrlType;
    public byte[] IOCtrlBuf;
    public int ret;

    public IOCtrlSet(int type, byte[] buf) {
        IOCtrlType = type;
        IOCtrlBuf = buf;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }
}
