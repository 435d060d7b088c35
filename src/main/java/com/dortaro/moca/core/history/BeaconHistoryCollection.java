/*
 * Indexes BeaconHistory objects by beacon id in a single HashMap and derives totals and an
 * aggregate from them. Callers obtain or create histories through getOrCreateHistoryById and
 * mutate them in place. asValueMap exports each history plus a merged summary under the key "all".
 */
package com.dortaro.moca.core.history;

import com.dortaro.moca.core.PropertyContainer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.msgpack.type.Value;

public class BeaconHistoryCollection {
    
    private Map<String, BeaconHistory> _map = new HashMap<String, BeaconHistory>();
    
    public static BeaconHistoryCollection newCollection() {
        return new BeaconHistoryCollection();
    }

    public boolean containsHistory(String beaconId) {
        return _map.containsKey(beaconId);
    }

    public BeaconHistory getHistoryById(String beaconId) {
    	BeaconHistory history = _map.get(beaconId);
    	return history;
    }
    
    /**
     * Creates and stores a history only when the id is absent; later calls return that same
     * instance, so updates the caller makes land in the collection.
     */
    public BeaconHistory getOrCreateHistoryById(String beaconId) {
        BeaconHistory hist = _map.get(beaconId);
        if (hist == null) {
            hist = BeaconHistory.newHistory(beaconId);
            _map.put(beaconId, hist);
        }
        
        return hist;
    }

    /**
     * The key is the id the history holds at insertion and replaces any entry with that id; a
     * later setBeaconId does not re-key it, and addAll behaves the same per element.
     */
    public void add(BeaconHistory history) {
        _map.put(history.getBeaconId(), history);
    }

    /**
     * Returns the map's live values view, so it reflects later additions and has no defined order.
     */
    public Collection<BeaconHistory> allBeacons() {
        return _map.values();
    }
    
    /**
     * The summary is stamped at construction, so its firstSeenAt is never later and its lastSeenAt
     * never earlier than this call; with an empty map it is just that zero-count history.
     */
    public BeaconHistory getAllSummary() {
        BeaconHistory summary = new BeaconHistory("all");
        
        for (BeaconHistory history : _map.values()) {
            summary.aggregateWith(history);
        }
        
        return summary;
    }

    public int size() {
        return _map.size();
    }
    
    /**
     * The summary is written last, so it replaces any stored history whose id is also "all".
     */
    public Map<String, Value> asValueMap() {
        PropertyContainer pc = new PropertyContainer(_map.size());
        
        for (BeaconHistory bh : _map.values()) {
            PropertyContainer bhPc = bh.serialize();
            pc.setProperty(bh.getBeaconId(), bhPc.asValueMap());
        }
        
        BeaconHistory allSummary = getAllSummary();
        PropertyContainer allSummaryPc = allSummary.serialize();
        pc.setProperty(allSummary.getBeaconId(), allSummaryPc.asValueMap());
        
        return pc.asValueMap();
    }

    public void addAll(Collection<BeaconHistory> beaconHistories) {
        for (BeaconHistory bh : beaconHistories) {
            _map.put(bh.getBeaconId(), bh);
        }
    }

    public Collection<BeaconHistory> getTopBeacons(int limit) {
        List<BeaconHistory> list = new ArrayList<BeaconHistory>(_map.values());
        
        Collections.sort(list, new Comparator<BeaconHistory>() {
            @Override
            public int compare(BeaconHistory bc1, BeaconHistory bc2) {
                long result = bc2.getVisits() - bc1.getVisits();
                return (int)result;
            }
        });
        
        // not implemented: the sorted list is discarded and null is returned

        return null;
    }

    public long getTotalSightings() {
        long count = 0;
        for (BeaconHistory bh : _map.values()) {
            count+= bh.getSightings();
        }
        return count;
    }
    
    /**
     * Sums enters only, not exits or sightings; an empty collection yields 0.
     */
    public long getTotalPassersBy() {
        long count = 0;
        for (BeaconHistory bh : _map.values()) {
            count+= bh.getEnters();
        }
        return count;
    }

    public long getTotalActionsSent() {
        long count = 0;
        for (BeaconHistory bh : _map.values()) {
            count+= bh.getActions();
        }
        
        return count;
    }
}
