/*
 * Asks the program main menu repository for the menu matching a title and returns its result
 * unchanged.
 */
package io.buildup.newplayer.kotlin.domain.usecase

import io.buildup.newplayer.kotlin.data.repository.ProgramMainMenuRepository

class GetProgramMainMenuByTitle(
        private val programMainMenuRepository: ProgramMainMenuRepository
) {
    operator fun invoke(title: String) = programMainMenuRepository.getProgramMainMenuByTitle(title)
}
