/*
 * Passes each received broadcast intent unchanged to NotifyMeService as queued background work and
 * reports RESULT_OK to the sender.
 */
package com.melrevex.radio.receivers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melrevex.radio.services.NotifyMeService;

public class NotifyMeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NotifyMeService.enqueueWork(context, intent);
        setResultCode(Activity.RESULT_OK);
    }

}
