/*
 * Fetches match detail for a content API URL from the repository and passes that URL to its
 * invalidateCache; both return the repository's result.
 */
package io.buildup.newplayer.kotlin.domain.usecase

import io.buildup.newplayer.kotlin.data.repository.MatchDetailRepository

class GetMatchDetailByContentApiUrl(
        private val matchDetailRepository: MatchDetailRepository
) {
    operator fun invoke(contentApiUrl: String) = matchDetailRepository.getMatchDetailByContentApiUrl(contentApiUrl)

    fun invalidateCache(contentApiUrl: String) = matchDetailRepository.invalidateCache(contentApiUrl)
}
