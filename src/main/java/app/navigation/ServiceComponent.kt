/*
 * Builds a lookup table from 38 string keys to providers, and each provider constructs its object
 * only when asked. Every key is the qualified name of the class its provider creates. The key at
 * position n pairs with providerN, and providerN carries index n, which ServiceProvider.get
 * switches on to choose the constructor call. Dependencies are resolved from the AppComponent at
 * get time, and every object that needs a SavedStateHandle gets the one passed to this component.
 * Adding, removing or reordering an entry means keeping the key list, the provider fields and the
 * when branches aligned.
 */
package app.navigation

import androidx.lifecycle.SavedStateHandle
import app.live.domain.LiveAudioSource
import app.live.domain.LiveHourSource
import app.live.domain.LiveItemSource
import app.live.domain.LiveMonologueSource
import app.live.domain.LiveNewsSource
import app.live.domain.LivePodcastSource
import dispatch.AppDispatchers
import app.menu.MenuRepository
import app.menu.data.MenuFetcher
import app.menu.domain.MenuDataSource
import app.program.domain.AudioSource
import app.program.domain.CoverSourceImpl
import app.program.domain.FeaturedSource
import app.program.domain.FeaturedSourceHome
import app.program.domain.LatestNewsSource
import app.program.domain.LiveSource
import app.program.domain.PodcastsSource
import app.program.domain.PopularSource
import app.program.domain.RacSource
import app.program.domain.ScheduleSourceHome
import app.program.domain.SectionsSource
import app.program.domain.ShowsSource
import app.program.domain.TdjSource
import app.programming.data.ProgrammingDataSource
import app.programming.domain.ProgrammingSourceImpl
import app.schedule.domain.ScheduleSource
import app.schedule.domain.ScheduleSourceImpl
import app.search.domain.SearchDataSource
import app.search.domain.SearchDataSourceImpl
import app.timer.ConditionCheckerImpl
import app.timer.ItemsSourceImpl
import whatsnew.WhatsNewDataSource
import app.whatsnew.data.WhatsNewFetcher
import app.whatsnew.domain.WhatsNewRepository

/**
 * Each provider captures appComponent, so every get call resolves its dependencies through it
 * rather than through values fixed at construction.
 */
