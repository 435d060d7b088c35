/*
 * Hands a reset-password request to the repository; nothing is validated here, so any checking
 * must happen before the call.
 */
package io.buildup.login.kotlin.domain.usecase

import buildup.kotlin.domain.DomainError

import io.buildup.login.kotlin.data.repository.LoginRepository

import org.funktionale.either.Either

class ResetPassword(private val loginRepository: LoginRepository) {

    operator fun invoke(resetPassword: io.buildup.login.kotlin.domain.model.ResetPassword): Either<DomainError, Boolean> {
        return loginRepository.resetPassword(resetPassword)
    }
}
