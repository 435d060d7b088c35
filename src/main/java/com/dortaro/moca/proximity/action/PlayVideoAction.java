/*
 * Plays a video from the localized content URL: once the handler approves firing, getUrl's result
 * goes to didFiredPlayVideo. Text that is not a valid URL is still forwarded unchanged.
 */
package com.dortaro.moca.proximity.action;

import android.util.Log;

import com.dortaro.moca.proximity.ActionHandler;
import com.dortaro.moca.proximity.Situation;
import com.dortaro.moca.proximity.campaign.Experience;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayVideoAction extends ContentAction {

    protected PlayVideoAction(Experience experience,
                              final Map<String, String> content) {
        super(experience, content);
    }

    public PlayVideoAction(final JSONObject actionJson) throws JSONException {
        super(actionJson);
    }

    @Override
    public boolean fire(Situation situation, ActionHandler actionHandler) {
        boolean fired = super.fire(situation, actionHandler);
        if (fired) {
            String video = getUrl();
            if (video!=null) {
                actionHandler.didFiredPlayVideo(situation, this, video);
            } else {
                // Hit only when content is missing for both the current language and "default";
                // the method still returns true.
                Log.w("Action", "Fired play video from url action with " +
                        "empty URL");
            }
        }

        return fired;
    }

    @Override
    public String getCaption() {
        return "play video";
    }

}
