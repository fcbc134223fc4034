package com.gallanix.gc2tpro;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

/**
 * Registers the service channel in the constructor, so builders can use its id right away.
 */
public final class NotificationHelper extends ContextWrapper {
	
    private NotificationManager notificationManager;
	Context appContext;

    public NotificationHelper(final Context ctx) {
	    super(ctx);
	    appContext = ctx;
	    createNotificationChannel();
    }

    private NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            // Looked up once, then cached.
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    final NotificationCompat.Builder buildNotification(final String title, final String body, final PendingIntent intent, final String channelId) {
        // From API 26 on, channelId must name a channel that has been created, such as the one
        // below.
        return new NotificationCompat.Builder(appContext, channelId)
            .setContentTitle(title)
            .setContentText(body)
            .setContentIntent(intent)
            .setSmallIcon(R.mipmap.ic_launcher);
    }	
    
    public final void createNotificationChannel() {
	    // Channels exist only from API 26. Creating one again with the same id leaves its existing
	    // importance, light and vibration settings as they were.
	    if (Build.VERSION.SDK_INT >= 26 /*Build.VERSION_CODES.O*/) {
	        final NotificationChannel nc= new NotificationChannel("com.gallanix.gc2tpro.SERVICE", "SERVICE", NotificationManager.IMPORTANCE_HIGH);
	        nc.enableLights(true);
	        nc.enableVibration(true);
	        nc.setLightColor(ContextCompat.getColor(appContext, R.color.accent));
	        nc.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
	        getNotificationManager().createNotificationChannel(nc);
	    }
    }
    
}
