/*
 * Profile view for the symbolic evaluator that can switch its backing profile, take an interval,
 * and expose a location and merged tag keys.
 */
package com.dortaro.moca.segments.evaluation;

import android.location.Location;

import com.dortaro.moca.core.Profile;
import com.dortaro.moca.utils.Interval;

import java.util.Set;

interface Adapter extends  Profile {
    void setInterval(Interval interval);

    void setProfile(Profile profile);

    Location getLastLocation();

    Set<String> getAllTagsKeySet();
}
