/*
 * Tests each push channel by handing it a payload the way its SDK would. FCM is reached through
 * its service's onMessageReceived, and MiPush, XG and the Meizu channel through broadcasts to the
 * app's own package. Each test starts logged in with one camera named Front door and waits until
 * its row shows. Results are read from the camera list through row(), from posted notifications
 * through notification(), or from the next screen the app starts.
 */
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

import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.ServerCase;
import com.cn.dq.ipc.Steps;
import com.cn.dq.ipc.push.fcm.MyFirebaseMessagingService;
import com.cn.dq.ipc.ui.activity.camera.CameraAlarmPicActivity;
import com.cn.dq.ipc.ui.activity.user.UserMessageActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Messages from the push services (FCM, MiPush, XG and its Meizu channel) reach the logged-in app. */
public class PushReceiversTest extends ServerCase {
    /**
     * Each payload names this uid so the message matches the one camera in the list.
     */
    private static final String UID = "UIDPUSH00001";
    private Activity main;

    @Before
    public void logIn() {
        server.createAccount("alice01", "secret123");
        server.addDevice("alice01", UID, "Front door");
        main = Steps.startLoggedIn("alice01", "secret123");
        // Waiting for the row first means any later change in the list comes from the push, not
        // from the initial load.
        assertTrue(waitFor(() -> row("Front door") != null));
    }

    @Test
    public void fcmUserMessageIsKeptAndItsNotificationOpensTheMessages() {
        Bundle data = new Bundle();
        data.putString("from", "/topics/alice01");
        // The message body is the payload the test server builds for a message to the account.
        data.putString("message", server.messages().toAccount("alice01", "Plan renewed", "Your plan runs on", null).payload);
        // setupService creates the service and runs its onCreate, so onMessageReceived can be
        // called on it directly.
        MyFirebaseMessagingService fcm = Robolectric.setupService(MyFirebaseMessagingService.class);
        fcm.onMessageReceived(new RemoteMessage(data));

        Notification n = notification("Plan renewed");
        // The notification's saved intent is taken out of its PendingIntent and launched, as a tap
        // would launch it.
        Activity messages = Device.launch(shadowOf(n.contentIntent).getSavedIntent());
        assertEquals(UserMessageActivity.class, messages.getClass());
        // Half a second lets the messages screen load; the single message sent must be its only
        // item.
        Device.settle(500);
        RecyclerView list = messages.findViewById(R.id.user_msg_rv);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void miPushAlarmTapOpensThePicture() {
        MiPushMessage m = new MiPushMessage();
        // The content is the JSON the MiPush receiver is given; picPath is what the picture screen
        // must receive.
        m.setContent("{\"control\":12,\"uid\":\"" + UID + "\",\"picPath\":\"alarm/" + UID + "/1.jpg\",\"picType\":0,"
                + "\"picTime\":\"1700000000\",\"camera_name\":\"Front door\"}");
        // With the notified flag set, the test expects the broadcast to open the picture screen
        // next.
        m.setNotified(true);
        Device.app().sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE")
                .setPackage(Device.app().getPackageName()).putExtra("message", m));
        Activity pic = Device.next(main, 3000);
        assertEquals(CameraAlarmPicActivity.class, pic.getClass());
        assertEquals("alarm/" + UID + "/1.jpg", pic.getIntent().getStringExtra("picPath"));
    }

    @Test
    public void xgRenameShowsTheNewNameInTheList() {
        // The custom_content value is JSON holding the payload as an escaped JSON string, which is
        // why each key is escaped twice.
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
        // The Meizu message carries its payload in the params map, naming this camera and the
        // account.
        m.getParamsMap().put("payload", "{\"control\":13,\"uid\":\"" + UID + "\",\"UserName\":\"alice01\"}");
        Device.app().sendBroadcast(new Intent("com.meizu.flyme.push.intent.MESSAGE")
                .setPackage(Device.app().getPackageName()).putExtra("pushMessage", m));
        // Success here is the row disappearing, so the wait is for null.
        assertTrue(waitFor(() -> row("Front door") == null));
    }

    /**
     * This gives every wait in this class the same 5 s limit.
     */
    private static boolean waitFor(java.util.function.BooleanSupplier condition) {
        return Steps.waitFor(condition, 5000);
    }

    private View row(String name) {
        RecyclerView list = main.findViewById(R.id.camera_list_recyclerView);
        // The list is laid out before the search, so rows for changed data exist as child views.
        Steps.layOut(list);
        return Steps.rowWith(list, R.id.tv_camera_name, name);
    }

    private static Notification notification(String title) {
        NotificationManager manager = (NotificationManager) Device.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The title must match exactly and the first match is returned; if none matches, an
        // AssertionError names the title.
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            if (title.equals(n.extras.getString(Notification.EXTRA_TITLE))) {
                return n;
            }
        }
        throw new AssertionError("no notification " + title);
    }
}
