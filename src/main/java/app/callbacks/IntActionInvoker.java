/*
 * Queued event that keeps only its integer code, drops both positions and the event info, and
 * reports the code to a TabPanelsKt target's onDiscontinuity.
 */
package app.callbacks;

public final class IntActionInvoker implements util.ListenerQueue.Event {
    public final int code;

    public IntActionInvoker(int code, common.PlayerApi.Position oldPosition, common.PlayerApi.Position newPosition, TabPanelsKt.EventInfo eventInfo) {
        this.code = code;
    }

    @Override
    public final void invoke(Object target) {
        TabPanelsKt tabPanels = (TabPanelsKt) target;
        tabPanels.getClass();
        tabPanels.onDiscontinuity(this.code);
    }
}
