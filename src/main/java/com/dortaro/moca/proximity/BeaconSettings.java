/*
 * Holds a beacon's radio and device settings parsed from a JSON object. fromJson is the only
 * writer: it builds an empty instance and fills each field through private setters, so callers can
 * only read the values through the getters. Numeric settings stay null when their key is missing
 * or JSON null. Text settings take whatever optString returns.
 */
package com.dortaro.moca.proximity;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
@Deprecated
public class BeaconSettings {
    /**
     * JSON property names read by fromJson. Changing one changes which property of the incoming
     * object fills the matching field.
     */
    private static final String MOCA_BS_TX_POWER_KEY = "powerLevel";
    private static final String MOCA_BS_BATTERY_LEVEL_KEY = "batteryLevel";
    private static final String MOCA_BS_PASSWORD_KEY = "password";
    private static final String MOCA_BS_ADV_INTERVAL_MS_KEY = "advertisingIntervalMs";
    private static final String MOCA_BS_IMMEDIATE_RSSI_KEY = "immediateRSSI";
    private static final String MOCA_BS_IMMEDIATE_INTERVAL_MS_KEY = "immediateIntervalMs";
    private static final String MOCA_BS_ARRIVAL_RSSI_KEY = "arrivalRSSI";
    private static final String MOCA_BS_ARRIVAL_INTERVAL_MS_KEY = "arrivalIntervalMs";
    private static final String MOCA_BS_DEPARTURE_RSSI_KEY = "departureRSSI";
    private static final String MOCA_BS_DEPARTURE_INTERVAL_MS_KEY = "departureIntervalMs";
    private static final String MOCA_BS_MANUFACTURER_KEY = "manufacturer";
    private static final String MOCA_BS_MODEL_KEY = "model";
    private static final String MOCA_BS_FIRMWARE_REVISION_KEY = "firmwareRevision";
    private static final String MOCA_BS_HARDWARE_REVISION_KEY = "hardwareRevision";

    /**
     * Boxed types let null mean that the setting was absent from the JSON, which a primitive
     * default such as 0 could not express.
     */
    private Double _txPower;
    private Integer _advertisingIntervalMs;
    private String _password;
    private Double _immediateRSSI;
    private Integer _immediateIntervalMs;
    private Double _arrivalRSSI;
    private Integer _arrivalIntervalMs;
    private Double _departureRSSI;
    private Integer _departureIntervalMs;
    private String _manufacturer;
    private String _model;
    private String _firmwareRevision;
    private String _hardwareRevision;
    private Double _batteryLevel;

    /**
     * Null when batteryLevel was absent or JSON null in the parsed object.
     */
    public Double getBatteryLevel() {
        return _batteryLevel;
    }

    /**
     * Setters are private, so only fromJson can fill an instance.
     */
    private void setBatteryLevel(Double batteryLevel) {
        this._batteryLevel = batteryLevel;
    }

    /**
     * Empty rather than null when the key was absent, because fromJson fills this field with
     * optString.
     */
    public String getPassword() {
        return _password;
    }

    private void setPassword(String password) {
        this._password = password;
    }

    /**
     * Null when advertisingIntervalMs was absent, so unboxing the result into an int would throw.
     */
    public Integer getAdvertisingIntervalMs() {
        return _advertisingIntervalMs;
    }

    private void setAdvertisingIntervalMs(Integer advertisingIntervalMs) {
        this._advertisingIntervalMs = advertisingIntervalMs;
    }

    public Double getTxPower() {
        return _txPower;
    }

    private void setTxPower(Double txPower) {
        this._txPower = txPower;
    }

    /**
     * Null unless immediateRSSI held a number. The arrival and departure getters below follow the
     * same rule.
     */
    public Double getImmediateRSSI() {
        return _immediateRSSI;
    }

    private void setImmediateRSSI(Double immediateRSSI) {
        this._immediateRSSI = immediateRSSI;
    }

    public Integer getImmediateIntervalMs() {
        return _immediateIntervalMs;
    }

    private void setImmediateIntervalMs(Integer immediateIntervalMs) {
        this._immediateIntervalMs = immediateIntervalMs;
    }

    public Double getArrivalRSSI() {
        return _arrivalRSSI;
    }

    private void setArrivalRSSI(Double arrivalRSSI) {
        this._arrivalRSSI = arrivalRSSI;
    }

    public Integer getArrivalIntervalMs() {
        return _arrivalIntervalMs;
    }

    private void setArrivalIntervalMs(Integer arrivalIntervalMs) {
        this._arrivalIntervalMs = arrivalIntervalMs;
    }

    public Double getDepartureRSSI() {
        return _departureRSSI;
    }

    private void setDepartureRSSI(Double departureRSSI) {
        this._departureRSSI = departureRSSI;
    }

    public Integer getDepartureIntervalMs() {
        return _departureIntervalMs;
    }

    private void setDepartureIntervalMs(Integer departureIntervalMs) {
        this._departureIntervalMs = departureIntervalMs;
    }

    /**
     * Like the other text getters, returns an empty string when manufacturer was absent.
     */
    public String getManufacturer() {
        return _manufacturer;
    }

    private void setManufacturer(String manufacturer) {
        this._manufacturer = manufacturer;
    }

    public String getModel() {
        return _model;
    }

    private void setModel(String model) {
        this._model = model;
    }

