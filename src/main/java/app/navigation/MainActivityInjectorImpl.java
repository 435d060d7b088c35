/*
 * Activity-scoped component. It fills the main activity's fields from the app component's
 * providers, lists the view model class keys the Hilt factory accepts, and builds view model
 * components from the app and activity components. Both getFactoryInputs and newViewModelComponent
 * create new objects on every call, and nothing is cached between calls.
 */
package app.navigation;

import checks.Checks;
import collect.FixedMap;
import es.raltalix.project.android.MainAppActivity;
import providers.ClassKeyMap;
import viewmodels.FactoryInputs;

public final class MainActivityInjectorImpl
        extends AppComponentBase {
    public final AppComponent appComponent;
    public final ActivityComponent activityComponent;
    public static final class Defaults {

        public static final int value = 0;
    }

    public MainActivityInjectorImpl(AppComponent appComponent, ActivityComponent activityComponent) {
        this.appComponent = appComponent;
        this.activityComponent = activityComponent;
    }

    @Override
    public final FactoryInputs getFactoryInputs() {
        // A fresh key map on every call, because getViewModelKeys rebuilds it each time.
        ClassKeyMap keys = this.getViewModelKeys();
        ViewModelComponent viewModelComponent = new ViewModelComponent(this.appComponent, this.activityComponent);
        return new FactoryInputs(keys, viewModelComponent);
    }

    @Override
    public final void injectMainAppActivity(MainAppActivity activity) {
        // Each field is pulled from its provider on every injection; whether instances are shared
        // depends on how each provider is scoped.
        AppComponent appComponent = this.appComponent;
        activity.uiMediaManager = appComponent.uiMediaManagerProvider.get();
        activity.appSettings = appComponent.appSettingsProvider.get();
        activity.analytics = appComponent.analyticsProvider.get();
        activity.consentManager = appComponent.consentManagerProvider.get();
        activity.remoteConfig = appComponent.remoteConfigProvider.get();
    }

    // Names of the view model classes this activity may create.
    @Override
    public final ClassKeyMap getViewModelKeys() {
        // The expected size, 38, is used for both the check and the builder capacity, and it
        // equals the count of put calls below; keep all three in step when adding or removing a
        // key.
        Checks.checkSize(38, "expectedSize");
        FixedMap.Builder builder = new FixedMap.Builder<>(38);
        // Every key maps to the same true value, so the map works only as a set of allowed class
        // names.
        Boolean valueOf = true;
        builder.put("p8.a", valueOf);
        builder.put("Wa.e", valueOf);
        builder.put("s8.c", valueOf);
        builder.put("Aa.c", valueOf);
        builder.put("Ea.c", valueOf);
        builder.put("Ia.c", valueOf);
        builder.put("Ma.c", valueOf);
        builder.put("a9.a", valueOf);
        builder.put("r9.c", valueOf);
        builder.put("v8.a", valueOf);
        builder.put("Qa.c", valueOf);
        builder.put("ab.d", valueOf);
        builder.put("eb.c", valueOf);
        builder.put("ib.c", valueOf);
        builder.put("mb.c", valueOf);
        builder.put("qb.e", valueOf);
        builder.put("y8.a", valueOf);
        builder.put("vb.c", valueOf);
        builder.put("Ab.b", valueOf);
        builder.put("n9.c", valueOf);
        builder.put("ab.f", valueOf);
        builder.put("Db.a", valueOf);
        builder.put("Hb.c", valueOf);
        builder.put("w9.i", valueOf);
        builder.put("Lb.c", valueOf);
        builder.put("e9.k", valueOf);
        builder.put("Qb.a", valueOf);
        builder.put("Vb.c", valueOf);
        builder.put("Zb.c", valueOf);
        builder.put("qc.c", valueOf);
        builder.put("i9.g", valueOf);
        builder.put("ec.d", valueOf);
        builder.put("ic.a", valueOf);
        builder.put("B9.d", valueOf);
        builder.put("E8.a", valueOf);
        builder.put("I8.c", valueOf);
        builder.put("M8.a", valueOf);
        builder.put("mc.b", valueOf);
        FixedMap keyMap = builder.build();
        // The fixed map is wrapped in the key-map type that getFactoryInputs and the activity
        // entry point return.
        return new ClassKeyMap<>(keyMap);
    }

    @Override
    public final ViewModelComponent newViewModelComponent() {
        // A new component each time, sharing this injector's app and activity components.
        ViewModelComponent viewModelComponent = new ViewModelComponent(this.appComponent, this.activityComponent);
        return viewModelComponent;
    }
}
