/*
 * Handles push-related intents on the IntentService worker thread, dispatching each one to
 * PushManager by its action: a registration refresh, an incoming GCM message, a notification tap
 * or a notification dismissal. Intents that arrive before MOCA is initialized are dropped, and
 * every exception is logged rather than rethrown.
 */
package com.dortaro.moca.push;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.dortaro.moca.MOCA;
import com.dortaro.moca.utils.logger.MLog;

public class PushService extends IntentService implements PushConstants {

    public PushService() {
        super("PushService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Catching every exception keeps one bad intent from crashing the service; IntentService
        // then moves on to the next queued intent.
        try {
            if (!MOCA.initialized()) {
                MLog.w("MOCA is not initialized. Ignore push intent.");
                return;
            }

            if (intent != null) {
                handleIntent(intent);
            }
        } catch (Exception e) {
            MLog.e("PushService handle intent failed", e);
        }
    }

    protected void handleIntent(@NonNull Intent intent) throws Exception {

        MLog.v("Push service will handle intent: %s", intent);

        // The push manager is looked up for each intent, and a null result ends handling after the
        // action check.
        PushManager pushManager = MOCA.getLibContext().getPushManager();
        Bundle extras = intent.getExtras();

        // an intent without an action cannot be dispatched
        if(intent.getAction() == null) {
            MLog.e("MOCA Push Service called with an Intent with null action: " + intent.toString());
            return;
        }


        if (pushManager == null) {
            MLog.e("Cannot handle intent. Push manager is unavailable");
            return;
        }

        // Unknown actions are only logged, so the service does not fail on them.
        switch (intent.getAction()) {
            case "com.google.android.c2dm.intent.REGISTRATION":
                pushManager.refreshToken();
                break;

            case "com.google.android.c2dm.intent.RECEIVE":
                pushManager.handleGcmMessage(extras);
                break;

            case "com.moca.push.ACTION_PUSH_RECEIVE":
                pushManager.handleMessageClicked(extras);
                break;

            case "com.moca.push.ACTION_PUSH_DISMISSED":
                pushManager.handleMessageDismissed(extras);
                break;

            default:
                MLog.w("Unsupported push action " + intent.getAction() + ". Ignore and continue.");
                break;
        }
    }
}
