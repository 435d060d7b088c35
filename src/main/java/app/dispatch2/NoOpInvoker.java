/*
 * Listener event built with an arbitrary target that, on dispatch, requires each listener to be an
 * AnalyticsListener and calls no method on it.
 */
package app.dispatch2;

import analytics.AnalyticsListener;
import mediautil.ListenerSet;

public final class NoOpInvoker implements PlaybackEngine.Callback, ListenerSet.Event {

    public final Object target;


    public NoOpInvoker(Object target) {
        super();
        this.target = target;
    }

    @Override
	public final void invoke(Object listener) {
        // Only checks the listener for null.
        ((AnalyticsListener) listener).getClass();
    }
}
