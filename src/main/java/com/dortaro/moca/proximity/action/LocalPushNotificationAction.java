/*
 * Shows a local notification whose text is the localized content string. After BaseAction's
 * handler check succeeds, the text is handed to didFiredShowLocalNotification. When no content
 * resolves for the current language or "default", the action still counts as fired and only a
 * warning is logged.
 */
package com.dortaro.moca.proximity.action;

import android.util.Log;

import com.dortaro.moca.proximity.ActionHandler;
import com.dortaro.moca.proximity.Situation;
import com.dortaro.moca.proximity.campaign.Experience;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalPushNotificationAction extends ContentAction {

    protected LocalPushNotificationAction(Experience experience,
                                          Map<String, String> content) {
        super(experience, content);
    }

    public LocalPushNotificationAction(final JSONObject actionJson)
            throws JSONException {
        super(actionJson);
    }

    /**
     * Content as text, or null when neither the language entry nor "default" exists.
     */
    public String getAlert() {
        final Object content = getContent();

        return content != null ? content.toString() : null;
    }

    @Override
    public boolean fire(final Situation situation,
                        final ActionHandler actionHandler) {

        boolean fired = super.fire(situation, actionHandler);
        if (fired) {
            String alert = getAlert();
            if (alert!=null) {
                actionHandler.didFiredShowLocalNotification(situation, this,
                        alert);
            } else {
                // The return value stays true here, so callers cannot tell this case from a
                // delivered notification.
                Log.w("Action", "Fired local push notification with " +
                        "empty alert");
            }
        }

        return fired;
    }

    @Override
    public String getCaption() {
        return "send local notification";
    }
}
