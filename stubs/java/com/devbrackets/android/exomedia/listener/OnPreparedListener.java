/*
 * Working replacement of the exomedia library's prepared listener (not served by any registry),
 * written from this app's callers; see com.devbrackets.android.exomedia.ui.widget.VideoView.
 */
package com.devbrackets.android.exomedia.listener;

/** Told when the video view's media is ready to start. */
public interface OnPreparedListener {
    void onPrepared();
}
