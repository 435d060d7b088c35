/*
 * Posts "notify me" program notifications as queued background work. NotifyMeReceiver calls
 * enqueueWork, and onHandleWork passes the current time to the shared toggle repository's
 * removeNotifyMeAfterWorks, then notifies about the list that call returns. One entry with both
 * title and text gives a detailed notification, several entries give one summary notification, and
 * an empty or null list gives none. sendNotification creates the high-importance channel on
 * Android O and later, posts a notification that opens HomeActivity when tapped, and wakes the
 * screen briefly. getSleepIntent builds the broadcast PendingIntent that reaches NotifyMeReceiver,
 * and through it this service.
 */
package com.melrevex.radio.services;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;
import android.support.v4.app.NotificationCompat;

import com.melrevex.radio.R;
import com.melrevex.radio.receivers.NotifyMeReceiver;
import com.melrevex.radio.ui.activity.HomeActivity;
import com.galvonix.alarmbutton.NotifyMeToggleManagerRepository;

import java.util.List;

public class NotifyMeService extends JobIntentService {

    @SuppressWarnings("WeakerAccess")
    public static final String NOTIFY_ME = "NOTIFY_ME";

    /**
     * Action set on every PendingIntent from getSleepIntent. Together with the receiver class and
     * the request code, it makes a later call with the same id match the same PendingIntent.
     */
    @SuppressWarnings("WeakerAccess")
    public static final String ALARM_INTENT_UNIQ_ACTION = "com.radarc.player.notifyme_alarm_cope_intent";

    /**
     * The builder and the channel created on O and later share this id. On O and later a
     * notification only shows in an existing channel, so the two must match.
     */
    private static final String CHANNEL_ID = "com.melrevex.radio.CHANNEL_NOTIFY_ME";

    private static final String CHANNEL_NAME = "Notify Me";
    // Unique job ID for this service.
    private static int JOB_ID = 1001;

    /**
     * Singleton repository, fetched once per service instance; it supplies the entries that
     * onHandleWork turns into notifications.
     */
    NotifyMeToggleManagerRepository notifyMeToggleManagerRepository = NotifyMeToggleManagerRepository.getInstance();

    /**
     * Entry point used by NotifyMeReceiver. Every call queues work under the same JOB_ID, and
     * JobIntentService runs onHandleWork once per queued intent on a background thread.
     */
    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, NotifyMeService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {

        // Tapping a notification opens HomeActivity. With request code 0 and FLAG_UPDATE_CURRENT,
        // one PendingIntent is reused and its extras are refreshed on each call.
        final PendingIntent returnIntent = PendingIntent.getActivity(this, 0, new Intent(this, HomeActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        // The intent's contents are not read; only the current time passed here decides which
        // entries come back.
        final List<NotifyMeToggleManagerRepository.NotifyMeDataNotification> data = notifyMeToggleManagerRepository.removeNotifyMeAfterWorks(System.currentTimeMillis());
        if(data != null && !data.isEmpty()) {
            // With exactly one entry, a detailed notification is posted only if both title and
            // text are non-null, otherwise nothing is posted. Two or more entries give a single
            // summary: for example, three entries give one notification, not three.
            if(data.size() == 1) {
                if(data.get(0).getTitleProgram() != null && data.get(0).getTextProgram() !=null) {
                    sendNotification(data.get(0).getTitleProgram(), data.get(0).getTextProgram(), null, returnIntent, false);
                }
            } else {
                sendNotification(getString(R.string.start_program_notification_title), getString(R.string.notification_bodies_default), null, returnIntent, true);
            }
        }
    }

    
    /**
     * Builds and posts one notification. The title is always start_program_notification_title.
     * With isSummary the body is notification_bodies_default and programTitle and programText are
     * ignored; otherwise both fill the start_program_notification_body format.
     */
    private void sendNotification(String programTitle, String programText, String soundFileName, PendingIntent pendingIntent, boolean isSummary) {

        NotificationManager notificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);

        String title = getString(R.string.start_program_notification_title);
        String text =  !isSummary ? String.format(getString(R.string.start_program_notification_body), programTitle, programText) : getString(R.string.notification_bodies_default);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);
        notificationBuilder.setAutoCancel(true)
                .setSmallIcon(NotifyMeService.this.getNotificationIcon())
                .setContentTitle(title)
                .setContentText(text)
                .setColor(getResources().getColor(R.color.copeBlue0))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
        // Creating a channel whose id already exists leaves the existing channel in place, so this
        // can repeat on every notification. HIGH importance allows heads-up display, and PRIVATE
        // visibility hides the content on a secure lock screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setShowBadge(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

            notificationManager.createNotificationChannel(notificationChannel);
        }

        if(soundFileName != null) {
            Uri alarmTone = Uri.parse("android.resource://" + getPackageName() + "/raw/" + soundFileName.replace(".wav", ""));
            notificationBuilder.setSound(alarmTone);
        }

        notificationBuilder.setContentIntent(pendingIntent);
        // The id comes from the clock, so each call posts a separate notification instead of
        // replacing the previous one.
        notificationManager.notify(getNotificationId(), notificationBuilder.build());

        // Wake up the device to fire the notification
        PowerManager.WakeLock screenLock = ((PowerManager) this.getSystemService(POWER_SERVICE)).newWakeLock(
                PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "CopeWL");
        // The 2000 ms timeout releases the wake lock with no explicit release call.
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired.
        screenLock.acquire(2000);
    }

    private int getNotificationIcon() {
        // Lollipop and later get the dedicated notification icon; earlier versions use the
        // launcher icon.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.drawable.ic_notification : R.drawable.ic_launcher;
    }

    private int getNotificationId() {
        // The cast keeps the low 32 bits of the millisecond time, so the id can be negative, and
        // two calls within the same millisecond get the same id.
        return (int) System.currentTimeMillis();
    }

    private void sendNotification(Intent intent) {

        Intent myIntent = new Intent(getBaseContext(), HomeActivity.class);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        myIntent.putExtra("shouldAutoPlayFromAlarm", true);
        myIntent.putExtra(NOTIFY_ME, true);

        PowerManager.WakeLock screenLock = ((PowerManager) this.getSystemService(POWER_SERVICE)).newWakeLock(
                PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "CopeWL");
        screenLock.acquire(2000);

        getApplication().startActivity(myIntent);

        Bundle extras = intent.getExtras();
        stopAlarm(extras.getInt("requestCode"));
    }

    private void stopAlarm(int id) {

        PendingIntent pendingIntentStop = getSleepIntent(PendingIntent.FLAG_CANCEL_CURRENT, id, getBaseContext());
        AlarmManager am = (AlarmManager) getBaseContext().getSystemService(Context.ALARM_SERVICE);
        am.cancel(pendingIntentStop);
        pendingIntentStop.cancel();

        NotifyMeToggleManagerRepository.getInstance().removeNotifyMeAfterWorks(System.currentTimeMillis());
    }

    /**
     * The request code id separates alarms. The same id, receiver and action give the same
     * PendingIntent, so flags such as FLAG_CANCEL_CURRENT act on that one.
     */
    public static PendingIntent getSleepIntent(int flags, int id, Context ctx) {
        return PendingIntent.getBroadcast(ctx, id, new Intent(ctx, NotifyMeReceiver.class)
                .setAction(ALARM_INTENT_UNIQ_ACTION), flags);
    }
}
