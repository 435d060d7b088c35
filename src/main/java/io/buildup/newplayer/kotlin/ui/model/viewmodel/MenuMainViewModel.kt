/*
 * Common base for the main menu wrappers, so a mixed list can ask each item for its Int.
 */
package io.buildup.newplayer.kotlin.ui.model.viewmodel

import io.buildup.newplayer.kotlin.ui.adapter.holder.factory.MenuMainFactory

abstract class MenuMainViewModel {
    /**
     * Each subclass passes its own model to the factory.
     */
    abstract operator fun invoke(menuTypesFactory: MenuMainFactory): Int
}
