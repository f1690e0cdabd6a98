package com.cn.dq.ipc.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.cn.dq.ipc.BuildConfig;
import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.LocalServerApplication;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.ui.activity.user.AboutActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.VendorServer;

/** About: the version shown and the check for a newer one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalServerApplication.class)
public class AboutTest {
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
    public void aboutShowsVersionAndFindsNoNewerOne() {
        Activity about = MeStart.open(R.id.about);
        assertEquals(AboutActivity.class, about.getClass());
        assertEquals("Current version:" + BuildConfig.VERSION_NAME, MeStart.text(about, R.id.about_version_tv));
        MeStart.tap(about, R.id.check_new_version);
        assertEquals(about.getString(R.string.update_hasnew), MeStart.lastToast());
    }

    @Test
    public void checkWithoutNetworkSaysSo() {
        Activity about = MeStart.open(R.id.about);
        ConnectivityManager cm = (ConnectivityManager) Device.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        MeStart.tap(about, R.id.check_new_version);
        assertEquals(about.getString(R.string.camera_netwrok_disconnect), MeStart.lastToast());
    }
}
