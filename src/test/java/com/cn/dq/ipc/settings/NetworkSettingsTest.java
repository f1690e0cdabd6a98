/*
 * Tests the network settings page and the two pages under it. The network helper opens the page
 * from the camera's settings and checks its type. The address test reads the DHCP values, switches
 * to static, checks that an empty field is refused, and checks the bytes the camera stores. The
 * Wi-Fi test picks the second network in reach and checks that the camera now reports its SSID.
 */
package com.cn.dq.ipc.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.ServerCase;
import com.cn.dq.ipc.Steps;
import com.cn.dq.ipc.ui.activity.camera.CameraIpSettingActivity;
import com.cn.dq.ipc.ui.activity.camera.CameraSettingInternetActivity;
import com.cn.dq.ipc.ui.activity.camera.CameraSettingWifiActivity;
import com.cn.dq.ipc.widget.IPEditText;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

/** Network settings: the camera's addresses (DHCP or static) and the Wi-Fi network it joins. */
public class NetworkSettingsTest extends ServerCase {
    private Activity network(String uid) {
        Activity network = Steps.open(CameraSteps.settings(server, uid), R.id.setting_wifi);
        assertEquals(CameraSettingInternetActivity.class, network.getClass());
        return network;
    }

    private static String address(IPEditText field) {
        return field.getText();
    }

    @Test
    public void staticAddressIsShownAndSetInNetworkByteOrder() {
        String uid = "NETWORKIP00000000001";
        // The address page opens from the view with the night_mode_btn id on the network page.
        Activity ip = Steps.open(network(uid), R.id.night_mode_btn);
        assertEquals(CameraIpSettingActivity.class, ip.getClass());
        IPEditText address = ip.findViewById(R.id.camera_ip_edt);
        // The fields fill once the camera answers, so the first one is polled for up to 3000 ms.
        assertTrue(Steps.waitFor(() -> "192.168.1.20".equals(address(address)), 3000));
        assertEquals("255.255.255.0", address((IPEditText) ip.findViewById(R.id.camera_netMask_edt)));
        assertEquals("192.168.1.1", address((IPEditText) ip.findViewById(R.id.camera_gateway_edt)));
        assertEquals("DHCP", ((TextView) ip.findViewById(R.id.camera_ip_dhcp_tv)).getText().toString());

        ip.findViewById(R.id.camera_ip_dhcp_tv).performClick();
        Steps.choose(0); // static
        // ip_fourth is the last of the four octet fields inside the address view.
        EditText last = address.findViewById(R.id.ip_fourth);
        // An empty octet makes the address invalid, so confirming must give the format reminder
        // instead of sending.
        last.setText("");
        Steps.expectToast(ip.getString(R.string.ip_format_reminder_for_ip), ip.findViewById(R.id.change_confirm_ok)::performClick);
        last.setText("50");
        Device.settle(2100); // the confirm button takes one tap in two seconds
        Steps.expectToast(ip.getString(R.string.ip_set_success_reminder), ip.findViewById(R.id.change_confirm_ok)::performClick);
        // A successful set closes the address page.
        assertTrue(ip.isFinishing());

        byte[] net = CameraProbe.ask(uid, 33927);
        // Byte 0 of the answer to 33927 is the mode, and 0 means static.
        assertEquals(0, net[0]); // static
        assertArrayEquals(new byte[]{(byte) 192, (byte) 168, 1, 50}, Arrays.copyOfRange(net, 4, 8));
        assertArrayEquals(new byte[]{(byte) 255, (byte) 255, (byte) 255, 0}, Arrays.copyOfRange(net, 12, 16));
    }

    @Test
    public void cameraJoinsAnotherWifiNetwork() {
        String uid = "NETWORKWIFI000000001";
        // The Wi-Fi page opens from the view with the night_sensitivity_btn id.
        Activity wifi = Steps.open(network(uid), R.id.night_sensitivity_btn);
        assertEquals(CameraSettingWifiActivity.class, wifi.getClass());
        RecyclerView inReach = wifi.findViewById(R.id.show_current_wifi);
        // The camera reports two networks in reach, and the list is polled until both are shown.
        assertTrue(Steps.waitFor(() -> inReach.getAdapter().getItemCount() == 2, 3000));
        // Touching row 1 copies that network's name into the SSID field.
        Steps.touch(inReach, 1);
        EditText ssid = wifi.findViewById(R.id.wifi_ssid);
        assertEquals("guest-wifi", ssid.getText().toString());
        ((EditText) wifi.findViewById(R.id.wifi_pwd)).setText("guest-pass");
        wifi.findViewById(R.id.configure_wifi_save).performClick();
        // The save asks for confirmation, and the success toast follows it.
        Steps.expectToast(wifi.getString(R.string.ip_set_success_reminder), Steps::confirm);
        assertTrue(wifi.isFinishing());
        byte[] info = CameraProbe.ask(uid, 32528);
        // The camera's answer to 32528 now carries the new SSID.
        assertTrue(new String(info, StandardCharsets.ISO_8859_1).contains("guest-wifi")); // its SSID now
    }
}
