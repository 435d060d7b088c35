/*
 * Wraps a MenuTypeCFooter; invoke returns the Int that the given MenuTypeFactory's type gives for
 * this model.
 */
package io.buildup.newplayer.kotlin.ui.model.viewmodel

import io.buildup.newplayer.kotlin.ui.adapter.holder.factory.MenuTypeFactory
import io.buildup.newplayer.kotlin.ui.model.MenuTypeCFooter

class MenuTypeCFooterViewModel(val menuTypeCFooter: MenuTypeCFooter) : MenuTypeViewModel() {
    override operator fun invoke(menuTypesFactory: MenuTypeFactory): Int = menuTypesFactory.type(menuTypeCFooter)
}
