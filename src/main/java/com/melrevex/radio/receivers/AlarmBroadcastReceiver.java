/*
 * When its broadcast arrives, opens HomeActivity in a new task with the shouldAutoPlayFromAlarm
 * extra set, then removes the stored alarm timer through the repository built on the default
 * shared preferences.
 */
package com.melrevex.radio.receivers;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.melrevex.radio.ui.activity.HomeActivity;
import com.galvonix.alarmbutton.AlarmClockTimerManagerRepository;

public class AlarmBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // A receiver context has no task of its own, so NEW_TASK is needed to start the activity;
        // CLEAR_TASK also clears any task the activity would join.
        Intent myIntent = new Intent(context, HomeActivity.class);
        myIntent.addFlags((Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        myIntent.putExtra("shouldAutoPlayFromAlarm", true);
        context.startActivity(myIntent);

        AlarmClockTimerManagerRepository
                .getInstance(PreferenceManager.getDefaultSharedPreferences(context))
                .removeTimer();
    }

}
