/*
 * Stateless helpers for the player screen: seek-bar progress of a live program from the wall
 * clock, lookup of a program's streaming type in the stream list, and elapsed-time and duration
 * labels. It also opens a video in an external app after asking the music service to stop.
 */
package io.buildup.broadcastingstations.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.widget.SeekBar;
import android.widget.TextView;

import io.buildup.broadcastingstations.R;
import io.buildup.broadcastingstations.model.Broadcast;
import io.buildup.broadcastingstations.model.Content;
import io.buildup.broadcastingstations.model.Streams;
import io.buildup.player.util.MusicServiceIntentGenerator;

import java.util.concurrent.TimeUnit;

public class PlayerUtils {

    /**
     * Maps the current time into 0–10000 without setting it on the bar; only the max is set.
     * Example: start 0, end 1000, now 250 gives remaining 750, scaled 7500, progress 2500. Times
     * at or past `end` give 10000, and times at or before `start` give 0, which also keeps the
     * division away from a zero-length window.
     */
    public static int calculateProgramProgressBarStreaming(SeekBar sb, long start, long end) {
        sb.setMax(10000);
        long current = System.currentTimeMillis();
        long middle;
        int progress;
        if (current >= end) {
            progress = 10000;
        } else {
            if (current <= start) {
                progress = 0;
            } else {
                middle = end - current;
                middle = middle * 10000 / (end - start);
                middle = 10000 - middle;
                progress = (int) middle;
            }
        }

        return progress;
    }

    /**
     * Returns the type of the first stream that has a broadcast with the content's program id, or
     * "" for null content, null streams or no match.
     */
    public static String getStreamingType(Streams.List streams, Content c) {
        String type = "";
        if(c != null) {
            outer:
            if (streams != null) {
                for (Streams s : streams) {
                    for (Broadcast b : s.getBroadcasts()) {
                        if (b.getProgramId().toString().equals(c.getId())) {
                            // The unlabeled break only leaves the broadcast loop; the labeled
                            // break below stops the stream scan once a non-empty type is found. A
                            // matching stream with a null or empty type lets the scan go on, and a
                            // later match replaces it.
                            type = s.getType();
                            break;
                        }
                    }
                    if (type != null && !type.isEmpty()) break outer;
                }
            }
        }
        return type;
    }

    /**
     * Same search as `getStreamingType` but keyed by a raw id string, so callers without a
     * `Content` can use it.
     */
    public static String getStreamingTypeByContentId(Streams.List streams, String contentId) {
        String type = "";
        outer:
        if (streams != null) {
            for (Streams s : streams) {
                for (Broadcast b : s.getBroadcasts()) {
                    if (b.getProgramId().toString().equals(contentId)) {
                        type = s.getType();
                        break;
                    }
                }
                if (type != null && !type.isEmpty()) break outer;
            }
        }
        return type;
    }

    /**
     * Resets the bar to 0 with max equal to the duration in ms, so progress values are positions
     * in ms.
     */
    public static void calculateDuration(Context c, TextView start, TextView end, SeekBar seekBar, long duration) {

        seekBar.setProgress(0);
        seekBar.setMax((int) duration);
        seekBar.setThumb(c.getResources().getDrawable(R.drawable.circle_audio_progress));

        start.setText("00:00");
        String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(duration),
                TimeUnit.MILLISECONDS.toMinutes(duration) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(duration)),
                TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)));
        // The hour part is dropped when zero: 125000 ms formats as 00:02:05 and shows "02:05",
        // while 3725000 ms shows "01:02:05".
        end.setText(hms.substring(0, 2).equals("00") ? hms.substring(3, hms.length()) : hms);

    }

    /**
     * Moves the bar to the position in ms and labels it with the same hour-dropping format as
     * `calculateDuration`.
     */
    public static void calculateStartDuration(Context c, TextView start, SeekBar seekBar, long currrentPosition) {

        seekBar.setProgress((int) currrentPosition);

        String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(currrentPosition),
                TimeUnit.MILLISECONDS.toMinutes(currrentPosition) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(currrentPosition)),
                TimeUnit.MILLISECONDS.toSeconds(currrentPosition) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(currrentPosition)));
        start.setText(hms.substring(0, 2).equals("00") ? hms.substring(3, hms.length()) : hms);
    }

    /**
     * The MIME type comes from the text after the last dot in the URL, so a URL ending in ".mp4"
     * gives "video/mp4". A URL with query text after the extension yields that text instead.
     */
    public static void playVideo(Context c, String videoUrlToPlay) {
				ContextCompat.startForegroundService(c, MusicServiceIntentGenerator.stopIntent(c));
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        String[] extensionArray = videoUrlToPlay.split("\\.");
        String extension = extensionArray[extensionArray.length - 1];
        intent.setDataAndType(Uri.parse(videoUrlToPlay), "video/" + extension);
        c.startActivity(Intent.createChooser(intent, c.getString(R.string.play_on)));
    }
}
