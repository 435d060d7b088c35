package app.navigation;

import components.InjectorComponent;
import managers.ActivityComponents;
import managers.RetainedComponents;
import retention.RetainedComponent;

/**
 * Joins the retained component, builder and lifecycle entry points with injection.
 */
public abstract class ActivityComponentBase implements RetainedComponent, ActivityComponents.BuilderEntryPoint, RetainedComponents.LifecycleEntryPoint, InjectorComponent {}
