package io.buildup.ads.utils;

import android.location.Location;

import com.dortaro.moca.MOCA;
import com.dortaro.moca.MOCAInstance;

import java.util.List;

/**
 * Ad targeting from the bundled proximity SDK: the device's last known location and the SDK's
 * active segments as Smart AdServer keyword targets. Both are empty until the SDK is initialized.
 */
public class MOCAAds {

    private static final String SEGMENT_KEY = "moca_segment=";
    private static final String SEPARATOR = ";";

    public static Location getLastLocation() {
        return MOCA.initialized() ? MOCA.getLastKnownLocation() : null;
    }

    /**
     * "moca_segment=a;moca_segment=b" for the segments the instance is in now; "" when none.
     */
    public static String getSASTargets() {
        if (!MOCA.initialized()) {
            return "";
        }
        MOCAInstance instance = MOCA.getInstance();
        List<String> segments = instance != null ? instance.getSegments() : null;
        if (segments == null) {
            return "";
        }
        StringBuilder targets = new StringBuilder();
        for (String segment : segments) {
            if (targets.length() > 0) {
                targets.append(SEPARATOR);
            }
            targets.append(SEGMENT_KEY).append(segment);
        }
        return targets.toString();
    }
}
