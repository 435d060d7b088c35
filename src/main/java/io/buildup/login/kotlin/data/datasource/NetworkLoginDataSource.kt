/*
 * Wraps LoginApiClient calls for login, registration, password reset, password change and profile
 * changes, and returns each outcome as an Either. Any exception is turned into a left DomainError
 * by the inherited mapException. After a successful login, registration, profile read or profile
 * update, it writes a User into the shared userPreferences store. Later calls that copy fields
 * from getUser() therefore depend on an earlier call having stored one. Login stores a user built
 * from the request, then calls getUserById, which replaces that user with the server profile but
 * keeps the stored password.
 */
package io.buildup.login.kotlin.data.datasource

import buildup.kotlin.common.injectors.ApplicationContextInjector
import buildup.kotlin.data.error.ManageApiErrors
import buildup.kotlin.domain.DomainError
import buildup.kotlin.domain.UnknownDomainError

import io.buildup.login.kotlin.data.api.client.LoginApiClient
import io.buildup.login.kotlin.data.api.mapper.ChangePasswordToChangePasswordDtoMapper
import io.buildup.login.kotlin.data.api.mapper.LoginToLoginDtoMapper
import io.buildup.login.kotlin.data.api.mapper.ResetPasswordToResetPasswordDtoMapper
import io.buildup.login.kotlin.data.api.mapper.UpdateUserToUpdateUserDtoMapper
import io.buildup.login.kotlin.data.api.mapper.UserDtoToUserMapper
import io.buildup.login.kotlin.data.api.mapper.UserToUserDtoMapper
import io.buildup.login.kotlin.data.preferences.UserPreferences
import io.buildup.login.kotlin.data.repository.UserPreferencesRepository
import io.buildup.login.kotlin.domain.model.ChangePassword
import io.buildup.login.kotlin.domain.model.Login
import io.buildup.login.kotlin.domain.model.ResetPassword
import io.buildup.login.kotlin.domain.model.UpdateUser
import io.buildup.login.kotlin.domain.model.User
import io.buildup.login.kotlin.domain.model.UserBuilder

import org.funktionale.either.Either

