/*
 * Fires while the user is inside a place, the place being passed in or resolved from the JSON
 * "placeId". Invalid region data give FALSE, an unknown state gives UNKNOWN, and any state other
 * than Inside gives FALSE.
 */
package com.dortaro.moca.proximity.trigger;

import com.dortaro.moca.MOCAPlace;
import com.dortaro.moca.MOCARegionState;
import com.dortaro.moca.proximity.Place;
import com.dortaro.moca.proximity.helpers.Resolver;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class EnterPlaceTrigger extends BaseTrigger {

    /**
     * No null check here, unlike the JSON constructor.
     */
    protected EnterPlaceTrigger(Place place) {
        this.region = place;
    }

    protected EnterPlaceTrigger(JSONObject json, Resolver resolver) throws JSONException {
        super(json);
        this.region = resolver.getPlaceById(json.getString(MOCA_TRIGGER_PLACE_ID_KEY));
        if (this.region == null) {
            throw new JSONException("Missing place");
        }
    }

    /**
     * Both constructors store a Place in region, so this cast holds.
     */
    public MOCAPlace getPlace() { return (MOCAPlace)region; }

    @Override
    public String getCaption() {
        return String.format("when a user enters %s place", region.getName());
    }

    @Override
    public Status evaluateWithTime(Date date) {
        // PATCH patch to prevent enter trigger when data are in OUTDATED STATE
        if (!region.isRegionDataValid()) {
            return Status.FALSE;
        }
        MOCARegionState state = region.getState();
        if (state == MOCARegionState.Unknown) {
            return Status.UNKNOWN;
        } else {
            boolean triggered = (state == MOCARegionState.Inside);
            return triggered ? Status.TRUE : Status.FALSE;
        }
    }

    @Override
    public TriggerSource getSource() {
        return new TriggerSource(region);
    }
}
