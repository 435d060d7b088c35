/*
 * Fires when a beacon's reported accuracy is within a threshold, given in metres by the caption,
 * while its proximity is known. It has no JSON constructor and follows the same data-validity and
 * unknown-state rules as the other beacon triggers.
 */
package com.dortaro.moca.proximity.trigger;

import android.annotation.SuppressLint;

import com.dortaro.moca.MOCABeacon;
import com.dortaro.moca.MOCAProximity;
import com.dortaro.moca.MOCARegionState;
import com.dortaro.moca.proximity.Beacon;

import java.util.Date;

public class EnterBeaconRangeWithAccuracyTrigger extends BaseTrigger {

    /**
     * Default 1.0, replaced by the constructor's argument.
     */
    private double _accuracyThreshold = 1.0;

    protected EnterBeaconRangeWithAccuracyTrigger(Beacon region, double accuracyThreshold) {
        if (region == null) {
            throw new IllegalArgumentException("beacon must not be null");
        }
        this.region = region;
        this._accuracyThreshold = accuracyThreshold;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public String getCaption() {
        // %.2f prints the threshold with two decimals, so 1.5 appears as "1.50".
        return String.format("when a user is closer than %.2f m to '%s' beacon",
                _accuracyThreshold, region.getName());
    }

    @Override
    public Status evaluateWithTime(Date date) {
        // PATCH patch to prevent enter trigger when data are in OUTDATED STATE
        if (!region.isRegionDataValid()) {
            return Status.FALSE;
        }
        MOCARegionState state = this.region.getState();
        MOCABeacon beacon = (Beacon) this.region;
        MOCAProximity proximity = beacon.getProximity();

        if (state == MOCARegionState.Unknown) {
            return Status.UNKNOWN;
        }

        // An Unknown proximity gives FALSE whatever the accuracy; otherwise accuracy 0.8 against a
        // threshold of 1.0 gives TRUE, and 1.2 gives FALSE.
        boolean triggered = !(proximity == MOCAProximity.Unknown)
                && (beacon.getAccuracy() <= _accuracyThreshold);
        return (triggered) ? Status.TRUE : Status.FALSE;
    }

    @Override
    public TriggerSource getSource() {
        return new TriggerSource(region);
    }
}
