/*
 * Maps a UserDto read from the API into a domain User, passing all eight DTO fields by position.
 */
package io.buildup.login.kotlin.data.api.mapper

import io.buildup.login.kotlin.data.api.model.UserDto
import io.buildup.login.kotlin.domain.model.User

class UserDtoToUserMapper {

    operator fun invoke(userDto: UserDto): User {
        // The DTO's username is passed as both the second and the third argument.
        return User(
            userDto.id, userDto.username,
            userDto.username, userDto.password,
            userDto.name, userDto.surname,
            userDto.phone, userDto.mailComunication,
            userDto.register
        )
    }
}
