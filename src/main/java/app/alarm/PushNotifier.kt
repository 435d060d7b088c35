/*
 * Posts news push notifications and subscribes the device to the news topic, as the AlarmScheduler
 * implementation. showNotification checks the notification preference first, then registers a
 * high-importance channel and posts the payload's title and text through the injected
 * NotificationManager. subscribeToNews hands topic registration to FirebaseMessaging.
 */
package app.alarm

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import app.R
import notification.NewsPayload
import com.google.firebase.messaging.FirebaseMessaging
import preferences2.PreferencesManager

class PushNotifier(
    private val notificationManager: NotificationManager,
    private val preferences: PreferencesManager,
    private val messaging: FirebaseMessaging
) : AlarmScheduler {
    override fun showNotification(context: Context, newsPayload: NewsPayload, pendingIntent: PendingIntent) {
        // When the preference is off, nothing is created or posted.
        if (preferences.isNotificationEnabled()) {
            val name = "Cope Notificaciones"
            val channel = NotificationChannel(
                name,
                name,
                NotificationManager.IMPORTANCE_HIGH
            ).also {
                it.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            }
            // Re-creating a channel that already exists does not reset its settings, so calling
            // this on every notification is harmless. The channel must exist before the
            // notification below is posted with its id.
            notificationManager.createNotificationChannel(channel)
            val notification = Notification.Builder(context, name)
                .setContentTitle(newsPayload.title)
                .setContentText(newsPayload.text)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.small_noti)
                .setAutoCancel(true)
                .build()

            // The fixed id 20 makes each new notification replace one still showing instead of
            // stacking.
            notificationManager.notify(20, notification)
        }
    }

    override fun subscribeToNews() {
        // Subscribes the messaging instance to the "news" topic
        messaging.subscribeToTopic("news")
    }
}
