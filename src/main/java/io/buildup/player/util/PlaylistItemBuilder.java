/*
 * Merges a playlist item with an earlier item it is compared against, and builds advertisement
 * items. copyFrom returns `from` unchanged when there is no earlier item. When the titles differ,
 * it rebuilds from `createdFrom` with only the stream URL replaced. When they match, it builds
 * field by field from `from`. Both branches choose the URL through getValidStreamUrl.
 */
package io.buildup.player.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.buildup.player.model.PlaylistItem;

public class PlaylistItemBuilder {

    public static PlaylistItem copyFrom(@NonNull PlaylistItem from, @Nullable PlaylistItem createdFrom) {
        if (createdFrom == null) {
            return from;
        }

        // A null title in `from` counts as a mismatch.
        if (from.getTitle() == null || !from.getTitle().equals(createdFrom.getTitle())) {
            return PlaylistItem.Builder.playlistItem(createdFrom).withStreamUrl(getValidStreamUrl(from, createdFrom)).build();
        }

        // Titles match, so `from` supplies most fields. Cover art prefers `createdFrom`, a null
        // ticker falls back to `createdFrom`, and null text fields become empty strings.
        return PlaylistItem.Builder.playlistItem()
                .withTitle(from.getTitle())
                .withDescription(from.getDescription())
                .withTicker(from.getTicker() != null ? from.getTicker() : createdFrom.getTicker())
                .withBitmap(createdFrom.getCoverArt() != null ? createdFrom.getCoverArt() : from.getCoverArt())
                .withArtist(from.getArtist())
                .withStreamUrl(getValidStreamUrl(from, createdFrom))
                .withArtUrl(from.getArtUrl())
                .withArtistImage(from.getArtistImage())
                .withPresenterImage(from.getPresenterImage())
                .withIdProgram(from.getIdProgram())
                .withInitial(from.getInitial())
                .withEnd(from.getEnd())
                .withComplText(from.getComplText() != null ? from.getComplText() : "")
                .withHours(from.getHours() != null ? from.getHours() : "")
                .withDate(from.getDate() != null ? from.getDate() : "")
                .withProgramApiUrl(from.getProgramApiUrl() != null ? from.getProgramApiUrl() : "")
                .build();
    }

    /**
     * The advertisement item carries only the title, the stream URL and the fixed ticker.
     */
    public static PlaylistItem copyAds(@NonNull PlaylistItem from) {
        return PlaylistItem.Builder.playlistItem()
                .withTitle(from.getTitle())
                .withStreamUrl(from.getStreamUrl())
                .withTicker("Publicidad")
                .build();
    }

    // Falls back to the other item's URL when this one is missing or points to a playlist or mp3 file.
    private static String getValidStreamUrl(@NonNull PlaylistItem from, @NonNull PlaylistItem createdFrom) {
        String streamUrl;

        if ((streamUrl = from.getStreamUrl()) == null || streamUrl.endsWith("m3u") || streamUrl.endsWith(".mp3")) {
            streamUrl = createdFrom.getStreamUrl();
        }

        return streamUrl;
    }

}
