package com.cn.dq.ipc.live;

import android.Manifest;

import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.ServerCase;
import com.cn.dq.ipc.Steps;
import com.cn.dq.ipc.ui.activity.main.MainActivity;

import org.junit.Before;

/** The start of every live-view test: the viewer's account on the server, the app started logged in. */
public abstract class LiveCase extends ServerCase {
    static final String USER = "viewer";
    private static final String PWD = "secret123";

    @Before
    public void seedAccount() {
        server.createAccount(USER, PWD);
    }

    /** The app starts with the viewer's saved account, the microphone allowed. */
    static MainActivity loggedIn() {
        Device.grant(Manifest.permission.RECORD_AUDIO);
        return Steps.startLoggedIn(USER, PWD);
    }
}
