/*
 * Schedules and cancels a one-shot RTC_WAKEUP alarm that broadcasts actionToPerform to this app's
 * package, and records the state in a TimerManagerRepository. startTimer and removeTimer both
 * rebuild the PendingIntent from the same requestCode and action, so a removal matches the alarm
 * that was scheduled. showDialog lists minute strings and turns the chosen one into a start or a
 * cancel. isTimerSet reads the repository, not AlarmManager.
 */
package com.galvonix.alarmbutton.ui;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.galvonix.alarmbutton.R;
import com.galvonix.alarmbutton.TimerManagerRepository;

/**
 * Configurar el timer.
 */

public class TimerManager {
    private int requestCode;
    private AlarmManager alarmManager;
    private String actionToPerform;
    private TimerManagerRepository timerManagerRepository;
    private Context context;

    public TimerManager(int requestCode, AlarmManager alarmManager,
                        String actionToPerform, TimerManagerRepository timerManagerRepository, Context context) {
        this.alarmManager = alarmManager;
        this.requestCode = requestCode;
        this.actionToPerform = actionToPerform;
        this.timerManagerRepository = timerManagerRepository;
        // Only the application context is kept; generateIntent uses it to read the package name.
        this.context = context.getApplicationContext();
    }

    public void showDialog(final Context context, final String[] items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CountDownDialogTheme);
        builder.setTitle(R.string.sleep_in);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int pos) {
                // The entry is compared with the localized "deactivated" string. A match cancels,
                // but only if a timer is set; any other entry must parse as an integer.
                if (!items[pos].equals(context.getString(R.string.deactivated))) {
                    setTimer(items[pos], context);
                } else {
                    if (isTimerSet()) {
                        removeTimer(context);
                    }
                }

                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.setInverseBackgroundForced(true);
        dialog.show();
    }

    private void setTimer(String item, Context context) {
        // Minutes become an absolute time: "15" gives now + 15 × 60000 = now + 900000 ms.
        int timer = Integer.parseInt(item);

        startTimer(context, (System.currentTimeMillis() + (timer * 60000)));
    }

    public void startTimer(Context context, long millisecondsFuture) {
        PendingIntent pendingIntent = generatePendingIntent(context);

        alarmManager.set(AlarmManager.RTC_WAKEUP, millisecondsFuture, pendingIntent);

        // Saves the trigger time after scheduling, so isTimerSet and the countdown readers see the
        // new timer.
        timerManagerRepository.launchAt(millisecondsFuture);
    }

    public void removeTimer(Context context) {
        PendingIntent pendingIntent = generatePendingIntent(context);

        alarmManager.cancel(pendingIntent);
        // Cancels both the alarm and the PendingIntent itself, then clears the repository's
        // record.
        pendingIntent.cancel();

        timerManagerRepository.removeTimer();
    }

    protected boolean isTimerSet() {
        return timerManagerRepository.isEnabled();
    }

    private PendingIntent generatePendingIntent(Context context) {
        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with the same code and intent
        // before creating a new one.
        return PendingIntent.getBroadcast(context, requestCode, generateIntent(), PendingIntent.FLAG_CANCEL_CURRENT);
    }

    @NonNull
    private Intent generateIntent() {
        Intent intent = new Intent(actionToPerform);
        // Naming the package makes the broadcast reach only receivers in this app.
        intent.setPackage(context.getPackageName());

        return intent;
    }
}
