/*
 * Forwards one user's password change to the repository; being an operator, the instance is called
 * like a function.
 */
package io.buildup.login.kotlin.domain.usecase

import buildup.kotlin.domain.DomainError

import io.buildup.login.kotlin.data.repository.LoginRepository

import org.funktionale.either.Either

class ChangePassword(private val loginRepository: LoginRepository) {

    operator fun
            invoke(changePassword: io.buildup.login.kotlin.domain.model.ChangePassword, userId: String): Either<DomainError, Boolean> {
        return loginRepository.changePassword(changePassword, userId)
    }
}
