package com.cn.dq.ipc.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.cn.dq.ipc.BuildConfig;
import com.cn.dq.ipc.LocalServerApplication;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.ui.activity.main.MainActivity;
import com.cn.dq.ipc.ui.fragment.CameraUserFragment;
import com.cn.dq.ipc.util.ListUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.VendorServer;

/** The me tab: who is logged in, how many cameras, the app version. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalServerApplication.class)
public class MeTabTest {
    private VendorServer.Handle server;

    @Before
    public void start() {
        server = VendorServer.start();
        server.createAccount(MeStart.USER, MeStart.PWD);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void meTabShowsAccountCamerasAndVersion() {
        server.addDevice(MeStart.USER, "UID0000000000001", "Hall");
        MainActivity main = MeStart.loggedIn();
        // the camera list has come (the user sees it on the first tab)
        assertTrue(MeStart.waitFor(() -> !ListUtil.isEmpty(BaseApplicationLike.getInstance().getCameras()), 5000));
        CameraUserFragment me = MeStart.meTab(main);
        TextView name = me.getView().findViewById(R.id.user_name);
        TextView count = me.getView().findViewById(R.id.camera_count);
        TextView version = me.getView().findViewById(R.id.app_version);
        assertEquals(MeStart.USER, name.getText().toString());
        assertTrue(count.getText().toString(), count.getText().toString().startsWith("1"));
        assertEquals(BuildConfig.VERSION_NAME, version.getText().toString());
    }
}
