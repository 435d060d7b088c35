package io.buildup.login.kotlin.data.api.mapper

import io.buildup.login.kotlin.data.api.model.UserDto
import io.buildup.login.kotlin.domain.model.User

/**
 * Maps a new user onto the body posted to /api/admin-users; the e-mail is the username.
 */
class UserToUserDtoMapper {
    operator fun invoke(user: User): UserDto {
        return UserDto(
            user.id, user.username,
            user.password,
            user.name, user.surname,
            user.phone, user.mailComunication,
            user.register
        )
    }
}
