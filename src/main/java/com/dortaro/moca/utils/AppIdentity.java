/*
 * Returns a stable per-installation id, generating a base64 UUID on the first call and storing it
 * in the SDK preferences for every later call.
 */
package com.dortaro.moca.utils;

import android.app.Application;

/**
 * This installation's id, made once and kept in the SDK's preferences.
 */
public final class AppIdentity {

    private static final String INSTANCE_ID_KEY = "com.dortaro.moca.instanceId";

    private AppIdentity() {
    }

    /**
     * Synchronized so two first calls cannot each create and store a different id.
     */
    public static synchronized String getOrCreateInstanceID(Application app) {
        String id = AndroidUtils.getSharedStringPreference(app, INSTANCE_ID_KEY, null);
        if (id == null) {
            id = UUIDs.newUUIDAsStringBase64();
            AndroidUtils.putSharedPreference(app, INSTANCE_ID_KEY, id);
        }
        return id;
    }
}
