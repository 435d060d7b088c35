/*
 * Base for proximity regions: it keeps region properties through PropertyContainer and leaves
 * type, name, state, validity and group membership to subclasses. Its one concrete rule is the
 * resource key, built from getType() and the _id field that subclasses set.
 */
package com.dortaro.moca.core;

import android.support.annotation.NonNull;

import com.dortaro.moca.MOCARegion;
import com.dortaro.moca.MOCARegionGroup;
import com.dortaro.moca.MOCARegionState;
import com.dortaro.moca.proximity.RegionGroup;

/**
 * Proximity abstraction.
 *
 */
public abstract class Region extends PropertyContainer implements MOCARegion {

    /**
     * Subclasses assign this; Region never does.
     */
    protected String _id;

    public static enum Type {
        Beacon,
        Zone,
        Place,
        Group
    }

    @Override
    abstract public Type getType();

    @Override
    public abstract String getName();

    @Override
    public abstract MOCARegionState getState();

    public abstract boolean isRegionDataValid();

    @Override
    public abstract Iterable<MOCARegionGroup> getGroups();

    // notifies the region that it was added to a group
    public abstract void addedToGroup(@NonNull RegionGroup group);

    /**
     * Returns resource key in the format "type:id"
     * @return
     */
    @Override
    public String getResourceKey() {
        // For example, a Beacon with id "b1" gives "Beacon:b1"; a null _id gives "Beacon:null".
        return getType().toString() + ":" + getId();
    }

    @Override
    public String getId() {
        return _id;
    }
}
