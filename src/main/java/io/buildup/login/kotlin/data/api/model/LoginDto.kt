package io.buildup.login.kotlin.data.api.model

import com.google.gson.annotations.SerializedName

/**
 * Body of POST /webLogin. The email travels as "username", as in ResetPasswordDto and UserDto.
 */
class LoginDto(
    @SerializedName("username")
    val username: String,
    @SerializedName("password")
    val password: String
)
