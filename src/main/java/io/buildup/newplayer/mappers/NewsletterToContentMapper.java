/*
 * Converts a domain Newsletter into a Content in one direction.
 */
package io.buildup.newplayer.mappers;

import io.buildup.broadcastingstations.mappers.Mapper;
import io.buildup.broadcastingstations.model.Content;
import io.buildup.newplayer.model.domain.Newsletter;

public class NewsletterToContentMapper extends Mapper<Newsletter, Content> {
    @Override
    public Content map(Newsletter newsletter) {
        // No null defaults are applied here, so nulls pass through. The subtitle fills both the
        // newsreader and the complementary text, and the image fills all three slots.
        return new Content.Builder()
                .withImage(newsletter.getImage())
                .withImage3(newsletter.getImage())
                .withImageCompl(newsletter.getImage())
                .withName(newsletter.getTitle())
                .withNewsreader(newsletter.getSubtitle())
                .withComplText(newsletter.getSubtitle())
                .withContentUrl(newsletter.getContentUrl())
                .withStreamingAndroid(newsletter.getUrl())
                .build();
    }

    @Override
    public Newsletter reverseMap(Content content) {
        throw new UnsupportedOperationException();
    }
}
