/*
 * Forwards each received broadcast Intent, extras included, to CopeDataJobService, which builds
 * the notification as background work.
 */
package com.melrevex.radio.data.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CopeDataReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        CopeDataJobService.enqueueWork(context, intent);
    }
}
