/*
 * Copies a domain Login's email and password into a LoginDto for the login request body.
 */
package io.buildup.login.kotlin.data.api.mapper

import io.buildup.login.kotlin.data.api.model.LoginDto
import io.buildup.login.kotlin.domain.model.Login

class LoginToLoginDtoMapper {
    operator fun invoke(login : Login): LoginDto {
        return LoginDto(login.email, login.password)
    }
}
