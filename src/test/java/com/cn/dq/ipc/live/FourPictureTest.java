/*
 * Checks the four-picture grid from start to end. The setup adds an H.264 hardware decoder to
 * Robolectric's codec list and adds one camera, Yard, to the viewer's account. The test then logs
 * in, switches the main screen to the grid, and gives the first cell Yard through the
 * camera-picker dialog. It waits for that cell's picture, then clicks the cell twice to open the
 * landscape player. Each waitFor sits inside assertTrue, so any condition not met within its limit
 * fails the test.
 */
package com.cn.dq.ipc.live;

import static com.cn.dq.ipc.Steps.tap;
import static com.cn.dq.ipc.Steps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.Steps;
import com.cn.dq.ipc.ui.activity.camera.CameraPlayHorizontalActivity;
import com.cn.dq.ipc.ui.activity.main.MainActivity;
import com.cn.dq.ipc.widget.FourPictureView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;

/** The four-picture view on a phone with an H.264 hardware decoder: a cell plays, a double tap plays it full screen. */
public class FourPictureTest extends LiveCase {

    @Before
    public void setUp() {
        // The decoder is registered before the app starts. It therefore sits in the shadow codec
        // list whenever an AVC decoder is looked up, and it supports 1920x1080 and flexible YUV420
        // output.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("OMX.vendor.video.decoder.avc")
                .setIsEncoder(false).setIsHardwareAccelerated(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080))
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible}).build())
                .build());
        server.addDevice(USER, "FOURCAM0000000000001", "Yard");
    }

    @Test
    public void cellPlaysCameraAndDoubleTapOpensHorizontalPlayer() {
        MainActivity main = loggedIn();
        // The camera list must show Yard with its play control before the layout switch is tapped.
        // The row is looked up twice: the first call only guards the second from null.
        assertTrue(waitFor(() -> Steps.cameraRow(main, "Yard") != null && Steps.cameraRow(main, "Yard").findViewById(R.id.camera_play).isShown(), 10000));
        tap(main.findViewById(R.id.change_four_picture));
        assertTrue(waitFor(() -> main.findViewById(R.id.fourPictureViewOne) != null, 3000));
        FourPictureView cell = main.findViewById(R.id.fourPictureViewOne);
        tap(cell.findViewById(R.id.add_camera_fourPic));
        MaterialDialog cameras = Steps.dialog();
        assertEquals("Yard", cameras.getItems().get(0).toString());
        // This pause gives the dialog's list time to lay out its rows. getChildAt(0) returns null
        // while the RecyclerView has no child views.
        Device.settle(200);
        cameras.getRecyclerView().getChildAt(0).performClick();
        // the cell plays the camera: its loading tip goes once the first picture arrives
        assertTrue(waitFor(() -> cell.mCameraPlayView.isShown() && !cell.mCameraPlayView.tipLayout.isShown(), 10000));

        // The two clicks in a row stand for a double tap, which must start the full-screen player
        // that Device.next then returns.
        cell.performClick();
        cell.performClick();
        Activity full = Device.next(main, 5000);
        assertEquals(CameraPlayHorizontalActivity.class, full.getClass());
        CameraPlayHorizontalActivity player = (CameraPlayHorizontalActivity) full;
        // full screen in landscape: no title bar
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        assertFalse(player.findViewById(R.id.toolbar).isShown());
        // The full-screen player must also show its own picture, not only open.
        assertTrue(waitFor(() -> player.mCameraPlayView.mGLSurfaceView.isShown() && !player.mCameraPlayView.tipLayout.isShown(), 10000));
    }
}
