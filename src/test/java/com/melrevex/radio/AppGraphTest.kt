/*
 * Resolves the dependency graph held by the application's Kodein container, with CopeApplication
 * as the Robolectric application. Each instance call throws if no binding exists for the type, so
 * the plain calls with no assertion are themselves the check. The two final assertions fix binding
 * scopes: HomeRepository must give a new object on each lookup, while HomeDataSource gives the
 * same object each time.
 */
package com.melrevex.radio

import com.github.salomonbrys.kodein.instance
import io.buildup.broadcastingstations.kotlin.data.repository.SchedulerRepository
import io.buildup.login.kotlin.data.repository.LoginRepository
import io.buildup.newplayer.kotlin.data.datasource.HomeDataSource
import io.buildup.newplayer.kotlin.data.repository.ChannelModuleRepository
import io.buildup.newplayer.kotlin.data.repository.ChannelRepository
import io.buildup.newplayer.kotlin.data.repository.HomeRepository
import io.buildup.newplayer.kotlin.data.repository.LocalRadioStationModuleRepository
import io.buildup.newplayer.kotlin.data.repository.LocalRadioStationRepository
import io.buildup.newplayer.kotlin.data.repository.MainNewsMenuRepository
import io.buildup.newplayer.kotlin.data.repository.MainNewsModuleRepository
import io.buildup.newplayer.kotlin.data.repository.MatchDetailRepository
import io.buildup.newplayer.kotlin.data.repository.MenuRepository
import io.buildup.newplayer.kotlin.data.repository.NewsRepository
import io.buildup.newplayer.kotlin.data.repository.NewsTaxonomyModuleRepository
import io.buildup.newplayer.kotlin.data.repository.ProgramMainMenuRepository
import io.buildup.newplayer.kotlin.data.repository.ProgramModuleRepository
import io.buildup.newplayer.kotlin.data.repository.ProgramRepository
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** CopeApplication's module: every repository the screens ask for resolves; caches are shared, repositories fresh. */
@RunWith(RobolectricTestRunner::class)
class AppGraphTest {

    @Test
    fun everyRepositoryTheScreensAskForResolves() {
        // The cast succeeds only if the application under test is a CopeApplication.
        val kodein = (RuntimeEnvironment.getApplication() as CopeApplication).kodein
        kodein.instance<ChannelRepository>()
        kodein.instance<ChannelModuleRepository>()
        kodein.instance<LocalRadioStationRepository>()
        kodein.instance<LocalRadioStationModuleRepository>()
        kodein.instance<LoginRepository>()
        kodein.instance<MainNewsMenuRepository>()
        kodein.instance<MainNewsModuleRepository>()
        kodein.instance<MatchDetailRepository>()
        kodein.instance<MenuRepository>()
        kodein.instance<NewsRepository>()
        kodein.instance<NewsTaxonomyModuleRepository>()
        kodein.instance<ProgramRepository>()
        kodein.instance<ProgramMainMenuRepository>()
        kodein.instance<ProgramModuleRepository>()
        kodein.instance<SchedulerRepository>()
        // Two lookups are compared by identity: different objects mean a new instance per request,
        // the same object means one shared instance. Changing either binding's scope makes this
        // test fail.
        assertNotSame(kodein.instance<HomeRepository>(), kodein.instance<HomeRepository>())
        assertSame(kodein.instance<HomeDataSource>(), kodein.instance<HomeDataSource>())
    }
}
