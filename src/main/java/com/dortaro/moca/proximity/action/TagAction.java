/*
 * Adds a named tag with a value once the handler allows firing, passing both to didFiredAddTag
 * after BaseAction's generic fire notice. The tag name is required on both construction paths. The
 * JSON path also requires "actionValue", because getString throws when a key is missing, while the
 * map path accepts a null value.
 */
package com.dortaro.moca.proximity.action;

import com.dortaro.moca.proximity.ActionHandler;
import com.dortaro.moca.proximity.Situation;
import com.dortaro.moca.proximity.campaign.Experience;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TagAction extends BaseAction {

    private String _tag;
    private String _value;

    protected TagAction(Experience experience,
                        Map<String, String> content) {
        super(experience);
        _tag = content.get("tagName");
        if (_tag == null) {
            throw new IllegalArgumentException("tag name is empty");
        }
        _value = content.get("actionValue");
    }

    public TagAction(JSONObject actionJson) throws JSONException {
        _tag = actionJson.getString("tagName");
        if (_tag == null) {
            throw new JSONException("missing tag name");
        }
        _value = actionJson.getString("actionValue");
    }

    @Override
    public boolean fire(Situation situation, ActionHandler actionHandler) {
        boolean fired = super.fire(situation, actionHandler);
        if (fired) {
            actionHandler.didFiredAddTag(situation, this, _tag, _value);
        }
        return fired;
    }

    @Override
    public Object getContent() {
        // Serves as the content seen by checkActionFire and actionDidFired; tag "vip" with value
        // "gold" gives "tag vip, value gold", and a null value prints as "null".
        return String.format("tag %s, value %s", _tag, _value);
    }

    @Override
    public String getCaption() {
        return "add tag";
    }
}
