/*
 * Contract to fill the main activity's injected fields from a component.
 */
package app.navigation;

import es.raltalix.project.android.MainAppActivity;

public interface MainActivityInjector {
    void injectMainAppActivity(MainAppActivity mainAppActivity);
}
