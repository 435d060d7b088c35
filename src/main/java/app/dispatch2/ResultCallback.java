/*
 * Listener event that reports a media item transition to each Player.Listener, passing the stored
 * code and the stored item; the field named callback holds that item.
 */
package app.dispatch2;

import media.DownloadableAudio;
import media.Player;
import mediautil.ListenerSet;

public final class ResultCallback implements ListenerSet.Event {

    public final DownloadableAudio callback;

    public final int code;

    public ResultCallback(int code, DownloadableAudio callback) {
        super();
        this.callback = callback;
        this.code = code;
    }

    @Override
	public final void invoke(Object target) {
        Player.Listener listener = (Player.Listener) target;
        int code = this.code;
        DownloadableAudio mediaItem = this.callback;
        listener.onMediaItemTransition(code, mediaItem);
    }
}
