/*
 * Copies a domain UpdateUser's username, name, surname and phone, in that order, into an
 * UpdateUserDto request body.
 */
package io.buildup.login.kotlin.data.api.mapper

import io.buildup.login.kotlin.data.api.model.UpdateUserDto
import io.buildup.login.kotlin.domain.model.UpdateUser

class UpdateUserToUpdateUserDtoMapper {
    operator fun invoke(updateUser: UpdateUser): UpdateUserDto {
        return UpdateUserDto(updateUser.username, updateUser.name, updateUser.surname, updateUser.phone)
    }
}
