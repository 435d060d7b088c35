/*
 * Wraps a MenuTypeCTitle; invoke returns whatever Int the given MenuTypeFactory's type answers for
 * it.
 */
package io.buildup.newplayer.kotlin.ui.model.viewmodel

import io.buildup.newplayer.kotlin.ui.adapter.holder.factory.MenuTypeFactory
import io.buildup.newplayer.kotlin.ui.model.MenuTypeCTitle

class MenuTypeCTitleViewModel(val menuTypeCTitle: MenuTypeCTitle) : MenuTypeViewModel() {
    override operator fun invoke(menuTypesFactory: MenuTypeFactory): Int = menuTypesFactory.type(menuTypeCTitle)
}
