// Stand-in for the renamed Android TCP socket client library (com.socketclient): packet framing settings.
package com.socketclient.helper;

public class SocketPacketHelper {
    /** Appended to every sent message. */
    private String sendTrailerString;
    /** Ends every received message. */
    private String receiveTrailerString;

    public String getSendTrailerString() {
        return sendTrailerString;
    }

    public void setSendTrailerString(String sendTrailerString) {
        this.sendTrailerString = sendTrailerString;
    }

    public String getReceiveTrailerString() {
        return receiveTrailerString;
    }

    public void setReceiveTrailerString(String receiveTrailerString) {
        this.receiveTrailerString = receiveTrailerString;
    }
}
