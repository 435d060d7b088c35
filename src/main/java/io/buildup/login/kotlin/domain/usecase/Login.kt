/*
 * Passes login credentials to the repository; the Boolean on the right is whatever the repository
 * reports.
 */
package io.buildup.login.kotlin.domain.usecase

import buildup.kotlin.domain.DomainError

import io.buildup.login.kotlin.data.repository.LoginRepository

import org.funktionale.either.Either

class Login(private val loginRepository: LoginRepository) {

    operator fun invoke(login: io.buildup.login.kotlin.domain.model.Login): Either<DomainError, Boolean> {
        return loginRepository.login(login)
    }

}
