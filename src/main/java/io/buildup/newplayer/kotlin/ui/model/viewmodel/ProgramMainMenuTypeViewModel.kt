/*
 * Base for the type-menu wrappers: each subclass is invoked with a ProgramMainMenuTypeFactory and
 * returns an Int from it.
 */
package io.buildup.newplayer.kotlin.ui.model.viewmodel

import io.buildup.newplayer.kotlin.ui.adapter.holder.factory.ProgramMainMenuTypeFactory

abstract class ProgramMainMenuTypeViewModel {
    abstract operator fun invoke(programMainMenuTypeFactory: ProgramMainMenuTypeFactory): Int
}
