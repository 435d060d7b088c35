/*
 * Carries only the email for which a password reset is requested.
 */
package io.buildup.login.kotlin.domain.model

data class ResetPassword(val email: String)
