package com.dortaro.moca.proximity.trigger;

import com.dortaro.moca.proximity.ProximityEventListener;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Custom trigger that can be evaluated using custom user defined trigger
 */
public class CustomTrigger extends BaseTrigger {

    /**
     * Proximity listener defined by the user
     */
    private ProximityEventListener _listener;

    /**
     * Custom attribute defined in the trigger definition
     */
    private final String _customAttribute;

    /**
     * Protected constructor taking the user listener and the custom attribute
     * @param listener Proximity listener defined by the user
     * @param customAttribute Custom attribute defined in the trigger definition
     */
    protected CustomTrigger(ProximityEventListener listener, String customAttribute) {
        _listener = listener;
        _customAttribute = customAttribute;
    }

    /**
     * Protected constructor used by the factory when parsing a JSON representation
     */
    protected CustomTrigger(JSONObject jsonObject) throws JSONException {
        super(jsonObject);
        // This constructor sets no listener, so the trigger evaluates to FALSE until one is
        // present.
        _customAttribute = jsonObject.getString(MOCA_TRIGGER_CUSTOM_ATTR_KEY);
    }

    @Override
    public String getCaption() {
        return String.format("custom trigger with attribute %s", _customAttribute);
    }

    @Override
    public Status evaluateWithTime(Date date) {
        // The outcome is decided entirely by the user's listener, called on every evaluation with
        // the configured attribute.
        if (_listener != null) {
            boolean hasTriggered = _listener.handleCustomTrigger(_customAttribute);
            return (hasTriggered) ? Status.TRUE : Status.FALSE;
        }
        return Status.FALSE;
    }
}
