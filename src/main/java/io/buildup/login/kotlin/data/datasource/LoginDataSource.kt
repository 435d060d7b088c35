/*
 * Defines the data-source contract for user account operations in domain terms, where each call
 * returns an Either holding a DomainError on the left or a result on the right. Apart from
 * getUserById, which yields a User, every operation reports only a Boolean outcome.
 */
package io.buildup.login.kotlin.data.datasource

import buildup.kotlin.domain.DomainError

import io.buildup.login.kotlin.domain.model.ChangePassword
import io.buildup.login.kotlin.domain.model.Login
import io.buildup.login.kotlin.domain.model.ResetPassword
import io.buildup.login.kotlin.domain.model.UpdateUser
import io.buildup.login.kotlin.domain.model.User

import org.funktionale.either.Either

interface LoginDataSource {

    fun getUserById(
        userId: String
    ): Either<DomainError, User>

    fun login(
        login: Login
    ): Either<DomainError, Boolean>

    fun resetPassword(
        recoveryPassword: ResetPassword
    ): Either<DomainError, Boolean>

    /**
     * userId picks the account to change, separate from the email and password carried in
     * changePassword.
     */
    fun changePassword(
        changePassword: ChangePassword,
        userId: String
    ): Either<DomainError, Boolean>

    fun registerUser(
        user: User
    ): Either<DomainError, Boolean>

    fun updateUser(
        user: UpdateUser,
        userId: String
    ): Either<DomainError, Boolean>

    fun removeUser(
        userId: String
    ): Either<DomainError, Boolean>
}
