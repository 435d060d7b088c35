/*
 * Use case that passes a content API URL to the channel repository and returns its result
 * unchanged through invoke.
 */
package io.buildup.newplayer.kotlin.domain.usecase

import io.buildup.newplayer.kotlin.data.repository.ChannelRepository

class GetChannelByContentApiUrl(
        private val channelRepository: ChannelRepository
) {
    operator fun invoke(contentApiUrl: String) = channelRepository.getChannelByContentApiUrl(contentApiUrl)
}
