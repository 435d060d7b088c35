package com.dortaro.moca.reco.rules;

/**
 * Filters of recommendation requests: by time and by location.
 */
public interface Filters {

    boolean isTimeEnabled();

    void setTime(boolean time);

    boolean isLocationEnabled();

    void setLocation(boolean location);
}
