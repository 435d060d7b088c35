package es.melrevex.group.domainlayer.di

import es.melrevex.group.domainlayer.feature.main.CurrentLiveManager
import es.melrevex.group.domainlayer.feature.player.PlayerDomainBridge
import es.melrevex.group.domainlayer.feature.player.PlayerDomainBridgeImpl

import org.koin.dsl.module

/**
 * The domain layer: the live selection and the player bridge, one of each for the app. The
 * feature bridges the view models look up by name (menu, calendar, share menu, live) have no
 * implementation in this tree.
 */
val domainLayerModules = module {
    single { CurrentLiveManager() }
    single<PlayerDomainBridge> { PlayerDomainBridgeImpl() }
}
