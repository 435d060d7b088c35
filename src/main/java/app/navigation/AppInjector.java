/*
 * Contract to inject dependencies into the application object with one call.
 */
package app.navigation;

import es.raltalix.project.android.App;

public interface AppInjector {
    void injectApp(App app);
}
