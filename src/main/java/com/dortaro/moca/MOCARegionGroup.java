package com.dortaro.moca;

/**
 * A named group of regions.
 */
public interface MOCARegionGroup extends MOCARegion {

    Iterable<MOCARegion> getRegions();
}