class ServiceComponent(
    appComponent: AppComponent,
    activityComponent: ActivityComponent,
    val savedStateHandle: SavedStateHandle
) : ViewModelComponentBase() {
    // Keys are the view model class names used for lookup.
    override fun getHiltViewModelMap(): m8.b_2<*> {
        // Matches the 38 entries added below (provider0 through provider37) and is handed to both
        // the check and the builder, so it changes together with the list.
        val expectedSize = 38
        Be.g_2.f(expectedSize, "expectedSize")
        val builder = K6.z_2.a_2<String, Any>(expectedSize)
        // Worked example of the alignment: key "p8.a" goes with provider0, whose index 0 selects
        // the branch that calls p8.a with the preferences manager and analytics logger. Each
        // following line repeats this pattern with the next index, so a line's position, its
        // provider number and the class name in its key must all agree.
        builder.b("p8.a", provider0)
        // Likewise "Wa.e" pairs with provider1, and index 1 in get constructs Wa.e. A key pointing
        // at the wrong provider would hand callers an object of a different class under that name,
        // and the cast in get would not catch it, because T is Any? for every provider here.
        builder.b("Wa.e", provider1)
        builder.b("s8.c", provider2)
        builder.b("Aa.c", provider3)
        builder.b("Ea.c", provider4)
        builder.b("Ia.c", provider5)
        builder.b("Ma.c", provider6)
        builder.b("a9.a", provider7)
        builder.b("r9.c", provider8)
        builder.b("v8.a", provider9)
        builder.b("Qa.c", provider10)
        builder.b("ab.d", provider11)
        builder.b("eb.c", provider12)
        builder.b("ib.c", provider13)
        builder.b("mb.c", provider14)
        builder.b("qb.e", provider15)
        builder.b("y8.a", provider16)
        builder.b("vb.c", provider17)
        builder.b("Ab.b", provider18)
        builder.b("n9.c", provider19)
        // ab.d and ab.f share a prefix but are different classes, built by indices 11 and 20, so
        // these two keys differ only in their last part.
        builder.b("ab.f", provider20)
        builder.b("Db.a", provider21)
        builder.b("Hb.c", provider22)
        builder.b("w9.i", provider23)
        builder.b("Lb.c", provider24)
        builder.b("e9.k", provider25)
        builder.b("Qb.a", provider26)
        builder.b("Vb.c", provider27)
        builder.b("Zb.c", provider28)
        builder.b("qc.c", provider29)
        builder.b("i9.g", provider30)
        builder.b("ec.d", provider31)
        builder.b("ic.a", provider32)
        builder.b("B9.d", provider33)
        builder.b("E8.a", provider34)
        builder.b("I8.c", provider35)
        builder.b("M8.a", provider36)
        builder.b("mc.b", provider37)
        // The provider fields are read while the builder is filled, so this method has to run
        // after construction has initialized provider0 through provider37; called any earlier, it
        // would read them as null.
        val map = builder.a()
        return m8.b_2(map)
    }

    /**
     * Unlike the method above, nothing is built here: each call returns the same static K6.T_2.g
     * value, and none of the providers in this class feed into it.
     */
    override fun getHiltViewModelAssistedMap(): K6.T_2<*, *> = K6.T_2.g

    /**
     * Each field binds one index to a ServiceProvider that keeps this component as its owner,
     * which is how get reaches savedStateHandle. The number passed here, not the field's name,
     * selects the branch in get.
     */
    val provider0: ServiceProvider<Any?> = ServiceProvider(appComponent, this, 0)
    val provider1: ServiceProvider<Any?> = ServiceProvider(appComponent, this, 1)
    val provider2: ServiceProvider<Any?> = ServiceProvider(appComponent, this, 2)
    val provider3: ServiceProvider<Any?> = ServiceProvider(appComponent, this, 3)
    val provider4: ServiceProvider<Any?> = ServiceProvider(appComponent, this, 4)
    val provider5: ServiceProvider<Any?> = ServiceProvider(appComponent, this, 5)
    val provider6: ServiceProvider<Any?> = ServiceProvider(appComponent, this, 6)
    val provider7: ServiceProvider<Any?> = ServiceProvider(appComponent, this, 7)
    val provider8: ServiceProvider<Any?> = ServiceProvider(appComponent, this, 8)
    val provider9: ServiceProvider<Any?> = ServiceProvider(appComponent, this, 9)
    val provider10: ServiceProvider<Any?> = ServiceProvider(appComponent, this, 10)
    val provider11: ServiceProvider<Any?> = ServiceProvider(appComponent, this, 11)
    val provider12: ServiceProvider<Any?> = ServiceProvider(appComponent, this, 12)
    val provider13: ServiceProvider<Any?> = ServiceProvider(appComponent, this, 13)
    val provider14: ServiceProvider<Any?> = ServiceProvider(appComponent, this, 14)
    val provider15: ServiceProvider<Any?> = ServiceProvider(appComponent, this, 15)
    val provider16: ServiceProvider<Any?> = ServiceProvider(appComponent, this, 16)
    val provider17: ServiceProvider<Any?> = ServiceProvider(appComponent, this, 17)
    val provider18: ServiceProvider<Any?> = ServiceProvider(appComponent, this, 18)
    val provider19: ServiceProvider<Any?> = ServiceProvider(appComponent, this, 19)
    val provider20: ServiceProvider<Any?> = ServiceProvider(appComponent, this, 20)
    val provider21: ServiceProvider<Any?> = ServiceProvider(appComponent, this, 21)
    val provider22: ServiceProvider<Any?> = ServiceProvider(appComponent, this, 22)
    val provider23: ServiceProvider<Any?> = ServiceProvider(appComponent, this, 23)
    val provider24: ServiceProvider<Any?> = ServiceProvider(appComponent, this, 24)
    val provider25: ServiceProvider<Any?> = ServiceProvider(appComponent, this, 25)
    val provider26: ServiceProvider<Any?> = ServiceProvider(appComponent, this, 26)
    val provider27: ServiceProvider<Any?> = ServiceProvider(appComponent, this, 27)
    val provider28: ServiceProvider<Any?> = ServiceProvider(appComponent, this, 28)
    val provider29: ServiceProvider<Any?> = ServiceProvider(appComponent, this, 29)
    val provider30: ServiceProvider<Any?> = ServiceProvider(appComponent, this, 30)
    val provider31: ServiceProvider<Any?> = ServiceProvider(appComponent, this, 31)
    val provider32: ServiceProvider<Any?> = ServiceProvider(appComponent, this, 32)
    val provider33: ServiceProvider<Any?> = ServiceProvider(appComponent, this, 33)
    val provider34: ServiceProvider<Any?> = ServiceProvider(appComponent, this, 34)
    val provider35: ServiceProvider<Any?> = ServiceProvider(appComponent, this, 35)
    val provider36: ServiceProvider<Any?> = ServiceProvider(appComponent, this, 36)
    /**
     * provider37 carries the last index that get handles; a provider built with a number outside 0
     * to 37 would be created without complaint and would throw AssertionError carrying that number
     * only when get is called.
     */
    val provider37: ServiceProvider<Any?> = ServiceProvider(appComponent, this, 37)

    /**
     * Stores only the component, owner and index and defers all construction to get, so creating
     * the 38 providers performs no dependency lookups.
     */
    class ServiceProvider<T>(
        val component: AppComponent,
        val owner: ServiceComponent,
        val index: Int
    ) : m8.c_2<T> {
        // Each call re-runs the chosen branch, so repeated calls resolve dependencies again and
        // return whatever the constructors and AppComponent accessors produce at that moment; no
        // result is cached. The cast to T is unchecked because T is erased.
        override fun get(): T {
            return when (index) {
                0 -> p8.a(
                    component.preferencesManager.get(),
                    component.analyticsLogger.get()
                ) as T
                // Indices 1 and 33 both use AppComponent.provideRepository(component), a call on
                // the AppComponent type that takes the component as its argument, together with a
                // SearchDataSource over the search repository.
                1 -> Wa.e(
                    component.playerAdsTracker.get(),
                    SearchDataSource(component.provideSearchRepository()),
                    AppComponent.provideRepository(component),
                    component.preferencesManager.get(),
                    AppDispatchers.provide()
                ) as T
                2 -> s8.c(
                    component.cookieManager.get(),
                    component.preferencesManager.get(),
                    component.consentManager.get()
                ) as T
                3 -> Aa.c(
                    component.preferencesManager.get(),
                    AppDispatchers.provide()
                ) as T
                // As in indices 6 and 29, the dispatchers come first here, while other branches
                // pass them later; positional arguments follow each constructor's own order, so an
                // argument list cannot be copied between branches without checking it.
                4 -> Ea.c(
                    AppDispatchers.provide(),
                    component.playerAdsTracker.get(),
                    ItemsSourceImpl(component.provideContentRepository())
                ) as T
                5 -> Ia.c(
                    FeaturedSource(component.provideProgramRepository()),
                    component.playerAdsTracker.get(),
                    component.consentManager.get(),
                    AppDispatchers.provide()
                ) as T
                6 -> Ma.c(
                    AppDispatchers.provide(),
                    component.playerAdsTracker.get(),
                    component.consentManager.get(),
                    PopularSource(component.provideProgramRepository())
                ) as T
                // The five live sources each call provideLiveRepository separately, so whether
                // they share one repository depends on what that method returns. This branch is
                // one of six (7, 10, 20, 25, 30, 36) that receive the same SavedStateHandle from
                // the owner.
                7 -> a9.a(
                    component.playerAdsTracker.get(),
                    component.downloadManager.get(),
                    component.analyticsLogger.get(),
                    LiveItemSource(component.provideLiveRepository()),
                    LiveNewsSource(component.provideLiveRepository()),
                    LiveMonologueSource(component.provideLiveRepository()),
                    LivePodcastSource(component.provideLiveRepository()),
                    LiveHourSource(component.provideLiveRepository()),
                    ConditionCheckerImpl(component.provideContentRepository()),
                    AppDispatchers.provide(),
                    owner.savedStateHandle
                ) as T
                8 -> {
                    r9.c() as T
                }
                9 -> {
                    v8.a(component.updateManager.get()) as T
                }
                10 -> {
                    Qa.c(
                        owner.savedStateHandle,
                        ScheduleSource(component.provideScheduleRepository()),
                        component.playerAdsTracker.get(),
                        AppDispatchers.provide()
                    ) as T
                }
                11 -> ab.d(
                    FeaturedSourceHome(component.provideProgramRepository()),
                    component.preferencesManager.get(),
                    component.alarmScheduler.get(),
                    component.playerAdsTracker.get(),
                    component.consentManager.get(),
                    component.analyticsLogger.get(),
                    AppDispatchers.provide()
                ) as T
                12 -> {
                    eb.c(
                        ScheduleSourceHome(component.provideProgramRepository()),
                        component.playerAdsTracker.get(),
                        component.consentManager.get(),
                        AppDispatchers.provide()
                    ) as T
                }
                13 -> ib.c(
                    AudioSource(component.provideProgramRepository()),
                    component.playerAdsTracker.get(),
                    component.consentManager.get(),
                    AppDispatchers.provide()
                ) as T
                14 -> mb.c(
                    LatestNewsSource(component.provideProgramRepository()),
                    component.playerAdsTracker.get(),
                    component.consentManager.get(),
                    AppDispatchers.provide()
                ) as T
                // The first argument comes from D.I_2() rather than from the component; the other
                // two dependencies in this branch are resolved through AppComponent.
                15 -> qb.e(
                    D.I_2(),
                    component.preferencesManager.get(),
                    component.updateManager.get()
                ) as T
                16 -> y8.a(component.updateManager.get()) as T
                17 -> vb.c(
                    RacSource(component.provideProgramRepository()),
                    component.playerAdsTracker.get(),
                    component.consentManager.get(),
                    AppDispatchers.provide()
                ) as T
                // Index 18 builds its network chain on every call. The Retrofit instance comes
                // from the component, and networkModule creates the menu API from it. The API is
                // passed to J.g0_2.r and then wrapped in MenuRepository, MenuFetcher and
                // MenuDataSource before it reaches Ab.b. AppDispatchers.provide() is called twice,
                // once for the fetcher and once for Ab.b.
                18 -> {
                    val retrofit = component.retrofit.get()
                    val menuApi = component.networkModule.provideMenuApi(retrofit)
                    J.g0_2.r(menuApi)
                    Ab.b(
                        MenuDataSource(MenuFetcher(MenuRepository(menuApi), AppDispatchers.provide())),
                        AppDispatchers.provide()
                    ) as T
                }
                // Indices 19 and 20 both wrap provideScheduleRepository in ScheduleSourceImpl,
                // while index 10 wraps the same repository in ScheduleSource; index 20, unlike 19,
                // also gets the SavedStateHandle.
                19 -> n9.c(
                    ScheduleSourceImpl(component.provideScheduleRepository()),
                    AppDispatchers.provide()
                ) as T
                20 -> ab.f(
                    owner.savedStateHandle,
                    ScheduleSourceImpl(component.provideScheduleRepository()),
                    AppDispatchers.provide()
                ) as T
                21 -> Db.a(component.preferencesManager.get()) as T
                22 -> {
                    Hb.c(
                        SectionsSource(component.provideProgramRepository()),
                        component.playerAdsTracker.get(),
                        component.consentManager.get(),
                        AppDispatchers.provide()
                    ) as T
                }
                // Index 23 receives both SearchDataSource and SearchDataSourceImpl, each built
                // over its own provideSearchRepository call. It also gets the same
                // ConditionCheckerImpl wrapper over the content repository that index 7 uses.
                23 -> w9.i(
                    component.playerAdsTracker.get(),
                    component.downloadManager.get(),
                    component.analyticsLogger.get(),
                    component.preferencesManager.get(),
                    ConditionCheckerImpl(component.provideContentRepository()),
                    AppDispatchers.provide(),
                    SearchDataSource(component.provideSearchRepository()),
                    AppComponent.provideRepository(component),
                    SearchDataSourceImpl(component.provideSearchRepository()),
                    component.localStorage.get()
                ) as T
                24 -> Lb.c(
                    LiveSource(component.provideProgramRepository()),
                    component.playerAdsTracker.get(),
                    component.consentManager.get(),
                    AppDispatchers.provide()
                ) as T
                // Index 25 uses LiveAudioSource where index 7 uses LiveItemSource. It also takes
                // news before monologue, while index 30 takes monologue before news, each
                // following its own constructor.
                25 -> e9.k(
                    LiveAudioSource(component.provideLiveRepository()),
                    LiveMonologueSource(component.provideLiveRepository()),
                    LiveNewsSource(component.provideLiveRepository()),
                    LivePodcastSource(component.provideLiveRepository()),
                    component.playerAdsTracker.get(),
                    component.consentManager.get(),
                    AppDispatchers.provide(),
                    owner.savedStateHandle
                ) as T
                // The programming chain requests AppDispatchers.provide() twice: once inside
                // ProgrammingDataSource next to the remote source, and once directly for Qb.a.
                26 -> Qb.a(
                    component.playerAdsTracker.get(),
                    ProgrammingSourceImpl(ProgrammingDataSource(component.provideRemoteSource(), AppDispatchers.provide())),
                    AppDispatchers.provide()
                ) as T
                27 -> Vb.c(
                    PodcastsSource(component.provideProgramRepository()),
                    component.playerAdsTracker.get(),
                    component.consentManager.get(),
                    AppDispatchers.provide()
                ) as T
                28 -> Zb.c(
                    ShowsSource(component.provideProgramRepository()),
                    component.playerAdsTracker.get(),
                    component.consentManager.get(),
                    AppDispatchers.provide()
                ) as T
                29 -> qc.c(
                    AppDispatchers.provide(),
                    component.playerAdsTracker.get(),
                    component.consentManager.get(),
                    CoverSourceImpl(component.provideProgramRepository())
                ) as T
                30 -> i9.g(
                    component.playerAdsTracker.get(),
                    component.analyticsLogger.get(),
                    LiveAudioSource(component.provideLiveRepository()),
                    LiveNewsSource(component.provideLiveRepository()),
                    LiveMonologueSource(component.provideLiveRepository()),
                    LivePodcastSource(component.provideLiveRepository()),
                    LiveHourSource(component.provideLiveRepository()),
                    AppDispatchers.provide(),
                    owner.savedStateHandle
                ) as T
                // Index 31 and index 2 are the only branches that use the cookie manager.
                31 -> ec.d(
                    component.preferencesManager.get(),
                    component.alarmScheduler.get(),
                    component.analyticsLogger.get(),
                    AppDispatchers.provide(),
                    component.cookieManager.get()
                ) as T
                // Local storage reaches only indices 23 and 32.
                32 -> ic.a(
                    component.localStorage.get(),
                    component.preferencesManager.get()
                ) as T
                33 -> B9.d(
                    AppComponent.provideRepository(component),
                    SearchDataSource(component.provideSearchRepository()),
                    component.preferencesManager.get(),
                    component.playerAdsTracker.get(),
                    component.analyticsLogger.get(),
                    AppDispatchers.provide()
                ) as T
                34 -> E8.a(
                    component.updateManager.get(),
                    component.preferencesManager.get()
                ) as T
                35 -> I8.c(
                    TdjSource(component.provideProgramRepository()),
                    component.playerAdsTracker.get(),
                    component.consentManager.get(),
                    AppDispatchers.provide()
                ) as T
                // Index 36 depends only on the owner's SavedStateHandle, the same handle object
                // given to the other five branches that take one.
                36 -> M8.a(owner.savedStateHandle) as T
                // Mirrors index 18 for the what's-new chain. Retrofit comes from the component and
                // networkModule creates the API from it. The API is passed to J.g0_2.r and then
                // wrapped in WhatsNewDataSource, WhatsNewFetcher and WhatsNewRepository, with
                // dispatchers requested for both the fetcher and mc.b.
                37 -> {
                    val retrofit = component.retrofit.get()
                    val whatsNewApi = component.networkModule.provideWhatsNewApi(retrofit)
                    J.g0_2.r(whatsNewApi)
                    mc.b(
                        WhatsNewRepository(WhatsNewFetcher(WhatsNewDataSource(whatsNewApi), AppDispatchers.provide())),
                        AppDispatchers.provide()
                    ) as T
                }
                else -> throw AssertionError(index)
            }
        }
    }

    /**
     * DEFAULT_INDEX is 0, the index whose branch in get builds p8.a and whose key is the first one
     * added to the map.
     */
    object Defaults {
        const val DEFAULT_INDEX = 0
    }
}
