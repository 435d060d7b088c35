/*
 * Fires when the user moves from inside a place to outside it, judged from the place's previous
 * and current states, and marks the place JustWentOutside when it does. The place is given
 * directly or resolved from a placeId in JSON.
 */
package com.dortaro.moca.proximity.trigger;

import com.dortaro.moca.MOCARegionState;
import com.dortaro.moca.proximity.Place;
import com.dortaro.moca.proximity.helpers.Resolver;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ExitPlaceTrigger extends BaseTrigger {

    protected ExitPlaceTrigger(Place place) {
        super();
        region = place;
    }

    protected ExitPlaceTrigger(JSONObject json, Resolver resolver) throws JSONException {
        super(json);
        String placeId = json.getString("placeId");
        region = resolver.getPlaceById(placeId);
        if (region == null) {
            throw new JSONException("Missing place");
        }
    }

    @Override
    public String getCaption() {
        return String.format("when a user exists %s place", region.getName());
    }

    @Override
    public Status evaluateWithTime(Date time) {
        if (!region.isRegionDataValid()) {
            return Status.FALSE;
        }
        MOCARegionState prevState = ((Place)region).getPreviousState();
        MOCARegionState currState = region.getState();
        // Invalid data has already returned FALSE, so UNKNOWN is reported only for valid data.
        if (currState == MOCARegionState.Unknown) {
            return Status.UNKNOWN;
        } else if (currState == MOCARegionState.Outside ||
                currState == MOCARegionState.JustWentOutside) {
            // Outside after a previous Outside gives FALSE, and only a previous Inside makes it
            // TRUE, for example Inside followed by Outside.
            if (prevState == MOCARegionState.Inside) {
                ((Place) region).setCurrentState(MOCARegionState.JustWentOutside);
                return Status.TRUE;
            }
        }
        return Status.FALSE;
    }

    @Override
    public TriggerSource getSource() {
        return new TriggerSource(region);
    }

}
