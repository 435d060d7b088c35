package app.navigation;

import android.app.Application;

import components.ComponentHolder;
import es.raltalix.project.android.App;
import managers.ApplicationComponents;
import managers.ComponentFactory;

public abstract class BaseApplication extends Application implements ComponentHolder {
    public boolean injected = false;
    /**
     * Created with the application object, so every getComponent call reads this one manager.
     */
    public final ApplicationComponents componentManager = new ApplicationComponents(new ComponentFactory() {});

    @Override
    public final Object getComponent() {
        return componentManager.getComponent();
    }

    @Override
    public void onCreate() {
        // Injects only once and before super.onCreate; the cast fails unless this object is an
        // App.
        if (!injected) {
            injected = true;
            ((AppInjector) getComponent()).injectApp((App) this);
        }
        super.onCreate();
    }
}
