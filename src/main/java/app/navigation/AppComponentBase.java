package app.navigation;

import components.InjectorComponent;
import viewmodels.FactoryEntryPoint;
import viewmodels.KeysEntryPoint;

/**
 * Joins the view-model factory, key lookup, injector and activity injection contracts.
 */
public abstract class AppComponentBase implements FactoryEntryPoint, KeysEntryPoint, InjectorComponent, MainActivityInjector {}
