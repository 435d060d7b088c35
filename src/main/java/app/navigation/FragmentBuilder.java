/*
 * Holds only an app component reference and has no other state or behavior.
 */
package app.navigation;

public final class FragmentBuilder {

    public final AppComponent appComponent;

    public FragmentBuilder(AppComponent appComponent) {
        this.appComponent = appComponent;
    }
}
