package com.cn.dq.ipc.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.LocalServerApplication;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.push.fcm.MyFirebaseMessagingService;
import com.cn.dq.ipc.ui.activity.camera.CameraAlarmPicActivity;
import com.cn.dq.ipc.ui.activity.main.AppStart;
import com.cn.dq.ipc.ui.activity.main.MainActivity;
import com.cn.dq.ipc.ui.activity.user.UserMessageActivity;
import com.cn.dq.ipc.util.PreferencesUtils;
import com.google.firebase.messaging.RemoteMessage;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.VendorServer;

/** Messages from the push services (FCM, MiPush, XG and its Meizu channel) reach the logged-in app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalServerApplication.class)
public class PushReceiversTest {
    private static final String UID = "UIDPUSH00001";
    private VendorServer.Handle server;
    private Activity main;

    @Before
    public void logIn() {
        server = VendorServer.start();
        server.createAccount("alice01", "secret123");
        server.addDevice("alice01", UID, "Front door");
        PreferencesUtils.putString(Device.app(), AppConfig.SP_USERNAME, "alice01");
        PreferencesUtils.putString(Device.app(), AppConfig.SP_PWD, "secret123");
        main = Device.next(Device.launch(AppStart.class), 10000);
        assertEquals(MainActivity.class, main.getClass());
        assertTrue(waitFor(() -> row("Front door") != null));
    }

    @After
    public void stop() {
        Device.stopApp();
        server.stop();
    }

    @Test
    public void fcmUserMessageIsKeptAndItsNotificationOpensTheMessages() {
        Bundle data = new Bundle();
        data.putString("from", "/topics/alice01");
        data.putString("message", server.messages().toAccount("alice01", "Plan renewed", "Your plan runs on", null).payload);
        MyFirebaseMessagingService fcm = Robolectric.setupService(MyFirebaseMessagingService.class);
        fcm.onMessageReceived(new RemoteMessage(data));

        Notification n = notification("Plan renewed");
        Activity messages = Device.launch(shadowOf(n.contentIntent).getSavedIntent());
        assertEquals(UserMessageActivity.class, messages.getClass());
        Device.settle(500);
        RecyclerView list = messages.findViewById(R.id.user_msg_rv);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void miPushAlarmTapOpensThePicture() {
        MiPushMessage m = new MiPushMessage();
        m.setContent("{\"control\":12,\"uid\":\"" + UID + "\",\"picPath\":\"alarm/" + UID + "/1.jpg\",\"picType\":0,"
                + "\"picTime\":\"1700000000\",\"camera_name\":\"Front door\"}");
        m.setNotified(true);
        Device.app().sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE")
                .setPackage(Device.app().getPackageName()).putExtra("message", m));
        Activity pic = Device.next(main, 3000);
        assertEquals(CameraAlarmPicActivity.class, pic.getClass());
        assertEquals("alarm/" + UID + "/1.jpg", pic.getIntent().getStringExtra("picPath"));
    }

    @Test
    public void xgRenameShowsTheNewNameInTheList() {
        Device.app().sendBroadcast(new Intent("com.tencent.android.tpush.action.FEEDBACK")
                .setPackage(Device.app().getPackageName())
                .putExtra("custom_content", "{\"payload\":\"{\\\"control\\\":6,\\\"uid\\\":\\\"" + UID
                        + "\\\",\\\"camera_name\\\":\\\"Back door\\\"}\"}")
                .putExtra("push_channel", 0));
        assertTrue(waitFor(() -> row("Back door") != null));
    }

    @Test
    public void meizuResetRemovesTheCameraFromTheList() {
        MessageV3 m = new MessageV3();
        m.getParamsMap().put("payload", "{\"control\":13,\"uid\":\"" + UID + "\",\"UserName\":\"alice01\"}");
        Device.app().sendBroadcast(new Intent("com.meizu.flyme.push.intent.MESSAGE")
                .setPackage(Device.app().getPackageName()).putExtra("pushMessage", m));
        assertTrue(waitFor(() -> row("Front door") == null));
    }

    private static boolean waitFor(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Device.settle(100);
        }
        return true;
    }

    private View row(String name) {
        RecyclerView list = main.findViewById(R.id.camera_list_recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tv_camera_name)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    private static Notification notification(String title) {
        NotificationManager manager = (NotificationManager) Device.app().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            if (title.equals(n.extras.getString(Notification.EXTRA_TITLE))) {
                return n;
            }
        }
        throw new AssertionError("no notification " + title);
    }
}
