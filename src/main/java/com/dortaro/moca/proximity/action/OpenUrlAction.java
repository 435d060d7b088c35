/*
 * Opens a localized URL once the handler's fire check passes, sending getUrl's result to
 * didFiredOpenUrl. Content that does not parse as a URL is still sent as raw text, so only missing
 * content skips the callback.
 */
package com.dortaro.moca.proximity.action;

import android.util.Log;

import com.dortaro.moca.proximity.ActionHandler;
import com.dortaro.moca.proximity.Situation;
import com.dortaro.moca.proximity.campaign.Experience;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenUrlAction extends ContentAction {

    protected OpenUrlAction(Experience experience,
                            Map<String, String> content) {
        super(experience, content);
    }

    public OpenUrlAction(final JSONObject actionJson) throws JSONException {
        super(actionJson);
    }

    @Override
    public boolean fire(final Situation situation,
                        final ActionHandler actionHandler) {
        boolean fired = super.fire(situation, actionHandler);
        if (fired) {
            String url = getUrl();
            if (url!=null) {
                actionHandler.didFiredOpenUrl(situation, this, url);
            } else {
                // Reached only when no content entry resolves; the action is still reported as
                // fired.
                Log.w("Action", "Fired open url action with empty URL");
            }
        }

        return fired;
    }

    @Override
    public String getCaption() {
        return "open url";
    }
}
