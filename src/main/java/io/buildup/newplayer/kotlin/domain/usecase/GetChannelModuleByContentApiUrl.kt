/*
 * Wraps the channel module repository: invoke passes a content API URL and a target to its lookup,
 * while invalidateCache passes only the URL to the repository's invalidateCache.
 */
package io.buildup.newplayer.kotlin.domain.usecase

import io.buildup.newplayer.kotlin.data.repository.ChannelModuleRepository

class GetChannelModuleByContentApiUrl(
        private val channelModuleRepository: ChannelModuleRepository
) {
    operator fun invoke(contentApiUrl: String, target: String) =
            channelModuleRepository.getChannelModuleByContentApiUrl(contentApiUrl, target)

    fun invalidateCache(contentApiUrl: String) =
            channelModuleRepository.invalidateCache(contentApiUrl)
}
