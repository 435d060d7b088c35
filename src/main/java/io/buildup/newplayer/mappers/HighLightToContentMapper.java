/*
 * Converts a HighLight into a Content in one direction, replacing null strings with empty ones.
 */
package io.buildup.newplayer.mappers;

import io.buildup.broadcastingstations.mappers.Mapper;
import io.buildup.broadcastingstations.model.Content;
import io.buildup.broadcastingstations.model.domain.HighLight;

public class HighLightToContentMapper extends Mapper<HighLight, Content> {
    @Override
    public Content map(HighLight highLight) {
        // The name comes from text and the complementary text from detailText. The one image fills
        // all three slots, and the file is passed through and may be null.
        return new Content.Builder()
                .withImage(highLight.getImage() != null ? highLight.getImage() : "")
                .withImage3(highLight.getImage() != null ? highLight.getImage() : "")
                .withImageCompl(highLight.getImage() != null ? highLight.getImage() : "")
                .withName(highLight.getText() != null ? highLight.getText() : "")
                .withComplText(highLight.getDetailText() != null ? highLight.getDetailText() : "")
                .withContentUrl(highLight.getContentUrl() != null ? highLight.getContentUrl() : "")
                .withDate(highLight.getDate() != null ? highLight.getDate() : "")
                .withStreamingAndroid(highLight.getFile())
                .build();
    }

    @Override
    public HighLight reverseMap(Content content) {
        throw new UnsupportedOperationException();
    }
}
