/*
 * Shows an image at the localized content URL: when BaseAction's handler check succeeds, getUrl's
 * result is sent to didFiredShowImage. Unparsable URLs are forwarded as raw text; only missing
 * content is skipped, with a warning.
 */
package com.dortaro.moca.proximity.action;

import android.util.Log;

import com.dortaro.moca.proximity.ActionHandler;
import com.dortaro.moca.proximity.Situation;
import com.dortaro.moca.proximity.campaign.Experience;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowImageAction extends ContentAction {

    protected ShowImageAction(Experience experience,
                              Map<String, String> content) {
        super(experience, content);
    }

    public ShowImageAction(final JSONObject actionJson) throws JSONException {
        super(actionJson);
    }

    @Override
    public boolean fire(Situation situation, ActionHandler actionHandler) {
        boolean fired = super.fire(situation, actionHandler);
        if (fired) {
            String imageUrl = getUrl();
            if (imageUrl!=null) {
                actionHandler.didFiredShowImage(situation, this, imageUrl);
            } else {
                Log.w("Action", "Fired show image with empty URL");
            }
        }

        // Reflects only the handler's decision, not whether an image URL existed.
        return fired;
    }

    @Override
    public String getCaption() {
        return "show image";
    }
}
