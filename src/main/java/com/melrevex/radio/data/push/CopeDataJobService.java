/*
 * Turns an incoming push message into a system notification, off the main thread. Work arrives
 * through enqueueWork under one job id. onHandleWork reads message, sound, target and type from
 * the extras, picks the Intent a tap should open, and wraps it in a PendingIntent.
 * configurateNotification then builds the notification, sets up the channel on Android O and
 * later, and posts it.
 */
package com.melrevex.radio.data.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.JobIntentService;
import android.support.v4.app.NotificationCompat;

import com.melrevex.radio.R;
import com.melrevex.radio.ui.activity.HomeActivity;

public class CopeDataJobService extends JobIntentService {
    /**
     * JobIntentService requires the same job id on every enqueue for this service class.
     */
    static final int JOB_ID = 1000;
    static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, CopeDataJobService.class, JOB_ID, work);
    }
    public static void enqueueWork(Context context) {
        enqueueWork(context, CopeDataJobService.class, JOB_ID, new Intent());
    }

    public static final String CHANNEL_ID = "com.melrevex.radio.CHANNEL_COPE_DATA";
    public static final String MESSAGE_KEY = "message";
    private static final String CHANNEL_NAME = "Cope Data";
    public static final String TYPE_KEY = "type";
    private static final String URL = "url";
    public static final String TARGET_KEY = "target";
    public static final String SOUND_KEY = "sound";

    public static final String ACTION_TYPE = "ACTION_TYPE";
    public static final String ACTION_TARGET = "ACTION_TARGET";

    private final Class mActivityClass = HomeActivity.class;

    @Override
    protected void onHandleWork(Intent intent) {
        // A missing extras bundle is replaced by an empty one, so every key reads as null and the
        // home activity is chosen.
        Bundle bundle = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        String message = bundle.getString(MESSAGE_KEY);
        String sound = bundle.getString(SOUND_KEY);
        String target = bundle.getString(TARGET_KEY);
        String type = bundle.getString(TYPE_KEY);

        Intent intentActivity;
        // Any type other than "url" opens the home activity; with type "url" or no type, a
        // non-empty target is opened as a URI through ACTION_VIEW. For example, type "show"
        // ignores the target, while type "url" with a target opens that target in a viewer.
        if (type != null && !type.equals(URL)) {
            intentActivity = new Intent(this, mActivityClass);
        } else if (target != null && !target.isEmpty()) {
            Uri uri = Uri.parse(target);
            intentActivity = new Intent(Intent.ACTION_VIEW, uri);
        } else {
            intentActivity = new Intent(this, mActivityClass);
        }
        // SINGLE_TOP with CLEAR_TOP reuses a running instance of the activity and closes the
        // activities above it, instead of stacking a new copy.
        intentActivity.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The type and target are copied as extras only when a type was sent, so the opened
        // activity can act on them.
        if (type != null) {
            intentActivity.putExtra(ACTION_TYPE, type);
            intentActivity.putExtra(ACTION_TARGET, target);
        }

        // Each notification gets its own request code, so Intents that match apart from extras
        // keep their own PendingIntent and FLAG_UPDATE_CURRENT replaces no other one's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                this,
                getNotificationId(),
                intentActivity,
                PendingIntent.FLAG_UPDATE_CURRENT
        );
        configurateNotification(message, sound, pendingIntent);
    }

    private void configurateNotification(String message, String sound, PendingIntent pendingIntent) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setAutoCancel(true)
                .setSmallIcon(getNotificationIcon())
                .setContentTitle(getString(R.string.app_name))
                .setContentText(message)
                .setColor(getResources().getColor(R.color.copeBlue0))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE);

        Uri soundUri = null;
        if(sound != null)
        {
            soundUri =  Uri.parse("android.resource://" + getPackageName() + "/raw/" + sound.replace(".wav", ""));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // On O and later the sound belongs to the channel, and the platform keeps the settings
            // a channel with this id had when it was first created.
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);
            notificationChannel.setShowBadge(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(true);

            if(soundUri != null)
            {
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_ALARM)
                        .build();
                notificationChannel.setSound(soundUri, audioAttributes);
            }

            notificationManager.createNotificationChannel(notificationChannel);
        }
        else
        {
            // Before O the sound is set on the notification itself.
            if(soundUri != null)
            {
                notificationBuilder.setSound(soundUri);
            }
        }
        notificationBuilder.setContentIntent(pendingIntent);
        // The id is taken anew here, so it can differ from the PendingIntent's request code when
        // the two calls fall in different milliseconds.
        notificationManager.notify(getNotificationId(), notificationBuilder.build());
    }

    private int getNotificationIcon() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.drawable.ic_notification : R.drawable.ic_launcher;
    }

    private int getNotificationId() {
        // The current time in milliseconds cut to its low 32 bits; the value can be negative and
        // changes every millisecond.
        return (int) System.currentTimeMillis();
    }
}
