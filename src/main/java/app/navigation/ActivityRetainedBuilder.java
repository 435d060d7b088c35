/*
 * Plain holder for an app component and an activity component; it stores both references and has
 * no other behavior.
 */
package app.navigation;

public final class ActivityRetainedBuilder {

    public final AppComponent appComponent;
    public final ActivityComponent activityComponent;

    public ActivityRetainedBuilder(AppComponent appComponent, ActivityComponent activityComponent) {
        this.appComponent = appComponent;
        this.activityComponent = activityComponent;
    }
}
