package com.cn.dq.ipc.messages;

import static com.cn.dq.ipc.messages.AlarmMessagesTest.find;
import static com.cn.dq.ipc.messages.AlarmMessagesTest.picture;
import static com.cn.dq.ipc.messages.AlarmMessagesTest.startAt;
import static com.cn.dq.ipc.messages.AlarmMessagesTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.LocalServerApplication;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.ui.activity.camera.CameraAlarmPicActivity;
import com.cn.dq.ipc.ui.activity.user.UserMessageActivity;
import com.cn.dq.ipc.ui.fragment.CameraUserFragment;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.VendorServer;

/** Account and system messages: pushed by the vendor, listed on the me tab's message screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalServerApplication.class)
public class UserMessagesTest {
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
    public void accountAndSystemMessagesAreListedViewedAndDeleted() {
        FragmentActivity main = startAt(server, "alice", "secret1");
        push(server.messages().toAccount("alice", "Plan renewed", "Your cloud plan runs on", null).payload, null);
        push(server.messages().toAccount("alice", "Doorbell", "Someone rang", picture(server, "notices/ring.jpg")).payload, null);
        push(server.messages().toTopic("notice_en", "Maintenance", "Service pauses tonight", null).payload, "notice_en");

        main.findViewById(R.id.tab_me).performClick();
        Device.settle(300);
        find(main.getSupportFragmentManager().getFragments(), CameraUserFragment.class).getView()
                .findViewById(R.id.user_msg).performClick();
        Activity messages = Device.next(main, 3000);
        assertEquals(UserMessageActivity.class, messages.getClass());
        assertEquals(2, count(messages));
        assertEquals("Plan renewed", text(row(messages, 0), R.id.user_msg_content_title));

        selectTab(messages, 1);
        assertEquals(1, count(messages));
        assertEquals("Maintenance", text(row(messages, 0), R.id.user_msg_content_title));
        selectTab(messages, 0);

        row(messages, 0).findViewById(R.id.user_msg_content_title).performLongClick();
        shadowOf(messages.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_user_msg_delete).performClick();
        selectTab(messages, 1);
        selectTab(messages, 0);
        assertEquals(1, count(messages));
        assertEquals("Doorbell", text(row(messages, 0), R.id.user_msg_content_title));

        row(messages, 0).findViewById(R.id.user_msg_content_image).performClick();
        Activity pic = Device.next(messages, 3000);
        assertEquals(CameraAlarmPicActivity.class, pic.getClass());
        ImageView photo = pic.findViewById(R.id.alarm_pic_photoView);
        waitFor(() -> photo.getDrawable() != null && shadowOf(photo.getDrawable()).getCreatedFromResId() != R.drawable.null_reminder);
    }

    /** The push service shows the vendor's message: the app's push receiver gets it. */
    static void push(String payload, String topic) {
        MiPushMessage m = new MiPushMessage();
        m.setContent(payload);
        m.setTopic(topic);
        Device.app().sendBroadcast(new Intent("com.xiaomi.mipush.MESSAGE_ARRIVED")
                .setPackage(Device.app().getPackageName()).putExtra("message", m));
        Device.settle(200);
    }

    static void selectTab(Activity messages, int index) {
        TabLayout tabs = messages.findViewById(R.id.user_msg_tabLayout);
        ((View) tabs.getTabAt(index).getCustomView().getParent()).performClick();
        Device.settle(200);
    }

    static int count(Activity messages) {
        RecyclerView rv = messages.findViewById(R.id.user_msg_rv);
        return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    static View row(Activity messages, int i) {
        RecyclerView rv = messages.findViewById(R.id.user_msg_rv);
        rv.scrollToPosition(i);
        Device.settle(200);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    static String text(View row, int id) {
        return String.valueOf(((TextView) row.findViewById(id)).getText());
    }
}
