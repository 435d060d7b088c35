/*
 * Fires when the user moves from inside a zone to outside it, comparing the zone's previous and
 * current states and marking the zone JustWentOutside on a match. The zone is given directly or
 * resolved from a zoneId in JSON, and getZone exposes it as a MOCAZone.
 */
package com.dortaro.moca.proximity.trigger;

import com.dortaro.moca.MOCARegionState;
import com.dortaro.moca.MOCAZone;
import com.dortaro.moca.proximity.Zone;
import com.dortaro.moca.proximity.helpers.Resolver;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ExitZoneTrigger extends BaseTrigger {

    private static final long ZONE_EXIT_DELAY_MILIS = 10000;

    protected ExitZoneTrigger(Zone zone) {
        super();
        region = zone;
    }

    protected ExitZoneTrigger(JSONObject json, Resolver resolver) throws JSONException {
        super(json);
        String zoneId = json.getString("zoneId");
        region = resolver.getZoneById(zoneId);
        if (region == null) {
            throw new JSONException("Missing zone");
        }
    }

    public MOCAZone getZone() {
        return (MOCAZone)region;
    }

    @Override
    public String getCaption() {
        return String.format("when a user leaves %s zone", region.getName());
    }

    @Override
    public Status evaluateWithTime(Date time) {
        if (!region.isRegionDataValid()) {
            return Status.FALSE;
        }
        Status status = Status.FALSE;
        MOCARegionState prevState = ((Zone)region).getPreviousState();
        MOCARegionState currState = region.getState();
        // This check runs after data validity, so invalid data gives FALSE even when the state is
        // Unknown.
        if (currState == MOCARegionState.Unknown) {
            status = Status.UNKNOWN;
        } else if ((currState == MOCARegionState.Outside) ||
                (currState == MOCARegionState.JustWentOutside)) {
            // JustWentOutside is accepted as well as Outside, so a zone already marked by an
            // earlier TRUE keeps firing while its previous state stays Inside.
            if (prevState == MOCARegionState.Inside) {
                status = Status.TRUE;
                ((Zone) region).setCurrentState(MOCARegionState.JustWentOutside);
            }
        }
        return status;
    }

    @Override
    public TriggerSource getSource() {
        return new TriggerSource(region);
    }

}
