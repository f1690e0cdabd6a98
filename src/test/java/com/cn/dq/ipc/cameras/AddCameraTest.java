/*
 * Drives the add-camera flows end to end against the test server from ServerCase, with a
 * LanCameraResponder standing in for the camera. setUp makes two accounts, grants coarse location
 * and puts the phone on HomeNet. Each test then logs in, or enters access point mode, and walks
 * the screens through the private helpers. It finishes by checking which account the server
 * records as the device's master. The camera field is filled only by tests that need a camera and
 * is stopped after every test by cameraOff.
 */
package com.cn.dq.ipc.cameras;

import static com.cn.dq.ipc.Steps.cameraRow;
import static com.cn.dq.ipc.Steps.confirm;
import static com.cn.dq.ipc.Steps.tap;
import static com.cn.dq.ipc.Steps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;

import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.ServerCase;
import com.cn.dq.ipc.Steps;
import com.cn.dq.ipc.ui.activity.cameraconfigure.CameraModelActivity;
import com.cn.dq.ipc.ui.activity.cameraconfigure.ConfigureCameraActivity;
import com.cn.dq.ipc.ui.activity.cameraconfigure.ConfigureLanActivity;
import com.cn.dq.ipc.ui.activity.cameraconfigure.ConfigureLanResultActivity;
import com.cn.dq.ipc.ui.activity.cameraconfigure.ConfigureQrcodeActivity;
import com.cn.dq.ipc.ui.activity.cameraconfigure.ConfigureResultActivity;
import com.cn.dq.ipc.ui.activity.cameraconfigure.ConfigureWifiActivity;
import com.cn.dq.ipc.ui.activity.cameraconfigure.ModeChoiceActivity;
import com.cn.dq.ipc.ui.activity.liteos.ConfigureLiteOSResultActivity;
import com.cn.dq.ipc.ui.activity.main.ApModeMainActivity;
import com.cn.dq.ipc.ui.activity.main.AppStart;
import com.cn.dq.ipc.ui.activity.main.MainActivity;
import com.cn.dq.ipc.ui.activity.user.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.LanCameraResponder;
import server.VendorServer;

/** Adding a camera: model and mode, then by QR code (LiteOS too), smart config, LAN search or in AP mode; the server binds it. */
public class AddCameraTest extends ServerCase {
    /**
     * Every test here uses this one UID for the responder and for the server lookups in its
     * assertions.
     */
    private static final String UID = "ADDCAM00000000000001";
    /**
     * Stays null in tests that start no responder, which is why cameraOff checks it first.
     */
    private LanCameraResponder camera;

    @Before
    public void setUp() {
        server.createAccount("alice01", "secret123");
        // The second account is used only by the two tests where the camera already belongs to
        // someone else.
        server.createAccount("bob0001", "secret456");
        // On Android, reading the name of the current Wi-Fi network needs location permission, and
        // enterWifi checks that the SSID field shows HomeNet.
        Device.grant(Manifest.permission.ACCESS_COARSE_LOCATION);
        // enterWifi expects this SSID to be filled in, and networkThePhoneIsNotOnIsNotConfigured
        // expects the field to return to it.
        Device.joinWifi("HomeNet", VendorServer.HOST);
    }

    /**
     * Runs after each test, failed ones included, so a started responder never carries over into
     * the next test.
     */
    @After
    public void cameraOff() {
        if (camera != null) {
            camera.stop();
        }
    }

    /** From the list's "+" to the mode screen of a model picked there. */
    private static Activity pickModel(MainActivity main, int model) {
        tap(main, R.id.add_camera_btn);
        // Device.next waits up to the given milliseconds for the screen this one starts.
        Activity models = Device.next(main, 2000);
        assertEquals(CameraModelActivity.class, models.getClass());
        tap(models, model);
        return Device.next(models, 2000);
    }

    /** Wi-Fi screen: the password typed, confirmed; gives the next screen. */
    private static Activity enterWifi(Activity configure) {
        // Default password for the tests that do not care what it is.
        return enterWifi(configure, "wifipass1");
    }

