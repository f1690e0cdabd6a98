/*
 * Logs in with one camera on the account and checks that the me tab shows the account name, a
 * camera count of one and the build's version name.
 */
package com.cn.dq.ipc.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.cn.dq.ipc.BuildConfig;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.Steps;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.ui.activity.main.MainActivity;
import com.cn.dq.ipc.ui.fragment.CameraUserFragment;
import com.cn.dq.ipc.util.ListUtil;

import org.junit.Test;

/** The me tab: who is logged in, how many cameras, the app version. */
public class MeTabTest extends MeCase {

    @Test
    public void meTabShowsAccountCamerasAndVersion() {
        server.addDevice(USER, "UID0000000000001", "Hall");
        MainActivity main = loggedIn();
        // the camera list has come (the user sees it on the first tab)
        assertTrue(Steps.waitFor(() -> !ListUtil.isEmpty(BaseApplicationLike.getInstance().getCameras()), 5000));
        CameraUserFragment me = Steps.tab(main, R.id.tab_me, CameraUserFragment.class);
        TextView name = me.getView().findViewById(R.id.user_name);
        TextView count = me.getView().findViewById(R.id.camera_count);
        TextView version = me.getView().findViewById(R.id.app_version);
        assertEquals(USER, name.getText().toString());
        // One camera was added, so the label must be '1 ' followed by the count text.
        assertEquals("1 " + me.getString(R.string.camera_count), count.getText().toString());
        assertEquals(BuildConfig.VERSION_NAME, version.getText().toString());
    }
}
