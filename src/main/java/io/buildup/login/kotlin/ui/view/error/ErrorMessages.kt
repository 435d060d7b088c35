/*
 * Maps domain errors from the account flows to user-facing text and dialogs. asString resolves a
 * string resource through the private getMessage lookup, where only NotInternetDomainError gets
 * its own message and every other type falls back to the user/password message. Each show*Error
 * function picks a DialogUtils dialog from the type of its error argument, and does nothing and
 * returns null when the context is null.
 */
package io.buildup.login.kotlin.ui.view.error

import android.content.Context

import buildup.kotlin.domain.AuthDomainError
import buildup.kotlin.domain.DomainError
import buildup.kotlin.domain.GenericDomainError
import buildup.kotlin.domain.NotInternetDomainError
import buildup.kotlin.domain.UnknownDomainError

import io.buildup.login.R
import io.buildup.login.kotlin.ui.utils.DialogUtils

/**
 * Extension function to DomainError used to return the corresponding string resource based on
 * the @context and the @domainError type received.
 *
 */
fun DomainError.asString(context: Context): String = context.getString(getMessage())

/**
 * Internal function used by [asString] to get the corresponding string resource based on
 * the @domainError type received.
 *
 */
private fun DomainError.getMessage(): Int = when (this) {
    is NotInternetDomainError -> R.string.error_internet
    is UnknownDomainError -> R.string.error_login_user_password
    is AuthDomainError -> R.string.error_login_user_password
    else -> R.string.error_login_user_password
}

/**
 * The dialog is chosen from the error argument's type: GenericDomainError shows the user/password
 * dialog, while no-internet and any other type show the generic dialog.
 */
fun DomainError.showLoginError(context: Context?, error: DomainError) = context?.let {
    when (error) {
        is NotInternetDomainError -> {
            DialogUtils.showErrorGeneric(it)
        }
        is GenericDomainError -> {
            DialogUtils.showUserPasswordError(it)
        }
        else -> DialogUtils.showErrorGeneric(it)
    }
}

/**
 * GenericDomainError shows the reset-password dialog, while no-internet and any other type show
 * the generic dialog.
 */
fun DomainError.showResetPasswordError(context: Context?, error: DomainError) = context?.let {
    when (error) {
        is NotInternetDomainError -> {
            DialogUtils.showErrorGeneric(it)
        }
        is GenericDomainError -> {
            DialogUtils.showResetPasswordError(it)
        }
        else -> DialogUtils.showErrorGeneric(it)
    }
}

/**
 * Shows the generic dialog whatever the error type.
 */
fun DomainError.showChangePasswordError(context: Context?, error: DomainError) = context?.let {
    DialogUtils.showErrorGeneric(it)
}

fun DomainError.showUpdateMyUserError(context: Context?, error: DomainError) = context?.let {
    DialogUtils.showErrorGeneric(it)
}
fun DomainError.showRemoveMyUserError(context: Context?, error: DomainError) = context?.let {
    DialogUtils.showErrorGeneric(it)
}

/**
 * Only NotInternetDomainError shows the generic dialog; every other type, GenericDomainError
 * included, shows the email-exists dialog.
 */
fun DomainError.showRegisterError(context: Context?, error: DomainError) = context?.let {
    when (error) {
        is NotInternetDomainError -> {
            DialogUtils.showErrorGeneric(it)
        }
        else -> {
            DialogUtils.showRegisterEmailExists(it)
        }
    }
}
