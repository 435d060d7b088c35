package es.melrevex.group.player.di

import org.koin.dsl.module

/**
 * The player: its PlayerRepository (over ExoPlayer 2) is not in this tree, so it declares
 * nothing.
 */
val playerModule = module { }
