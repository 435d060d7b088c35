/*
 * Fires when a beacon is inside or has a known proximity, the beacon being passed in or resolved
 * from the JSON "beaconId". Invalid region data give FALSE and an unknown state gives UNKNOWN.
 */
package com.dortaro.moca.proximity.trigger;

import com.dortaro.moca.MOCAProximity;
import com.dortaro.moca.MOCARegionState;
import com.dortaro.moca.proximity.Beacon;
import com.dortaro.moca.proximity.helpers.Resolver;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class EnterBeaconTrigger extends BaseTrigger {

    protected EnterBeaconTrigger(Beacon region) {
        if (region == null) {
            throw new IllegalArgumentException("beacon must not be null");
        }
        this.region = region;
    }

    protected EnterBeaconTrigger(JSONObject json, Resolver resolver) throws JSONException {
        super(json);
        this.region = resolver.getBeaconById(json.getString(MOCA_TRIGGER_BEACON_ID_KEY));
        if (this.region == null) {
            throw new JSONException("Missing beacon");
        }
    }

    @Override
    public String getCaption() {
        return String.format("when a user approaches '%s' beacon", region.getName());
    }

    @Override
    public Status evaluateWithTime(Date date) {
        // PATCH patch to prevent enter trigger when data are in OUTDATED STATE
        if (!region.isRegionDataValid()) {
            return Status.FALSE;
        }
        MOCARegionState state = region.getState();
        // The cast holds because both constructors store a Beacon in region.
        MOCAProximity proximity = ((Beacon) region).getProximity();

        if (state == MOCARegionState.Unknown) {
            return Status.UNKNOWN;
        } else {
            // Equivalent to state Inside or proximity not Unknown: a state other than Inside still
            // gives TRUE while the proximity is known, and only a non-Inside state with Unknown
            // proximity gives FALSE.
            boolean triggered = !(state != MOCARegionState.Inside && proximity == MOCAProximity.Unknown);
            return triggered ? Status.TRUE : Status.FALSE;
        }
    }

    @Override
    public TriggerSource getSource() {
        return new TriggerSource(region);
    }
}
