/*
 * Applies the given UpdateUser changes to the user with this id via the repository, returning its
 * Either without inspection.
 */
package io.buildup.login.kotlin.domain.usecase

import buildup.kotlin.domain.DomainError

import io.buildup.login.kotlin.data.repository.LoginRepository
import io.buildup.login.kotlin.domain.model.UpdateUser

import org.funktionale.either.Either

class UpdateUserById(private val loginRepository: LoginRepository) {

    operator fun invoke(user: UpdateUser, userId: String): Either<DomainError, Boolean> {
        return loginRepository.updateUser(user, userId)
    }
}
