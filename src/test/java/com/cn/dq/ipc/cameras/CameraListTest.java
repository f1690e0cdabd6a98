/*
 * Checks the main screen's camera list against accounts and devices seeded on the ServerCase
 * server. The tests cover rows, connection state, model or saved pictures, the alarm switch, the
 * share and delete menu, the four-picture view, and renaming or deleting through the settings
 * screen. Each test seeds the server, logs in with Steps.startLoggedIn, and polls views with
 * waitFor, since the list fills asynchronously. rows counts the list's items, and openSettings
 * walks from a row through live view to the settings screen.
 */
package com.cn.dq.ipc.cameras;

import static com.cn.dq.ipc.Steps.cameraRow;
import static com.cn.dq.ipc.Steps.confirm;
import static com.cn.dq.ipc.Steps.tap;
import static com.cn.dq.ipc.Steps.waitFor;
import static com.cn.dq.ipc.Steps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.R;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.dq.ipc.ServerCase;
import com.cn.dq.ipc.Steps;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.ui.activity.camera.CameraNameSettingActivity;
import com.cn.dq.ipc.ui.activity.camera.CameraPlayActivity;
import com.cn.dq.ipc.ui.activity.camera.CameraSettingActivity;
import com.cn.dq.ipc.util.io.FileUtils;
import com.cn.dq.ipc.widget.FourPictureView;
import com.cn.dq.ipc.ui.activity.cameraconfigure.CameraModelActivity;
import com.cn.dq.ipc.ui.activity.main.MainActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;

/** The camera list tab: the account's cameras from the server, their state and menu. */
public class CameraListTest extends ServerCase {
    private static final String UID = "CAMLIST0000000000001";
    /**
     * The second camera appears only in listShowsAccountCamerasConnected.
     */
    private static final String UID2 = "CAMLIST0000000000002";

    @Before
    public void setUp() {
        server.createAccount("alice01", "secret123");
        server.createAccount("bob0001", "secret456");
    }

