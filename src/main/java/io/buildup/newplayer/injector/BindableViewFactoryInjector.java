/*
 * Collects the view factories needed to render a radio timeline that mixes TimelineRadio and
 * TimelineRadioDirect items.
 */
package io.buildup.newplayer.injector;

import buildup.factories.BindablePositionViewFactory;

import java.util.ArrayList;
import java.util.List;

public class BindableViewFactoryInjector {

    /**
     * Each call returns a new mutable list with the TimelineRadio factory at index 0 and the
     * TimelineRadioDirect factory at index 1.
     */
    public static List<BindablePositionViewFactory> createViewsFactoryTimelineRadio(){
        List<BindablePositionViewFactory> factories = new ArrayList<>();
        factories.add(ViewPlayerFactoryInjector.TimelineRadioView());
        factories.add(ViewPlayerFactoryInjector.TimelineRadioDirectView());
        return factories;
    }

}
