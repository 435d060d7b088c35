/*
 * Wraps a MenuTypeCTitleItem; invoke hands it to the given MenuTypeFactory's type and returns that
 * Int without change.
 */
package io.buildup.newplayer.kotlin.ui.model.viewmodel

import io.buildup.newplayer.kotlin.ui.adapter.holder.factory.MenuTypeFactory
import io.buildup.newplayer.kotlin.ui.model.MenuTypeCTitleItem

class MenuTypeCTitleItemViewModel(val menuTypeCTitleItem: MenuTypeCTitleItem) : MenuTypeViewModel() {
    override operator fun invoke(menuTypesFactory: MenuTypeFactory): Int = menuTypesFactory.type(menuTypeCTitleItem)
}
