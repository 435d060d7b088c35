/*
 * Wraps the home repository with a plain invoke, a suspending invokeDeferred that must be called
 * from a coroutine, and an invalidateCache pass-through.
 */
package io.buildup.newplayer.kotlin.domain.usecase

import io.buildup.newplayer.kotlin.data.repository.HomeRepository

class GetHome(
        private val homeRepository: HomeRepository
) {
    operator fun invoke() = homeRepository.getHome()

    suspend fun invokeDeferred() = homeRepository.getHomeDeferred()

    fun invalidateCache() {
        homeRepository.invalidateCache()
    }
}