class NetworkLoginDataSource(
    private val apiClient: LoginApiClient
) : ManageApiErrors(), LoginDataSource {

    /**
     * Built on first access from the context held by ApplicationContextInjector, so that context
     * must be set before any method here reads or writes stored user data.
     */
    val userPreferences: UserPreferencesRepository by lazy {
        UserPreferences(ApplicationContextInjector.ctx)
    }

    override fun login(login: Login): Either<DomainError, Boolean> {
        return try {
            val map = LoginToLoginDtoMapper()
            val response = apiClient.login(map(login))
            // A null response counts as success; a non-null one goes through mapResponse, whose
            // mapper here only returns true, so the result is right(true) unless mapping throws.
            val result = response?.let { mapResponse(it) {
                mapUnit()
            } } ?: Either.right(true)
            if (result.isRight()) {
                // The id falls back to an empty string when the response is null, and the email is
                // passed as both the second and third builder arguments.
                val userBuilder = UserBuilder(
                    response?.id ?: "",
                    login.email,
                    login.email,
                    login.password
                )
                val user = userBuilder
                    .withMailComunication(true)
                    .build()

                userPreferences.storeUser(user)
                // The server's profile fields (name, surname, phone, newsletter) replace these; if
                // that read fails the session keeps the user above.
                response?.let { getUserById(it.id) }
            }

            result
        } catch (e: Exception) {
            // Exceptions from the client, the mappers or the preference store all end here, so a
            // failure while storing the user still returns a left even though the server accepted
            // the login.
            Either.left(mapException(e))
        }
    }

    override fun resetPassword(recoveryPassword: ResetPassword): Either<DomainError, Boolean> {
        return try {
            val map = ResetPasswordToResetPasswordDtoMapper()
            apiClient.resetPassword(map(recoveryPassword))

            // The client's return value is ignored; only a thrown exception produces a left.
            Either.right(true)
        } catch (e: Exception) {
            Either.left(mapException(e))
        }
    }

    override fun changePassword(
        changePassword: ChangePassword,
        userId: String
    ): Either<DomainError, Boolean> {
        return try {
            val map = ChangePasswordToChangePasswordDtoMapper()
            // The cached password is replaced only when the client returns non-null; a null return
            // leaves storage untouched yet still reports right(true), and the copy needs a user
            // stored earlier.
            apiClient.changePassword(map(changePassword), userId)?.let {
                val user = userPreferences.getUser().copy(
                    password = changePassword.password
                )

                userPreferences.storeUser(user)
            }


            Either.right(true)
        } catch (e: Exception) {
            Either.left(mapException(e))
        }
    }

    override fun getUserById(userId: String): Either<DomainError, User> {
        try {
            // The mapper's !! turns a null DTO into an exception that mapResponse reports as
            // UnknownDomainError instead of letting it reach the outer catch.
            val result = mapResponse(
                apiClient.getUserById(userId)
            ) { user -> UserDtoToUserMapper()(user!!) }

            if (result.isRight()) {
                // The password is taken from the stored user rather than from the mapped server
                // value before the stored record is replaced.
                val user = result.component2()!!.copy(
                    password = userPreferences.getUser().password
                )

                userPreferences.storeUser(user)
            }

            return result
        } catch (e: java.lang.Exception) {
            return Either.left(mapException(e))
        }
    }

    override fun updateUser(updateUser: UpdateUser, userId: String): Either<DomainError, Boolean> {
        return try {
            val map = UpdateUserToUpdateUserDtoMapper()
            // Username and phone come from the server reply and email is set to that returned
            // username, while name and surname come from the request; a null reply still returns
            // right(true).
            apiClient.updateUser(map(updateUser), userId)?.let {
                val user = userPreferences.getUser().copy(
                    username = it.username,
                    email = it.username,
                    name = updateUser.name,
                    surname = updateUser.surname,
                    phone = it.phone
                )

                userPreferences.storeUser(user)
            }

            Either.right(true)
        } catch (e: Exception) {
            Either.left(mapException(e))
        }
    }

    override fun removeUser(userId: String): Either<DomainError, Boolean> {
        return try {

            // Only the server call is made; the locally stored user is not cleared here.
            apiClient.removeUserById(userId)
            Either.right(true)
        } catch (e: Exception) {
            Either.left(mapException(e))
        }
    }

    override fun registerUser(user: User): Either<DomainError, Boolean> {
        try {
            val map = UserToUserDtoMapper()
            val response = apiClient.registerUser(map(user))
            // Same rule as login: a null response counts as success.
            val result = response?.let { mapResponse(it) { mapUnit() } } ?: Either.right(true)
            if (result.isRight()) {
                // The new local user shadows the parameter, reading its fields while building, and
                // gets the returned id, or an empty string when the response is null.
                val user = UserBuilder(
                    response?.id ?: "",
                    user.email,
                    user.email,
                    user.password
                )
                    .withName(user.name)
                    .withSurname(user.surname)
                    .withPhone(user.phone)
                    .withMailComunication(user.mailComunication)
                    .build()

                userPreferences.storeUser(user)
            }

            return result
        } catch (e: Exception) {
            return Either.left(mapException(e))
        }
    }

    /**
     * Runs the mapper and turns any exception it throws into UnknownDomainError, so mapping
     * failures bypass mapException.
     */
    private fun <T, R> mapResponse(
        response: T,
        mapper: (T) -> R
    ): Either<DomainError, R> {
        return try {
            Either.right(mapper(response))
        } catch (e: Exception) {
            Either.left(UnknownDomainError())
        }
    }

    private fun mapUnit(): Boolean {
        return true
    }
}
