/*
 * Holds only an app component reference and has no other state or behavior.
 */
package app.navigation;

public final class ServiceBuilder {

    public final AppComponent appComponent;

    public ServiceBuilder(AppComponent appComponent) {
        this.appComponent = appComponent;
    }
}
