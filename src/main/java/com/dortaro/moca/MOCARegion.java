package com.dortaro.moca;

import com.dortaro.moca.core.Region;

/**
 * A proximity region: a beacon, a zone, a place or a group of them.
 */
public interface MOCARegion {

    String getId();

    String getName();

    Region.Type getType();

    String getResourceKey();

    MOCARegionState getState();

    boolean isRegionDataValid();

    Iterable<MOCARegionGroup> getGroups();
}
