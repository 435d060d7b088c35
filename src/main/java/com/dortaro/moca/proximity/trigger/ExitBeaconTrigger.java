/*
 * Fires once a beacon that had a known proximity drops to an unknown one, and stamps the beacon as
 * JustWentUnknown when it does. The beacon is given directly or resolved from a beaconId in JSON,
 * and evaluation both reads and writes the Beacon's proximity fields.
 */
package com.dortaro.moca.proximity.trigger;

import com.dortaro.moca.MOCAProximity;
import com.dortaro.moca.MOCARegionState;
import com.dortaro.moca.proximity.Beacon;
import com.dortaro.moca.proximity.helpers.Resolver;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ExitBeaconTrigger extends BaseTrigger {

    protected ExitBeaconTrigger(Beacon beacon) {
        super();
        if (beacon == null) {
            throw new IllegalArgumentException("beacon must not be null");
        }
        region = beacon;
    }

    protected ExitBeaconTrigger(JSONObject json, Resolver resolver) throws JSONException {
        super(json);
        String beaconId = json.getString("beaconId");
        // A beaconId the resolver cannot find makes construction fail with a JSONException instead
        // of leaving a null region.
        region = resolver.getBeaconById(beaconId);
        if (region == null) {
            throw new JSONException("Missing beacon");
        }
    }

    @Override
    public String getCaption() {
        return String.format("when a user leaves '%s' beacon", region.getName());
    }

    @Override
    public Status evaluateWithTime(Date time) {
        // Data validity is checked before state, so invalid data yields FALSE even when the state
        // is Unknown.
        if (!region.isRegionDataValid()) {
            return Status.FALSE;
        }
        if (region.getState() == MOCARegionState.Unknown) {
            return Status.UNKNOWN;
        }
        Status status = Status.FALSE;
        Beacon beacon = (Beacon)region;
        MOCAProximity prevProximity = beacon.getPreviousProximity();
        MOCAProximity currentProximity = beacon.getProximity();
        // Unknown and JustWentUnknown both count as gone, so a beacon already stamped by an
        // earlier TRUE still matches while its previous proximity stays known.
        boolean triggerStatus = prevProximity != MOCAProximity.Unknown &&
                (currentProximity == MOCAProximity.Unknown ||
                        currentProximity == MOCAProximity.JustWentUnknown);
        if (triggerStatus) {
            status = Status.TRUE;
            ((Beacon)region).setCurrentProximity(MOCAProximity.JustWentUnknown);
        }
        return status;
    }

    @Override
    public TriggerSource getSource() {
        return new TriggerSource(region);
    }

}
