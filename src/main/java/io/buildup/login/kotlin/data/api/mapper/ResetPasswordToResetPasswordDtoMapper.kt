/*
 * Builds a ResetPasswordDto from a domain ResetPassword; only the email is carried, and it becomes
 * the DTO's username field.
 */
package io.buildup.login.kotlin.data.api.mapper

import io.buildup.login.kotlin.data.api.model.ResetPasswordDto
import io.buildup.login.kotlin.domain.model.ResetPassword

class ResetPasswordToResetPasswordDtoMapper {
    operator fun invoke(resetPassword: ResetPassword): ResetPasswordDto {
        return ResetPasswordDto(resetPassword.email)
    }
}
