/*
 * Returns the menu from the repository through invoke and forwards invalidateCache to it, both
 * without arguments.
 */
package io.buildup.newplayer.kotlin.domain.usecase

import io.buildup.newplayer.kotlin.data.repository.MenuRepository

class GetMenu(
        private val menuRepository: MenuRepository
) {
    operator fun invoke() = menuRepository.getMenu()

    fun invalidateCache() {
        menuRepository.invalidateCache()
    }
}
