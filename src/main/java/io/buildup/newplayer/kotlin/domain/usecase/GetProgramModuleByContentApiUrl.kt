/*
 * Wraps the program module repository: invoke passes a content API URL and a target to its lookup,
 * while invalidateCache forwards only the URL.
 */
package io.buildup.newplayer.kotlin.domain.usecase

import io.buildup.newplayer.kotlin.data.repository.ProgramModuleRepository

class GetProgramModuleByContentApiUrl(
        private val programModuleRepository: ProgramModuleRepository
) {
    operator fun invoke(contentApiUrl: String, target: String) =
            programModuleRepository.getProgramModuleByContentApiUrl(contentApiUrl, target)

    fun invalidateCache(contentApiUrl: String) =
            programModuleRepository.invalidateCache(contentApiUrl)
}
