package com.cn.dq.ipc.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.Steps;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.ui.activity.camera.CameraPlayActivity;
import com.cn.dq.ipc.ui.activity.camera.CameraSettingActivity;
import com.cn.dq.ipc.widget.gridpasswordview.GridPasswordView;

import java.util.Arrays;
import java.util.List;

import server.VendorServer;

/** Steps shared by the playback and settings tests: from the program's start to a camera's screens. */
public final class CameraSteps {
    public static final String ACCOUNT = "owner";
    public static final String PASSWORD = "secret123";

    private CameraSteps() {
    }

    /** Seeds an account with one camera, starts the app (phone on Wi-Fi, account saved), waits for the camera to connect. */
    public static Activity cameraList(VendorServer.Handle server, String uid) {
        server.createAccount(ACCOUNT, PASSWORD);
        server.addDevice(ACCOUNT, uid, "Porch");
        return connected(ACCOUNT, PASSWORD);
    }

    /** Starts the app logged in with the phone on Wi-Fi and waits for the account's first camera to connect. */
    public static Activity connected(String name, String pwd) {
        Device.joinWifi("home-wifi", "192.168.1.30");
        Activity main = Steps.startLoggedIn(name, pwd);
        assertTrue("camera connects", Steps.waitFor(() -> {
            List<Camera> cameras = BaseApplicationLike.getInstance().getCameras();
            return cameras != null && !cameras.isEmpty() && cameras.get(0).isConnected();
        }, 15000));
        return main;
    }

    /** The list row of the first camera, laid out as on a phone screen. */
    public static View firstRow(Activity main) {
        return Steps.row(main.findViewById(R.id.camera_list_recyclerView), 0);
    }

    private static Activity liveView;

    /** The live view that the last settings page was opened from. */
    public static Activity liveView() {
        return liveView;
    }

    /** Camera list, live view, its settings button: the settings page. */
    public static Activity settings(VendorServer.Handle server, String uid) {
        return settings(cameraList(server, uid));
    }

    /** From the camera list: the first camera's live view, its settings button, the settings page. */
    public static Activity settings(Activity main) {
        firstRow(main).findViewById(R.id.camera_play).performClick();
        Activity play = Device.next(main, 10000);
        assertEquals(CameraPlayActivity.class, play.getClass());
        liveView = play;
        Device.settle(500);
        play.findViewById(R.id.camera_setting).performClick();
        Activity settings = Device.next(play, 5000);
        assertEquals(CameraSettingActivity.class, settings.getClass());
        TextView card = settings.findViewById(R.id.total_size);
        assertTrue("the camera's information shows", Steps.waitFor(() -> card.getText().length() > 0, 5000));
        return settings;
    }

    /** Chooses the row that reads the text in the option list (of the array's texts) that popped up last. */
    public static void choose(Activity a, int array, String text) {
        int row = Arrays.asList(a.getResources().getStringArray(array)).indexOf(text);
        assertTrue("no row reads " + text, row >= 0);
        Steps.choose(row);
    }

    /** Five taps on the information page's hidden spot: the field of the code it then asks for. */
    public static GridPasswordView backDoor(Activity info) {
        for (int i = 0; i < 5; i++) {
            Steps.tap(info, R.id.back_door);
        }
        return Steps.dialog().getCustomView().findViewById(R.id.password_view);
    }
}
