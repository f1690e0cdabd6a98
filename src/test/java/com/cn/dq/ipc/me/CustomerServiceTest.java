package com.cn.dq.ipc.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.LocalServerApplication;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.ui.activity.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.VendorServer;

/** Customer service: the chat service cannot be reached, and the user is told so. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalServerApplication.class)
public class CustomerServiceTest {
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
    public void chatLoginFailureIsShown() {
        MainActivity main = MeStart.loggedIn();
        View contact = MeStart.meTab(main).getView().findViewById(R.id.contact_customer_service);
        MeStart.tap(contact);
        assertEquals(main.getString(R.string.aliwx_login_fail, -1), MeStart.lastToast());
        // no chat screen opens
        assertNull(Device.next(main, 500));
    }
}
