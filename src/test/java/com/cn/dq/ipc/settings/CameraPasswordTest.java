/*
 * Changes a camera's password through the password dialog on the settings page. It checks that the
 * new value reaches the camera, the app's current camera and the server. The dialog takes three
 * entries in the same field, each confirmed with its ok button. The value kept everywhere is the
 * form returned by StringUtils.md5Password.
 */
package com.cn.dq.ipc.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.ServerCase;
import com.cn.dq.ipc.Steps;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.util.StringUtils;
import com.cn.dq.ipc.widget.gridpasswordview.GridPasswordView;
import com.tutk.IOTC.StandInCameras;

import org.junit.Test;

/** Changing the camera's password from its settings page. */
public class CameraPasswordTest extends ServerCase {
    private static final String UID = "CAMPASSWORD000000001";

    @Test
    public void ownerChangesTheCameraPassword() {
        Activity settings = CameraSteps.settings(server, UID);
        Steps.tap(settings, R.id.change_password_btn);
        View pop = Steps.dialog().getCustomView();
        GridPasswordView field = pop.findViewById(R.id.ipc_password_view);
        // the factory password, then the new one twice
        for (String pwd : new String[]{"888888", "246810", "246810"}) {
            field.setPassword(pwd);
            Steps.tap(pop.findViewById(R.id.ipc_password_ok));
        }
        // The success toast is expected only after the third entry.
        Steps.expectToast(settings.getString(R.string.set_success));

        String kept = StringUtils.md5Password("246810");
        assertEquals(kept, StandInCameras.password(UID));
        assertEquals(kept, BaseApplicationLike.getInstance().getCurCamera().getPassword());
        // The server copy is polled for up to five seconds, while the camera and the app's current
        // camera are checked at once.
        assertTrue("the server keeps it", Steps.waitFor(() -> kept.equals(server.state().device(UID).password), 5000));
    }
}
