/*
 * Shared string keys for the push flow: broadcast actions routed by the receivers, intent extras,
 * the values PushManager.getPushStatus returns, and the local notification channel id. PushManager
 * uses them unqualified by implementing this interface.
 */
package com.dortaro.moca.push;

import com.dortaro.moca.utils.SystemInfo;

/**
 * Constants used for push notifications
 */
public interface PushConstants {

    String ACTION_GCM_PUSH_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    String ACTION_GCM_PUSH_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";

    String ACTION_PUSH_RECEIVED = "com.moca.push.ACTION_PUSH_RECEIVED";
    String ACTION_PUSH_CLICKED = "com.moca.push.ACTION_PUSH_RECEIVE";
    String ACTION_PUSH_DISMISSED = "com.moca.push.ACTION_PUSH_DISMISSED";

    String EXTRA_NOTIFICATION_ID = "com.moca.push.EXTRA_NOTIFICATION_ID";
    String EXTRA_NOTIFICATION_URL = "com.moca.push.EXTRA_NOTIFICATION_URL";
    String EXTRA_PUSH_MESSAGE = "com.moca.push.EXTRA_PUSH_MESSAGE";
    String EXTRA_NOTIFICATION_CONTENT_INTENT = "com.moca.push.EXTRA_NOTIFICATION_CONTENT_INTENT";
    String EXTRA_NOTIFICATION_DISMISS_INTENT = "com.moca.push.EXTRA_NOTIFICATION_DISMISS_INTENT";

    String LAST_CANONICAL_PUSH_IDS_KEY = "com.moca.push.LAST_CANONICAL_IDS";

    String STATUS_ENABLED = "enabled";
    String STATUS_DISABLED = "disabled";

    /**
     * This is not a compile-time constant, so the app name is read when this interface is first
     * initialized and is appended with no separator.
     */
    String MOCA_LOCAL_NOTIFICATION_CHANNEL_ID = "com.moca.notificationChannel" + SystemInfo.getAppName();
}
