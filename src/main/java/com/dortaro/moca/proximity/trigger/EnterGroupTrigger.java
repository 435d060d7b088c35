/*
 * Fires while a region group's combined state is Inside, the group being passed in or resolved
 * from the JSON "groupId". The resource keys of the group's member regions are returned as this
 * trigger's resource keys, and the group itself is reported as the source.
 */
package com.dortaro.moca.proximity.trigger;

import com.dortaro.moca.MOCARegion;
import com.dortaro.moca.MOCARegionGroup;
import com.dortaro.moca.MOCARegionState;
import com.dortaro.moca.proximity.RegionGroup;
import com.dortaro.moca.proximity.helpers.Resolver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class EnterGroupTrigger extends BaseTrigger {

    private final RegionGroup _regionGroup;

    /**
     * Unlike the JSON constructor, performs no null check on the group.
     */
    protected EnterGroupTrigger(RegionGroup group) {
        _regionGroup = group;
    }

    protected EnterGroupTrigger(JSONObject json, Resolver resolver) throws JSONException {
        super(json);
        String groupKey = json.getString(MOCA_TRIGGER_GROUP_KEY);
        _regionGroup = resolver.getGroupById(groupKey);
        if (_regionGroup == null) {
            throw new JSONException("Missing group " + groupKey);
        }
    }

    public MOCARegionGroup getGroup() { return _regionGroup; }

    @Override
    public Collection<String> getResourceKeys() {
        // Built afresh on each call, one key per member region in the group's iteration order; an
        // empty group gives an empty list.
        Collection<String> resourceKeys = new ArrayList<>();

        for (MOCARegion region : _regionGroup.getRegions()) {
            resourceKeys.add(region.getResourceKey());
        }

        return resourceKeys;
    }

    @Override
    public String getCaption() {
        return String.format("when a user enters %s group", _regionGroup.getName());
    }

    @Override
    public Status evaluateWithTime(Date date) {
        // Unlike the region triggers, there is no data-validity check and no UNKNOWN result: any
        // state other than Inside, unknown included, gives FALSE.
        MOCARegionState state = _regionGroup.getCurrentState();
        boolean triggered = (state == MOCARegionState.Inside);
        return (triggered) ? Status.TRUE : Status.FALSE;
    }

    @Override
    public TriggerSource getSource() {
        return new TriggerSource(_regionGroup);
    }
}