    private static Activity enterWifi(Activity configure, String password) {
        // Tapping next brings up a dialog, and confirm accepts it before the Wi-Fi screen opens.
        tap(configure, R.id.configure_camera_next);
        confirm();
        Activity wifi = Device.next(configure, 2000);
        assertEquals(ConfigureWifiActivity.class, wifi.getClass());
        // The SSID comes prefilled from the network joined in setUp, so only the password is
        // typed.
        assertEquals("HomeNet", ((EditText) wifi.findViewById(R.id.wifi_ssid)).getText().toString());
        ((EditText) wifi.findViewById(R.id.wifi_pwd)).setText(password);
        tap(wifi, R.id.configure_wifi_next);
        confirm();
        // The next screen is the QR code screen in QR mode, and already the result screen in smart
        // config mode.
        return Device.next(wifi, 2000);
    }

    /** A box camera's LAN set-up: the search screen, the camera it found tapped. */
    private static Activity lanSearch(MainActivity main) {
        // Only the box model is used, because the cube model's mode screen hides LAN setup.
        Activity mode = pickModel(main, R.id.layout_box_camera);
        tap(mode, R.id.lan_configuration);
        Activity configure = Device.next(mode, 2000);
        tap(configure, R.id.configure_camera_next);
        Activity lan = Device.next(configure, 2000);
        assertEquals(ConfigureLanActivity.class, lan.getClass());
        tap(lan, R.id.configure_lan_next);
        Activity search = Device.next(lan, 2000);
        assertEquals(ConfigureLanResultActivity.class, search.getClass());
        RecyclerView found = (RecyclerView) search.findViewById(R.id.scan_result_rv);
        // Waits up to 10 s for exactly one found row, so a second answering camera would fail this
        // check.
        assertTrue(waitFor(() -> found.getChildCount() == 1, 10000));
        Steps.touch(found, found.getChildAt(0));
        // Returns the search screen, not a new one: binding happens there after the caller's
        // confirm.
        return search;
    }

    /** The user holds the phone's QR code in front of the camera. */
    private void showQrToCamera(Activity qr) {
        ImageView img = (ImageView) qr.findViewById(R.id.qr_code_img);
        // The QR image is loaded asynchronously, so the test waits up to 3 s for a bitmap
        // drawable.
        assertTrue(waitFor(() -> img.getDrawable() instanceof BitmapDrawable, 3000));
        Bitmap b = ((BitmapDrawable) img.getDrawable()).getBitmap();
        // Pixels are copied row by row, with stride equal to the width, into width × height ints.
        // A 300 × 300 code gives 90000 entries.
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // lookAt returns null when the responder cannot read a code from the pixels.
        assertNotNull("camera could not read the code", camera.lookAt(px, b.getWidth(), b.getHeight()));
    }

    @Test
    public void cubeCameraIsNotOfferedLanSetup() {
        MainActivity main = Steps.startLoggedIn("alice01", "secret123");
        Activity mode = pickModel(main, R.id.layout_cube_camera);
        assertEquals(ModeChoiceActivity.class, mode.getClass());
        assertTrue(mode.findViewById(R.id.qrcode_configuration).isShown());
        assertTrue(mode.findViewById(R.id.smart_configuration).isShown());
        assertFalse(mode.findViewById(R.id.lan_configuration).isShown());
    }

    @Test
    public void addCameraByQrCode() {
        // The third argument ends up as the device's gid (see addLiteOsCameraByQrCode), and the
        // last one is true only in the LAN search tests.
        camera = LanCameraResponder.start(server.state(), UID, "-1", false);
        MainActivity main = Steps.startLoggedIn("alice01", "secret123");
        Activity mode = pickModel(main, R.id.layout_ptz_camera);
        assertEquals(ModeChoiceActivity.class, mode.getClass());
        tap(mode, R.id.qrcode_configuration);
        Activity configure = Device.next(mode, 2000);
        assertEquals(ConfigureCameraActivity.class, configure.getClass());
        Activity qr = enterWifi(configure);
        assertEquals(ConfigureQrcodeActivity.class, qr.getClass());
        showQrToCamera(qr);
        tap(qr, R.id.configure_qrcode_next);
        Activity result = Device.next(qr, 2000);
        assertEquals(ConfigureResultActivity.class, result.getClass());
        // The result screen finishes by itself once binding is done.
        assertTrue(waitFor(result::isFinishing, 10000));
        assertEquals("alice01", server.state().device(UID).master.name);
        // The mode choice screen is closed as well, so the user lands back on the list.
        assertTrue(mode.isFinishing());
        Device.showAgain(main);
        // "camera" is the name the list shows for the newly bound device.
        assertTrue(waitFor(() -> cameraRow(main, "camera") != null, 5000));
    }

