package es.melrevex.group.presentationlayer.di

import es.melrevex.group.presentationlayer.feature.calendar.viewmodel.CalendarViewModel
import es.melrevex.group.presentationlayer.feature.menu.viewmodel.MenuFragmentViewModel
import es.melrevex.group.presentationlayer.feature.share_menu.viewmodel.ShareMenuViewModel
import es.melrevex.group.presentationlayer.feature.update.UpdateManager
import es.melrevex.group.presentationlayer.feature.update.UpdateManagerImpl
import es.melrevex.group.presentationlayer.feature.youtubeplayer.YoutubeFullScreenManager
import es.melrevex.group.presentationlayer.feature.youtubeplayer.YoutubeFullScreenManagerImpl

import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * The presentation layer: its view models, the update gate, and the YouTube full-screen manager
 * (shared by the player and the full-screen activity under the name "youtubeManager").
 */
val presentationLayerModule = module {
    viewModel { MenuFragmentViewModel() }
    viewModel { CalendarViewModel() }
    viewModel { ShareMenuViewModel() }
    single<UpdateManager> { UpdateManagerImpl(androidContext()) }
    single<YoutubeFullScreenManager>(named("youtubeManager")) { YoutubeFullScreenManagerImpl() }
}
