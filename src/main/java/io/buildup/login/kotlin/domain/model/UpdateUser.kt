/*
 * Editable profile fields for an update; only username is non-nullable.
 */
package io.buildup.login.kotlin.domain.model

data class UpdateUser(
        var username: String,
        var name: String ?,
        var surname: String ?,
        var phone: String ?
)
