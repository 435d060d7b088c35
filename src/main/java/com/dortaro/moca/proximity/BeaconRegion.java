/*
 * Tracks one monitored region made of beacons and pushes region-level events down to the beacons'
 * states. The constructor indexes every beacon under each of its facade keys. Enter, exit and
 * setState move the region's own state and report whether it changed; exit and an Unknown state
 * also overwrite the beacons' states. Ranged BeaconState arrays are matched to beacons through
 * their facade keys, and beacons with no match get an out-of-range signal.
 */
package com.dortaro.moca.proximity;

import android.support.annotation.NonNull;

import com.dortaro.moca.MOCARegionState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

@SuppressWarnings("unused")
public class BeaconRegion {
    /**
     * Keyed by facade, so a beacon with several facades appears once per facade in values(). If
     * two beacons share a facade, the one later in the constructor's list replaces the earlier.
     */
    private final Map<String, Beacon> _beaconsMap;
    private final String _id;
    private MOCARegionState _state;

    public BeaconRegion(String id, Iterable<Beacon> beaconsList) {
        _id = id;
        _state = MOCARegionState.Unknown;

        _beaconsMap = new HashMap<>();
        for (Beacon beacon : beaconsList) {
            for (String facade: beacon.getFacades()){
                _beaconsMap.put(facade, beacon);
            }
        }
    }

    /**
     * Resets each map entry to an unknown state keyed by the beacon id and leaves the region's own
     * state unchanged.
     */
    public void didStopRangingAndMonitoring() {
        for (Beacon beacon : _beaconsMap.values()) {
            final BeaconState state = BeaconState.Builder.unknownState(beacon.getId());
            beacon.updateState(state);
        }
    }

    /**
     * Outside is pushed to the beacons only when the region actually changed. A repeated exit
     * returns false and leaves the beacon states alone.
     */
    public boolean didExitRegion() {
        boolean changedState = setState(MOCARegionState.Outside);
        if (changedState) {
            BeaconState state = new BeaconState
                    .Builder()
                    .regionState(MOCARegionState.Outside)
                    .build();
            for (Beacon beacon : _beaconsMap.values()) {
                beacon.updateState(state);
            }
        }
        return changedState;
    }

    public boolean didEnterRegion() {
        return setState(MOCARegionState.Inside);
    }

    /**
     * An Unknown request resets every beacon even when the region already was Unknown. The return
     * value is true only when the stored state differs from newState.
     */
    public boolean setState(MOCARegionState newState) {
        if (newState == MOCARegionState.Unknown) {
            BeaconState state = new BeaconState
                    .Builder()
                    .regionState(MOCARegionState.Unknown)
                    .build();
            for (Beacon beacon : _beaconsMap.values()) {
                beacon.updateState(state);
            }
        }
        if (_state == newState) {
            return false;
        }
        _state = newState;
        return true;
    }

    /**
     * Returns true when at least one beacon matched a ranged state. For example, with an empty
     * array every beacon gets outOfRangeSignal and the result is false.
     */
    public boolean didRangeBeacons(BeaconState[] beaconStates) {
        final Map<String, BeaconState> beaconStatesMap = mapFromBeaconStates(beaconStates);
        boolean stateChanged = false;
        // Copying the values into a HashSet collapses the repeated entries of a beacon stored
        // under several facades, so each beacon is updated or signalled once per call.
        for (Beacon beacon : new HashSet<>(_beaconsMap.values())) {
            BeaconState beaconState = null;
            for(String facadeKey: beacon.getFacades()) {
                beaconState = beaconStatesMap.get(facadeKey);
                if(beaconState != null) {
                    break;
                }
            }

            if (beaconState != null) {
                beacon.updateState(beaconState);
                stateChanged = true;
            } else {
                beacon.outOfRangeSignal();
            }
        }
        return stateChanged;
    }

    private Map<String, BeaconState> mapFromBeaconStates(@NonNull BeaconState[] beaconStates) {
        Map<String, BeaconState> result = new HashMap<>();
        for (BeaconState beaconState : beaconStates) {
            result.put(beaconState.getKey(), beaconState);
        }
        return result;
    }

    public void justWentOutOfRange() {
        for (Beacon beacon : _beaconsMap.values()) {
            beacon.outOfRangeSignal();
        }
    }

    /**
     * Holds one key per map entry, so a beacon with several facades contributes its resource key
     * more than once.
     */
    public Collection<String> getRegionResourceKeys() {
        ArrayList<String> result = new ArrayList<>();
        for (Beacon beacon : _beaconsMap.values()) {
            result.add(beacon.getResourceKey());
        }
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BeaconRegion)) {
            return false;
        }

        BeaconRegion otherRegion = (BeaconRegion) obj;
        return _id.equals(otherRegion._id);
    }

    @Override
    public int hashCode() {
        return _id.hashCode();
    }
}
