/*
 * Helpers for the player screen. They compute a live program's progress as a percentage of its
 * time window, find a Content's stream type or URL by matching broadcast program IDs, and format
 * seek bar times as [HH:]MM:SS. They also open a video in an external app through a chooser. On
 * Lollipop MR1 and later, playVideo saves the current player state and pauses the music service
 * before it starts the chooser for a result with PLAY_VIDEO_REQUEST_CODE.
 */
package io.buildup.newplayer.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.widget.SeekBar;
import android.widget.TextView;

import io.buildup.broadcastingstations.model.Broadcast;
import io.buildup.broadcastingstations.model.Content;
import io.buildup.broadcastingstations.model.Streams;
import io.buildup.newplayer.R;
import io.buildup.player.MusicService;
import io.buildup.player.streamingplayer.PlayerState;
import io.buildup.player.util.MusicServiceIntentGenerator;

import java.util.concurrent.TimeUnit;

public class PlayerUtils {

    /**
     * This request code is passed to startActivityForResult in playVideo. The result callback
     * checks for the same number.
     */
    public static final int PLAY_VIDEO_REQUEST_CODE = 111;

    /**
     * Set from MusicService.PLAYER_STATE when the class loads, and overwritten by playVideo on API
     * 22 and later.
     */
    public static PlayerState playerStateOnVideoClicked = MusicService.PLAYER_STATE;

    /**
     * Sets the seek bar max to 100 but leaves its progress unchanged and returns the percentage
     * instead. For example, a one-hour program with 45 minutes left gives 2700000 × 100 / 3600000
     * = 75, which returns 25. Before or exactly at the start it returns 0, and at or after the end
     * it returns 100. The division only runs when start < now < end, so a zero-length program
     * never divides by zero. Integer truncation of the remaining percentage rounds the progress
     * up.
     */
    public static int calculateProgramProgressBarStreaming(SeekBar mPlayerSeek, long programStart, long programEnd) {
        int progress = 0;

        mPlayerSeek.setMax(100);
        long now = System.currentTimeMillis();
        if(now < programEnd) {
            if(now > programStart) {
                long remainingPercent = (programEnd - now) * 100;
                remainingPercent = remainingPercent / (programEnd - programStart);

                progress = 100 - (int) remainingPercent;
            } else {
                progress = 0;
            }
        } else {
            progress = 100;
        }

        return progress;
    }

    /**
     * Returns the type of the first stream that has a broadcast whose program ID string equals the
     * content ID, or "" if there is none. The inner break leaves only the broadcast loop. The
     * outer loop stops only on a non-empty type, so a match with a null or empty type keeps
     * searching later streams.
     */
    public static String getStreamingType(Streams.List streamsList, Content content) {
        String streamingType = "";
        for(Streams streams : streamsList) {
            for(Broadcast broadcast : streams.getBroadcasts()) {
                if(broadcast.getProgramId().toString().equals(content.getId())) {
                    streamingType = streams.getType();
                    break;
                }
            }
            if(streamingType != null && !streamingType.isEmpty()) {
                break;
            }
        }

        return streamingType;
    }

    /**
     * Searches the same way as getStreamingType but returns the stream's URL, with the same
     * first-match and empty-value rules.
     */
    public static String getUrlStreaming(Streams.List streamsList, Content content) {
        String urlStreaming = "";
        for(Streams streams : streamsList) {
            for(Broadcast broadcast : streams.getBroadcasts()) {
                if(broadcast.getProgramId().toString().equals(content.getId())) {
                    urlStreaming = streams.getUrlStreaming();
                    break;
                }
            }
            if(urlStreaming != null && !urlStreaming.isEmpty()) {
                break;
            }
        }

        return urlStreaming;
    }

    /**
     * The seek bar max is the duration in milliseconds, so calculateStartDuration later sets the
     * progress in milliseconds as well. Durations above Integer.MAX_VALUE ms overflow in the int
     * cast.
     */
    public static void calculateDuration(Context context, TextView mPlayerStart, TextView mPlayerDuration, SeekBar mPlayerSeek, long mDuration) {
        mPlayerSeek.setProgress(0);
        mPlayerSeek.setMax((int) mDuration);
        mPlayerSeek.setThumb(context.getResources().getDrawable(R.drawable.circle_audio_progress));

        mPlayerStart.setText("00:00");

        // The hours, and the minutes and seconds that remain after removing whole larger units,
        // are each padded to two digits. For example, 3725000 ms gives "01:02:05".
        String result = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(mDuration), TimeUnit.MILLISECONDS.toMinutes(mDuration) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(mDuration)), TimeUnit.MILLISECONDS.toSeconds(mDuration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mDuration)));
        // When the hours are "00", the first three characters are dropped, so 125000 ms shows as
        // "02:05".
        if(result.substring(0, 2).equals("00")){
            mPlayerDuration.setText(result.substring(3, result.length()));
        } else {
            mPlayerDuration.setText(result);
        }
    }

    public static void calculateStartDuration(Context context, TextView mPlayerStart, SeekBar mPlayerSeek, long mPosition) {
        // The progress is in milliseconds, which matches the max that calculateDuration set.
        mPlayerSeek.setProgress((int) mPosition);

        String result = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(mPosition), TimeUnit.MILLISECONDS.toMinutes(mPosition) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(mPosition)), TimeUnit.MILLISECONDS.toSeconds(mPosition) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mPosition)));
        if(result.substring(0, 2).equals("00")){
            mPlayerStart.setText(result.substring(3, result.length()));
        } else {
            mPlayerStart.setText(result);
        }
    }

    @SuppressLint("NewApi")
    public static void playVideo(Activity activity, String videoUrl) {
        // A null activity makes this a no-op.
        if (activity != null) {
            Intent intent = new Intent();

            intent.setAction(android.content.Intent.ACTION_VIEW);

            // The MIME subtype is the text after the last dot of the last path segment, so
            // "clip.mp4" gives "video/mp4". A path without an extension uses "video/*".
            String lastPathSegment = Uri.parse(videoUrl).getLastPathSegment();
            String[] videoUrlSplitted = lastPathSegment != null ? lastPathSegment.split("\\.") : new String[0];
            String videoSubtype = videoUrlSplitted.length > 1 ? videoUrlSplitted[videoUrlSplitted.length - 1] : "*";
            intent.setDataAndType(Uri.parse(videoUrl), "video/" + videoSubtype);
            // NO_HISTORY keeps the chooser's target out of the back stack, and NEW_TASK lets it
            // start in its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);

            // Only API 22 and later save the player state, pause the music and start the chooser
            // for a result. Older versions just start the chooser.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                // The state is read before the pause intent is sent, so it records what the player
                // was doing before the video.
                playerStateOnVideoClicked = MusicService.PLAYER_STATE;

                // ContextCompat starts the pause intent as a foreground service on API 26 and
                // later, and as a plain service before that.
                ContextCompat.startForegroundService(activity, MusicServiceIntentGenerator.pauseIntent(activity));
                activity.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.play_on)), PLAY_VIDEO_REQUEST_CODE);
            } else {
                activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.play_on)));
            }
        }
    }
}
