/*
 * Gson model of a user record, sent as the registration body and returned by the lookup,
 * password-change and update calls.
 */
package io.buildup.login.kotlin.data.api.model

import com.google.gson.annotations.SerializedName

/**
 * The JSON key "_id" fills id; username and password are non-null, and every other field is
 * nullable.
 */
class UserDto(
    @SerializedName("_id")
    val id: String?,
    @SerializedName("username")
    val username: String,
    @SerializedName("password")
    val password: String,
    @SerializedName("name")
    val name: String?,
    @SerializedName("surname")
    val surname: String?,
    @SerializedName("phone")
    val phone: String?,
    @SerializedName("mailComunication")
    val mailComunication: Boolean?,
    @SerializedName("register")
    val register: String?
)
