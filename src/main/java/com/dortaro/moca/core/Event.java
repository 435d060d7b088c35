/*
 * Builds one analytics event as a mutable PropertyContainer keyed by Dimension constants, and
 * hands it out frozen. The type-based constructors stamp a fresh base64 UUID, the type, time, app,
 * instance, session, user, ad id and connectivity from the current library instance, then apply
 * any caller properties. The fluent setters add verb, item, value, currency or "c:"-prefixed
 * custom keys and return the same event for chaining. serialize wraps the container in an
 * ImmutablePropertyContainer, whose setters throw.
 */
package com.dortaro.moca.core;

import com.dortaro.moca.MOCA;
import com.dortaro.moca.MOCAInstance;
import com.dortaro.moca.MOCAUser;
import com.dortaro.moca.utils.NetworkUtils;
import com.dortaro.moca.utils.SystemInfo;
import com.dortaro.moca.utils.UUIDs;

import java.util.Map;

public class Event {

    private PropertyContainer _props;

    //region [ Public static creators ]

    public static Event create(String type, Map<Dimension, Object> properties) {
        return new Event(type, properties);
    }

    public static Event create(String type) {
        return new Event(type);
    }

    //endregion

    //region [ .ctor ]

    /**
     * Creates an event from an existing property container.
     *
     * @param container The properties for the event.
     */
    protected static Event create(PropertyContainer container) {
        return new Event(container);
    }

    /**
     * Requires a non-null type and an available library instance; both are checked before any
     * property is written, so a failure leaves no half-built event. The instance must also be an
     * Instance, since the ad id is read through a cast.
     */
    protected Event(String type) {
        if (type == null) {
            throw new IllegalArgumentException("Event type must not be null");
        }

        MOCAInstance instance = MOCA.getLibContext().getInstance();
        if (instance == null) {
            throw new IllegalStateException("Instance is not available");
        }

        _props = new PropertyContainer();

        // ID
        String eventId = UUIDs.newUUIDAsStringBase64();
        _props.setProperty(Dimension.EVENT_ID, eventId);

        // Type
        _props.setProperty(Dimension.TYPE, type);

        // Timestamp & local timestamp
        _props.setProperty(Dimension.TIMESTAMP, System.currentTimeMillis());
        _props.setProperty(Dimension.LOCAL_TIMESTAMP, SystemInfo.getLocalTimestampNow());

        // App and instance info
        _props.setProperty(Dimension.APP_KEY, MOCA.getAppKey());
        _props.setProperty(Dimension.APP_VERSION, SystemInfo.getAppVersion());
        _props.setProperty(Dimension.INSTANCE_ID, instance.getId());
        _props.setProperty(Dimension.SESSION, instance.getSessionNumber());
        _props.setProperty(Dimension.BIRTHDAY, instance.getBirthDay().getTime());

        // User info
        MOCAUser user = instance.getUser();
        // With no user attached, setProperty is called with null rather than the call being
        // skipped.
        _props.setProperty(Dimension.USER_ID, (user != null ? user.getId() : null));

        // AdId
        _props.setProperty(Dimension.AD_ID, ((Instance)instance).getAdId());

        // Connectivity status
        _props.setProperty(Dimension.CONNECTIVITY, NetworkUtils.getCurrentConnectivity().name());
    }

    protected Event(String type, Map<Dimension, Object> properties) {
        // Defaults are written first, so any Dimension in the caller's map overrides them; passing
        // TIMESTAMP here replaces the current time. A null map keeps only the defaults.
        this(type);
        if (properties != null) {
            setAll(properties);
        }
    }

    protected Event(PropertyContainer container) {
        // Uses the given container as is, with no type or instance checks and no default
        // properties; later setter calls on this event write into that same container object.
        _props = container;
    }

    //endregion

    protected Object get(Dimension dim) {
        return _props.getProperty(dim);
    }

    protected String getString(Dimension dim) {
        // Looks the value up by the dimension's key string, unlike get, which passes the Dimension
        // itself.
        return _props.getStringProperty(dim.getName());
    }

    protected void setAll(Map<Dimension, Object> props) {
        for (Map.Entry<Dimension, Object> entry : props.entrySet()) {
            _props.setProperty(entry.getKey(), entry.getValue());
        }
    }

    public String getId() {
        return _props.getStringProperty(Dimension.EVENT_ID);
    }

    public Long getTimestamp() {
        // Falls back to 0 when no timestamp is stored, e.g. for an event built from a container
        // without "t".
        return _props.getLongProperty(Dimension.TIMESTAMP, 0L);
    }

    public Event setVerb(String verb) {
        _props.setProperty(Dimension.VERB, verb);
        return this;
    }

    public Event setCategory(String category) {
        _props.setProperty(Dimension.CATEGORY, category);
        return this;
    }

    public Event setItem(String item) {
        _props.setProperty(Dimension.ITEM, item);
        return this;
    }

    public Event setItems(Object[] items) {
        _props.setProperty(Dimension.ITEMS, items);
        return this;
    }

    public Event setValue(Number n) {
        _props.setProperty(Dimension.VALUE, n);
        return this;
    }

    public Event setValue2(Number n) {
        _props.setProperty(Dimension.VALUE_2, n);
        return this;
    }

    public Event setProperties(Map<Dimension, Object> props) {

        for (Dimension dim : props.keySet()) {
            _props.setProperty(dim, props.get(dim));
        }

        return this;
    }

    public Event setCurrency(String currency) {
        _props.setProperty(Dimension.CURRENCY, currency);
        return this;
    }

    public Event setCustomProperties(Map<String, Object> props) {
        for (Map.Entry<String, Object> entry : props.entrySet()) {
            setCustomProperty(entry.getKey(), entry.getValue());
        }
        return this;
    }

    public Event setCustomProperty(String key, Object o) {
        // The "c:" prefix keeps custom keys apart from Dimension keys, none of which contains a
        // colon: key "color" is stored as "c:color".
        final String customKey = "c:" + key;
        _props.setProperty(customKey, o);
        return this;
    }

    public PropertyContainer serialize() {
        return new ImmutablePropertyContainer(_props);
    }
}
