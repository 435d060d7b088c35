/*
 * Read and write access to one stored RadioStation; the SharedPreferences class in this package
 * implements it.
 */
package io.buildup.broadcastingstations.preferences;

import io.buildup.broadcastingstations.model.RadioStation;

public interface RadioStationLocalNewsRepository {

    RadioStation getRadioStationLocalNews();

    void saveRadioStationLocalNews(RadioStation radioStation);
}
