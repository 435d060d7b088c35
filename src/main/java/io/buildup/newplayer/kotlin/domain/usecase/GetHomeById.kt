/*
 * Looks up a home by key through the repository; fromNotification is false when the caller leaves
 * it out.
 */
package io.buildup.newplayer.kotlin.domain.usecase

import io.buildup.newplayer.kotlin.data.repository.HomeRepository

class GetHomeById(
        private val homeRepository: HomeRepository
) {
    operator fun invoke(key: String, fromNotification: Boolean = false) = homeRepository.getHomeById(key, fromNotification)
}
