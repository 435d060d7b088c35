/*
 * Use case that hands a content API URL to the local radio station repository and returns whatever
 * it returns.
 */
package io.buildup.newplayer.kotlin.domain.usecase

import io.buildup.newplayer.kotlin.data.repository.LocalRadioStationRepository

class GetLocalRadioStationByContentApiUrl(
        private val localRadioStationRepository: LocalRadioStationRepository
) {
    operator fun invoke(contentApiUrl: String) = localRadioStationRepository.getLocalRadioStationByContentApiUrl(contentApiUrl)
}
