package es.melrevex.group.datalayer.di

import org.koin.dsl.module

/**
 * The data layer: its repositories (menu, calendar, live programme, playlist) are not in this
 * tree, so it declares nothing.
 */
val dataLayerModule = module { }
