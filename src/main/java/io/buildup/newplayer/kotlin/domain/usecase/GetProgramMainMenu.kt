/*
 * Gets the program main menu for a content API URL, yet invalidateCache takes no URL and calls the
 * repository's whole-cache reset.
 */
package io.buildup.newplayer.kotlin.domain.usecase

import io.buildup.newplayer.kotlin.data.repository.ProgramMainMenuRepository

class GetProgramMainMenu(
        private val menuRepository: ProgramMainMenuRepository
) {
    operator fun invoke(contentApiUrl: String) = menuRepository.getProgramMainMenu(contentApiUrl)

    fun invalidateCache() {
        menuRepository.invalidateCache()
    }
}
