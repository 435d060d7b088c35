/*
 * Fires when the numeric value of a beacon's current proximity is at most that of a configured
 * proximity. The beacon is passed in or resolved from the JSON "beaconId". Invalid region data
 * give FALSE and an unknown state gives UNKNOWN.
 */
package com.dortaro.moca.proximity.trigger;

import com.dortaro.moca.MOCAProximity;
import com.dortaro.moca.MOCARegionState;
import com.dortaro.moca.proximity.Beacon;
import com.dortaro.moca.proximity.helpers.Resolver;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class EnterBeaconRangeTrigger extends BaseTrigger {

    private final MOCAProximity _proximity;

    protected EnterBeaconRangeTrigger(Beacon region, MOCAProximity proximity) {
        if (region == null) {
            throw new IllegalArgumentException("beacon must not be null");
        }
        // An Unknown threshold is rejected here; the JSON constructor takes whatever fromString
        // returns.
        if (proximity.equals(MOCAProximity.Unknown)) {
            throw new IllegalArgumentException("Proximitycannot be \"Unknown\"");
        }
        this.region = region;
        this._proximity = proximity;
    }

    protected EnterBeaconRangeTrigger(JSONObject json, Resolver resolver) throws JSONException {
        super(json);
        this.region = resolver.getBeaconById(json.getString(MOCA_TRIGGER_BEACON_ID_KEY));
        if (this.region == null) {
            throw new JSONException("Missing beacon");
        }
        // optString passes null to fromString when the proximity key is absent.
        this._proximity = MOCAProximity.fromString(json.optString(MOCA_TRIGGER_PROXIMITY_KEY, null));
    }

    @Override
    public String getCaption() {
        return String.format("when a user approaches '%s' beacon (%s)", region.getName(), _proximity.name());
    }

    @Override
    public Status evaluateWithTime(Date date) {
        // PATCH patch to prevent enter trigger when data are in OUTDATED STATE
        if (!region.isRegionDataValid()) {
            return Status.FALSE;
        }
        // The cast holds because both constructors store a Beacon in region.
        Beacon beacon = ((Beacon) region);
        MOCAProximity currentProximity = beacon.getProximity();
        MOCARegionState state = region.getState();
        if (state == MOCARegionState.Unknown) {
            return Status.UNKNOWN;
        }

        // A current value of 1 against a configured 2 gives TRUE, 3 against 2 gives FALSE, and
        // equal values give TRUE.
        return (currentProximity.getValue() <= _proximity.getValue()) ? Status.TRUE : Status.FALSE;
    }

    @Override
    public TriggerSource getSource() {
        return new TriggerSource(region);
    }

    public MOCAProximity getProximity() { return _proximity; }

}
