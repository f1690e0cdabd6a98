/*
 * Tests how the running app reacts to system broadcasts after logging in with one camera. Losing
 * the network takes the account offline on the test server and shows the no-network bar. Joining a
 * Wi-Fi network brings both back. A headset plug broadcast turns the speakerphone off, and an
 * unplug turns it on again.
 */
package com.cn.dq.ipc.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;

import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.ServerCase;
import com.cn.dq.ipc.Steps;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.bean.Camera;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** What the system reports to the running app: network changes and a plugged headset. */
public class ReceiversTest extends ServerCase {
    private Activity main;

    @Before
    public void logIn() {
        server.createAccount("alice01", "secret123");
        server.addDevice("alice01", "UIDNET000001", "Front door");
        main = Steps.startLoggedIn("alice01", "secret123");
    }

    @Test
    public void lostNetworkEndsTheSessionAndItsReturnReconnects() {
        // The server must see the account online first, or the later offline check could pass
        // without any loss.
        Steps.await(() -> server.online("alice01"));
        // the camera list has settled: its camera is connected
        Steps.await(() -> {
            List<Camera> cameras = BaseApplicationLike.getInstance().getCameras();
            return !cameras.isEmpty() && cameras.get(0).isConnected();
        });
        // The same view is held across both steps, so its visibility can be read after the loss
        // and after the return.
        View noNetwork = main.findViewById(R.id.ll_netdisconnet);

        Device.loseNetwork();
        Steps.await(() -> !server.online("alice01"));
        assertEquals(View.VISIBLE, noNetwork.getVisibility());

        Device.joinWifi("home-wifi", "192.168.1.30");
        // The change is reported after the Wi-Fi is joined, so the app sees a connected network
        // when it reacts.
        Device.reportNetwork();
        Steps.await(() -> server.online("alice01"));
        Steps.await(() -> noNetwork.getVisibility() != View.VISIBLE);
    }

    @Test
    public void headsetTakesTheSoundFromTheSpeaker() {
        AudioManager audio = (AudioManager) Device.app().getSystemService(Context.AUDIO_SERVICE);
        // In the platform's headset broadcast, a state of 1 means plugged and 0 means unplugged.
        // Each broadcast gets 100 ms to be handled.
        Device.app().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        Device.settle(100);
        assertFalse(audio.isSpeakerphoneOn());
        Device.app().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        Device.settle(100);
        assertTrue(audio.isSpeakerphoneOn());
    }
}
