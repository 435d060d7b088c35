/*
 * Decides whether a beacon's reported accuracy value has passed a fixed threshold. It reports TRUE
 * only while the beacon's data is valid, its proximity is known and its accuracy is positive and
 * above the threshold. The beacon is both the evaluated region and the trigger source.
 */
package com.dortaro.moca.proximity.trigger;

import android.annotation.SuppressLint;

import com.dortaro.moca.MOCABeacon;
import com.dortaro.moca.MOCAProximity;
import com.dortaro.moca.proximity.Beacon;

import java.util.Date;

public class ExitBeaconRangeWithAccuracyTrigger extends BaseTrigger {

    /**
     * Replaced by the constructor argument, and shown in metres in the caption.
     */
    private double _accuracyThreshold = 1.0f;

    protected ExitBeaconRangeWithAccuracyTrigger(Beacon beacon, double accuracyThreshold) {
        super();
        if (beacon == null) {
            throw new IllegalArgumentException("beacon must not be null");
        }
        region = beacon;
        _accuracyThreshold = accuracyThreshold;
    }

    @Override
    @SuppressLint("DefaultLocale")
    public String getCaption() {
        return String.format("when a user leaves '%s' beacon %.2f m proximity", region.getName(), _accuracyThreshold);
    }

    @Override
    public Status evaluateWithTime(Date time) {
        if (!region.isRegionDataValid()) {
            return Status.FALSE;
        }
        Status status;
        MOCABeacon beacon = (Beacon)region;
        MOCAProximity currentProximity = beacon.getProximity();
        double currentAccuracy = beacon.getAccuracy();
        // Example with a threshold of 2.0: accuracy 3.5 with a known proximity gives TRUE, while
        // accuracy 1.5, or any accuracy of 0 or below, gives FALSE.
        if ((currentProximity != MOCAProximity.Unknown) &&
                (currentAccuracy > 0) && (beacon.getAccuracy() > _accuracyThreshold)) {
            status = Status.TRUE;
        } else {
            status = Status.FALSE;
        }
        return status;
    }

    @Override
    public TriggerSource getSource() {
        return new TriggerSource(region);
    }

}
