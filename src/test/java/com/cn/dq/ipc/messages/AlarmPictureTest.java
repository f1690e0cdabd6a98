package com.cn.dq.ipc.messages;

import static com.cn.dq.ipc.messages.AlarmMessagesTest.at;
import static com.cn.dq.ipc.messages.AlarmMessagesTest.choose;
import static com.cn.dq.ipc.messages.AlarmMessagesTest.collect;
import static com.cn.dq.ipc.messages.AlarmMessagesTest.openAlarmTab;
import static com.cn.dq.ipc.messages.AlarmMessagesTest.picture;
import static com.cn.dq.ipc.messages.AlarmMessagesTest.row;
import static com.cn.dq.ipc.messages.AlarmMessagesTest.startAt;
import static com.cn.dq.ipc.messages.AlarmMessagesTest.tap;
import static com.cn.dq.ipc.messages.AlarmMessagesTest.toast;
import static com.cn.dq.ipc.messages.AlarmMessagesTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.LocalServerApplication;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.ui.activity.camera.CameraAlarmPicActivity;
import com.cn.dq.ipc.util.io.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.VendorServer;

/** The picture of an alarm: fetched from the object store, saved to the phone, shared. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalServerApplication.class)
public class AlarmPictureTest {
    private VendorServer.Handle server;

    @Before
    public void setUp() {
        server = VendorServer.start();
        server.createAccount("alice", "secret1");
        server.addDevice("alice", "CAM0001", "Hall");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void alarmPictureIsShownSavedAndShared() {
        server.recordAlarm("CAM0001", 0, picture(server, "alarm/CAM0001/p1.jpg"), at(0, 9).getTime());
        FragmentActivity main = startAt(server, "alice", "secret1");
        View list = openAlarmTab(main);
        tap(list, row(list, 0));
        Activity pic = Device.next(main, 3000);
        assertEquals(CameraAlarmPicActivity.class, pic.getClass());

        waitFor(() -> shownPicture(pic) != null);

        pic.findViewById(R.id.alarm_pic_save).performClick();
        File saved = new File(FileUtils.createFile("eSmartCam_alarm", pic), AlarmMessagesTest.day(at(0, 9)) + " 09-00-00.jpg");
        waitFor(() -> toast().startsWith(pic.getString(R.string.pic_save_in)));
        assertTrue(saved.length() > 0);

        pic.findViewById(R.id.alarm_pic_share).performClick();
        List<View> wechat = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                v -> v instanceof TextView && pic.getString(R.string.wechat).contentEquals(((TextView) v).getText()), wechat);
        wechat.get(0).performClick();
        Device.settle(300);
        assertEquals(pic.getString(R.string.tip_no_wechat), toast());
    }

    /** The picture the pager shows, once it is no longer the placeholder. */
    static Drawable shownPicture(Activity pic) {
        List<View> photos = new ArrayList<>();
        collect(pic.findViewById(R.id.alarm_pic_view_pager), v -> v instanceof ImageView && v.isShown(), photos);
        for (View v : photos) {
            Drawable d = ((ImageView) v).getDrawable();
            if (d != null && shadowOf(d).getCreatedFromResId() != R.drawable.null_reminder) {
                return d;
            }
        }
        return null;
    }
}
