package com.dortaro.moca.push;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.dortaro.moca.MOCA;
import com.dortaro.moca.utils.logger.MLog;

/**
 * This is the application entry point that gets the push notifications
 * clicked or dismissed by the user, and send them to the PushService.
 */
public class MOCAPushReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (!MOCA.initialized()){
                return;
            }
            handleIncomingMessage(context, intent);
        } catch (Exception ex) {
            // this is bad, the push receiver should protect from ANY exception
            MLog.e("MOCAPushReceiver: OnReceive failed. Recover and continue.", ex);
        }
    }

    /**
    * Handle incoming "Push Service" messages (click and dismissed)
    */
    private void handleIncomingMessage(Context context, Intent intent) {
        // check message action
        String intentAction = intent.getAction();

        boolean acceptedMessage = PushConstants.ACTION_PUSH_CLICKED.equals(intentAction)
                || PushConstants.ACTION_PUSH_DISMISSED.equals(intentAction);

        if (acceptedMessage) {
            // wake up the push service to handle the push
            Intent pushServiceIntent = new Intent(context, PushService.class);
            pushServiceIntent.setAction(intentAction);
            pushServiceIntent.putExtras(intent); // all extras are passed
            startWakefulService(context, pushServiceIntent);
        } else {
            MLog.w("MOCAPushReceiver: Ignore unknown message " + intentAction);
        }
    }
}
