/*
 * Converts a Broadcast into a timeline Content in one direction, with null fields turned into
 * empty strings.
 */
package io.buildup.newplayer.mappers;

import io.buildup.broadcastingstations.mappers.Mapper;
import io.buildup.broadcastingstations.model.Broadcast;
import io.buildup.broadcastingstations.model.Content;

public class BroadcastToContentTimelineMapper extends Mapper<Broadcast, Content> {
    @Override
    public Content map(Broadcast broadcast) {
        // A present program id becomes its decimal string, for example 42 becomes "42", and a
        // missing one becomes "". Each image keeps its own slot. No streaming URL is set here.
        return new Content.Builder()
                .withId(broadcast.getProgramId() != null ? String.valueOf(broadcast.getProgramId()) : "")
                .withImage(broadcast.getImage() != null ? broadcast.getImage() : "")
                .withImage3(broadcast.getImage3() != null ? broadcast.getImage3() : "")
                .withImageCompl(broadcast.getImageCompl() != null ? broadcast.getImageCompl() : "")
                .withName(broadcast.getTitle() != null ? broadcast.getTitle() : "")
                .withNewsreader(broadcast.getHost() != null ? broadcast.getHost() : "")
                .withComplText(broadcast.getComplText() != null ? broadcast.getComplText() : "")
                .withHours(broadcast.getHours() != null ? broadcast.getHours() : "")
                .withDate(broadcast.getDate() != null ? broadcast.getDate() : "")
                .withProgramApiUrl(broadcast.getProgramApiUrl() != null ? broadcast.getProgramApiUrl() : "")
                .build();
    }

    @Override
    public Broadcast reverseMap(Content content) {
        throw new UnsupportedOperationException();
    }
}
