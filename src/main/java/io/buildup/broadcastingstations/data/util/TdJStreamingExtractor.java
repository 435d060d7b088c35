package io.buildup.broadcastingstations.data.util;

import android.support.annotation.Nullable;

import io.buildup.broadcastingstations.injectors.RepositoriesInjector;
import io.buildup.broadcastingstations.model.Broadcast;
import io.buildup.broadcastingstations.model.Content;
import io.buildup.broadcastingstations.model.Streams;
import io.buildup.broadcastingstations.repositories.CurrentStreamingRepository;
import io.buildup.player.model.PlaylistItem;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Resolves the current stream for the player and caches it in the shared in-memory
 * CurrentStreamingRepository. extract(Streams.List) splits broadcasts into a main stream and
 * alternatives stored in a field, and extractAll copies that field. Callers must therefore invoke
 * extract(Streams.List) before extractAll on the same object. The main stream falls back from
 * antenna to default to a built default. The list overload prefers a still-matching cached stream,
 * and the current playlist is dropped when its title no longer names any stream.
 */
public class TdJStreamingExtractor implements StreamingExtractor {

    private static final String STREAMS_SPORTS = "TY_SPORTS";
    /**
     * Shared store written by both extract overloads; the list overload consults it before
     * choosing.
     */
    private final CurrentStreamingRepository streamingRepository =
            RepositoriesInjector.inMemoryCurrentStreamingRepository();
    /**
     * Null until the first extract(Streams.List); each call replaces it, keeping insertion order
     * without duplicates.
     */
    private Set<Content> alternativeStreams;

    @Nullable
    @Override
    public Content extract(List<Content> contents) {
        if (contents.isEmpty()) {
            return null;
        }

        // These checks happen per item. A cached broadcast-station stream is returned on the first
        // iteration. A cached stream whose id is non-null and equals some item's id is returned at
        // that item. In both cases the repository is not written again.
        Content cachedStream = streamingRepository.getStream();
        Content content = null;
        for (Content item : contents) {
            if (cachedStream != null) {
                if (BROADCAST_STATION.equals(cachedStream.getType())) {
                    return cachedStream;
                }

                if (cachedStream.getId() != null && cachedStream.getId().equals(item.getId())) {
                    return cachedStream;
                }
            }

            // Each later qualifying antenna item replaces the earlier one, so the last antenna
            // item that is not the default player is chosen.
            if (ANTENA_TYPE.equals(item.getType()) && !item.isDefaultPlayer()) {
                content = item;
            }
        }

        if (content == null) {
            // Safe to index because the empty case returned null above; used when no antenna item
            // qualified.
            content = contents.get(0);
        }

        streamingRepository.saveStream(content);
        return content;
    }

    @Override
    public Content extract(Streams.List streamsList) {
        alternativeStreams = new LinkedHashSet<>();
        Content antenaContent = null;
        Content defaultContent = null;
        for (Streams streams : streamsList) {
            for (Broadcast broadcast : streams.getBroadcasts()) {
                // Order matters: a broadcast that is both default and antenna is taken as default;
                // repeated defaults or antennas keep the last.
                if (broadcast.isDefault()) {
                    defaultContent = Content.Builder.contentBroadcast(streams, broadcast)
                            .build();
                } else if (broadcast.isAtenna()) {
                    antenaContent = Content.Builder.contentBroadcast(streams, broadcast)
                            .build();
                } else {
                    alternativeStreams.add(Content.Builder.contentBroadcast(streams, broadcast)
                            .build());
                }
            }
        }

        // Antenna beats default, and a built default covers a list with neither, so the result is
        // never null.
        if (antenaContent == null) {
            if (defaultContent != null) {
                antenaContent = defaultContent;
            } else {
                antenaContent = Content.Builder.defaultContent().build();
            }
        }

        // Uses the alternatives just collected, so the playlist check sees the same streams the
        // caller will get from extractAll.
        checkIfMainPlaylistExists(antenaContent, alternativeStreams);
        streamingRepository.saveStream(antenaContent);
        return antenaContent;
    }

    @Override
    public List<Content> extractAll(Streams.List streamsList) {
        // Reads the field set by the last extract(Streams.List) rather than the argument passed
        // in.
        List<Content> extract = new ArrayList<>(alternativeStreams);

        return extract;
    }

    private void checkIfMainPlaylistExists(Content item, Set<Content> alternativeStreams) {
        PlaylistItem currentPlaylist = RepositoriesInjector.inMemoryCurrentPlaylistContentRepository()
                .getCurrentPlaylist();
        if (currentPlaylist != null) {
            boolean mainPlaylistExistsInAlternativeStreams = false;
            for (Content c : alternativeStreams) {
                if (c.getName().equals(currentPlaylist.getTitle())) {
                    mainPlaylistExistsInAlternativeStreams = true;
                    break;
                }
            }

            // The playlist is cleared only when its title matches neither an alternative's name
            // nor the main stream's name.
            if (!mainPlaylistExistsInAlternativeStreams &&
                    !currentPlaylist.getTitle().equals(item.getName())) {
                RepositoriesInjector.inMemoryCurrentPlaylistContentRepository()
                        .setCurrentPlaylist(null);
            }
        }
    }
}
