/*
 * Exposes the main news menu from its repository through an argument-free invoke and lets callers
 * trigger the repository's invalidateCache.
 */
package io.buildup.newplayer.kotlin.domain.usecase

import io.buildup.newplayer.kotlin.data.repository.MainNewsMenuRepository

class GetMainNewsMenu(
        private val mainNewsMenuRepository: MainNewsMenuRepository
) {
    operator fun invoke() = mainNewsMenuRepository.getMainNewsMenu()

    fun invalidateCache() {
        mainNewsMenuRepository.invalidateCache()
    }
}
