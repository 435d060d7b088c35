package io.buildup.newplayer.kotlin.ui.model.viewmodel

import io.buildup.newplayer.kotlin.ui.adapter.holder.factory.MenuTypeFactory

/**
 * Each subclass wraps one model and hands it to MenuTypeFactory.type().
 */
abstract class MenuTypeViewModel {
    abstract operator fun invoke(menuTypesFactory: MenuTypeFactory): Int
}
