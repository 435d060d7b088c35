package app.navigation;

import com.google.firebase.messaging.FirebaseMessagingService;

import components.ComponentHolder;
import es.raltalix.project.android.RadioFirebaseMessagingService;
import managers.ServiceComponents;

public abstract class BaseMessagingService extends FirebaseMessagingService implements ComponentHolder {
    public volatile ServiceComponents componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final Object getComponent() {
        // Double-checked locking; the volatile field lets other threads see a fully built manager.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ServiceComponents(this);
                }
            }
        }
        return this.componentManager.getComponent();
    }

    @Override
    public final void onCreate() {
        // Injects only once and before super.onCreate; the cast fails unless this is a
        // RadioFirebaseMessagingService.
        if (!this.injected) {
            this.injected = true;
            ((RadioServiceInjector) getComponent()).injectRadioFirebaseMessagingService((RadioFirebaseMessagingService) this);
        }
        super.onCreate();
    }
}
