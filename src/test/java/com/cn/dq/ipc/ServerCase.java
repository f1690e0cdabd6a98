package com.cn.dq.ipc;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.VendorServer;

/**
 * The base of the tests that run the app against the replacement servers: each test gets the
 * servers started (server) and, after it, the app's run ended and the servers stopped. A subclass
 * seeds the server in its own @Before (it runs after this one) and may add to the @Config.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalServerApplication.class)
public abstract class ServerCase {
    protected VendorServer.Handle server;

    @Before
    public void startServer() {
        server = VendorServer.start();
    }

    @After
    public void stopAppAndServer() {
        Device.stopApp();
        server.stop();
    }
}
