/*
 * Listener event that reports the captured int to each Player.Listener as the new playback state.
 */
package app.dispatch2;

import media.Player;
import mediautil.ListenerSet;

public final class IntInvoker implements ListenerSet.Event {

    public final int value;

    public IntInvoker(int value) {
        super();
        this.value = value;
    }

    @Override
	public final void invoke(Object target) {
        Player.Listener listener = (Player.Listener) target;
        listener.onPlaybackStateChanged(this.value);
    }
}
