/*
 * Latches to true once an event whose key equals its verb arrives; the JSON form subscribes itself
 * to the event bus under that verb, and evaluation only reports the latched flag.
 */
package com.dortaro.moca.proximity.trigger;

import android.support.annotation.NonNull;

import com.dortaro.moca.MOCAEventBus;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AutomationTrigger extends BaseTrigger implements MOCAEventBus.EventSubscriber {

    private final String verb;
    /**
     * Only ever set to true in this class, so after the first matching event every evaluation
     * returns TRUE.
     */
    private boolean automationTriggered = false;

    /**
     * Does not subscribe to the event bus, so the flag is set only if handleEventForResourceKey is
     * called directly.
     */
    protected AutomationTrigger(@NonNull String verb) {
        this.verb = verb;
    }

    protected AutomationTrigger(JSONObject jsonObject) throws JSONException {
        super(jsonObject);
        verb = jsonObject.getString(MOCA_TRIGGER_EVENT_VERB_KEY);
        if (verb != null) {
            MOCAEventBus.subscribe(verb, this, 0);
        }
    }

    @Override
    public void handleEventForResourceKey(String resourceKey) {
        if (resourceKey.equals(verb)) {
            automationTriggered = true;
        }
    }

    @Override
    public String getCaption() {
        return String.format("event trigger with verb %s", verb);
    }

    @Override
    public Status evaluateWithTime(Date date) {
        return automationTriggered ? Status.TRUE : Status.FALSE;
    }

    @Override
    public Collection<String> getResourceKeys() {
        return Collections.singleton(verb);
    }

    /**
     * Returns null rather than BaseTrigger's empty TriggerSource.
     */
    @Override
    public TriggerSource getSource() {
        return null;
    }

}
