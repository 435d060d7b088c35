/*
 * Converts stored PlaylistDto entries into domain Playlist objects, copying every field as it is
 * with no null defaults.
 */
package io.buildup.newplayer.mappers;

import io.buildup.broadcastingstations.mappers.Mapper;
import io.buildup.newplayer.model.domain.Playlist;
import io.buildup.newplayer.model.dto.PlaylistDto;

import java.util.ArrayList;
import java.util.Collection;

public class PlaylistDtoToPlaylistMapper extends Mapper<PlaylistDto, Playlist> {
    @Override
    public Playlist map(PlaylistDto playlistDto) {
        // The argument order follows the Playlist constructor, so text comes before detailText.
        return new Playlist(
                playlistDto.getText(),
                playlistDto.getDetailText(),
                playlistDto.getType(),
                playlistDto.getImage(),
                playlistDto.getFile(),
                playlistDto.getAdded(),
                playlistDto.getContentUrl()
        );
    }

    @Override
    public PlaylistDto reverseMap(Playlist playlist) {
        throw new UnsupportedOperationException();
    }

    /**
     * Both a null and an empty input give a new empty ArrayList, so callers never receive null.
     */
    @Override
    public Collection<Playlist> map(Collection<PlaylistDto> playlistDtoCollection) {
        if( playlistDtoCollection != null && !playlistDtoCollection.isEmpty()){
            return super.map(playlistDtoCollection);
        }else{
            return new ArrayList<>();
        }
    }
}
