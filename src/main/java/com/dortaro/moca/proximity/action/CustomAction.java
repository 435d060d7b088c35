/*
 * Carries one opaque string, customArgument, and after the handler approves firing passes it to
 * didFiredCustomAction so the host app decides what it means. The same string is the action's
 * content, so the handler's check and generic fire notice see it too.
 */
package com.dortaro.moca.proximity.action;

import com.dortaro.moca.proximity.ActionHandler;
import com.dortaro.moca.proximity.Situation;
import com.dortaro.moca.proximity.campaign.Experience;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomAction extends BaseAction {

    private final String _customAttribute;

    protected CustomAction(Experience experience,
                         Map<String, String> content) {
        super(experience);
        // The map form tolerates a missing key and leaves the attribute null, while the JSON form
        // below throws.
        this._customAttribute = content.get("customArgument");
    }

    public CustomAction(JSONObject actionJson) throws JSONException {
        this._customAttribute = actionJson.getString("customArgument");
    }

    @Override
    public boolean fire(final Situation situation,
                        final ActionHandler actionHandler) {
        boolean fired = super.fire(situation, actionHandler);
        if (fired) {
            // Called only after BaseAction has already sent actionDidFired, so the handler sees
            // the generic notice first.
            actionHandler.didFiredCustomAction(situation, this,
                    _customAttribute);
        }
        return fired;
    }

    @Override
    public Object getContent() {
        return _customAttribute;
    }

    @Override
    public String getCaption() {
        return "custom action";
    }
}
