/*
 * Reports whether the user is outside a whole group of regions, using the group's combined state
 * rather than any single region. The group comes from the caller or from JSON whose groupId is
 * resolved. The same group also supplies the resource keys and the trigger source.
 */
package com.dortaro.moca.proximity.trigger;

import com.dortaro.moca.MOCARegion;
import com.dortaro.moca.MOCARegionState;
import com.dortaro.moca.proximity.RegionGroup;
import com.dortaro.moca.proximity.helpers.Resolver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ExitGroupTrigger extends BaseTrigger {

    private final RegionGroup _regionGroup;

    protected ExitGroupTrigger(RegionGroup regionGroup) {
        super();
        _regionGroup = regionGroup;
    }

    protected ExitGroupTrigger(JSONObject json, Resolver resolver) throws JSONException {
        super(json);
        String groupId = json.getString("groupId");
        _regionGroup = resolver.getGroupById(groupId);
        if (_regionGroup == null) {
            // An unresolved groupId stops construction, with the id included in the message.
            throw new JSONException("Missing group " + groupId);
        }
    }

    @Override
    public String getCaption() {
        return String.format("when a user exists %s group", _regionGroup.getName());
    }

    @Override
    public Collection<String> getResourceKeys() {
        // Collects one key per region of the group in iteration order, so an empty group gives an
        // empty list.
        Collection<String> resourceKeys = new ArrayList<String>();
        Iterable<MOCARegion> regions = _regionGroup.getRegions();
        for (MOCARegion region : regions) {
            resourceKeys.add(region.getResourceKey());
        }
        return resourceKeys;
    }

    @Override
    public Status evaluateWithTime(Date time) {
        // Unknown maps to UNKNOWN, Outside maps to TRUE, and any other state stays FALSE.
        Status status = Status.FALSE;
        MOCARegionState currentState = _regionGroup.getCurrentState();
        if (currentState == MOCARegionState.Unknown) {
            status = Status.UNKNOWN;
        } else if (currentState == MOCARegionState.Outside) {
            status = Status.TRUE;
        }
        return status;
    }

    @Override
    public TriggerSource getSource() {
        return new TriggerSource(_regionGroup);
    }

}
