/*
 * Wraps a MenuTypeDTitleItem; invoke asks the given MenuTypeFactory's type about it and returns
 * that Int as is.
 */
package io.buildup.newplayer.kotlin.ui.model.viewmodel

import io.buildup.newplayer.kotlin.ui.adapter.holder.factory.MenuTypeFactory
import io.buildup.newplayer.kotlin.ui.model.MenuTypeDTitleItem

class MenuTypeDTitleItemViewModel(val menuTypeDTitleItem: MenuTypeDTitleItem) : MenuTypeViewModel() {
    override operator fun invoke(menuTypesFactory: MenuTypeFactory): Int = menuTypesFactory.type(menuTypeDTitleItem)
}
