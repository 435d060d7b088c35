/*
 * Fetches a program by content API URL either through invoke or through invokeDeferred, which
 * suspends and therefore must run inside a coroutine.
 */
package io.buildup.newplayer.kotlin.domain.usecase

import io.buildup.newplayer.kotlin.data.repository.ProgramRepository

class GetProgramByContentApiUrl(
        private val programRepository: ProgramRepository
) {
    operator fun invoke(contentApiUrl: String) =
            programRepository.getProgramByContentApiUrl(contentApiUrl)

    suspend fun invokeDeferred(contentApiUrl: String) =
            programRepository.getProgramByContentApiUrlDeferred(contentApiUrl)
}
