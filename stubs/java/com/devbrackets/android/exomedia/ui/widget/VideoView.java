/*
 * Working replacement of the exomedia video view (not served by any registry), written from this
 * app's callers: android.widget.VideoView, which does the playing, with exomedia's listener forms
 * and release().
 */
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;

import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;

public class VideoView extends android.widget.VideoView {

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPreparedListener(final OnPreparedListener listener) {
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                listener.onPrepared();
            }
        });
    }

    /**
     * The platform's error code becomes the exception's message. The error counts as handled
     * whatever the listener answers, so the platform shows no dialog of its own.
     */
    public void setOnErrorListener(final OnErrorListener listener) {
        super.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                listener.onError(new Exception("media player error " + what + ", extra " + extra));
                return true;
            }
        });
    }

    /** Stops playback and frees the player. */
    public void release() {
        stopPlayback();
    }
}
