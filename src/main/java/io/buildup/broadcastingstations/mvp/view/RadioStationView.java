/*
 * Single callback asking the view to play a station's content.
 */
package io.buildup.broadcastingstations.mvp.view;

import io.buildup.broadcastingstations.model.Content;

public interface RadioStationView {

    public void playRadioStationMedia(Content content);
}
