/*
 * Converts a domain ChangePassword into a ChangePasswordDto request body by copying its email and
 * password, in that order.
 */
package io.buildup.login.kotlin.data.api.mapper

import io.buildup.login.kotlin.data.api.model.ChangePasswordDto
import io.buildup.login.kotlin.domain.model.ChangePassword

class ChangePasswordToChangePasswordDtoMapper {
    operator fun invoke(changePassword: ChangePassword): ChangePasswordDto {
        return ChangePasswordDto(changePassword.email, changePassword.password)
    }
}
