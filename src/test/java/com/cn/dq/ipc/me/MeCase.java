package com.cn.dq.ipc.me;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;

import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.ServerCase;
import com.cn.dq.ipc.Steps;
import com.cn.dq.ipc.ui.activity.main.MainActivity;

import org.junit.Before;
import org.robolectric.shadows.ShadowEnvironment;

/** The start of every me-tab test: the account on the server, the phone's storage, the app started logged in. */
public abstract class MeCase extends ServerCase {
    static final String USER = "amy";
    static final String PWD = "secret123";

    @Before
    public void seedAccount() {
        server.createAccount(USER, PWD);
        // the phone's storage card is in place (the app keeps photos, videos and logs there)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // and the user has let the app use it
        Device.grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Starts the app logged in and shows the main screen. */
    static MainActivity loggedIn() {
        return Steps.startLoggedIn(USER, PWD);
    }

    /** Starts logged in, taps a view of the me tab and returns the screen it opens. */
    static Activity open(int viewId) {
        return Steps.fromMeTab(loggedIn(), viewId);
    }
}
