// Stand-in for the camera P2P SDK's St_SInfoEx (vendor SDK, not available): extended session
// details filled by IOTCAPIs.IOTC_Session_Check_Ex.
package com.tutk.IOTC;

public class St_SInfoEx {
    public byte Mode;
    public byte[] UID = new byte[20];
    public byte[] RemoteIP = new byte[17];
    public int RemotePort;
    public byte LocalNatType;
    public byte RemoteNatType;
    public byte RelayType;
    public int NetState;
    public byte[] RemoteWANIP = new byte[17];
    public int RemoteWANPort;
    public byte isSecure;
}
