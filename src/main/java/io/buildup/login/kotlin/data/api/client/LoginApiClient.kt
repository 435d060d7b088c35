/*
 * Wraps the UserRest endpoints for login, registration, password reset and change, and getting,
 * updating or removing a user by id. Each method gets the UserRest API from the inherited getApi,
 * builds the matching call and passes it to the inherited execute, whose nullable result is
 * returned as is.
 */
package io.buildup.login.kotlin.data.api.client

import buildup.kotlin.data.api.config.ServerApiClient
import buildup.kotlin.data.api.config.ServerApiConfig

import io.buildup.login.kotlin.data.api.model.ChangePasswordDto
import io.buildup.login.kotlin.data.api.model.LoginDto
import io.buildup.login.kotlin.data.api.model.ResetPasswordDto
import io.buildup.login.kotlin.data.api.model.UpdateUserDto
import io.buildup.login.kotlin.data.api.model.UserDto
import io.buildup.login.kotlin.data.api.model.response.LoginResponse
import io.buildup.login.kotlin.data.api.rest.UserRest

class LoginApiClient(serverApiConfig: ServerApiConfig)
    : ServerApiClient(serverApiConfig) {

    fun login(loginDto: LoginDto): LoginResponse? = execute(getApi(UserRest::class.java).login(loginDto))

    /**
     * Returns Unit? rather than Unit, so the caller can still tell whether execute produced a
     * result or null.
     */
    fun resetPassword(resetPasswordDto: ResetPasswordDto): Unit? = execute(getApi(UserRest::class.java).resetPassword(resetPasswordDto))

    fun changePassword(changePasswordDto: ChangePasswordDto, userId: String): UserDto? = execute(getApi(UserRest::class.java).changePassword(changePasswordDto, userId))

    fun getUserById(userId: String): UserDto? =  execute(getApi(UserRest::class.java).getUserById(userId))

    fun updateUser(updateUserDto: UpdateUserDto, userId: String): UserDto? = execute(getApi(UserRest::class.java).updateUser(updateUserDto, userId))

    fun removeUserById(userId: String): Unit? = execute(getApi(UserRest::class.java).removeUser(userId))

    fun registerUser(userDto: UserDto): LoginResponse? = execute(getApi(UserRest::class.java).registerUser(userDto))

}
