/*
 * Builds the PlaylistItem that plays an ad, with the ad's first media file as its stream URL.
 * Without a station item, the entry gets a fixed ad label as title and ticker. Otherwise it copies
 * the station's title, artist, description, art and ticker.
 */
package io.buildup.ads.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.buildup.player.model.PlaylistItem;

public class ModelUtils {

    private static final String STRING_ADS = "Publicidad";
    private static final String STRING_TICKER_ADS = "Publicidad";

    @NonNull
    public static PlaylistItem getMediaFromAdXml(AdXml adXml, @Nullable PlaylistItem radioStationItem){

        // get(0) needs a non-empty media list; AudioAdService only passes on replies that hold one
        // file.
        PlaylistItem.Builder builder = PlaylistItem.Builder.playlistItem()
                .withStreamUrl(adXml.getMediaFiles().get(0));
        if (radioStationItem == null){
            return builder
                    .withTitle(STRING_ADS)
                    .withTicker(STRING_TICKER_ADS)
                    .build();
        }

        return builder
                .withTitle(radioStationItem.getTitle())
                .withArtist(radioStationItem.getArtist())
                .withDescription(radioStationItem.getDescription())
                .withBitmap(radioStationItem.getCoverArt())
                .withArtUrl(radioStationItem.getArtUrl())
                .withTicker(radioStationItem.getTicker())
                .build();

    }
}
