package com.google.android.gms.gcm;

/*
 * Plain stand-in for Google Cloud Messaging (play-services-gcm), which no registry serves: only the members this project calls.
 */
public class GoogleCloudMessaging {

    /** Scope of push tokens. */
    public static final String INSTANCE_ID_SCOPE = "GCM";

    private GoogleCloudMessaging() {
    }
}
