package io.buildup.newplayer.kotlin.data.api.mapper

import io.buildup.newplayer.kotlin.data.api.model.ChannelDto
import io.buildup.newplayer.kotlin.data.api.model.ChannelMenuDto
import io.buildup.newplayer.kotlin.domain.model.Channel
import io.buildup.newplayer.kotlin.domain.model.ChannelMenu

/**
 * Arguments are passed by position, so their order must follow the Channel constructor.
 */
class ChannelDtoToChannelMapper {
    operator fun invoke(channelDto: ChannelDto): Channel {
        // A null menu stays null instead of becoming an empty list.
        return Channel(
            channelDto.id,
            channelDto.title,
            channelDto.text,
            channelDto.detailText,
            channelDto.image,
            channelDto.menu?.map { mapper(it) }
        )
    }

    private fun mapper(channelMenu: ChannelMenuDto): ChannelMenu {
        return ChannelMenu(
            url = channelMenu.url,
            title = channelMenu.title,
            description = channelMenu.description,
            target = channelMenu.target,
            contentApiUrl = channelMenu.contentApiUrl
        )
    }
}
