package buildup.events;

import de.greenrobot.event.EventBus;

/**
 * An event bus of its own, handed to a presenter that registers on it while resumed.
 */
public class Bus extends EventBus {
}
