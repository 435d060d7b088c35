package buildup.mvp;

import buildup.events.Bus;

/**
 * Presenter that receives the events of its bus while its screen is resumed.
 */
public abstract class BasePresenter implements Presenter {

    private final Bus bus;

    public BasePresenter(Bus bus) {
        this.bus = bus;
    }

    @Override
    public void onResume() {
        bus.register(this);
    }

    @Override
    public void onPause() {
        bus.unregister(this);
    }
}
