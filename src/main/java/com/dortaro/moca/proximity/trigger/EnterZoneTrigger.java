/*
 * Fires while the user is inside a zone, passed in or resolved from the JSON "zoneId", with an
 * extra beacon-count rule that depends on the zone's provider. NAO zones count on state alone,
 * while MOCA zones and the other providers also need at least the configured number of beacons in
 * range. Data validity and unknown state are handled as in the other enter triggers.
 */
package com.dortaro.moca.proximity.trigger;

import com.dortaro.moca.MOCARegionState;
import com.dortaro.moca.MOCAZone;
import com.dortaro.moca.proximity.Zone;
import com.dortaro.moca.proximity.helpers.Resolver;
import com.dortaro.moca.utils.logger.MLog;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class EnterZoneTrigger extends BaseTrigger {

    private static final long ZONE_ENTER_DELAY_MILIS = 0;

    /**
     * Set only by the JSON constructor; the Zone constructor leaves it at 0, so the count rule
     * passes for any non-negative beacon count.
     */
    private int _minBeaconsInRange;
    protected EnterZoneTrigger(Zone zone) {
        this.region = zone;
    }

    public MOCAZone getZone() {return (MOCAZone)region; }

    protected EnterZoneTrigger(JSONObject json, Resolver resolver) throws JSONException {
        super(json);
        this.region = resolver.getZoneById(json.getString(MOCA_TRIGGER_ZONE_ID_KEY));

        // Defaults to 1 when absent; 0 or a negative value is logged and raised to 1.
        this._minBeaconsInRange = json.optInt(MOCA_TRIGGER_MIN_BEACONS_IN_RANGE, 1);

        if (_minBeaconsInRange < 1) {
            MLog.e("Enter Zone Trigger. Invalid Trigger settings. Minimum beacons in range allowed is 1 found: "
                    + _minBeaconsInRange + ". Changing to default (1) and continue.");
            _minBeaconsInRange = 1;
        }

        // Checked after the clamp, so a missing zone still throws whatever minimum was given.
        if (this.region == null) {
            throw new JSONException("Missing zone");
        }
    }

    @Override
    public String getCaption() {
        return String.format("when a user enters %s zone", region.getName());
    }

    @Override
    public Status evaluateWithTime(Date date) {
        // PATCH patch to prevent enter trigger when data are in OUTDATED STATE
        if (!region.isRegionDataValid()) {
            return Status.FALSE;
        }
        MOCARegionState state = region.getState();
        if (state == MOCARegionState.Unknown) {
            return Status.UNKNOWN;
        } else {
            boolean triggered = (state == MOCARegionState.Inside);

            Zone zone = (Zone) region;
            int beaconsInRange = zone.getBeaconsInRange();

            MLog.v("ZONE "+ region.getName() + ": " + (triggered? "INSIDE": "OUTSIDE"));

            // zones without a provider are treated as MOCA zones
            String provider = zone.getProvider();
            // An inside MOCA zone with a minimum of 2 and 1 beacon seen gives FALSE, an inside NAO
            // zone with 0 beacons gives TRUE, and an inside WIFIBEACON or NAOMICRO zone reaches
            // the last line and needs the minimum too.
            if (provider == null) {
                provider = Resolver.RegionProviders.MOCA.toString();
            }

            // This early return only adds the log line; the final return would give FALSE for the
            // same case.
            if (triggered && provider.equals(Resolver.RegionProviders.MOCA.toString()) && beaconsInRange < _minBeaconsInRange) {
                MLog.v("Currently seen " + beaconsInRange + ". At least " + _minBeaconsInRange + " beacons are required to be in range in order to trigger the experience.");
                return Status.FALSE;
            }
            // Provider names are compared case-sensitively, so only an exact "NAO" skips the
            // beacon count.
            if (provider.equals(Resolver.RegionProviders.NAO.toString())) {
                return triggered ? Status.TRUE : Status.FALSE;
            }
            return (triggered && beaconsInRange >= _minBeaconsInRange) ? Status.TRUE : Status.FALSE;
        }
    }

    @Override
    public TriggerSource getSource() {
        return new TriggerSource(region);
    }

}
