/*
 * Supplies the row view for TimelineRadioDirect items: each create call builds a new
 * TimelineRadioDirectView on the given Context, so no view is reused between calls.
 */
package io.buildup.newplayer.factories;

import android.content.Context;

import buildup.factories.BindablePositionViewFactory;
import buildup.mvp.BindablePositionView;

import io.buildup.newplayer.model.TimelineRadioDirect;
import io.buildup.newplayer.ui.bindables.TimelineRadioDirectView;

public class TimelineRadioDirectViewFactory implements BindablePositionViewFactory<TimelineRadioDirect> {
    @Override
    public BindablePositionView<TimelineRadioDirect> create(Context context) {
        return new TimelineRadioDirectView(context);
    }
}
