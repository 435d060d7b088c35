/*
 * Gson reply to login and registration, carrying the user's "_id" as id along with the username.
 */
package io.buildup.login.kotlin.data.api.model.response

import com.google.gson.annotations.SerializedName

data class LoginResponse(
    @SerializedName("_id")
    val id: String,
    @SerializedName("username")
    val username: String
)
