/*
 * Builds explicit intents for MusicService, each carrying one action string and, where needed,
 * extras under fixed keys: the track in extraTrackInfo, a delay in extraDelay and a seek position
 * in extraSeekToMs. The service has to read these same action strings and keys.
 * PlaybackControlsFragment also writes extraDelay directly, so renaming any of them must be done
 * on both sides.
 */
package io.buildup.player.util;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import io.buildup.player.MusicService;
import io.buildup.player.model.PlaylistItem;

/**
 * Encapsulates intent creation for music player actions
 */
public class MusicServiceIntentGenerator {

    /**
     * Play with a track and a delay in milliseconds; the bare overload below sends play with no
     * extras.
     */
    public static Intent playIntent(final Context context, final PlaylistItem track, final int delayMs) {
        final Intent intent = playIntent(context);
        addTrackInfo(intent, track);
        addDelay(intent, delayMs);
        return intent;
    }

    public static Intent playIntent(final Context context) {
        return musicServiceWithAction(context, "io.buildup.player.action.PLAY");
    }

    public static Intent pauseIntent(final Context context) {
        return musicServiceWithAction(context, "io.buildup.player.action.PAUSE");
    }

    public static Intent killIntent(final Context context) {
        return musicServiceWithAction(context, "io.buildup.player.action.KILL");
    }

    public static Intent stopIntent(final Context context) {
        return musicServiceWithAction(context, "io.buildup.player.action.STOP");
    }

    /**
     * The playlist add and remove intents send the item itself, while initialize and clear carry
     * no extras.
     */
    public static Intent addToPlaylist(final Context context, final PlaylistItem item) {
        Intent intent = musicServiceWithAction(context, "io.buildup.player.action.ADD_TO_PLAYLIST");
        addTrackInfo(intent, item);
        return intent;
    }

    public static Intent initializePlaylist(final Context context) {
        return musicServiceWithAction(context, "io.buildup.player.action.INITIALIZE_PLAYLIST");
    }

    public static Intent removeFromPlaylist(final Context context, final PlaylistItem item) {
        Intent intent = musicServiceWithAction(context, "io.buildup.player.action.REMOVE_FROM_PLAYLIST");
        addTrackInfo(intent, item);
        return intent;
    }

    public static Intent clearPlaylist(final Context context) {
        return musicServiceWithAction(context, "io.buildup.player.action.CLEAR_PLAYLIST");
    }

    /**
     * The ad, add, add-in-pause and notification intents differ only in action; all four attach
     * the track.
     */
    public static Intent addAdsTrackIntent(final Context context, final PlaylistItem trackInfo) {
        Intent intent = musicServiceWithAction(context, "io.buildup.player.action.ADD_ADS_TRACK");
        addTrackInfo(intent, trackInfo);
        return intent;
    }

    public static Intent addTrackIntent(final Context context, final PlaylistItem trackInfo) {
        Intent intent = musicServiceWithAction(context, "io.buildup.player.action.ADD_TRACK");
        addTrackInfo(intent, trackInfo);
        return intent;
    }

    public static Intent addTrackInPauseIntent(final Context context, final PlaylistItem trackInfo) {
        Intent intent = musicServiceWithAction(context, "io.buildup.player.action.ADD_TRACK_IN_PAUSE");
        addTrackInfo(intent, trackInfo);
        return intent;
    }

    public static Intent updateNotificationIntent(final Context context, final PlaylistItem trackInfo) {
        Intent intent = musicServiceWithAction(context, "io.buildup.player.action.UPDATE_NOTIFICATION");
        addTrackInfo(intent, trackInfo);
        return intent;
    }

    @NonNull
    private static  Intent musicServiceWithAction(final Context context, final String action) {
        // Naming the service class makes the intent explicit, so delivery does not depend on
        // intent filters.
        Intent intent = new Intent(context, MusicService.class);
        intent.setAction(action);
        return intent;
    }

    private static void addTrackInfo(final Intent intent, final PlaylistItem trackInfo) {
        // A null track is stored as a null extra rather than skipped.
        intent.putExtra("extraTrackInfo", trackInfo);
    }

    private static void addDelay(final Intent intent, final int ms) {
        // Stored as an int; PlaybackControlsFragment.addMedia also writes an int under the same
        // key.
        intent.putExtra("extraDelay", ms);
    }

    public static Intent seekToIntent(final Context context, final long position) {
        Intent intent = musicServiceWithAction(context, "io.buildup.player.action.SEEK_TO");
        addSeekToMs(intent, position);
        return intent;
    }

    private static void addSeekToMs(final Intent intent, final long ms) {
        // Stored as a long, so the value must be read back as a long.
        intent.putExtra("extraSeekToMs", ms);
    }

    /**
     * These last two intents carry only an action.
     */
    public static Intent returnToDirectIntent(final Context context) {
        return musicServiceWithAction(context, "io.buildup.player.action.RETURN_TO_DIRECT");
    }

    public static Intent currentPositionToIntent(final Context context){
        return musicServiceWithAction(context, "io.buildup.player.action.PLAYBACK_CURRENT_TIME");
    }
}
