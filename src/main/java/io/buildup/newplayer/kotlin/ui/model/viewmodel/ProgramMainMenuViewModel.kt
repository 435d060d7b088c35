/*
 * Base for the main-menu wrappers: each subclass returns an Int obtained from a
 * ProgramMainMenuFactory.
 */
package io.buildup.newplayer.kotlin.ui.model.viewmodel

import io.buildup.newplayer.kotlin.ui.adapter.holder.factory.ProgramMainMenuFactory

abstract class ProgramMainMenuViewModel {
    abstract operator fun invoke(menuTypesFactory: ProgramMainMenuFactory): Int
}
