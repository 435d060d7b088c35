package com.google.android.gms.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/*
 * Plain stand-in for Google Cloud Messaging (play-services-gcm), which no registry serves: only the members this project calls.
 * Receiver of messages from the push service; there is no push service here, so messages other
 * than those a subclass handles are dropped.
 */
public class GcmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
