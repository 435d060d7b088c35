package buildup.mvp;

/**
 * Interface implementations will provide common Activity lifecycle methods such as
 * registering and unregistering any kind of listener to free resources or share data
 */
public interface Presenter {

    // OnResume Activity lifecycle method. Subscribe and Event Bus objects here
    void onResume();

    // OnPause Activity lifecycle method. Unsubscribe and Event Bus objects here
    void onPause();
}
