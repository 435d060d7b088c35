package buildup.events;

import de.greenrobot.event.EventBus;

/**
 * The app's one event bus: EventBus's default instance, so subscribers registered here and
 * through EventBus.getDefault() see the same events.
 */
public class BusProvider {

    public static EventBus getInstance() {
        return EventBus.getDefault();
    }
}
