/*
 * Callback pair; failures carry the artist and title involved, possibly empty.
 */
package io.buildup.newplayer.data.fetchers.listeners;

public interface FetcherTrackInfoListener<T> {
    void onSuccess(T values);
    void onFailure(String artist, String title);
}
