/*
 * Static access points for the two timeline view factories. Each call allocates a new factory: one
 * produces TimelineRadioView and the other TimelineRadioDirectView.
 */
package io.buildup.newplayer.injector;

import buildup.factories.BindablePositionViewFactory;

import io.buildup.broadcastingstations.model.domain.TimelineRadio;
import io.buildup.newplayer.factories.TimelineRadioDirectViewFactory;
import io.buildup.newplayer.factories.TimelineRadioViewFactory;
import io.buildup.newplayer.model.TimelineRadioDirect;

public class ViewPlayerFactoryInjector {

    /**
     * BindableViewFactoryInjector places this factory first in its list.
     */
    public static BindablePositionViewFactory<TimelineRadio> TimelineRadioView() {
        return new TimelineRadioViewFactory();
    }

    public static BindablePositionViewFactory<TimelineRadioDirect> TimelineRadioDirectView() {
        return new TimelineRadioDirectViewFactory();
    }

}
