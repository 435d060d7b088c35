/*
 * Carries the email and password credentials passed to the login call.
 */
package io.buildup.login.kotlin.domain.model

data class Login(
        val email: String,
        val password: String
)
