/*
 * Contract for the store of playlist items and stream contents the player works with: a current
 * playlist and content, playlists looked up by title, and contents looked up by key or listed in
 * full or in the order they were added.
 */
package io.buildup.broadcastingstations.repositories;

import io.buildup.broadcastingstations.model.Content;
import io.buildup.player.model.PlaylistItem;

import java.util.List;

public interface CurrentPlaylistContentRepository {
    void setCurrentPlaylist(PlaylistItem playlistItem);

    void addPlaylist(PlaylistItem playlistItem);

    void removePlaylist(PlaylistItem playlistItem);

    void addContent(Content content);

    void removeContent(Content content);

    void setCurrentContent(Content content);

    void clearPlaylists();

    void clearContents();

    PlaylistItem getPlaylist(String title);

    PlaylistItem getCurrentPlaylist();

    Content getCurrentContent();

    Content getContent(String stream);

    List<Content> getAllContents();

    List<Content> getAllContentsByAdded();

}
