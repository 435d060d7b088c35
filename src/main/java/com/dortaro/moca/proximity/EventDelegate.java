/*
 * Fans each proximity event out to every registered EventListener, so the service talks to one
 * object while several listeners subscribe. Each listener call sits in its own try/catch, so an
 * exception is logged and the remaining listeners still run. handleCustomTrigger is the exception
 * to the fan-out: it returns the first answer it gets.
 */
package com.dortaro.moca.proximity;

import com.dortaro.moca.MOCABeacon;
import com.dortaro.moca.MOCAPlace;
import com.dortaro.moca.MOCAProximity;
import com.dortaro.moca.MOCAProximityService;
import com.dortaro.moca.MOCAZone;
import com.dortaro.moca.utils.logger.MLog;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class EventDelegate implements MOCAProximityService.EventListener {
    /**
     * The copy-on-write set ignores duplicate registrations and dispatches in insertion order.
     * Listeners can register or unregister during a dispatch without disturbing the iteration in
     * progress.
     */
    private Set<MOCAProximityService.EventListener> eventListeners;

    public EventDelegate() {
        this.eventListeners  = new CopyOnWriteArraySet<>();
    }

    /**
     * Adding the same listener twice has no effect, so it is still called once per event.
     */
    public void register(MOCAProximityService.EventListener listener) {
        eventListeners.add(listener);
    }

    /**
     * Removing a listener that was never registered does nothing.
     */
    public void unregister(MOCAProximityService.EventListener listener) {
        eventListeners.remove(listener);
    }

    /**
     * Only Exception is caught, so Errors still reach the caller. The log keeps only the message.
     */
    @Override
    public void didEnterRange(MOCABeacon beacon, MOCAProximity newProximity) {
        for (MOCAProximityService.EventListener listener : eventListeners) {
            try {
                listener.didEnterRange(beacon, newProximity);
            } catch (Exception ex) {
                MLog.e("Cannot call listener. Reason: " + ex.getMessage());
            }
        }
    }

    @Override
    public void didExitRange(MOCABeacon beacon) {
        for (MOCAProximityService.EventListener listener : eventListeners) {
            try {
                listener.didExitRange(beacon);
            } catch (Exception ex) {
                MLog.e("Cannot call listener. Reason: " + ex.getMessage());
            }
        }
    }

    @Override
    public void didBeaconProximityChange(MOCABeacon beacon, MOCAProximity oldProximity,
                                         MOCAProximity newProximity) {
        for (MOCAProximityService.EventListener listener : eventListeners) {
            try {
                listener.didBeaconProximityChange(beacon, oldProximity, newProximity);
            } catch (Exception ex) {
                MLog.e("Cannot call listener. Reason: " + ex.getMessage());
            }
        }
    }

    @Override
    public void didEnterPlace(MOCAPlace place) {
        for (MOCAProximityService.EventListener listener : eventListeners) {
            try {
                listener.didEnterPlace(place);
            } catch (Exception ex) {
                MLog.e("Cannot call listener. Reason: " + ex.getMessage());
            }
        }
    }

    @Override
    public void didExitPlace(MOCAPlace place) {
        for (MOCAProximityService.EventListener listener : eventListeners) {
            try {
                listener.didExitPlace(place);
            } catch (Exception ex) {
                MLog.e("Cannot call listener. Reason: " + ex.getMessage());
            }
        }
    }

    @Override
    public void didEnterZone(MOCAZone zone) {
        for (MOCAProximityService.EventListener listener : eventListeners) {
            try {
                listener.didEnterZone(zone);
            } catch (Exception ex) {
                MLog.e("Cannot call listener. Reason: " + ex.getMessage());
            }
        }
    }

    @Override
    public void didExitZone(MOCAZone zone) {
        for (MOCAProximityService.EventListener listener : eventListeners) {
            try {
                listener.didExitZone(zone);
            } catch (Exception ex) {
                MLog.e("Cannot call listener. Reason: " + ex.getMessage());
            }
        }
    }

    /**
     * Returns the result of the first listener that does not throw, true or false, and later
     * listeners are never asked. With no listeners, or when every listener throws, it returns
     * false.
     */
    @Override
    public boolean handleCustomTrigger(String triggerAction) {
        for (MOCAProximityService.EventListener listener : eventListeners) {
            try {
                return listener.handleCustomTrigger(triggerAction);
            } catch (Exception ex) {
                MLog.e("Cannot call listener. Reason: " + ex.getMessage());
            }
        }
        return false;
    }

    /**
     * The same list instance goes to every listener, so if it is mutable, a change made by one
     * listener is seen by the next.
     */
    @Override
    public void didLoadedBeaconsData(List<MOCABeacon> beaconList) {
        for (MOCAProximityService.EventListener listener : eventListeners) {
            try {
                listener.didLoadedBeaconsData(beaconList);
            } catch (Exception ex) {
                MLog.e("Cannot call listener. Reason: " + ex.getMessage());
            }
        }
    }
}
