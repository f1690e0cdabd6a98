/*
 * Picks a singleton client for each send: the temporary client when the caller sets the
 * smart-config query flag, otherwise the API client.
 */
package app.socket;

import b.n.a.f_2;

public class SocketClientRouter {



    public static void sendData(boolean isFromAddCameraSmartConfigForQuery, String data) {
        f_2.b("TempNewSocketClient--  sendData socket data ---> " + data);
        if (isFromAddCameraSmartConfigForQuery){
            TempNewSocketClient.getInstance().sendData(data);
        }else {
            ApiSocketClient.getInstance().sendData(data);
        }
    }

    public static void disconnectTempClient() {
        TempNewSocketClient.getInstance().disconnect();
    }
}
