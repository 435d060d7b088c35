/*
 * Declares the Retrofit HTTP calls for user accounts; each method returns a Call that does nothing
 * until the caller runs it with execute or enqueue. Login and registration answer with an id and
 * username, reset-password and delete answer with no useful body, and the other calls answer with
 * the full UserDto.
 */
package io.buildup.login.kotlin.data.api.rest

import io.buildup.login.kotlin.data.api.model.ChangePasswordDto
import io.buildup.login.kotlin.data.api.model.LoginDto
import io.buildup.login.kotlin.data.api.model.ResetPasswordDto
import io.buildup.login.kotlin.data.api.model.UpdateUserDto
import io.buildup.login.kotlin.data.api.model.UserDto
import io.buildup.login.kotlin.data.api.model.response.LoginResponse

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface UserRest {

    @GET("/api/admin-users/{userId}")
    fun getUserById(
        @Path("userId") userId: String
    ): Call<UserDto>

    @POST("/webLogin")
    fun login(
        @Body loginDto: LoginDto
    ): Call<LoginResponse>

    @POST("/api/admin-users")
    fun registerUser(
        @Body userDto: UserDto
    ): Call<LoginResponse>

    /**
     * The response is typed as Unit, so callers can judge the outcome only from the HTTP status.
     */
    @POST("/sendResetPassword")
    fun resetPassword(
        @Body resetPasswordDto: ResetPasswordDto
    ): Call<Unit>

    /**
     * Uses the same PUT path as updateUser; only the body type differs, so the server tells the
     * two requests apart by their content.
     */
    @PUT("/api/admin-users/{userId}")
    fun changePassword(
        @Body changePasswordDto: ChangePasswordDto,
        @Path("userId") userId: String
    ): Call<UserDto>

    @PUT("/api/admin-users/{userId}")
    fun updateUser(
        @Body updateUserDto: UpdateUserDto,
        @Path("userId") userId: String
    ): Call<UserDto>

    @DELETE("/api/admin-users/{userId}")
    fun removeUser(
        @Path("userId") userId: String
    ): Call<Unit>
}
