/*
 * Keeps the application context, not the caller's, and gives it to each new Load. cancel removes
 * the notification posted under that identifier and does nothing when the notification service is
 * unavailable.
 */
package com.zalrario.pugnotification.notification;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Entry point: PugNotification.with(context).load()... builds and shows a notification;
 * cancel(id) removes one.
 */
public class PugNotification {
    private final Context context;

    private PugNotification(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PugNotification with(Context context) {
        return new PugNotification(context);
    }

    public Load load() {
        return new Load(context);
    }

    public void cancel(int identifier) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(identifier);
        }
    }
}
