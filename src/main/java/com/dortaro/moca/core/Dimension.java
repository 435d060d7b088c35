/*
 * Catalogue of the property keys an event or profile record can carry, each constant pairing the
 * key string used when the property is stored or looked up by name with a plain-text label for its
 * expected value type. The labels used are "string", "long", "int", "double", "bool", "array" and
 * "object"; nothing in this enum checks a value against its label, so the label is only a
 * declaration. Event writes its standard properties under these constants and reads one back by
 * name through getName.
 */
package com.dortaro.moca.core;

public enum Dimension {

    /**
     * EVENT_ID and ENTITY_ID share the key "_id", so any lookup by that name cannot tell which of
     * the two constants wrote the value.
     */
    EVENT_ID("_id", "string"),
    ENTITY_ID("_id", "string"),
    TYPE("type", "string"),
    /**
     * TIMESTAMP and LOCAL_TIMESTAMP are both declared as long; Event fills the first from
     * System.currentTimeMillis() and the second from a local-time helper.
     */
    TIMESTAMP("t", "long"),
    LOCAL_TIMESTAMP("lt", "long"),
    APP_KEY("appKey", "string"),
    APP_VERSION("appVersion", "string"),
    INSTANCE_ID("instance", "string"),
    BIRTHDAY("birthDay", "long"),
    SESSION("session", "long"),
    SESSION_LENGTH("sessionLen", "long"),
    USER_ID("user", "string"),
    DEVICE_ID("deviceId", "string"),
    COUNTRY("country", "string"),
    LANG("lang", "string"),
    CARRIER("carrier", "string"),
    OS("os", "string"),
    OS_VERSION("osVersion", "string"),
    DEVICE_TYPE("deviceType", "string"),
    DEVICE_MODEL("deviceModel", "string"),
    DEVICE_NAME("deviceName", "string"),
    LOCATION_STATUS("locationStatus", "string"),
    PUSH_STATUS("pushStatus", "string"),
    MOCA_VERSION("mocaVersion", "string"),
    CAMPAIGN("campaign", "string"),
    SOURCE("source", "string"),
    VERB("verb", "string"),
    CATEGORY("category", "string"),
    ITEM("item", "string"),
    ITEMS("items", "array"),
    VALUE("value", "double"),
    VALUE_2("value2", "double"),
    CURRENCY("currency", "string"),
    TX_ID("tx_id", "string"),
    SCREEN_WIDTH("screenWidth", "int"),
    SCREEN_HEIGHT("screenHeight", "int"),
    SCREEN_SCALE("screenScale", "double"),
    APP_STATE("appState", "string"),
    /**
     * Keys from here down to LAST_PUSH_T share the "push." prefix, while PUSH_STATUS above uses
     * the flat name "pushStatus"; the prefix is simply part of the key string.
     */
    PUSH_TOKEN("push.token", "string"),
    PUSH_BADGE("push.badge", "int"),
    PUSH_ENABLED("push.enabled", "bool"),
    PUSH_QUIET_TIME("push.quietTime", "string"),
    PUSH_ALIAS("push.alias", "string"),
    PUSH_PROVIDER("push.provider", "string"),
    PUSH_ORIGIN("push.origin", "string"),
    PUSH_DISPLAYED("push.displayed", "long"),
    PUSH_RECEIVED("push.received", "long"),
    PUSH_OPENED("push.numOpened", "long"),
    LAST_PUSH_T("push.lastT", "long"),
    EXPERIENCE("experience", "string"),
    PLACE("place", "string"),
    ZONE("zone", "string"),
    BEACON("beacon", "string"),
    GROUP("group", "string"),
    PROXIMITY("proximity", "string"),
    RSSI("rssi", "int"),
    LAST_ACTION_T("action.lastT", "long"),
    LAST_SESSION_T("session.lastT", "long"),
    GEO_T("geo.timestamp", "long"),
    GEO_LATITUDE("geo.lat", "double"),
    GEO_LONGITUDE("geo.lon", "double"),
    GEO_ALTITUDE("geo.alt", "double"),
    GEO_ACCURACY("geo.accuracy", "double"),
    GEO_SPEED("geo.speed", "double"),
    GEO_HASH("geo.hash", "string"),
    GEO_BEARING("geo.bearing", "double"),
    GEO_SOURCE("geo.source", "string"),
    GEO_ISO_COUNTRY("geo.country", "string"),
    GEO_REGION("geo.region", "string"),
    GEO_COUNTY("geo.county", "string"),
    GEO_POSTAL_CODE("geo.postalCode", "string"),
    GEO_CITY("geo.city", "string"),
    GEO_CITY_AREA("geo.cityArea", "string"),
    GEO_STREET_ADDRESS("geo.street", "string"),
    APP_NAME("appName", "string"),
    APP_BUNDLE_ID("app.bundleId", "string"),
    APP_VENDOR_ID("app.vendorId", "string"),
    LOCAL_TIME_ZONE("ltz", "string"),
    CARRIER_COUNTRY("carrier.country", "string"),
    NETWORK_NAME("network.name", "string"),
    NETWORK_COUNTRY("network.country", "string"),
    WIFI_IP("wifi.ip", "string"),
    WIFI_NAME("wifi.name", "string"),
    CONNECTIVITY("connectivity", "string"),
    SUM_SESSION_LENGTHS("sumSessionLengths", "long"),
    TAGS("tags", "object"),
    INSTANCE_CLOUD_TAGS("cloud.tags", "object"),
    BEACONS("beacons", "object"),
    PLACES("places", "object"),
    /**
     * The key string need not echo the constant name: TOP_LOCATIONS is stored as "visits" and
     * BEACONS_VISIT below as "push.visits".
     */
    TOP_LOCATIONS("visits", "object"),
    BEACONS_VISIT("push.visits", "long"),
    BEACONS_PASSERSBY("bh.passersby", "long"),
    BEACONS_ACTIONS_SENT("bh.actionsSent", "long"),
    CUSTOM("custom", "object"),
    USER_EMAIL("user.email", "string"),
    /**
     * USER_BIRTH_DATE ("user.birthDay") and BIRTHDAY ("birthDay") are distinct keys; Event fills
     * only BIRTHDAY, from the instance's birth date.
     */
    USER_BIRTH_DATE("user.birthDay", "long"),
    USER_LOGGED_IN("user.logged", "bool"),
    USER_CLOUD_TAGS("user.cloud.tags", "object"),
    VISIT_DWELL_TIME("visit.dwellTime", "long"),
    AD_ID("adid", "string"),
    AD_TRACKING_ENABLED("ad.track", "bool"),
    DISPLAYED("displayed", "int"),
    TAG_NAME("tag", "string"),
    TAG_VALUE("tag_value", "double"),
    TAG_DELTA("tag_delta", "double"),
    INSTALL_REFERRER("install_referrer", "string"),
    DIGEST("digest", "string"),
    AB_TEST_GROUP("abTestGroup", "int"),
    TLM_VERSION("tlm.version", "double"),
    TLM_BATTERY_MVOLTS("tlm.batteryMv", "int"),
    TLM_PDU_COUNT("tlm.pduCount", "int"),
    TLM_UPTIME_MS("tlm.uptimeMs", "long"),
    TLM_TEMP_CELSIUS("tlm.tempCelsius", "double"),
    CRM_PROPERTIES("crmProperties", "object");


    /**
     * Key string returned by getName and type label returned by getDataType, both fixed per
     * constant when the enum is initialised.
     */
    private final String _name;
    private final String _datatype;

    public String getName() { return _name; }
    public String getDataType() { return _datatype; }

    Dimension(String name, String dataType) {
        _name = name;
        _datatype = dataType;
    }

}
