/*
 * Pairs an email with a password for a change-password request.
 */
package io.buildup.login.kotlin.domain.model

data class ChangePassword(val email : String, val password: String)
