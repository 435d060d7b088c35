/*
 * Contract for a component that is initialized with a context and app key, starts and stops,
 * receives updated ProximityData with its Resolver, and reports to a settable listener.
 */
package com.dortaro.moca.proximity;

import com.dortaro.moca.MOCA;
import com.dortaro.moca.proximity.helpers.Resolver;

public interface ProximityDriver {
    void initialize(final MOCA.LibContext context, final String appKey);

    void start();
    void stop();

    boolean isRunning();
    void update(ProximityData proximityData, Resolver resolver);

    void setEventsListener(final ProximityEventListener listener);
    ProximityEventListener getEventsListener();
}
