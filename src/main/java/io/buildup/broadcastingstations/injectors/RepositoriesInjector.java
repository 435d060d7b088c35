/*
 * Keeps one in-memory instance each of the current streaming, playlist content and streaming list
 * repositories, and hands them out behind their interface types. State written through one caller
 * is therefore visible to every other caller.
 */
package io.buildup.broadcastingstations.injectors;

import io.buildup.broadcastingstations.repositories.CurrentPlaylistContentRepository;
import io.buildup.broadcastingstations.repositories.CurrentStreamingListRepository;
import io.buildup.broadcastingstations.repositories.CurrentStreamingRepository;
import io.buildup.broadcastingstations.repositories.InMemoryCurrentPlaylistContentRepository;
import io.buildup.broadcastingstations.repositories.InMemoryCurrentStreamingListRepository;
import io.buildup.broadcastingstations.repositories.InMemoryCurrentStreamingRepository;

public class RepositoriesInjector {

	/**
	 * Each instance is created once at class initialization; because the fields are final, each
	 * accessor returns the same object for as long as the class stays loaded.
	 */
	private static final InMemoryCurrentStreamingRepository IN_MEMORY_CURRENT_STREAMING_REPOSITORY = new InMemoryCurrentStreamingRepository();
	private static final InMemoryCurrentPlaylistContentRepository IN_MEMORY_CURRENT_PLAYLIST_CONTENT_REPOSITORY = new InMemoryCurrentPlaylistContentRepository();
    private static final InMemoryCurrentStreamingListRepository IN_MEMORY_CURRENT_STREAMING_LIST_REPOSITORY = new InMemoryCurrentStreamingListRepository();

    /**
     * Declared with the interface return type, so callers see only CurrentStreamingRepository and
     * not the in-memory implementation.
     */
    public static CurrentStreamingRepository inMemoryCurrentStreamingRepository() {
	  return IN_MEMORY_CURRENT_STREAMING_REPOSITORY;
	}

	public static CurrentPlaylistContentRepository inMemoryCurrentPlaylistContentRepository() {
		return IN_MEMORY_CURRENT_PLAYLIST_CONTENT_REPOSITORY;
	}

    public static CurrentStreamingListRepository InMemoryCurrentStreamingListRepository() {
        return IN_MEMORY_CURRENT_STREAMING_LIST_REPOSITORY;
    }
}
