/*
 * Builds a Trigger from its JSON form by reading the '@type' value and passing the whole object to
 * the matching trigger's JSON constructor. Types are compared without regard to case, so
 * 'exitzonetrigger' selects ExitZoneTrigger. Every type except CustomTrigger and EventTrigger also
 * receives the Resolver, which those constructors use for lookups. A JSONException thrown by a
 * constructor propagates to the caller unchanged, and an unlisted type fails the same way.
 */
package com.dortaro.moca.proximity.trigger;

import com.dortaro.moca.proximity.Trigger;
import com.dortaro.moca.proximity.helpers.Resolver;

import org.json.JSONException;
import org.json.JSONObject;

public final class TriggerFactory {

    /**
     * This key holds the trigger type name, and the constants below are the values it accepts.
     */
    private static final String MOCA_TRIGGER_TYPE_KEY = "@type";
    private static final String MOCA_TRIGGER_TYPE_ENTER_PLACE = "EnterPlaceTrigger";
    private static final String MOCA_TRIGGER_TYPE_EXIT_PLACE = "ExitPlaceTrigger";
    private static final String MOCA_TRIGGER_TYPE_ENTER_ZONE = "EnterZoneTrigger";
    private static final String MOCA_TRIGGER_TYPE_EXIT_ZONE = "ExitZoneTrigger";
    private static final String MOCA_TRIGGER_TYPE_ENTER_BEACON = "EnterBeaconTrigger";
    private static final String MOCA_TRIGGER_TYPE_EXIT_BEACON = "ExitBeaconTrigger";
    private static final String MOCA_TRIGGER_TYPE_CUSTOM = "CustomTrigger";
    private static final String MOCA_TRIGGER_TYPE_COMPOSITE = "CompositeTrigger";
    /**
     * This name maps to EnterBeaconRangeTrigger, and EventTrigger maps to AutomationTrigger, so
     * type names do not all match class names.
     */
    private static final String MOCA_TRIGGER_TYPE_BEACON_PROXIMITY = "BeaconProximityTrigger";
    private static final String MOCA_TRIGGER_TYPE_ENTER_GROUP = "EnterGroupTrigger";
    private static final String MOCA_TRIGGER_TYPE_EXIT_GROUP = "ExitGroupTrigger";
    private static final String MOCA_TRIGGER_TYPE_EVENT = "EventTrigger";

    public static Trigger triggerFromJson(JSONObject json, Resolver resolver) throws JSONException {
        Trigger trigger;
        // getString throws a JSONException when '@type' is absent.
        String type = json.getString(MOCA_TRIGGER_TYPE_KEY);
        if (type == null) {
            throw new JSONException("Expected trigger type");
        } else if (MOCA_TRIGGER_TYPE_ENTER_PLACE.equalsIgnoreCase(type)) {
            trigger = new EnterPlaceTrigger(json, resolver);
        } else if (MOCA_TRIGGER_TYPE_EXIT_PLACE.equalsIgnoreCase(type)) {
            trigger = new ExitPlaceTrigger(json, resolver);
        } else if (MOCA_TRIGGER_TYPE_ENTER_ZONE.equalsIgnoreCase(type)) {
            trigger = new EnterZoneTrigger(json, resolver);
        } else if (MOCA_TRIGGER_TYPE_EXIT_ZONE.equalsIgnoreCase(type)) {
            trigger = new ExitZoneTrigger(json, resolver);
        } else if (MOCA_TRIGGER_TYPE_ENTER_BEACON.equalsIgnoreCase(type)) {
            trigger = new EnterBeaconTrigger(json, resolver);
        } else if (MOCA_TRIGGER_TYPE_EXIT_BEACON.equalsIgnoreCase(type)) {
            trigger = new ExitBeaconTrigger(json, resolver);
        } else if (MOCA_TRIGGER_TYPE_BEACON_PROXIMITY.equalsIgnoreCase(type)) {
            trigger = new EnterBeaconRangeTrigger(json, resolver);
        } else if (MOCA_TRIGGER_TYPE_CUSTOM.equalsIgnoreCase(type)) {
            trigger = new CustomTrigger(json);
        } else if (MOCA_TRIGGER_TYPE_ENTER_GROUP.equalsIgnoreCase(type)) {
            trigger = new EnterGroupTrigger(json, resolver);
        } else if (MOCA_TRIGGER_TYPE_EXIT_GROUP.equalsIgnoreCase(type)) {
            trigger = new ExitGroupTrigger(json, resolver);
        } else if (MOCA_TRIGGER_TYPE_EVENT.equalsIgnoreCase(type)) {
            trigger = new AutomationTrigger(json);
        } else if (MOCA_TRIGGER_TYPE_COMPOSITE.equalsIgnoreCase(type)) {
            trigger = new CompositeTrigger(json, resolver);
        } else {
            // An unknown type name is rejected with the name in the message, for example
            // 'Unsupported trigger type FooTrigger'.
            throw new JSONException("Unsupported trigger type " + type);
        }
        return trigger;
    }

}
