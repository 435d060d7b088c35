/*
 * Listener event with two shapes, chosen by constructor. Kind 0 stores a discontinuity code with
 * the old and new positions and reports them to a Player.Listener. Kind 1 stores an analytics
 * event time, a media item and a code, and calls no method on the AnalyticsListener it is
 * dispatched to.
 */
package app.dispatch2;

import analytics.AnalyticsListener;
import media.Bundleable;
import media.DownloadableAudio;
import media.Player;
import mediautil.ListenerSet;

public final class DeferredCallback implements ListenerSet.Event {

    public final int kind;

    /**
     * Holds the new position for kind 0 and the media item for kind 1; both types are assignable
     * to Bundleable.
     */
    public final Bundleable callback;

    public final Object payload;

    public final int code;

    public DeferredCallback(int code, Player.PositionInfo oldPosition, Player.PositionInfo newPosition) {
        super();
        this.kind = 0;
        this.code = code;
        this.payload = oldPosition;
        this.callback = newPosition;
    }

    public DeferredCallback(AnalyticsListener.EventTime eventTime, DownloadableAudio mediaItem, int code) {
        super();
        this.kind = 1;
        this.payload = eventTime;
        this.callback = mediaItem;
        this.code = code;
    }

    @Override
	public final void invoke(Object target) {
        switch (this.kind) {
            case 0: {
                Player.PositionInfo newPosition = (Player.PositionInfo) this.callback;
                Player.PositionInfo oldPosition = (Player.PositionInfo) this.payload;
                Player.Listener listener = (Player.Listener) target;
                int code = this.code;
                // Both the code-only callback and the one with both positions fire, in that order,
                // with the same code.
                listener.onDiscontinuity(code);
                listener.onPositionDiscontinuity(code, oldPosition, newPosition);
                return;
            }
            default:
                // Only checks the listener for null.
                ((AnalyticsListener) target).getClass();
            return;
        }
    }
}
