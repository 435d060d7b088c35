/*
 * Turns a Content into a PlaylistDto ready to be stored. It decides whether the item is audio or
 * video from its streaming URL and stamps the item with the time it was added.
 */
package io.buildup.newplayer.mappers;

import io.buildup.broadcastingstations.mappers.Mapper;
import io.buildup.broadcastingstations.model.Content;
import io.buildup.newplayer.model.dto.PlaylistDto;

import java.util.ArrayList;
import java.util.Collection;

public class ContentToPlaylistDtoMapper extends Mapper<Content, PlaylistDto>{

    /**
     * Type labels stored in the DTO; the .mp3 suffix is the only thing that selects audio.
     */
    private static final String TYPE_VIDEO = "video";
    private static final String TYPE_AUDIO = "audio";
    private static final String TYPE_AUDIO_END = ".mp3";

    @Override
    public PlaylistDto map(Content content) {
        // Text comes from the content's name and detailText from its complementary text; null
        // strings become empty ones.
        return new PlaylistDto.Builder()
                .withText(content.getName() != null ? content.getName() : "")
                .withDetailText(content.getComplText() != null ? content.getComplText() : "")
                .withImage(content.getImage() != null ? content.getImage() : "")
                .withType(content.getStreamingAndroid() != null && content.getStreamingAndroid().endsWith(TYPE_AUDIO_END) ? TYPE_AUDIO : TYPE_VIDEO)
                .withFile(content.getStreamingAndroid())
                .withAdded(System.currentTimeMillis())
                .withContentUrl(content.getContentUrl() != null ? content.getContentUrl() : "")
                .build();
    }

    @Override
    public Content reverseMap(PlaylistDto playlistDto) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Collection<PlaylistDto> map(Collection<Content> contents) {
        // A null collection maps to an empty list
        if(contents != null){
            return super.map(contents);
        } else {
            return new ArrayList<>();
        }
    }
}
