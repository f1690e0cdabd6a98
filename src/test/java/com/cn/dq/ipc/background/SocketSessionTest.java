/*
 * Tests the socket session that follows login, driving it from the test server. A kick-out sends
 * the app to login, and a pushed alarm becomes a notification whose tap opens the alarm picture. A
 * doorbell ring opens the doorbell screen, and a session resumed after a server restart is still
 * online after a further 12 s. opened() polls the main screen's started intents, because these
 * screens open on their own rather than after a tap.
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

import com.cn.dq.ipc.Device;
import com.cn.dq.ipc.ServerCase;
import com.cn.dq.ipc.Steps;
import com.cn.dq.ipc.ui.activity.camera.CameraAlarmPicActivity;
import com.cn.dq.ipc.ui.activity.camera.CameraDoorbellActivity;
import com.cn.dq.ipc.ui.activity.user.LoginActivity;

import org.junit.Before;
import org.junit.Test;

import server.VendorServer;

/** The socket session that SocketService keeps once the app has logged in. */
public class SocketSessionTest extends ServerCase {
    private Activity main;

    @Before
    public void logIn() {
        server.createAccount("alice01", "secret123");
        server.addDevice("alice01", "UIDALARM0001", "Front door");
        main = Steps.startLoggedIn("alice01", "secret123");
        // Half a second lets the session start after login before any server event is sent.
        Device.settle(500);
    }

    @Test
    public void kickOutReturnsToLogin() {
        server.kickOut("alice01");
        Activity next = Device.next(main, 5000);
        assertEquals(LoginActivity.class, next.getClass());
        // The forced logout reaches login as the logout_force extra, whose value equals its key.
        assertEquals("logout_force", next.getIntent().getStringExtra("logout_force"));
    }

    @Test
    public void alarmBecomesANotificationThatOpensThePicture() {
        server.pushAlarm("UIDALARM0001", 2, "alarm/UIDALARM0001/1.jpg");
        NotificationManager manager = (NotificationManager) Device.app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification alarm = null;
        // The notification manager is polled every 100 ms for up to 5 s for the notification whose
        // text names the camera. If none appears, alarm stays null and reading its contentIntent
        // throws.
        for (long end = System.currentTimeMillis() + 5000; alarm == null && System.currentTimeMillis() < end; ) {
            Device.settle(100);
            for (Notification n : shadowOf(manager).getAllNotifications()) {
                if ("Alarm from Front door".equals(n.extras.getString(Notification.EXTRA_TEXT))) {
                    alarm = n;
                }
            }
        }
        Intent tap = shadowOf(alarm.contentIntent).getSavedIntent();
        assertEquals("OPEN_ALARM_PIC", tap.getAction());
        assertEquals(CameraAlarmPicActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("alarm/UIDALARM0001/1.jpg", tap.getStringExtra("picPath"));
        // picture type 2 is a doorbell call: its screen is opened too
        Intent call = opened(1000);
        assertEquals(CameraDoorbellActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("OPEN_DOORBELL", call.getAction());
    }

    @Test
    public void doorbellCallOpensTheDoorbellScreen() {
        server.ringDoorbell("UIDALARM0001", "alarm/UIDALARM0001/2.jpg");
        Intent call = opened(5000);
        assertEquals(CameraDoorbellActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("OPEN_DOORBELL", call.getAction());
        // The call data handed to the doorbell screen includes the camera uid.
        assertTrue(call.getStringExtra("call_push_data").contains("UIDALARM0001"));
    }

    @Test
    public void resumedSessionOutlastsTheLoginTimeout() {
        Steps.await(() -> server.online("alice01"));
        // the server restarts, keeping the account and its token: the socket drops
        String token = server.state().account("alice01").loginToken;
        server.stop();
        // server is reassigned, so the checks that follow ask the restarted server.
        server = VendorServer.start();
        server.createAccount("alice01", "secret123").loginToken = token;
        Device.settle(500);
        // the app's minute check starts the socket service again: it reconnects and resumes with
        // its stored clientId (control 10)
        Device.app().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        Steps.await(() -> server.online("alice01"));
        // Staying online after a further 12 s shows the resumed session lasts, not just that it
        // reconnected.
        Device.settle(12000);
        assertTrue(server.online("alice01"));
    }

    /** The next screen the app opens (the doorbell screen itself is tested with its own tests). */
    private Intent opened(long millis) {
        long end = System.currentTimeMillis() + millis;
        Intent intent;
        // Started intents without a component are skipped. On timeout, the last intent read is
        // returned, and it may be null or lack a component.
        while (((intent = shadowOf(main).getNextStartedActivity()) == null || intent.getComponent() == null)
                && System.currentTimeMillis() < end) {
            Device.settle(100);
        }
        return intent;
    }
}
