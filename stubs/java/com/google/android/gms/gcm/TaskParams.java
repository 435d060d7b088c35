package com.google.android.gms.gcm;

import android.os.Bundle;

/*
 * Plain stand-in for Google Cloud Messaging (play-services-gcm), which no registry serves: only the members this project calls.
 * What a running task is told: its tag and extras.
 */
public class TaskParams {

    private final String tag;
    private final Bundle extras;

    public TaskParams(String tag, Bundle extras) {
        this.tag = tag;
        this.extras = extras;
    }

    public String getTag() {
        return tag;
    }

    public Bundle getExtras() {
        return extras;
    }
}