    @Test
    public void networkThePhoneIsNotOnIsNotConfigured() {
        MainActivity main = Steps.startLoggedIn("alice01", "secret123");
        Activity mode = pickModel(main, R.id.layout_ptz_camera);
        tap(mode, R.id.qrcode_configuration);
        Activity configure = Device.next(mode, 2000);
        tap(configure, R.id.configure_camera_next);
        confirm();
        Activity wifi = Device.next(configure, 2000);
        assertEquals(ConfigureWifiActivity.class, wifi.getClass());
        // the user types another network than the one the phone is on
        Steps.type(wifi, R.id.wifi_ssid, "OfficeNet");
        Steps.type(wifi, R.id.wifi_pwd, "wifipass1");
        tap(wifi, R.id.configure_wifi_next);
        confirm();
        // the app waits for the connection, then shows the network the phone is on
        assertTrue(waitFor(() -> "HomeNet".equals(Steps.text(wifi, R.id.wifi_ssid)), 8000));
        // No further screen starts within 500 ms, so configuration did not go on with the wrong
        // network.
        assertNull(Device.next(wifi, 500));
    }

    @Test
    public void addCameraBySmartConfig() {
        camera = LanCameraResponder.start(server.state(), UID, "-1", false);
        MainActivity main = Steps.startLoggedIn("alice01", "secret123");
        Activity mode = pickModel(main, R.id.layout_ptz_camera);
        tap(mode, R.id.smart_configuration);
        Activity result = enterWifi(Device.next(mode, 2000));
        assertEquals(ConfigureResultActivity.class, result.getClass());
        // Smart config is given 20 s, twice the QR flow's wait.
        assertTrue(waitFor(result::isFinishing, 20000));
        assertEquals("alice01", server.state().device(UID).master.name);
        Device.showAgain(main);
        assertTrue(waitFor(() -> cameraRow(main, "camera") != null, 5000));
    }

    @Test
    public void smartConfigSendsANonAsciiPassword() {
        camera = LanCameraResponder.start(server.state(), UID, "-1", false);
        MainActivity main = Steps.startLoggedIn("alice01", "secret123");
        Activity mode = pickModel(main, R.id.layout_ptz_camera);
        tap(mode, R.id.smart_configuration);
        // Only the password differs from addCameraBySmartConfig: a non-ASCII one must still get
        // the camera bound.
        Activity result = enterWifi(Device.next(mode, 2000), "пароль123");
        assertEquals(ConfigureResultActivity.class, result.getClass());
        assertTrue(waitFor(result::isFinishing, 20000));
        assertEquals("alice01", server.state().device(UID).master.name);
    }

    @Test
    public void addLiteOsCameraByQrCode() {
        // "1001" is the gid the server must keep for this LiteOS camera (asserted below).
        camera = LanCameraResponder.start(server.state(), UID, "1001", false);
        MainActivity main = Steps.startLoggedIn("alice01", "secret123");
        // This model skips the mode choice screen.
        Activity configure = pickModel(main, R.id.layout_wire_free_battery_camera);
        assertEquals(ConfigureCameraActivity.class, configure.getClass());
        Activity qr = enterWifi(configure);
        assertEquals(ConfigureQrcodeActivity.class, qr.getClass());
        showQrToCamera(qr);
        tap(qr, R.id.configure_qrcode_next);
        Activity result = Device.next(qr, 2000);
        assertEquals(ConfigureLiteOSResultActivity.class, result.getClass());
        assertTrue(waitFor(result::isFinishing, 10000));
        assertEquals("alice01", server.state().device(UID).master.name);
        assertEquals("1001", server.state().device(UID).gid);
    }

