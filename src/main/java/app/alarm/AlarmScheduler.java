/*
 * Contract for subscribing to news and showing a news notification with a supplied PendingIntent.
 */
package app.alarm;

import notification.NewsPayload;

import android.app.PendingIntent;
import android.content.Context;

public interface AlarmScheduler {
    void subscribeToNews();

    void showNotification(Context context, NewsPayload newsPayload, PendingIntent pendingIntent);
}
