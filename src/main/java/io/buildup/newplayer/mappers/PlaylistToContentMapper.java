/*
 * Converts domain Playlist entries into Content for display. It can also find the Content for the
 * item the player reports by matching that item's title against the playlist texts.
 */
package io.buildup.newplayer.mappers;

import io.buildup.broadcastingstations.mappers.Mapper;
import io.buildup.broadcastingstations.model.Content;
import io.buildup.newplayer.model.domain.Playlist;
import io.buildup.player.model.PlaylistItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PlaylistToContentMapper extends Mapper<Playlist, Content> {
    @Override
    public Content map(Playlist playlist) {
        // Null strings become ""; the image fills all three slots, and the file is passed through
        // and may be null.
        return new Content.Builder()
                .withImage(playlist.getImage() != null ? playlist.getImage() : "")
                .withImage3(playlist.getImage() != null ? playlist.getImage() : "")
                .withImageCompl(playlist.getImage() != null ? playlist.getImage() : "")
                .withName(playlist.getText() != null ? playlist.getText() : "")
                .withComplText(playlist.getDetailText() != null ? playlist.getDetailText() : "")
                .withContentUrl(playlist.getContentUrl() != null ? playlist.getContentUrl() : "")
                .withStreamingAndroid(playlist.getFile())
                .build();
    }

    @Override
    public Playlist reverseMap(Content content) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Collection<Content> map(Collection<Playlist> playlistCollection) {
        // A null collection gives a new empty list.
        if( playlistCollection != null){
            return super.map(playlistCollection);
        }else{
            return new ArrayList<>();
        }
    }

    /**
     * Scans in order and maps the first entry whose text equals the player item's title, so when
     * texts repeat the first one wins. It returns null when nothing matches, and an entry with
     * null text throws NullPointerException.
     */
    public Content contentFromPlaylistFromExoplayer(PlaylistItem playlistFromExoplayer, List<Playlist> playlist){
        for (Playlist pl: playlist) {
            if(pl.getText().equals(playlistFromExoplayer.getTitle())){
               return map(pl);
            }
        }
        return null;
    }
}
