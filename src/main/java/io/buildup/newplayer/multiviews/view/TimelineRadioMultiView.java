/*
 * Declares the three display outcomes a timeline radio presenter can report, and supplies NO_OP, a
 * shared instance whose methods all do nothing, so holders of it ignore every result.
 */
package io.buildup.newplayer.multiviews.view;

import io.buildup.broadcastingstations.model.Content;

public interface TimelineRadioMultiView {

    void displayTimelineRadio(Content content, Object[]... data);

    void displayTimelineRadioNoData();

    void displayTimelineRadioFailure();

    TimelineRadioMultiView NO_OP = new TimelineRadioMultiView() {
        @Override
        public void displayTimelineRadio(Content content, Object[]... data) {
            // NO OP
        }

        @Override
        public void displayTimelineRadioNoData() {
            // NO OP
        }

        @Override
        public void displayTimelineRadioFailure() {
            // NO OP
        }


    };

}
