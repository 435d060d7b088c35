/*
 * Messaging service base that builds one service component manager on first use with
 * double-checked locking. It injects the concrete messaging service once in onCreate, before the
 * superclass onCreate runs.
 */
package app.navigation;

import com.google.firebase.messaging.FirebaseMessagingService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import es.raltalix.project.android.RadioFirebaseMessagingService;

public abstract class BaseMessagingService extends FirebaseMessagingService implements GeneratedComponentManager<Object> {
    /**
     * Volatile so that the lock-free first check never sees a partly built manager.
     */
    public volatile ServiceComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ServiceComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override
    public final void onCreate() {
        // The flag is set before injecting, so a later onCreate on the same instance skips the
        // injection.
        if (!this.injected) {
            this.injected = true;
            ((RadioServiceInjector) generatedComponent()).injectRadioFirebaseMessagingService((RadioFirebaseMessagingService) this);
        }
        super.onCreate();
    }
}
