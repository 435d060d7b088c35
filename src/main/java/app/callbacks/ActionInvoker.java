/*
 * Queued event that holds playback stats and, when invoked on a TabPanelsKt target, passes them to
 * its onStatsReady.
 */
package app.callbacks;

public final class ActionInvoker implements util.ListenerQueue.Event {
    public final playback.PlaybackStats action;

    public ActionInvoker(TabPanelsKt.EventInfo eventInfo, playback.PlaybackStats stats) {
        this.action = stats;
    }

    @Override
    public final void invoke(Object target) {
        ((TabPanelsKt) target).onStatsReady(this.action);
    }
}
