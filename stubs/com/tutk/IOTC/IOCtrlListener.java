// Stand-in for the camera P2P SDK's IOCtrlListener (vendor SDK, not available): callbacks for the
// outcome of a queued IO control command.
package com.tutk.IOTC;

public interface IOCtrlListener {
    void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet);

    void sendIoCtrlFailed(IOCtrlSet ioCtrlSet);

    void onCameraConnectFailed();
}
