package com.cn.dq.ipc.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.LocalServerApplication;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.BaseApplicationLike;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import server.VendorServer;

/** Unbinding the camera from its settings page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalServerApplication.class)
public class UnbindTest {
    private static final String UID = "UNBIND00000000000001";
    private VendorServer.Handle server;

    @Before
    public void setUp() {
        ShadowLog.stream = System.out;
        server = VendorServer.start();
    }

    @After
    public void tearDown() {
        Device.stopApp();
        server.stop();
    }

    @Test
    public void ownerUnbindsTheCamera() {
        Activity settings = CameraSteps.settings(server, UID);
        Activity play = CameraSteps.liveView();
        settings.findViewById(R.id.unbind_camera_btn).performClick();
        CameraSteps.confirm();
        assertTrue("settings and live view close", CameraSteps.waitFor(5000, () -> settings.isFinishing() && play.isFinishing()));
        assertNull(server.state().device(UID).master);
        assertTrue("the camera list drops it", CameraSteps.waitFor(5000,
                () -> BaseApplicationLike.getInstance().getCameras().isEmpty()));
    }
}
