/*
 * Forwards to the local radio station module repository: invoke takes a content API URL and a
 * target, while invalidateCache takes only the URL and returns the repository's result.
 */
package io.buildup.newplayer.kotlin.domain.usecase

import io.buildup.newplayer.kotlin.data.repository.LocalRadioStationModuleRepository

class GetLocalRadioStationModuleByContentApiUrl(
        private val localRadioStationModuleRepository: LocalRadioStationModuleRepository
) {
    operator fun invoke(contentApiUrl: String, target: String) =
            localRadioStationModuleRepository.getLocalRadioStationModuleByContentApiUrl(contentApiUrl, target)

    fun invalidateCache(contentApiUrl: String) =
            localRadioStationModuleRepository.invalidateCache(contentApiUrl)
}
