/*
 * Listener event that reports the captured Tracks to each Player.Listener through onTracksChanged;
 * kind 0 and every other kind make the same call, so kind does not change the result.
 */
package app.dispatch2;

import media.Player;
import media.Tracks;
import mediautil.ListenerSet;

public final class ParamInvoker implements ListenerSet.Event {

    public final Tracks param;

    public final int kind;

    public ParamInvoker(int kind, Tracks param) {
        super();
        this.kind = kind;
        this.param = param;
    }

    @Override
	public final void invoke(Object target) {
        Player.Listener listener = (Player.Listener) target;

        switch (this.kind) {
            case 0:
                listener.onTracksChanged(this.param);
            return;
            default:
                listener.onTracksChanged(this.param);
            return;
        }
    }
}
