package com.dortaro.moca;

import com.dortaro.moca.proximity.Action;

import java.util.List;

/**
 * Proximity service offered to the host app: beacons, places, campaign listeners and segments.
 */
public interface MOCAProximityService {

    /**
     * Proximity events: beacons ranged, places and zones entered or left, custom triggers.
     */
    interface EventListener {

        void didEnterRange(MOCABeacon beacon, MOCAProximity proximity);

        void didExitRange(MOCABeacon beacon);

        void didBeaconProximityChange(MOCABeacon beacon, MOCAProximity previous, MOCAProximity current);

        void didEnterPlace(MOCAPlace place);

        void didExitPlace(MOCAPlace place);

        void didEnterZone(MOCAZone zone);

        void didExitZone(MOCAZone zone);

        boolean handleCustomTrigger(String customTriggerName);

        void didLoadedBeaconsData(List<MOCABeacon> beacons);
    }

    /**
     * Campaign actions offered to the host first; returning true means the host handled it.
     */
    interface ActionListener {

        boolean displayNotificationAlert(MOCAAction action, String message);

        boolean playNotificationSound(MOCAAction action, String soundPath);

        boolean openUrl(MOCAAction action, String url);

        boolean playVideoFromUrl(MOCAAction action, String videoUrl);

        boolean displayImageFromUrl(MOCAAction action, String imageUrl);

        boolean showHtmlWithString(MOCAAction action, String htmlContent);

        boolean addTag(MOCAAction action, String tagName, String groupName);

        boolean displayPassFromUrl(MOCAAction action, String url);

        boolean performCustomAction(MOCAAction action, String customAction);
    }

    /**
     * Lets the host hold back a proximity action.
     */
    interface ActionFilter {

        boolean canDisplayProximityActionNow(Action action);
    }

    /**
     * Entering and leaving a group of regions.
     */
    interface LocationGroupListener {

        void didEnterGroup(MOCARegionGroup group, MOCARegion region);

        void didExitGroup(MOCARegionGroup group, MOCARegion region);
    }

    void setEventListener(EventListener eventListener);

    void setActionListener(ActionListener actionListener);

    ActionListener getActionListener();

    void setActionFilter(ActionFilter filter);

    ActionFilter getActionFilter();

    boolean getEnabled();

    void setEnabled(boolean enabled);

    List<MOCABeacon> getBeacons();

    List<MOCAPlace> getPlaces();

    boolean existsSegment(String segmentName);

    boolean acceptSegment(String segmentName);
}
