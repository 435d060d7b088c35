/*
 * Working replacement of the exomedia library's error listener (not served by any registry),
 * written from this app's callers; see com.devbrackets.android.exomedia.ui.widget.VideoView.
 */
package com.devbrackets.android.exomedia.listener;

/** Told when the video view's media cannot be played; returns whether it handled the error. */
public interface OnErrorListener {
    boolean onError(Exception e);
}
