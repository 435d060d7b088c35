/*
 * Keeps running counters for one beacon id: range enters and exits, sightings, finished visits
 * with their summed lengths, and fired actions, plus first and last seen timestamps taken from
 * System.currentTimeMillis. Each event method bumps one counter and restamps lastSeenAt, which
 * shouldSave compares against a 60-second idle window. Histories merge through aggregateWith and
 * round-trip through PropertyContainer, with serialize and the PropertyContainer constructor using
 * the same nine keys.
 */
package com.dortaro.moca.core.history;

import com.dortaro.moca.core.PropertyContainer;

public class BeaconHistory {
    
    private String beaconId;
    private long firstSeenAt;
    private long lastSeenAt;
    
    private long enters;
    private long exits;
    private long sightings;
    
    private long visits;
    private long sumLengths;
    
    private long actions;
    
    public BeaconHistory() {
        
    }
    
    /**
     * Both timestamps get the same creation instant, so a fresh history has lastSeenAt equal to
     * firstSeenAt and all counters at zero.
     */
    public BeaconHistory(String beaconId) {
        this.beaconId = beaconId;
        this.firstSeenAt = System.currentTimeMillis();
        this.lastSeenAt = this.firstSeenAt;
    }
    
    public static BeaconHistory newHistory(String beaconId) {
        return new BeaconHistory(beaconId);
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

    public void actionFired() {
        this.actions++;
        this.lastSeenAt = System.currentTimeMillis();
    }
    
    /**
     * Only endSighting adds to visits and sumLengths, so a sighting that was begun but not yet
     * ended shows up in sightings alone.
     */
    public void beginSighting() {
        this.sightings++;
        this.lastSeenAt = System.currentTimeMillis();
    }
    
    /**
     * The comparison is strict: with lastSeenAt at 1000, a call at 61000 gives a gap of exactly
     * 60000 and returns false, while a call at 61001 returns true.
     */
    public boolean shouldSave() {
    	// should save if not seen for past 60 seconds
    	return (System.currentTimeMillis() - lastSeenAt > 60000L);
    }
    
    /**
     * Dividing sumLengths by visits gives the mean length; visits of 3000 and 5000 leave visits at
     * 2 and sumLengths at 8000, a mean of 4000, in whatever unit the caller passes.
     */
    public void endSighting(long length) {
        this.visits++;
        this.sumLengths+= length;
        this.lastSeenAt = System.currentTimeMillis();
    }
    
    /**
     * Keeps the earlier firstSeenAt and the later lastSeenAt and adds all six counters; the
     * argument is only read and this history keeps its own id.
     */
    public void aggregateWith(BeaconHistory subHistory) {
        if (subHistory.firstSeenAt < this.firstSeenAt) {
            this.firstSeenAt = subHistory.firstSeenAt;
        }
        if (subHistory.lastSeenAt > this.lastSeenAt) {
            this.lastSeenAt = subHistory.lastSeenAt;
        }
        
        this.sightings+= subHistory.sightings;
        this.visits+= subHistory.visits;
        this.enters+= subHistory.enters;
        this.exits+= subHistory.exits;
        this.actions+= subHistory.actions;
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

    public long getSightings() {
        return sightings;
    }

    public void setSightings(long sightings) {
        this.sightings = sightings;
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
     * Equality depends only on the beacon id, so histories with different counters but the same id
     * are equal, and hashCode uses the same id to stay consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BeaconHistory)) return false;

        BeaconHistory that = (BeaconHistory) o;

        if (!beaconId.equals(that.beaconId)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return beaconId.hashCode();
    }

    public void setSumLengths(long sumLengths) {
        this.sumLengths = sumLengths;
    }

    public long getActions() {
        return actions;
    }

    public void setActions(long actions) {
        this.actions = actions;
    }

    public long getLastSeenAt() {
        return lastSeenAt;
    }

    public void setLastSeenAt(long lastSeenAt) {
        this.lastSeenAt = lastSeenAt;
    }

    public String getBeaconId() {
        return beaconId;
    }

    public void setBeaconId(String beaconId) {
        this.beaconId = beaconId;
    }

    /**
     * The PropertyContainer constructor reads these exact keys back, so renaming a key on one side
     * breaks round-tripping.
     */
    public PropertyContainer serialize() {
        PropertyContainer pc = new PropertyContainer();

        pc.setProperty("id", this.beaconId);
        pc.setProperty("firstSeenAt", Long.valueOf(this.firstSeenAt));
        pc.setProperty("lastSeenAt", Long.valueOf(this.lastSeenAt));
        pc.setProperty("enters", Long.valueOf(this.enters));
        pc.setProperty("exits", Long.valueOf(this.exits));
        pc.setProperty("sightings", Long.valueOf(this.sightings));

        pc.setProperty("visits", Long.valueOf(this.visits));
        pc.setProperty("sumLengths", Long.valueOf(this.sumLengths));

        pc.setProperty("actions", Long.valueOf(this.actions));

        return pc;
    }

    public BeaconHistory(PropertyContainer pc) {

        this.beaconId = pc.getStringProperty("id");
        this.firstSeenAt = pc.getLongProperty("firstSeenAt");
        this.lastSeenAt = pc.getLongProperty("lastSeenAt");

        this.enters = pc.getLongProperty("enters");
        this.exits = pc.getLongProperty("exits");
        this.sightings = pc.getLongProperty("sightings");

        this.visits = pc.getLongProperty("visits");
        this.sumLengths = pc.getLongProperty("sumLengths");
        this.actions = pc.getLongProperty("actions");
    }
}
