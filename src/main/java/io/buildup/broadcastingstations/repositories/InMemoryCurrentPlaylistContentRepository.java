/*
 * Keeps playlists and contents in memory. Playlists sit in a map keyed by title. Contents sit both
 * in a map keyed by name and in a list kept in the order they were added. Nothing here is
 * synchronized.
 */
package io.buildup.broadcastingstations.repositories;

import io.buildup.broadcastingstations.model.Content;
import io.buildup.player.model.PlaylistItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InMemoryCurrentPlaylistContentRepository implements CurrentPlaylistContentRepository {
    private PlaylistItem currentPlaylist = null;
    private Content currentContent = null;
    /**
     * Adding a playlist whose title already exists replaces the old one.
     */
    private Map<String, PlaylistItem> mapPlaylist = new HashMap<String,PlaylistItem>();
    /**
     * Keyed by Content.getName, so getContent looks a content up by name even though its parameter
     * is called stream.
     */
    private Map<String, Content> mapContent = new HashMap<String,Content>();
    private List<Content> contentsOrderByAdded = new ArrayList<>();

    @Override
    public void addPlaylist(PlaylistItem item) {
        mapPlaylist.put(item.getTitle(), item);
    }

    @Override
    public void removePlaylist(PlaylistItem item) {
        // Playlists are keyed by title
        mapPlaylist.remove(item == null ? null : item.getTitle());
    }

    @Override
    public void setCurrentPlaylist(PlaylistItem item) {
        currentPlaylist = item;
    }

    @Override
    public void addContent(Content content) {
        mapContent.put(content.getName(), content);
        // The list rejects duplicates by equals, while the map keeps only the last content per
        // name, so two unequal contents sharing a name both stay in the list.
        if (!contentsOrderByAdded.contains(content)) {
            contentsOrderByAdded.add(content);
        }
    }

    @Override
    public void removeContent(Content content) {
        // Only the ordered list changes; the name map keeps the entry, so getContent and
        // getAllContents still return it.
        contentsOrderByAdded.remove(content);
    }

    @Override
    public void setCurrentContent(Content content) {
        currentContent = content;
    }

    @Override
    public void clearPlaylists() {
        mapPlaylist.clear();
    }

    @Override
    public void clearContents() {
        mapContent.clear();
        contentsOrderByAdded.clear();
    }

    @Override
    public PlaylistItem getPlaylist(String title) {
        return mapPlaylist.get(title);
    }

    @Override
    public PlaylistItem getCurrentPlaylist() {
        return currentPlaylist;
    }

    @Override
    public Content getCurrentContent() {
        return currentContent;
    }

    @Override
    public Content getContent(String stream) {
        return mapContent.get(stream);
    }

    @Override
    public List<Content> getAllContents() {
        // new ArrayList is to guarantee no external changes
        return new ArrayList<>(mapContent.values());
    }

    @Override
    public List<Content> getAllContentsByAdded() {
        // Returns the live list, not a copy, so changes a caller makes reach the repository.
        return contentsOrderByAdded;
    }
}
