/*
 * Displays localized HTML: after the handler's fire check succeeds, the content string for the
 * current language, or the "default" entry, goes to didFiredShowHtml. The text is forwarded as
 * markup and never parsed as a URL.
 */
package com.dortaro.moca.proximity.action;

import android.util.Log;

import com.dortaro.moca.proximity.ActionHandler;
import com.dortaro.moca.proximity.Situation;
import com.dortaro.moca.proximity.campaign.Experience;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowHtmlAction extends ContentAction {

    protected ShowHtmlAction(Experience experience,
                              final Map<String, String> content) {
        super(experience, content);
    }

    public ShowHtmlAction(final JSONObject actionJson) throws JSONException {
        super(actionJson);
    }

    @Override
    public boolean fire(Situation situation,
                        final ActionHandler actionHandler) {
        boolean fired = super.fire(situation, actionHandler);
        if (fired) {
            Object content = getContent();
            if (content!=null) {
                actionHandler.didFiredShowHtml(situation, this,
                        content.toString());
            } else {
                // The action still returns true in this case, so the caller treats it as fired.
                Log.w("Action", "Fired show html with empty content");
            }
        }

        return fired;
    }

    @Override
    public String getCaption() {
        return "show html";
    }

}
