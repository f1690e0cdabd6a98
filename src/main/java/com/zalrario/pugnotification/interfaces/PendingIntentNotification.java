/*
 * Supplies a PendingIntent on demand through its single callback method.
 */
package com.zalrario.pugnotification.interfaces;

import android.app.PendingIntent;

/**
 * 
 * @description:设置PendingIntent。
 */
public interface PendingIntentNotification {
	PendingIntent onSettingPendingIntent();
}
