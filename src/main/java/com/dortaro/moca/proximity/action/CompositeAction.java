/*
 * Groups several actions so that they fire together behind one gate. The composite first passes
 * the handler's own fire check through BaseAction with null content. Only when that succeeds does
 * it fire each child in list order with the same situation and handler. Children are built
 * recursively through ActionFactory or appended later with addAction.
 */
package com.dortaro.moca.proximity.action;

import com.dortaro.moca.proximity.Action;
import com.dortaro.moca.proximity.ActionHandler;
import com.dortaro.moca.proximity.Situation;
import com.dortaro.moca.proximity.campaign.Experience;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompositeAction extends BaseAction {

    /**
     * Children in firing order; appends keep insertion order.
     */
    private List<Action> _actions = new LinkedList<>();

    protected CompositeAction(Experience experience) {
        super(experience);
    }

    public CompositeAction(JSONObject actionJson) throws JSONException {
        JSONArray actionArray = actionJson.getJSONArray("list");
        // An empty list is rejected, so a composite built from JSON always holds at least one
        // child.
        if (actionArray == null || actionArray.length() == 0) {
            throw new JSONException("Missing action array");
        }
        for (int pos=0; pos<actionArray.length(); ++pos) {
            _actions.add(ActionFactory.actionFromJson(
                    actionArray.getJSONObject(pos)));
        }
    }

    @Override
    public boolean fire(Situation situation, ActionHandler actionHandler) {
        boolean fired = super.fire(situation, actionHandler);
        if (fired) {
            for (Action action : _actions) {
                // Each child runs its own handler check and may be skipped; a child's result never
                // changes what the composite returns.
                action.fire(situation, actionHandler);
            }
        }
        return fired;
    }

    public void addAction(Action action) {
        _actions.add(action);
    }

    public int size() {
        return _actions.size();
    }

    @Override
    public String getCaption() {
        return "composite action";
    }

    @Override
    public Object getContent() {
        return null;
    }
}
