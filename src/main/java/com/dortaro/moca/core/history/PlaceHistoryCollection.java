/*
 * Indexes PlaceHistory objects by place id in a single HashMap. Callers create or fetch a history
 * through getOrCreateHistoryById and update it in place. asValueMap exports each history plus a
 * merged summary under "all", and getTotalPassersBy sums enters.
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

public class PlaceHistoryCollection {
    
    private Map<String, PlaceHistory> _map = new HashMap<String, PlaceHistory>();
    
    public static PlaceHistoryCollection newCollection() {
        return new PlaceHistoryCollection();
    }

    public boolean containsHistory(String placeId) {
        return _map.containsKey(placeId);
    }

    public PlaceHistory getHistoryById(String placeId) {
    	PlaceHistory history = _map.get(placeId);
    	return history;
    }
    
    /**
     * Stores a new, time-stamped history only when the id is absent; repeat calls return the same
     * instance, so changes to it show up in the collection.
     */
    public PlaceHistory getOrCreateHistoryById(String placeId) {
        PlaceHistory hist = _map.get(placeId);
        if (hist == null) {
            hist = PlaceHistory.newHistory(placeId);
            _map.put(placeId, hist);
        }
        
        return hist;
    }

    public int size() {
        return _map.size();
    }

    /**
     * The key is the id held at insertion, and an entry with the same id is replaced; addAll does
     * the same for each element.
     */
    public void add(PlaceHistory history) {
        _map.put(history.getPlaceId(), history);
    }
    
    /**
     * The summary goes in last under "all" and overwrites any stored history that uses that id.
     */
    public Map<String, Value> asValueMap() {
        PropertyContainer pc = new PropertyContainer(_map.size());
        
        for (PlaceHistory ph : _map.values()) {
            PropertyContainer phPc = ph.serialize();
            pc.setProperty(ph.getPlaceId(), phPc.asValueMap());
        }
        
        PlaceHistory allSummary = getAllSummary();
        PropertyContainer allSummaryPc = allSummary.serialize();
        pc.setProperty(allSummary.getPlaceId(), allSummaryPc.asValueMap());
        
        return pc.asValueMap();
    }

    public Collection<PlaceHistory> allPlaces() {
        return _map.values();
    }
    
    /**
     * Because the summary is stamped when created, its firstSeenAt is never later than this call;
     * an empty map yields a summary with all counters at zero.
     */
    public PlaceHistory getAllSummary() {
        PlaceHistory summary = new PlaceHistory("all");
        
        for (PlaceHistory history : _map.values()) {
            summary.aggregateWith(history);
        }
        
        return summary;
    }

    public void addAll(Collection<PlaceHistory> placeHistories) {
        for (PlaceHistory ph : placeHistories) {
            _map.put(ph.getPlaceId(), ph);
        }

    }

    public Collection<PlaceHistory> getTopPlaces(int limit) {
        List<PlaceHistory> placeHistories = new ArrayList<PlaceHistory>(_map.values());
        Collections.sort(placeHistories, new Comparator<PlaceHistory>() {
            @Override
            public int compare(PlaceHistory ph1, PlaceHistory ph2) {
                long result = ph2.getVisits() - ph1.getVisits();
                return (int)result;
            }
        });
        
        // not implemented: the sorted list is discarded and null is returned
        return null;
    }

    /**
     * Sums enters across all places, and an empty collection gives 0.
     */
    public long getTotalPassersBy() {
        long count = 0;
        for (PlaceHistory ph : _map.values()) {
            count+= ph.getEnters();
        }
        return count;
    }
}
