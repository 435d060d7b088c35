/*
 * Plays a sound named by the localized content string: after BaseAction's handler check returns
 * true, the string goes to didFiredPlaySound. Unlike the URL-based actions, the text is passed as
 * is, without URL parsing.
 */
package com.dortaro.moca.proximity.action;

import android.util.Log;

import com.dortaro.moca.proximity.ActionHandler;
import com.dortaro.moca.proximity.Situation;
import com.dortaro.moca.proximity.campaign.Experience;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaySoundAction extends ContentAction {

    protected PlaySoundAction(Experience experience,
                              final Map<String, String> content) {
        super(experience, content);
    }

    public PlaySoundAction(final JSONObject actionJson) throws JSONException {
        super(actionJson);
    }

    @Override
    public boolean fire(final Situation situation,
                        final ActionHandler actionHandler) {
        boolean fired = super.fire(situation, actionHandler);
        if (fired) {
            String sound = getSound();
            if (sound != null) {
                actionHandler.didFiredPlaySound(situation, this, sound);
            } else {
                // fired stays true, so the caller counts the action as done even though no sound
                // was requested.
                Log.w("Action", "Fired play sound with empty sound");
            }
        }
        return fired;
    }

    /**
     * Same value as getContent but as a String, null when no language or "default" entry exists.
     */
    private String getSound() {
        Object content = getContent();
        return content != null ? content.toString() : null;
    }

    @Override
    public String getCaption() {
        return "play sound";
    }
}
