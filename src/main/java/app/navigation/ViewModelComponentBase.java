package app.navigation;

import components.InjectorComponent;
import viewmodels.ViewModelProviderFactory;

/**
 * Joins the view-model map entry point with injection.
 */
public abstract class ViewModelComponentBase implements ViewModelProviderFactory.MapEntryPoint, InjectorComponent {}
