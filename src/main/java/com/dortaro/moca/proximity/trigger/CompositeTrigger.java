/*
 * Combines child triggers with a logical AND, the children parsed from the JSON "list" array
 * through TriggerFactory or added one by one.
 */
package com.dortaro.moca.proximity.trigger;

import com.dortaro.moca.proximity.Trigger;
import com.dortaro.moca.proximity.helpers.Resolver;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompositeTrigger extends BaseTrigger {

    private List<Trigger> _triggers = new LinkedList<>();

    protected CompositeTrigger() {
    }

    protected CompositeTrigger(JSONObject json, Resolver resolver) throws JSONException {
        super(json);

        // getJSONArray already throws when the key is absent; an empty array is rejected here as
        // well.
        JSONArray tlist = json.getJSONArray(MOCA_TRIGGER_COMPOSITE_LIST_KEY);
        if (tlist != null && tlist.length() != 0) {
            for (int i = 0; i < tlist.length(); i++) {
                _triggers.add(TriggerFactory.triggerFromJson(tlist.getJSONObject(i), resolver));
            }
        }
        else {
            throw new JSONException("Missing trigger array");
        }
    }

    public void addTrigger(Trigger trigger) {
        _triggers.add(trigger);
    }

    @Override
    public Status evaluateWithTime(Date date) {
        // Without a listener the composite is FALSE whatever its children say.
        if (_listener != null) {
            for (Trigger t : _triggers) {
                // Stops at the first child that is not TRUE, so UNKNOWN counts as FALSE and later
                // children are not evaluated; with a listener and no children the result is TRUE.
                if (t.evaluateWithTime(date) != Status.TRUE) {
                    return Status.FALSE;
                }
            }
            return Status.TRUE;
        }

        return Status.FALSE;
    }

    @Override
    public String getCaption() {
        return "composite trigger";
    }
}
