/*
 * Schedules and cancels alarms whose broadcasts go to MOCACoreReceiver, each identified only by
 * its intent action. The schedule methods build an explicit intent with request code 0 and hand
 * its PendingIntent to AlarmManager, using elapsed real time so wall-clock changes do not move the
 * alarm. Both cancel methods rely on PendingIntent matching: an intent with the same component and
 * action matches even when extras differ, so either cancel variant can reach an alarm made by
 * either schedule method.
 */
package com.dortaro.moca.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.AlarmManagerCompat;

import com.dortaro.moca.MOCACoreReceiver;
import com.dortaro.moca.utils.logger.MLog;

public final class AlarmScheduler {

    /**
     * Repeats the broadcast roughly every intervalMs, with the first delivery about one interval
     * from now. FLAG_UPDATE_CURRENT reuses any existing PendingIntent for this action, so calling
     * it again with the same action reschedules the one alarm instead of adding another. Returns
     * null when the alarm service cannot be obtained.
     */
    public static PendingIntent scheduleBroadcastEvery(@NonNull Context context,
                                                       @NonNull String intentAction,
                                                       long intervalMs) {

        final AlarmManager amgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        final Intent intent = new Intent(context, MOCACoreReceiver.class);
        intent.setAction(intentAction);
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (amgr == null) {
            MLog.e("Failed to schedule an alarm for " + intentAction);
            return null;
        }

        amgr.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + intervalMs, intervalMs, pendingIntent);

        return pendingIntent;
    }

    /**
     * Fires one exact, device-waking broadcast intervalMs from now and attaches the optional
     * bundle as extras. FLAG_CANCEL_CURRENT drops any earlier PendingIntent for this action first,
     * so stale extras are never delivered.
     */
    public static PendingIntent scheduleBroadcastOnce(@NonNull Context context,
                                        @NonNull String intentAction,
                                                      @Nullable Bundle bundle,
                                        long intervalMs) {

        final AlarmManager amgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        final Intent intent = new Intent(intentAction);
        intent.setClass(context, MOCACoreReceiver.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        if (amgr == null) {
            MLog.e("Failed to schedule an alarm for " + intentAction);
            return null;
        }

        // This is the absolute elapsed-realtime trigger time, not a difference; for intervalMs =
        // 5000 the log below prints about 5000.
        long diff = SystemClock.elapsedRealtime() + intervalMs;
        MLog.e("Alarm Scheduled with Time difference " + (diff - SystemClock.elapsedRealtime()));
        AlarmManagerCompat.setExact(amgr, AlarmManager.ELAPSED_REALTIME_WAKEUP, diff, pendingIntent);

        return pendingIntent;
    }

    public static PendingIntent scheduleBroadcastOnce(@NonNull Context context,
                                                      @NonNull String intentAction,
                                                      long intervalMs) {

        return scheduleBroadcastOnce(context, intentAction, null, intervalMs);

    }

    public static void cancelBroadcast(@NonNull Context context,
                                       @NonNull PendingIntent pendingIntent) {

        final AlarmManager amgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        if (amgr == null) {
            MLog.e("Failed to cancel alarm " + pendingIntent.toString());
            return;
        }

        amgr.cancel(pendingIntent);

    }

    /**
     * Needs no stored PendingIntent: it rebuilds one equal to the scheduled one and cancels that
     * token.
     */
    public static void cancelBroadcast(@NonNull Context context,
                                       @NonNull String intentAction) {

        final Intent intent = new Intent(context, MOCACoreReceiver.class);
        intent.setAction(intentAction);
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        pendingIntent.cancel();
    }
}
