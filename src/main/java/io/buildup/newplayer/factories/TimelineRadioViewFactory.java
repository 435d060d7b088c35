/*
 * Supplies the row view for TimelineRadio items: every create call returns a freshly built
 * TimelineRadioView tied to the Context it receives.
 */
package io.buildup.newplayer.factories;

import android.content.Context;

import buildup.factories.BindablePositionViewFactory;
import buildup.mvp.BindablePositionView;

import io.buildup.broadcastingstations.model.domain.TimelineRadio;
import io.buildup.newplayer.ui.bindables.TimelineRadioView;

public class TimelineRadioViewFactory implements BindablePositionViewFactory<TimelineRadio> {
    @Override
    public BindablePositionView<TimelineRadio> create(Context context) {
        return new TimelineRadioView(context);
    }
}
