package app.navigation;

import android.os.Bundle;

import androidx.activity.j_2;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import java.util.Map;

import builders.ViewModelBuilder;
import components.ComponentHolder;
import entrypoints.EntryPointLookup;
import managers.ActivityComponents;
import managers.ExtrasHolder;
import managers.HolderViewModelFactory;
import managers.RetainedComponents;
import viewmodels.FactoryEntryPoint;
import viewmodels.FactoryInputs;
import viewmodels.ViewModelProviderFactory;

/**
 * Creates its component manager lazily and keeps the view-model creation extras in a retained
 * holder.
 */
public abstract class BaseActivity extends FragmentActivity implements ComponentHolder {
    public ExtrasHolder extrasHolder;
    public final Object componentLock = new Object();
    public volatile ActivityComponents componentManager;
    public boolean injected = false;

    public BaseActivity() {
        // Registered in the constructor so injection runs as soon as the context becomes
        // available.
        addOnContextAvailableListener(new ActivityContextListener(this));
    }

    @Override
    public final Object getComponent() {
        return this.getComponentSingleton().getComponent();
    }

    public final ActivityComponents getComponentSingleton() {
        // Double-checked locking; the volatile field lets other threads see a fully built manager.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ActivityComponents(this);
                }
            }
        }
        return this.componentManager;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory defaultViewModelProviderFactory = super.getDefaultViewModelProviderFactory();
        // The returned factory wraps the default factory with the key map and builder from the
        // entry point.
        FactoryInputs viewModelComponent = ((FactoryEntryPoint) EntryPointLookup.get(FactoryEntryPoint.class, this)).getFactoryInputs();
        // getClass() only forces a null check on the default factory.
        defaultViewModelProviderFactory.getClass();
        ViewModelBuilder component = viewModelComponent.builder;
        Map factories = viewModelComponent.keys;
        return new ViewModelProviderFactory(factories, defaultViewModelProviderFactory, component);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Runs only when the application holds components; otherwise extrasHolder stays null.
        if (this.getApplication() instanceof ComponentHolder) {
            RetainedComponents component = getComponentSingleton().retainedComponents;
            j_2 owner = component.owner;
            ExtrasHolder viewModel = new ViewModelProvider(owner, new HolderViewModelFactory(component.context)).get(RetainedComponents.HolderViewModel.class).holder;
            this.extrasHolder = viewModel;
            // Extras are filled in when the holder is new or was cleared by an earlier onDestroy.
            if (viewModel.extras == null) {
                viewModel.extras = getDefaultViewModelCreationExtras();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        ExtrasHolder viewModelComponentHolder = this.extrasHolder;
        // Null when onCreate skipped the holder; otherwise clearing stops the retained holder from
        // keeping this activity's extras.
        if (viewModelComponentHolder != null) {
            viewModelComponentHolder.extras = null;
        }
    }
}
