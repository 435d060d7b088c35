/*
 * View-model-level component that holds the app and activity components. Its state handle field is
 * not set by the constructor and starts as null.
 */
package app.navigation;

import androidx.lifecycle.K_2;

import builders.ViewModelBuilder;

public final class ViewModelComponent implements ViewModelBuilder {
    public K_2 stateHandle;
    public final AppComponent appComponent;
    public final ActivityComponent activityComponent;

    public ViewModelComponent(AppComponent appComponent, ActivityComponent activityComponent) {
        this.appComponent = appComponent;
        this.activityComponent = activityComponent;
    }
}
