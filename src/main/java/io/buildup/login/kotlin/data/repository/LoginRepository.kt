/*
 * Forwards each login and account operation unchanged to the injected LoginDataSource and returns
 * its Either as is. A failure comes back as a Left DomainError and success as a Right value, so
 * callers must handle both sides. The repository adds no caching, validation or state of its own.
 */
package io.buildup.login.kotlin.data.repository

import buildup.kotlin.domain.DomainError
import io.buildup.login.kotlin.data.datasource.LoginDataSource
import io.buildup.login.kotlin.domain.model.ChangePassword
import io.buildup.login.kotlin.domain.model.Login
import io.buildup.login.kotlin.domain.model.ResetPassword
import io.buildup.login.kotlin.domain.model.UpdateUser
import io.buildup.login.kotlin.domain.model.User
import org.funktionale.either.Either

class LoginRepository(private val loginDataSource: LoginDataSource) {

    fun login(login: Login): Either<DomainError, Boolean> {
        return loginDataSource.login(login)
    }

    fun resetPassword(resetPassword: ResetPassword): Either<DomainError, Boolean> {
        return loginDataSource.resetPassword(resetPassword)
    }

    /**
     * The user id travels separately from the email and password in ChangePassword, and both reach
     * the data source in this order.
     */
    fun changePassword(changePassword: ChangePassword, userId: String): Either<DomainError, Boolean> {
        return loginDataSource.changePassword(changePassword, userId)
    }

    fun getUserById(userById: String): Either<DomainError, User> {
        return loginDataSource.getUserById(userById)
    }

    fun updateUser(user: UpdateUser, userId: String): Either<DomainError, Boolean> {
        return loginDataSource.updateUser(user, userId)
    }

    fun removeUser(userId: String): Either<DomainError, Boolean> {
        return loginDataSource.removeUser(userId)
    }

    fun registerUser(user: User): Either<DomainError, Boolean> {
        return loginDataSource.registerUser(user)
    }
}
