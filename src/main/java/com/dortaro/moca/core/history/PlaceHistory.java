/*
 * Keeps running counters for one place id: range enters and exits, visits with summed lengths, and
 * proximity and geo actions counted separately, plus first and last seen timestamps from
 * System.currentTimeMillis. Each event method bumps one counter and restamps lastSeenAt. Histories
 * merge through aggregateWith and round-trip through PropertyContainer, with serialize and the
 * PropertyContainer constructor sharing the same nine keys.
 */
package com.dortaro.moca.core.history;

import com.dortaro.moca.core.PropertyContainer;

public class PlaceHistory {
    
    private String placeId;
    private long firstSeenAt;
    private long lastSeenAt;
    
    private long enters;
    private long exits;
    
    private long visits;
    private long sumLengths;
    
    private long pxActions;
    private long geoActions;
    
    /**
     * Leaves placeId null and every counter and timestamp at zero until the setters fill them in.
     */
    public PlaceHistory() {
        
    }
    
    /**
     * Both timestamps start at the same creation instant, so a fresh history has lastSeenAt equal
     * to firstSeenAt.
     */
    public PlaceHistory(String placeId) {
        this.placeId = placeId;
        this.firstSeenAt = System.currentTimeMillis();
        this.lastSeenAt = this.firstSeenAt;
    }
    
    public static PlaceHistory newHistory(String placeId) {
        return new PlaceHistory(placeId);
    }
    
    public long getFirstSeenAt() {
        return firstSeenAt;
    }
    
    public void setFirstSeenAt(long firstSeenAt) {
        this.firstSeenAt = firstSeenAt;
    }
    
    public void enterRange() {
        this.enters++;
        this.lastSeenAt = System.currentTimeMillis();
    }
    
    public void exitRange() {
        this.exits++;
        this.lastSeenAt = System.currentTimeMillis();
    }

    public void geoActionFired() {
        this.geoActions++;
        this.lastSeenAt = System.currentTimeMillis();
    }
    
    /**
     * Counts into pxActions, kept apart from geoActions, and both are serialized under separate
     * keys.
     */
    public void proximityActionFired() {
        this.pxActions++;
        this.lastSeenAt = System.currentTimeMillis();
    }
    
    /**
     * Counts the visit and adds its length in one step, so the mean is sumLengths divided by
     * visits; lengths of 2000 and 4000 leave visits at 2 and sumLengths at 6000, a mean of 3000.
     */
    public void addVisit(long length) {
        this.visits++;
        this.sumLengths+= length;
        this.lastSeenAt = System.currentTimeMillis();
    }
    
    /**
     * Keeps the earlier firstSeenAt and the later lastSeenAt and adds all six counters, including
     * both action kinds; this history keeps its own placeId.
     */
    public void aggregateWith(PlaceHistory subHistory) {
        if (subHistory.firstSeenAt < this.firstSeenAt) {
            this.firstSeenAt = subHistory.firstSeenAt;
        }
        if (subHistory.lastSeenAt > this.lastSeenAt) {
            this.lastSeenAt = subHistory.lastSeenAt;
        }
        
        this.visits+= subHistory.visits;
        this.enters+= subHistory.enters;
        this.exits+= subHistory.exits;
        this.pxActions+= subHistory.pxActions;
        this.geoActions+= subHistory.geoActions;
        this.sumLengths+= subHistory.sumLengths;
    }

    public long getEnters() {
        return enters;
    }

    public void setEnters(long enters) {
        this.enters = enters;
    }

    public long getExits() {
        return exits;
    }

    public void setExits(long exits) {
        this.exits = exits;
    }

    public long getVisits() {
        return visits;
    }

    public void setVisits(long visits) {
        this.visits = visits;
    }

    public long getSumLengths() {
        return sumLengths;
    }

    /**
     * Equality depends only on the place id, so differing counters do not matter, and hashCode
     * uses the same id to stay consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PlaceHistory)) return false;

        PlaceHistory that = (PlaceHistory) o;

        if (!placeId.equals(that.placeId)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return placeId.hashCode();
    }

    public void setSumLengths(long sumLengths) {
        this.sumLengths = sumLengths;
    }

    public long getGeoActions() {
        return geoActions;
    }

    public void setGeoActions(long geoActions) {
        this.geoActions = geoActions;
    }

    public long getPxActions() {
        return pxActions;
    }

    public void setPxActions(long pxActions) {
        this.pxActions = pxActions;
    }

    public long getLastSeenAt() {
        return lastSeenAt;
    }

    public void setLastSeenAt(long lastSeenAt) {
        this.lastSeenAt = lastSeenAt;
    }

    public String getPlaceId() {
        return placeId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    /**
     * The PropertyContainer constructor reads these exact keys back, so renaming a key here means
     * that field no longer round-trips.
     */
    public PropertyContainer serialize() {
        PropertyContainer pc = new PropertyContainer();

        pc.setProperty("id", this.placeId);
        pc.setProperty("firstSeenAt", Long.valueOf(this.firstSeenAt));
        pc.setProperty("lastSeenAt", Long.valueOf(this.lastSeenAt));
        pc.setProperty("enters", Long.valueOf(this.enters));
        pc.setProperty("exits", Long.valueOf(this.exits));

        pc.setProperty("visits", Long.valueOf(this.visits));
        pc.setProperty("sumLengths", Long.valueOf(this.sumLengths));

        pc.setProperty("pxActions", Long.valueOf(this.pxActions));
        pc.setProperty("geoActions", Long.valueOf(this.geoActions));

        return pc;
    }

    /**
     * Restores every field from the container, including both timestamps, instead of stamping the
     * current time.
     */
    public PlaceHistory(PropertyContainer pc) {

        this.placeId = pc.getStringProperty("id");
        this.firstSeenAt = pc.getLongProperty("firstSeenAt");
        this.lastSeenAt = pc.getLongProperty("lastSeenAt");

        this.enters = pc.getLongProperty("enters");
        this.exits = pc.getLongProperty("exits");

        this.visits = pc.getLongProperty("visits");
        this.sumLengths = pc.getLongProperty("sumLengths");
        this.pxActions = pc.getLongProperty("pxActions");
        this.geoActions = pc.getLongProperty("geoActions");
    }
}
