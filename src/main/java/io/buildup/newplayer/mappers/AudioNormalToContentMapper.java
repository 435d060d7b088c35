/*
 * Converts an AudioNormal into a Content in one direction; null strings become empty ones.
 */
package io.buildup.newplayer.mappers;

import io.buildup.broadcastingstations.mappers.Mapper;
import io.buildup.broadcastingstations.model.Content;
import io.buildup.broadcastingstations.model.domain.AudioNormal;

public class AudioNormalToContentMapper extends Mapper<AudioNormal, Content> {
    @Override
    public Content map(AudioNormal audioNormal) {
        // The name comes from detailText and the complementary text from text, the reverse of
        // HighLightToContentMapper. The single image fills all three image slots, and the file is
        // passed through and may be null.
        return new Content.Builder()
                .withImage(audioNormal.getImage() != null ? audioNormal.getImage() : "")
                .withImage3(audioNormal.getImage() != null ? audioNormal.getImage() : "")
                .withImageCompl(audioNormal.getImage() != null ? audioNormal.getImage() : "")
                .withName(audioNormal.getDetailText() != null ? audioNormal.getDetailText() : "")
                .withComplText(audioNormal.getText() != null ? audioNormal.getText() : "")
                .withContentUrl(audioNormal.getContentUrl() != null ? audioNormal.getContentUrl() : "")
                .withDate(audioNormal.getDate() != null ? audioNormal.getDate() : "")
                .withStreamingAndroid(audioNormal.getFile())
                .withContentUrl(audioNormal.getContentUrl() != null ? audioNormal.getContentUrl() : "")
                .build();
    }

    @Override
    public AudioNormal reverseMap(Content content) {
        throw new UnsupportedOperationException();
    }
}
