/*
 * Wraps a MenuTypeDLeagueItem; invoke passes it to the given MenuTypeFactory's type, which alone
 * decides the returned Int.
 */
package io.buildup.newplayer.kotlin.ui.model.viewmodel

import io.buildup.newplayer.kotlin.ui.adapter.holder.factory.MenuTypeFactory
import io.buildup.newplayer.kotlin.ui.model.MenuTypeDLeagueItem

class MenuTypeDLeagueItemViewModel(val menuTypeDLeagueItem: MenuTypeDLeagueItem) : MenuTypeViewModel() {
    override operator fun invoke(menuTypesFactory: MenuTypeFactory): Int = menuTypesFactory.type(menuTypeDLeagueItem)
}
