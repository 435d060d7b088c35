/*
 * Listener event that passes the captured boolean to each Player.Listener as the new
 * skip-silence-enabled state, changing no state itself.
 */
package app.dispatch2;

import media.Player;
import mediautil.ListenerSet;

public final class BooleanSetter implements ListenerSet.Event {

    public final boolean value;

    public BooleanSetter(boolean value) {
        super();
        this.value = value;
    }

    @Override
	public final void invoke(Object target) {
        Player.Listener listener = (Player.Listener) target;
        listener.onSkipSilenceEnabledChanged(this.value);
    }
}
