/*
 * Works over a session core and its layout state in three roles. Consuming a controller callback
 * reads the layout's buttons, fires the static layout dispatch and then refreshes the callback. As
 * a session operation it attaches the controller and returns an already successful future. As an
 * event it only null-checks its TabPanelsKt target.
 */
package app.callbacks;

import media.SessionButton;
import media.SessionCore;
import media.SessionHost;
import media.SessionImpl;
import media.SessionService;
import media.SessionStub;

public final class MediaItemConsumer implements util.ListenerQueue.Event, util.ValueConsumer, SessionService.Operation {
    public final Object owner;
    public final Object period;

    public MediaItemConsumer(Object owner, Object period) {
        this.owner = owner;
        this.period = period;
    }

    @Override
    public final void accept(Object value) {
        SessionCore core = (SessionCore) this.owner;
        SessionCore.LayoutState layoutState = (SessionCore.LayoutState) this.period;
        SessionHost.ControllerCallback callback = (SessionHost.ControllerCallback) value;
        core.getClass();
        collect.ItemList<SessionButton> buttons = layoutState.buttons;
        callback.getClass();
        SessionHost.ControllerCallback.dispatchLayout();
        callback.refresh();
    }

    @Override
    public final void invoke(Object target) {
        TabPanelsKt tabPanels = (TabPanelsKt) target;
        tabPanels.getClass();
    }

    @Override
    public final futures.ResultFuture perform(SessionImpl session, SessionStub.ControllerInfo controller, int sequence) {
        int state = SessionService.INIT_STATE;
        // The controller is attached before the future is returned, so the attachment is already
        // done by the time callers see success.
        session.attachController(controller);
        session.callback.getClass();
        return SessionStub.Futures.immediateSuccess();
    }
}
