/*
 * Gson request body for updating a user; username is required, while name, surname and phone may
 * be null.
 */
package io.buildup.login.kotlin.data.api.model

import com.google.gson.annotations.SerializedName

class UpdateUserDto(
    @SerializedName("username")
    val username: String,
    @SerializedName("name")
    val name: String?,
    @SerializedName("surname")
    val surname: String?,
    @SerializedName("phone")
    val phone: String?
)
