/*
 * Abstract base that gathers Hilt's view model factories entry point with the view model component
 * markers.
 */
package app.navigation;

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;

public abstract class ViewModelComponentBase implements HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent, dagger.hilt.android.components.ViewModelComponent {}
