/*
 * Abstract base that joins Hilt's activity-level entry points, the generated-component marker and
 * the main-activity injector, for MainActivityInjectorImpl to implement.
 */
package app.navigation;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.internal.GeneratedComponent;

public abstract class AppComponentBase implements DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, GeneratedComponent, MainActivityInjector, dagger.hilt.android.components.ActivityComponent {}
