/*
 * Gson request body for the reset-password call, holding one username key.
 */
package io.buildup.login.kotlin.data.api.model

import com.google.gson.annotations.SerializedName

class ResetPasswordDto(
    @SerializedName("username")
    val username: String
)
