/*
 * Serves as both a queued event and a value consumer, and neither role has a further effect.
 * Accepting a value casts the owner to ControllerCore and the value to a controller callback, and
 * invoking casts the target to TabPanelsKt, each followed by a getClass null check.
 */
package app.callbacks;

import media.ControllerCore;
import media.SessionHost;

public final class ConsumerAction implements util.ListenerQueue.Event, util.ValueConsumer {
    public final Object owner;
    public final Object listener;


    public ConsumerAction(TabPanelsKt.EventInfo eventInfo, Object listener) {
        this.owner = eventInfo;
        this.listener = listener;
    }

    @Override
    public final void accept(Object value) {
        ControllerCore controller = (ControllerCore) owner;
        SessionHost.ControllerCallback callback = (SessionHost.ControllerCallback) value;
        controller.getClass();
        callback.getClass();
    }

    @Override
    public final void invoke(Object target) {
        TabPanelsKt tabPanels = (TabPanelsKt) target;
        tabPanels.getClass();
    }
}
