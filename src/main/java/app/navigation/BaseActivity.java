/*
 * Activity base that lazily creates one Hilt activity component manager, injects through a
 * context-available listener, and supplies Hilt's view model factory. The constructor registers
 * the listener before any context exists, so injection runs inside super.onCreate, before the rest
 * of onCreate. When the application is itself a component manager, onCreate links the saved-state
 * holder to the creation extras, and onDestroy clears that holder.
 */
package app.navigation;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import java.util.Map;

import dagger.hilt.EntryPoints;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class BaseActivity extends FragmentActivity implements GeneratedComponentManager<Object> {
    /**
     * Assigned only in onCreate, and only when the application is a component manager; otherwise
     * it stays null, which onDestroy checks.
     */
    public SavedStateHandleHolder extrasHolder;
    public final Object componentLock = new Object();
    /**
     * Volatile so that the unlocked first check in getComponentSingleton sees a fully constructed
     * manager published by another thread.
     */
    public volatile ActivityComponentManager componentManager;
    /**
     * Read and set by ActivityContextListener so that injection happens once per activity
     * instance.
     */
    public boolean injected = false;

    public BaseActivity() {
        addOnContextAvailableListener(new ActivityContextListener(this));
    }

    @Override
    public final Object generatedComponent() {
        return this.getComponentSingleton().generatedComponent();
    }

    public final ActivityComponentManager getComponentSingleton() {
        // Double-checked locking: the outer check skips the lock once the manager exists, and the
        // inner check stops two threads that both saw null from each creating a manager.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return this.componentManager;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory defaultViewModelProviderFactory = super.getDefaultViewModelProviderFactory();
        // The lookup goes through this activity's generated component, so it may trigger the lazy
        // creation of the manager.
        HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint entryPoint = EntryPoints.get(this, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint.class);
        // Called only so that a null default factory throws NullPointerException here rather than
        // later.
        defaultViewModelProviderFactory.getClass();
        ViewModelComponentBuilder component = entryPoint.getViewModelComponentBuilder();
        Map keys = entryPoint.getViewModelKeys();
        // The Hilt factory combines the allowed view model keys, the fallback default factory and
        // the component builder used to create view models.
        return new HiltViewModelFactory(keys, defaultViewModelProviderFactory, component);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (this.getApplication() instanceof GeneratedComponentManager) {
            SavedStateHandleHolder holder = getComponentSingleton().getSavedStateHandleHolder();
            this.extrasHolder = holder;
            // Extras are supplied only while the holder reports that it is invalid, so a holder
            // that is already valid keeps what it has.
            if (holder.isInvalid()) {
                holder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        SavedStateHandleHolder holder = this.extrasHolder;
        // Null when onCreate skipped the holder setup, so there is nothing to clear.
        if (holder != null) {
            holder.clear();
        }
    }
}
