/*
 * Shares the Garden camera owned by alice01 with bob0001 from CameraShareActivity, checking the
 * sharees the server keeps. setUp seeds both accounts and the camera, and grants the camera
 * permission the scan screen uses. One test builds a QR code of the friend's account name with
 * ZXing and returns it as a gallery pick. The other types an unknown name into the account dialog
 * and expects a refusal.
 */
package com.cn.dq.ipc.cameras;

import static com.cn.dq.ipc.Steps.cameraRow;
import static com.cn.dq.ipc.Steps.tap;
import static com.cn.dq.ipc.Steps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.ServerCase;
import com.cn.dq.ipc.Steps;
import com.cn.dq.ipc.ui.activity.camera.CameraShareActivity;
import com.cn.dq.ipc.ui.activity.main.MainActivity;
import com.cn.dq.ipc.ui.activity.user.ScanQrCodeShareActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;

/** Sharing a camera with another account: its account QR code scanned, or its name typed. */
public class CameraShareTest extends ServerCase {
    private static final String UID = "SHARECAM000000000001";

    @Before
    public void setUp() {
        server.createAccount("alice01", "secret123");
        server.createAccount("bob0001", "secret456");
        server.addDevice("alice01", UID, "Garden");
        Device.grant(Manifest.permission.CAMERA);
    }

    private static CameraShareActivity openShare(MainActivity main) {
        // Opening the share screen goes through the row's share entry, available because alice01
        // owns the camera.
        assertTrue(waitFor(() -> cameraRow(main, "Garden") != null, 5000));
        tap(cameraRow(main, "Garden").findViewById(R.id.layout_share_camera));
        Activity share = Device.next(main, 3000);
        assertEquals(CameraShareActivity.class, share.getClass());
        return (CameraShareActivity) share;
    }

    /** A picture of the friend's account QR code (its name), as the gallery holds it. */
    private static Uri qrPicture(String account) throws Exception {
        // Encodes just the account name into a 400 × 400 module matrix.
        BitMatrix m = new QRCodeWriter().encode(account, BarcodeFormat.QR_CODE, 400, 400);
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                // Set modules become black pixels and the rest white, so the image reads as an
                // ordinary QR code.
                img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        // The same file name is used on each call, so a later call overwrites the picture.
        File file = new File(Device.app().getCacheDir(), "friend-qr.png");
        ImageIO.write(img, "png", file);
        return Uri.fromFile(file);
    }

    @Test
    public void shareCameraByScanningAccountQrCode() throws Exception {
        MainActivity main = Steps.startLoggedIn("alice01", "secret123");
        CameraShareActivity share = openShare(main);
        tap(share, R.id.rl_scan_qr_code_btn);
        Activity scan = Device.next(share, 3000);
        assertEquals(ScanQrCodeShareActivity.class, scan.getClass());
        // the user picks the friend's QR code picture from the gallery
        tap(scan, R.id.share_select_qr_tv);
        // Answers the picker that the tap started with RESULT_OK and the picture's file Uri.
        Device.answer(scan, 3000, Activity.RESULT_OK, new Intent().setData(qrPicture("bob0001")));
        assertTrue(waitFor(scan::isFinishing, 5000));
        // The scan screen's result goes back to the share screen, which sends the share to the
        // server.
        Device.deliverResult(share, scan);
        assertTrue(waitFor(() -> server.state().device(UID).sharees.contains("bob0001"), 5000));
        RecyclerView users = (RecyclerView) share.findViewById(R.id.share_account_lv);
        // The share list then shows one row, for bob0001.
        assertTrue(waitFor(() -> users.getChildCount() == 1, 3000));
        assertEquals("bob0001", ((TextView) users.getChildAt(0).findViewById(R.id.camera_share_user)).getText().toString());
    }

    @Test
    public void shareWithUnknownAccountIsRefused() {
        MainActivity main = Steps.startLoggedIn("alice01", "secret123");
        CameraShareActivity share = openShare(main);
        tap(share, R.id.rl_account_share_btn);
        MaterialDialog input = Steps.dialog();
        // nobody99 is not an account on the server.
        input.getInputEditText().setText("nobody99");
        input.getActionButton(DialogAction.POSITIVE).performClick();
        Steps.expectToast(share.getString(R.string.socket_user_invalid));
        // A refused share leaves the camera's sharees empty.
        assertTrue(server.state().device(UID).sharees.isEmpty());
    }
}