    @Test
    public void listShowsAccountCamerasConnected() throws Exception {
        server.addDevice("alice01", UID, "Garden");
        server.addDevice("alice01", UID2, "Porch");
        // a picture kept from an earlier live view of the porch camera
        BufferedImage picture = new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB);
        ImageIO.write(picture, "jpg", new File(FileUtils.createJPGFilePathByCameraId("eSmartCam_playImage", Device.app(), UID2)));
        MainActivity main = Steps.startLoggedIn("alice01", "secret123");
        // Both rows must be counted and the Garden row bound before its views are read.
        assertTrue(waitFor(() -> rows(main) == 2 && cameraRow(main, "Garden") != null, 5000));
        View row = cameraRow(main, "Garden");
        // the camera connects: its play button shows; no picture kept, so the model's picture
        assertTrue(waitFor(() -> row.findViewById(R.id.camera_play).isShown(), 8000));
        // Robolectric's shadow tells which resource a drawable came from, so kapianji_bg confirms
        // the model picture was used.
        assertEquals(R.drawable.kapianji_bg, shadowOf(((ImageView) row.findViewById(R.id.model_bg)).getDrawable()).getCreatedFromResId());
        // The owner's row offers sharing, while a sharee's row offers delete_share instead (see
        // shareeDeletesSharedCameraFromItsMenu).
        assertEquals(main.getString(R.string.share), ((TextView) row.findViewById(R.id.tv_share_camera)).getText().toString());
        // further down, the porch camera shows the kept picture
        ((RecyclerView) main.findViewById(R.id.camera_list_recyclerView)).scrollToPosition(1);
        assertTrue(waitFor(() -> cameraRow(main, "Porch") != null, 3000));
        ImageView porch = (ImageView) cameraRow(main, "Porch").findViewById(R.id.model_bg);
        // Any drawable not built from kapianji_bg counts as the kept picture.
        assertTrue(waitFor(() -> porch.getDrawable() != null
                && shadowOf(porch.getDrawable()).getCreatedFromResId() != R.drawable.kapianji_bg, 5000));
    }

    @Test
    public void alarmSwitchInTheRowMenuArmsTheCamera() {
        server.addDevice("alice01", UID, "Garden");
        MainActivity main = Steps.startLoggedIn("alice01", "secret123");
        assertTrue(waitFor(() -> cameraRow(main, "Garden") != null && cameraRow(main, "Garden").findViewById(R.id.camera_play).isShown(), 8000));
        // the list asks the connected camera for its protocol version, which the switch needs
        assertTrue(waitFor(() -> BaseApplicationLike.getInstance().getCameras().get(0).getProtocolVersion() >= 19, 5000));
        TextView alarm = (TextView) cameraRow(main, "Garden").findViewById(R.id.tv_alarm_settings);
        // Before the tap the label reads alarm_arming, and after it alarm_disarming.
        assertEquals(main.getString(R.string.alarm_arming), alarm.getText().toString());
        tap(cameraRow(main, "Garden").findViewById(R.id.layout_alarm_settings));
        assertTrue(waitFor(() -> main.getString(R.string.alarm_disarming).equals(
                ((TextView) cameraRow(main, "Garden").findViewById(R.id.tv_alarm_settings)).getText().toString()), 5000));
    }

    @Test
    public void emptyAccountOffersAddingACamera() {
        MainActivity main = Steps.startLoggedIn("alice01", "secret123");
        // An empty account shows the add_camera text inside tip_layout instead of list rows.
        View tip = main.findViewById(R.id.tip_layout);
        String add = main.getString(R.string.add_camera);
        assertTrue(waitFor(() -> withText(tip, add) != null, 5000));
        // rows gives 0 here because the list is missing or hidden.
        assertEquals(0, rows(main));
        tap(withText(tip, add));
        Activity model = Device.next(main, 2000);
        assertEquals(CameraModelActivity.class, model.getClass());
    }

    @Test
    public void shareeDeletesSharedCameraFromItsMenu() {
        server.addDevice("alice01", UID, "Garden");
        // alice01 owns the camera and shares it, so bob0001 logs in as a sharee.
        server.state().share(server.state().account("alice01"), UID, "bob0001");
        MainActivity main = Steps.startLoggedIn("bob0001", "secret456");
        assertTrue(waitFor(() -> cameraRow(main, "Garden") != null, 5000));
        View row = cameraRow(main, "Garden");
        assertEquals(main.getString(R.string.delete_share), ((TextView) row.findViewById(R.id.tv_share_camera)).getText().toString());
        // For a sharee this menu entry removes the share after confirmation.
        tap(row.findViewById(R.id.layout_share_camera));
        confirm();
        assertTrue(waitFor(() -> rows(main) == 0, 5000));
        // The device still exists on the server; only bob0001 is dropped from its sharees.
        assertFalse(server.state().device(UID).sharees.contains("bob0001"));
        assertNotNull(withText(main.findViewById(R.id.tip_layout), main.getString(R.string.add_camera)));
    }

    @Test
    public void fourPictureViewPlaysAChosenCamera() {
        // the phone has an H.264 hardware decoder (the switch shows only then)
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("OMX.vendor.avc.decoder")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080))
                        .setColorFormats(new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible}).build())
                .build());
        server.addDevice("alice01", UID, "Garden");
        MainActivity main = Steps.startLoggedIn("alice01", "secret123");
        assertTrue(waitFor(() -> cameraRow(main, "Garden") != null, 5000));
        // Switches the tab to the four-picture layout.
        tap(main, R.id.change_four_picture);
        FourPictureView first = (FourPictureView) main.findViewById(R.id.fourPictureViewOne);
        assertNotNull(first);
        tap(first.findViewById(R.id.add_camera_fourPic));
        // The pick dialog lists the account's cameras; with one camera, Garden is item 0.
        MaterialDialog pick = Steps.dialog();
        assertEquals("Garden", pick.getItems().get(0).toString());
        pick.getRecyclerView().getChildAt(0).performClick();
        // Gives the chosen camera time to attach to the first view before the checks.
        Device.settle(300);
        assertEquals(UID, first.getCamera().getUid());
        assertTrue(first.mCameraPlayView.isShown());
        // Going back to the list is what leaves the saved selection to assert below.
        tap(main, R.id.backToCamList);
        assertTrue(waitFor(() -> cameraRow(main, "Garden") != null, 5000));
        // The saved selection joins four slots with "&e&" and writes NULL for empty ones, so only
        // the first slot filled gives UID&e&NULL&e&NULL&e&NULL.
        assertEquals(UID + "&e&NULL&e&NULL&e&NULL", AppConfig.getFourPictureSelectedCamera());
    }

    /** The number of rows of the camera list (on screen or further down). */
    private static int rows(Activity main) {
        RecyclerView list = main.findViewById(R.id.camera_list_recyclerView);
        // Uses the adapter's item count rather than child views, so rows scrolled off screen still
        // count. A missing or hidden list counts as 0.
        return list == null || !list.isShown() ? 0 : list.getAdapter().getItemCount();
    }

    /** From the list: the camera's live view, then its settings. */
    private static CameraSettingActivity openSettings(MainActivity main, String name) {
        Activity play = Steps.openCamera(main, name);
        assertEquals(CameraPlayActivity.class, play.getClass());
        // The settings button stays disabled until the camera connects, hence the 10 s wait.
        assertTrue(waitFor(play.findViewById(R.id.camera_setting)::isEnabled, 10000));
        Activity settings = Steps.open(play, R.id.camera_setting);
        assertEquals(CameraSettingActivity.class, settings.getClass());
        return (CameraSettingActivity) settings;
    }

    @Test
    public void renameCameraFromItsSettings() {
        server.addDevice("alice01", UID, "Garden");
        MainActivity main = Steps.startLoggedIn("alice01", "secret123");
        CameraSettingActivity settings = openSettings(main, "Garden");
        tap(settings, R.id.camera_name_btn);
        Activity rename = Device.next(settings, 3000);
        assertEquals(CameraNameSettingActivity.class, rename.getClass());
        EditText name = (EditText) rename.findViewById(R.id.camera_name_edt);
        assertEquals("Garden", name.getText().toString());
        name.setText("Front door");
        tap(rename, R.id.change_name_ok);
        assertTrue(waitFor(rename::isFinishing, 5000));
        assertEquals("Front door", server.state().device(UID).name);
        // Hands the rename screen's result to the settings screen, which then updates its name
        // label.
        Device.deliverResult(settings, rename);
        assertEquals("Front door", ((TextView) settings.findViewById(R.id.camera_name_txt)).getText().toString());
        // Settings is finished and main shown again so the list reloads and shows the new name.
        settings.finish();
        Device.showAgain(main);
        assertTrue(waitFor(() -> cameraRow(main, "Front door") != null, 5000));
    }

    @Test
    public void renameRefusesAnEmptyName() {
        server.addDevice("alice01", UID, "Garden");
        MainActivity main = Steps.startLoggedIn("alice01", "secret123");
        CameraSettingActivity settings = openSettings(main, "Garden");
        tap(settings, R.id.camera_name_btn);
        Activity rename = Device.next(settings, 3000);
        ((EditText) rename.findViewById(R.id.camera_name_edt)).setText("  ");
        tap(rename, R.id.change_name_ok);
        Steps.expectToast(rename.getString(R.string.please_input));
        assertFalse(rename.isFinishing());
        assertEquals("Garden", server.state().device(UID).name);
    }

    @Test
    public void deleteCameraFromItsSettings() {
        server.addDevice("alice01", UID, "Garden");
        MainActivity main = Steps.startLoggedIn("alice01", "secret123");
        CameraSettingActivity settings = openSettings(main, "Garden");
        tap(settings, R.id.unbind_camera_btn);
        confirm();
        assertTrue(waitFor(settings::isFinishing, 5000));
        // Unbinding clears the device's master on the server rather than removing the device
        // record.
        assertNull(server.state().device(UID).master);
        Device.showAgain(main);
        assertTrue(waitFor(() -> rows(main) == 0, 5000));
        // With no cameras left, the add-camera tip returns.
        assertNotNull(withText(main.findViewById(R.id.tip_layout), main.getString(R.string.add_camera)));
    }
}
