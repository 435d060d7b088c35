/*
 * Gives the concrete triggers shared JSON key names, a listener field and the delay read from
 * JSON; its defaults evaluate to FALSE and report an empty source until a subclass overrides them.
 */
package com.dortaro.moca.proximity.trigger;

import com.dortaro.moca.proximity.Trigger;
import com.dortaro.moca.proximity.TriggerListener;

import java.util.Date;

import org.json.JSONObject;

public abstract class BaseTrigger extends Trigger {

    /**
     * JSON key names read by the subclasses' constructors.
     */
    static final String MOCA_TRIGGER_PROXIMITY_KEY = "proximity";
    static final String MOCA_TRIGGER_ACCURACY_KEY = "accuracy";
    static final String MOCA_TRIGGER_BEACON_ID_KEY = "beaconId";
    static final String MOCA_TRIGGER_GROUP_KEY = "groupId";
    static final String MOCA_TRIGGER_PLACE_ID_KEY = "placeId";
    static final String MOCA_TRIGGER_ZONE_ID_KEY = "zoneId";
    static final String MOCA_TRIGGER_EVENT_VERB_KEY = "verb";
    static final String MOCA_TRIGGER_EVENT_PARAM_KEY = "param";
    static final String MOCA_TRIGGER_COMPOSITE_LIST_KEY = "list";
    static final String MOCA_TRIGGER_CUSTOM_ATTR_KEY = "customAttribute";
    static final String MOCA_TRIGGER_DELAY_MS = "delayMs";
    static final String MOCA_TRIGGER_MIN_BEACONS_IN_RANGE = "minBeaconsInRange";


    protected BaseTrigger() {
    }

    protected BaseTrigger(JSONObject jsonObject) {
        // optInt yields 0 when "delayMs" is absent, the same as the no-argument constructor's
        // default.
        _delayMs = jsonObject.optInt(MOCA_TRIGGER_DELAY_MS);
    }

    /**
     * Subclasses read this directly; CompositeTrigger evaluates to FALSE while it is null.
     */
    protected TriggerListener _listener;

    @Override
    public void setTriggerListener(TriggerListener listener) {
        _listener = listener;
    }

    /**
     * Instance initializers run before any constructor body, so this never overwrites the value
     * read from JSON.
     */
    protected long _delayMs = 0;

    @Override
    public TriggerListener getTriggerListener() {
        return _listener;
    }

    @Override
    public Status evaluateWithTime(Date date) {
        return Status.FALSE;
    }

    @Override
    public TriggerSource getSource() {
        return new TriggerSource();
    }

    @Override
    public long getDelayMs() {
        return _delayMs;
    }
}
