/*
 * Unbinds a camera from its settings page while its live view is also open. The test then checks
 * that both screens close, that the server's device record loses its master, and that the app's
 * camera list empties.
 */
package com.cn.dq.ipc.settings;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.ServerCase;
import com.cn.dq.ipc.Steps;
import com.cn.dq.ipc.base.BaseApplicationLike;

import org.junit.Test;

/** Unbinding the camera from its settings page. */
public class UnbindTest extends ServerCase {
    private static final String UID = "UNBIND00000000000001";

    @Test
    public void ownerUnbindsTheCamera() {
        Activity settings = CameraSteps.settings(server, UID);
        // The live view is opened too, so the test can check that the unbind closes it along with
        // the settings page.
        Activity play = CameraSteps.liveView();
        settings.findViewById(R.id.unbind_camera_btn).performClick();
        Steps.confirm();
        assertTrue("settings and live view close", Steps.waitFor(() -> settings.isFinishing() && play.isFinishing(), 5000));
        // On the server, an unbound device has no master.
        assertNull(server.state().device(UID).master);
        assertTrue("the camera list drops it", Steps.waitFor(() -> BaseApplicationLike.getInstance().getCameras().isEmpty(), 5000));
    }
}
