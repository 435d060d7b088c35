package io.buildup.newplayer.kotlin.data.api.mapper

import io.buildup.newplayer.kotlin.data.api.model.LocalRadioStationDto
import io.buildup.newplayer.kotlin.data.api.model.LocalRadioStationMenuDto
import io.buildup.newplayer.kotlin.domain.model.LocalRadioStation
import io.buildup.newplayer.kotlin.domain.model.LocalRadioStationMenu

/**
 * Copies a LocalRadioStationDto field by field. Arguments are positional, so reordering
 * constructor parameters of matching type would silently shift values.
 */
class LocalRadioStationDtoToLocalRadioStationMapper {
    operator fun invoke(localRadioStationDto: LocalRadioStationDto): LocalRadioStation {
        // A null menu is passed on as null, and an empty one as an empty list.
        return LocalRadioStation(
            localRadioStationDto.id,
            localRadioStationDto.title,
            localRadioStationDto.text,
            localRadioStationDto.detailText,
            localRadioStationDto.image,
            localRadioStationDto.menu?.map { mapper(it) }
        )
    }

    private fun mapper(localRadioStationMenu: LocalRadioStationMenuDto): LocalRadioStationMenu {
        return LocalRadioStationMenu(
            url = localRadioStationMenu.url,
            title = localRadioStationMenu.title,
            description = localRadioStationMenu.description,
            target = localRadioStationMenu.target,
            contentApiUrl = localRadioStationMenu.contentApiUrl
        )
    }
}
