/*
 * Extends the proximity service's event listener with callbacks to run a campaign by id and to
 * mark a beacon sighting's start and end.
 */
package com.dortaro.moca.proximity;

import com.dortaro.moca.MOCABeacon;
import com.dortaro.moca.MOCAProximityService;

public interface ProximityEventListener extends MOCAProximityService.EventListener {
    void onRunCampaign(final String campaignId);
    void didBeginSighting(final MOCABeacon beacon);
    void didEndSighting(final MOCABeacon beacon, final double totalMinutesInSpace);
}