    public String getFirmwareRevision() {
        return _firmwareRevision;
    }

    private void setFirmwareRevision(String firmwareRevision) {
        this._firmwareRevision = firmwareRevision;
    }

    public String getHardwareRevision() {
        return _hardwareRevision;
    }

    private void setHardwareRevision(String hardwareRevision) {
        this._hardwareRevision = hardwareRevision;
    }

    /**
     * Each numeric key is guarded by isNull, which is true both for an absent key and for an
     * explicit JSON null. A present value that is not a number makes getDouble or getInt throw
     * JSONException. The exception propagates, so no partly filled result is returned.
     */
    public static BeaconSettings fromJson(JSONObject jsonObject) throws JSONException {
        BeaconSettings result = new BeaconSettings();

        String TX_POWER_KEY = MOCA_BS_TX_POWER_KEY;
        if (!jsonObject.isNull(TX_POWER_KEY))
            result.setTxPower(jsonObject.getDouble(TX_POWER_KEY));


        // The three RSSI thresholds are read as doubles, while their matching intervals below are
        // read as ints.
        String IMMEDIATE_RSSI_KEY = MOCA_BS_IMMEDIATE_RSSI_KEY;
        if (!jsonObject.isNull(IMMEDIATE_RSSI_KEY)) {
            result.setImmediateRSSI(jsonObject.getDouble(IMMEDIATE_RSSI_KEY));
        }

        String ARRIVAL_RSSI_KEY = MOCA_BS_ARRIVAL_RSSI_KEY;
        if (!jsonObject.isNull(ARRIVAL_RSSI_KEY)) {
            result.setArrivalRSSI(jsonObject.getDouble(ARRIVAL_RSSI_KEY));
        }

        String DEPARTURE_RSSI_KEY = MOCA_BS_DEPARTURE_RSSI_KEY;
        if (!jsonObject.isNull(DEPARTURE_RSSI_KEY)) {
            result.setDepartureRSSI(jsonObject.getDouble(DEPARTURE_RSSI_KEY));
        }

        String TX_POWER_KEY2 = MOCA_BS_TX_POWER_KEY;
        if (!jsonObject.isNull(TX_POWER_KEY2)) {
            result.setTxPower(jsonObject.getDouble(TX_POWER_KEY2));
        }

        String TX_POWER_KEY3 = MOCA_BS_TX_POWER_KEY;
        if (!jsonObject.isNull(TX_POWER_KEY3)) {
            result.setTxPower(jsonObject.getDouble(TX_POWER_KEY3));
        }

        // Interval values go through getInt into Integer fields. A missing key leaves the field
        // null.
        String ADV_INTERVAL_KEY = MOCA_BS_ADV_INTERVAL_MS_KEY;
        if (!jsonObject.isNull(ADV_INTERVAL_KEY)) {
            result.setAdvertisingIntervalMs(jsonObject.getInt(ADV_INTERVAL_KEY));
        }

        String IMMEDIATE_INTERVAL_KEY = MOCA_BS_IMMEDIATE_INTERVAL_MS_KEY;
        if (!jsonObject.isNull(IMMEDIATE_INTERVAL_KEY)) {
            result.setImmediateIntervalMs(jsonObject.getInt(IMMEDIATE_INTERVAL_KEY));
        }

        String ARRIVAL_INTERVAL_KEY = MOCA_BS_ARRIVAL_INTERVAL_MS_KEY;
        if (!jsonObject.isNull(ARRIVAL_INTERVAL_KEY)) {
            result.setArrivalIntervalMs(jsonObject.getInt(ARRIVAL_INTERVAL_KEY));
        }

        String DEPARTURE_INTERVAL_KEY = MOCA_BS_DEPARTURE_INTERVAL_MS_KEY;
        if (!jsonObject.isNull(DEPARTURE_INTERVAL_KEY)) {
            result.setDepartureIntervalMs(jsonObject.getInt(DEPARTURE_INTERVAL_KEY));
        }

        // The five text fields use optString with no isNull guard, so a missing key gives an empty
        // string instead of null. Callers should not rely on null to detect that one of these five
        // was absent.
        String PASSWORD_KEY = MOCA_BS_PASSWORD_KEY;
        result.setPassword(jsonObject.optString(PASSWORD_KEY));

        String MANUFACTURER_KEY = MOCA_BS_MANUFACTURER_KEY;
        result.setManufacturer(jsonObject.optString(MANUFACTURER_KEY));

        String MODEL_KEY = MOCA_BS_MODEL_KEY;
        result.setModel(jsonObject.optString(MODEL_KEY));

        String FIRMWARE_KEY = MOCA_BS_FIRMWARE_REVISION_KEY;
        result.setFirmwareRevision(jsonObject.optString(FIRMWARE_KEY));

        String HARDWARE_KEY = MOCA_BS_HARDWARE_REVISION_KEY;
        result.setHardwareRevision(jsonObject.optString(HARDWARE_KEY));

        // Each key is read on its own, so the order of these blocks does not change the result.
        String BATTERY_LEVEL_KEY = MOCA_BS_BATTERY_LEVEL_KEY;
        if (!jsonObject.isNull(BATTERY_LEVEL_KEY)) {
            result.setBatteryLevel(jsonObject.getDouble(BATTERY_LEVEL_KEY));
        }

        return result;
    }
}
