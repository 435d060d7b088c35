/*
 * Exposes the main news module from its repository through an argument-free invoke, and forwards
 * invalidateCache to the same repository.
 */
package io.buildup.newplayer.kotlin.domain.usecase

import io.buildup.newplayer.kotlin.data.repository.MainNewsModuleRepository

class GetMainNewsModule(
        private val mainNewsModuleRepository: MainNewsModuleRepository
) {
    operator fun invoke() = mainNewsModuleRepository.getMainNewsModule()

    fun invalidateCache() {
        mainNewsModuleRepository.invalidateCache()
    }
}
