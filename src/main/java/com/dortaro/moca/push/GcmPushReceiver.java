/*
 * Filters incoming GCM broadcasts: a null intent or one without an action is dropped, a push
 * receive intent hands its extras bundle to PushManager.handleIncomingGcmMessage, and every other
 * action goes to the default GcmReceiver handling.
 */
package com.dortaro.moca.push;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.gcm.GcmReceiver;
import com.dortaro.moca.utils.logger.MLog;

/**
 * Receive incoming GCM messages. Push payloads are forwarded to the PushManager,
 * any other intent is handled by the default GcmReceiver.
 */
public class GcmPushReceiver extends GcmReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        String intentAction = intent.getAction();

        if (intentAction == null) {
            MLog.e("Received intent with null action. Ignore and continue.");
            return;
        }
        MLog.d("GCMPushReceiver - Received intent: " + intentAction);

        handle(context, intent);
    }

    private void handle(Context context, Intent intent) {
        if (PushConstants.ACTION_GCM_PUSH_RECEIVE.equals(intent.getAction())) {
            PushManager.handleIncomingGcmMessage(intent.getExtras());
        } else {
            // Registration and other non-push actions reach the superclass here.
            super.onReceive(context, intent);
        }
    }
}
