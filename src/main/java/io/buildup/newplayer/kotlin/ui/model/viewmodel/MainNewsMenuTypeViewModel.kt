package io.buildup.newplayer.kotlin.ui.model.viewmodel

import io.buildup.newplayer.kotlin.ui.adapter.holder.factory.MainNewsMenuTypeFactory

/**
 * Each subclass wraps one model and hands it to MainNewsMenuTypeFactory.type().
 */
abstract class MainNewsMenuTypeViewModel {
    abstract operator fun invoke(menuTypesFactory: MainNewsMenuTypeFactory): Int
}
