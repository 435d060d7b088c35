/*
 * Access to one stored RadioStation plus a separate completion flag; the shown implementation's
 * clear removes only the station.
 */
package io.buildup.broadcastingstations.preferences;

import io.buildup.broadcastingstations.model.RadioStation;

public interface RadioStationLocalRepository {

    RadioStation getRadioStationLocal();

    void saveRadioStationLocal(RadioStation radioStation);

    void clearRadioStationLocal();

    boolean isCompleteRadioStationLocal();

    void saveCompleteRadioStationLocal(boolean isComplete);
}
