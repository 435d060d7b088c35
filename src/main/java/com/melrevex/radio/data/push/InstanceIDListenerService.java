package com.melrevex.radio.data.push;

import android.content.Context;
import android.content.SharedPreferences;

public class InstanceIDListenerService extends com.google.android.gms.iid.InstanceIDListenerService {

    /**
     * Called when the gcm token needs to be refreshed.
     */
    @Override
    public void onTokenRefresh() {
        // Remove old token
        SharedPreferences preferences = getSharedPreferences(getApplicationInfo().packageName, Context.MODE_PRIVATE);
        // Drops the stored token before asking for a new one, so the old value is not reused.
        preferences.edit().remove(RegistrationIntentService.GCM_TOKEN_KEY).apply();

        // Register again with server
        RegistrationIntentService.startRegister(this);
    }
}
