/*
 * Builds the media notification that MusicService shows, from the item now playing and its cover
 * bitmap. Every action and the tap target are PendingIntents that start MusicService with one of
 * its action strings, so the service itself handles play, pause, close and opening the player.
 * Each call to updateNotification builds a fresh Notification, reading MusicService.PLAYER_STATE
 * at that moment.
 */
package io.buildup.player;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;

import io.buildup.player.model.PlaylistItem;
import io.buildup.player.streamingplayer.PlayerState;

/**
 * Builds MusicService's media notification for the item now playing: its title and artist, the
 * cover art, a play or pause action that follows MusicService.PLAYER_STATE, and a close action.
 * Tapping it opens the player.
 */
public class PlayerNotificationManager {

    private final MusicService service;
    private final int notificationId;

    public PlayerNotificationManager(MusicService service, int notificationId) {
        this.service = service;
        this.notificationId = notificationId;
    }

    public Notification updateNotification(PlaylistItem nowPlaying, Bitmap art) {
        // Read once so that the ongoing flag, the toggle icon and its label all agree within one
        // notification.
        final boolean playing = MusicService.PLAYER_STATE == PlayerState.PLAYING;
        // Ongoing only while playing, so a paused notification can be swiped away; the compact
        // view shows actions 0 and 1, the toggle and the close, in the order they are added.
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(service, MusicService.CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_play_small)
                .setLargeIcon(art)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(playing)
                .setContentIntent(serviceIntent(MusicService.ACTION_OPEN_PLAYER))
                .addAction(playing ? R.drawable.ic_pause_small : R.drawable.ic_play_small,
                        service.getString(playing ? R.string.player_notification_pause : R.string.player_notification_play),
                        serviceIntent(MusicService.ACTION_TOGGLE_PLAYBACK))
                .addAction(R.drawable.ic_close_player, service.getString(R.string.player_notification_close),
                        serviceIntent(MusicService.ACTION_KILL))
                .setStyle(new android.support.v4.media.app.NotificationCompat.MediaStyle()
                        .setMediaSession(service.getMediaSessionToken())
                        .setShowActionsInCompactView(0, 1));
        // With no item the notification is still built, with art and actions but no title, text or
        // subtext.
        if (nowPlaying != null) {
            builder.setContentTitle(nowPlaying.getTitle())
                    .setContentText(nowPlaying.getArtist())
                    .setSubText(nowPlaying.getTicker());
        }
        return builder.build();
    }

    public NotificationManager getNotificationManager() {
        return (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private PendingIntent serviceIntent(String action) {
        final Intent intent = new Intent(service, MusicService.class).setAction(action);
        // Every PendingIntent uses the same request code, so they differ only by their action
        // string; FLAG_UPDATE_CURRENT reuses an existing one with that action and refreshes its
        // extras.
        return PendingIntent.getService(service, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
