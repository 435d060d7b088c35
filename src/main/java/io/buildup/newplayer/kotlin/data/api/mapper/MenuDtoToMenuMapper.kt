package io.buildup.newplayer.kotlin.data.api.mapper

import io.buildup.newplayer.kotlin.data.api.model.MenuDto
import io.buildup.newplayer.kotlin.domain.model.Menu

class MenuDtoToMenuMapper {
    operator fun invoke(menuDto: List<MenuDto>): List<Menu> {
        return menuDto.map { mapper(it) }
    }

    /**
     * Recurses through invoke for nested items, so nesting depth sets call depth. Null items stay
     * null, and empty items become an empty list.
     */
    fun mapper(menuDto: MenuDto): Menu {
        return Menu(
            menuDto.id,
            menuDto.title,
            menuDto.url,
            menuDto.contentApiUrl,
            menuDto.description,
            menuDto.icon,
            menuDto.type,
            menuDto.target,
            menuDto.items?.let { invoke(it) }
        )
    }
}
