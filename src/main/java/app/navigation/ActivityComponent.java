/*
 * Supplies the activity-retained scope: it keeps the app component, serves a retained lifecycle
 * through a cached provider, and passes itself and the app component on to builders for the next
 * scope. The lifecycle is built in the constructor wiring, and getRetainedLifecycle reads from it.
 */
package app.navigation;

import lifecycles.RetainedLifecycle;
import providers.CachingProvider;
import providers.ValueProvider;
import viewmodels.RetainedLifecycleImpl;

public final class ActivityComponent
        extends ActivityComponentBase {
    public final AppComponent appComponent;
    public final ValueProvider<RetainedLifecycle> lifecycleProvider;
    /**
     * Alias of this, handed to each builder so that it refers back to this component.
     */
    public final ActivityComponent self = this;

    // Creates a new retained lifecycle on each call; wrapped below so it is created once.
    public static final class LifecycleFactory<T> implements ValueProvider<T> {
        @Override
        public final T get() {
            // Unchecked cast, so T must be a supertype of RetainedLifecycleImpl, as
            // RetainedLifecycle is in the constructor.
            return (T) new RetainedLifecycleImpl();
        }
    }

    public ActivityComponent(AppComponent appComponent) {
        this.appComponent = appComponent;
        LifecycleFactory<RetainedLifecycle> lifecycleFactory = new LifecycleFactory<>();
        // The raw provider type lets the wrapped result go into the typed field without a generic
        // conversion.
        ValueProvider provider = CachingProvider.wrap(lifecycleFactory);
        this.lifecycleProvider = provider;
    }

    @Override
    public final RetainedLifecycle getRetainedLifecycle() {
        return this.lifecycleProvider.get();
    }

    @Override
    public final ActivityRetainedBuilder retainedBuilder() {
        // Every call makes a new builder that shares this component and the same app component.
        ActivityRetainedBuilder builder = new ActivityRetainedBuilder(this.appComponent, this.self);
        return builder;
    }
}
