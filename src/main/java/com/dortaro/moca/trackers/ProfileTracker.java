/*
 * Forwards beacon, place, zone, group and push events to the current instance's anonymous profile,
 * one profile call per tracked event, and records geo fixes both on the instance and in storage.
 * The profile is fetched from the library context on every call rather than held in a field, so a
 * replaced instance or profile is picked up by the very next event.
 */
package com.dortaro.moca.trackers;

import android.location.Location;

import com.dortaro.moca.MOCA;
import com.dortaro.moca.core.AnonymousProfile;
import com.dortaro.moca.core.MOCALocation;

/**
 * Keeps the instance profile's proximity, push and location history up to date.
 */
public class ProfileTracker {

    private final MOCA.LibContext ctx;

    public ProfileTracker(MOCA.LibContext ctx) {
        this.ctx = ctx;
    }

    private AnonymousProfile profile() {
        return ctx.getInstance().getProfile();
    }

    public void trackEnterBeacon(String beaconId) {
        profile().didEnterBeacon(beaconId);
    }

    public void trackExitBeacon(String beaconId) {
        profile().didExitBeacon(beaconId);
    }

    public void trackBeginBeaconSighting(String beaconId) {
        profile().didBeginSighting(beaconId);
    }

    public void trackEndBeaconSighting(String beaconId, double duration) {
        profile().didEndSighting(beaconId, duration);
    }

    public void trackBeaconAction(String beaconId) {
        profile().didFiredAction(beaconId);
    }

    public void trackEnterPlace(String placeId) {
        profile().didEnterPlace(placeId);
    }

    public void trackExitPlace(String placeId) {
        profile().didExitPlace(placeId);
    }

    public void trackEnterZone(String zoneId) {
        profile().didEnterZone(zoneId);
    }

    public void trackExitZone(String zoneId) {
        profile().didExitZone(zoneId);
    }

    public void trackEnterGroup(String groupName) {
        // Groups are recorded on the profile as labels, under the same name.
        profile().didEnterLabel(groupName);
    }

    public void trackExitGroup(String groupName) {
        profile().didExitLabel(groupName);
    }

    public void trackPushDisplayed(String pushId) {
        profile().didDisplayedPush(pushId);
    }

    public void trackPushOpened(String pushId) {
        profile().didOpenedPush(pushId);
    }

    /**
     * The instance's last location, kept in the profile and stored in the location table.
     */
    public void trackGeoLocation(Location location) {
        // The in-memory last location is set first; the stored copy is written asynchronously,
        // wrapped as a MOCALocation, so it may land after this method returns.
        ctx.getInstance().setLastLocation(location);
        ctx.getStorageManager().persistLocationsAsync(new MOCALocation(location));
    }
}
