/*
 * Asks the shared menu repository for the menu matching a given title and returns its answer.
 */
package io.buildup.newplayer.kotlin.domain.usecase

import io.buildup.newplayer.kotlin.data.repository.MenuRepository

class GetMenuByTitle(
        private val menuRepository: MenuRepository
) {
    operator fun invoke(title: String) = menuRepository.getMenuByTitle(title)
}
