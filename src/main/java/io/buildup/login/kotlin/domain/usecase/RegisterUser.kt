/*
 * Registers a new user by delegating straight to the repository, which alone decides success or
 * the DomainError returned.
 */
package io.buildup.login.kotlin.domain.usecase

import buildup.kotlin.domain.DomainError

import io.buildup.login.kotlin.data.repository.LoginRepository
import io.buildup.login.kotlin.domain.model.User

import org.funktionale.either.Either

class RegisterUser(private val loginRepository: LoginRepository) {

    operator fun
            invoke(user: User): Either<DomainError, Boolean> {
        return loginRepository.registerUser(user)
    }
}
