/*
 * Removes the user with the given id through the repository and returns its Either result as is.
 */
package io.buildup.login.kotlin.domain.usecase

import buildup.kotlin.domain.DomainError

import io.buildup.login.kotlin.data.repository.LoginRepository

import org.funktionale.either.Either

class RemoveUserById(private val loginRepository: LoginRepository) {

    operator fun invoke(userId: String): Either<DomainError, Boolean> {
        return loginRepository.removeUser(userId)
    }
}
