/*
 * Collects a notification's content on one NotificationCompat.Builder through chained setters,
 * then hands itself to Simple or Progress, whose build calls notifyNow. From API 26, notifyNow
 * first creates the shared channel, named after the app's label, if it does not exist yet. It then
 * posts under identifier, and posting again with the same identifier replaces the earlier
 * notification. The builder stays live, so a later setter call followed by build reposts with the
 * change.
 */
package com.zalrario.pugnotification.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * Collects the notification's content; simple() or progress() picks the style.
 */
public class Load {
    /** One channel for every notification built here (needed from Android 8). */
    static final String CHANNEL_ID = "pugnotification";

    private final Context context;
    private final NotificationCompat.Builder builder;
    /**
     * Stays 0 if identifier is never called.
     */
    private int identifier;

    Load(Context context) {
        this.context = context;
        this.builder = new NotificationCompat.Builder(context, CHANNEL_ID);
    }

    public Load identifier(int identifier) {
        this.identifier = identifier;
        return this;
    }

    public Load title(String title) {
        builder.setContentTitle(title);
        return this;
    }

    public Load message(String message) {
        builder.setContentText(message);
        return this;
    }

    public Load smallIcon(int smallIcon) {
        builder.setSmallIcon(smallIcon);
        return this;
    }

    public Load largeIcon(int largeIcon) {
        // Decodes the resource to a bitmap at once, on every call.
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIcon));
        return this;
    }

    /** Notification.DEFAULT_* bits (sound, vibrate, lights); -1 is all of them. */
    public Load flags(int defaults) {
        builder.setDefaults(defaults);
        return this;
    }

    public Load autoCancel(boolean autoCancel) {
        builder.setAutoCancel(autoCancel);
        return this;
    }

    public Load click(PendingIntent pendingIntent) {
        builder.setContentIntent(pendingIntent);
        return this;
    }

    public Simple simple() {
        return new Simple(this);
    }

    public Progress progress() {
        return new Progress(this);
    }

    NotificationCompat.Builder getBuilder() {
        return builder;
    }

    /** Posts the built notification under the identifier. */
    void notifyNow() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            // Without the notification service, nothing is posted and no error is raised.
            return;
        }
        // Channels exist only from API 26. The channel is created once, and later posts find it
        // already there.
        if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(CHANNEL_ID) == null) {
            CharSequence name = context.getApplicationInfo().loadLabel(context.getPackageManager());
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT));
        }
        manager.notify(identifier, builder.build());
    }
}