    @Test
    public void addCameraInApMode() {
        camera = LanCameraResponder.start(server.state(), UID, "-1", false);
        // The app is started without logging in, which leaves it on the login screen.
        Activity login = Device.next(Device.launch(AppStart.class), 5000);
        assertEquals(LoginActivity.class, login.getClass());
        // five taps on the app icon offer the access point mode
        for (int i = 0; i < 5; i++) {
            tap(login, R.id.login_app_icon);
        }
        // Accepts the dialog that offers access point mode.
        confirm();
        Activity ap = Device.next(login, 3000);
        assertEquals(ApModeMainActivity.class, ap.getClass());
        tap(ap, R.id.add_camera_btn);
        Activity mode = Device.next(ap, 2000);
        assertEquals(ModeChoiceActivity.class, mode.getClass());
        // LAN setup is hidden in access point mode too.
        assertFalse(mode.findViewById(R.id.lan_configuration).isShown());
        tap(mode, R.id.qrcode_configuration);
        Activity configure = Device.next(mode, 2000);
        // There is no Wi-Fi step here: the configure screen leads straight to the QR code.
        tap(configure, R.id.configure_camera_next);
        Activity qr = Device.next(configure, 2000);
        assertEquals(ConfigureQrcodeActivity.class, qr.getClass());
        showQrToCamera(qr);
        // the camera keeps its own access point; the phone joins it
        Device.joinWifi("eSmartcam_AP_1234", VendorServer.HOST);
        tap(qr, R.id.configure_qrcode_next);
        Activity result = Device.next(qr, 2000);
        assertEquals(ConfigureResultActivity.class, result.getClass());
        assertTrue(waitFor(result::isFinishing, 10000));
        Device.showAgain(ap);
        // Success shows as the play button on the access point main screen, not as a row from the
        // server.
        assertTrue(waitFor(() -> ap.findViewById(R.id.camera_play).isShown(), 8000));
        assertNull("no server in access point mode", server.state().device(UID));
    }

    @Test
    public void addWiredCameraByLanSearch() {
        // true is passed for the two LAN search tests and the refused-bind test.
        camera = LanCameraResponder.start(server.state(), UID, "-1", true);
        MainActivity main = Steps.startLoggedIn("alice01", "secret123");
        Activity search = lanSearch(main);
        // Waits for the responder to report that it was identified, then accepts the bind prompt.
        assertTrue(waitFor(camera::identified, 5000));
        confirm();
        assertTrue(waitFor(search::isFinishing, 10000));
        assertEquals("alice01", server.state().device(UID).master.name);
    }

    @Test
    public void cameraOfAnotherAccountIsNotBound() {
        camera = LanCameraResponder.start(server.state(), UID, "-1", true);
        // bob0001 already owns the UID, so alice01's bind must be refused.
        server.addDevice("bob0001", UID, "Bob's");
        MainActivity main = Steps.startLoggedIn("alice01", "secret123");
        Activity search = lanSearch(main);
        confirm();
        Steps.expectToast(search.getString(R.string.socket_camera_uid_bind_to));
        assertEquals("bob0001", server.state().device(UID).master.name);
        // No row is added to alice01's list.
        assertNull(cameraRow(main, "camera"));
    }

    @Test
    public void refusedCameraIsNotBoundAgain() {
        camera = LanCameraResponder.start(server.state(), UID, "-1", true);
        server.addDevice("bob0001", UID, "Bob's");
        MainActivity main = Steps.startLoggedIn("alice01", "secret123");
        Activity search = lanSearch(main);
        confirm();
        Steps.expectToast(search.getString(R.string.socket_camera_uid_bind_to));
        // the search goes on and the camera keeps answering with the custom id it was sent
        ShadowToast.reset();
        Device.settle(5000);
        assertEquals("", Steps.toast());
    }
}
