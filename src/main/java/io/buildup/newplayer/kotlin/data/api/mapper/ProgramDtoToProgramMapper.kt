package io.buildup.newplayer.kotlin.data.api.mapper

import io.buildup.newplayer.kotlin.data.api.model.ProgramDto
import io.buildup.newplayer.kotlin.data.api.model.ProgramMenuDto
import io.buildup.newplayer.kotlin.data.api.model.SocialNetworkDto
import io.buildup.newplayer.kotlin.domain.model.Program
import io.buildup.newplayer.kotlin.domain.model.ProgramMenu
import io.buildup.newplayer.kotlin.domain.model.SocialNetwork

class ProgramDtoToProgramMapper {
    operator fun invoke(programDto: ProgramDto): Program {
        // Named arguments tie each value to its parameter, so reordering the constructor does not
        // shift them. Null socialNetworks or menu lists stay null.
        return Program(
            id = programDto.id,
            title = programDto.title,
            text = programDto.text,
            detailText = programDto.detailText,
            image = programDto.image,
            thumb = programDto.thumb,
            phone = programDto.phone,
            mobile = programDto.mobile,
            mail = programDto.mail,
            socialNetworks = programDto.socialNetworks?.map { mapperSocialNetwork(it) },
            menu = programDto.menu?.map { mapperMenu(it) },
        )
    }

    /**
     * Unlike invoke, ProgramMenu is built positionally, so its order must follow the ProgramMenu
     * constructor.
     */
    private fun mapperMenu(programMenu: ProgramMenuDto): ProgramMenu {
        return ProgramMenu(
            programMenu.url,
            programMenu.title,
            programMenu.description,
            programMenu.target,
            programMenu.contentApiUrl
        )
    }

    private fun mapperSocialNetwork(socialNetwork: SocialNetworkDto): SocialNetwork {
        return SocialNetwork(
            socialNetwork.id,
            socialNetwork.title,
            socialNetwork.url
        )
    }
}
