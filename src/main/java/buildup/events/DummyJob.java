package buildup.events;

/**
 * Job whose only effect is posting a DummyEvent on the bus.
 */
public class DummyJob implements Job {
    @Override
    public void onRun() {
        // Post a dummy event to the bus
        BusProvider.getInstance().post(new DummyEvent());
    }
}
