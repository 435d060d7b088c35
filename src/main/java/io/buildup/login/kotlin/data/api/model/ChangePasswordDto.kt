package io.buildup.login.kotlin.data.api.model

import com.google.gson.annotations.SerializedName

/**
 * Body of the password change, a PUT on /api/admin-users/{userId}.
 */
class ChangePasswordDto(
    @SerializedName("username")
    val username: String,
    @SerializedName("password")
    val password: String
)
