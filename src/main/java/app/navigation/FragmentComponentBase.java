package app.navigation;

import components.InjectorComponent;
import managers.RetainedComponents;
import managers.ServiceComponents;

/**
 * Joins two builder entry points with injection and application injection.
 */
public abstract class FragmentComponentBase implements RetainedComponents.BuilderEntryPoint, ServiceComponents.BuilderEntryPoint, InjectorComponent, AppInjector {}
