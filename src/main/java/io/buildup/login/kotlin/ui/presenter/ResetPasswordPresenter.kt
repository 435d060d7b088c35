/*
 * Checks an e-mail address and, when it passes, wraps it in the domain ResetPassword model and
 * runs the ResetPassword use case asynchronously. Loading is shown around the call, and then
 * either the success or the error callback runs on the view. An invalid address only triggers
 * displayEmailFailure and starts no request.
 */
package io.buildup.login.kotlin.ui.presenter

import buildup.kotlin.common.extensions.weak
import buildup.kotlin.common.injectors.FieldValidatorInjector
import buildup.kotlin.domain.DomainError
import buildup.kotlin.ui.presenter.LifecycleSubscriber

import co.metalab.asyncawait.async

import io.buildup.login.kotlin.domain.usecase.ResetPassword

import org.funktionale.either.Either

class ResetPasswordPresenter(view: View, private val resetPasswordUseCase: ResetPassword) : LifecycleSubscriber {

    interface View {

        fun showLoading()
        fun hideLoading()
        fun showError(error: DomainError)
        fun resetPasswordSuccess()
        fun displayEmailFailure()
    }

    private val view: View? by weak(view)

    fun resetPassword(email: String) {
        if (validateArguments(email)) {
            // The model is fully qualified because the imported use case type has the same simple
            // name.
            resetPassword(io.buildup.login.kotlin.domain.model.ResetPassword(email))
        }
    }

    private fun resetPassword(password: io.buildup.login.kotlin.domain.model.ResetPassword) = async(this) {
        view?.showLoading()
        val either = await { resetPasswordUseCase(password) }
        // Runs after the awaited call, so loading is hidden whether the Either is Right or Left.
        view?.hideLoading()

        when (either) {
            is Either.Right -> view?.resetPasswordSuccess()
            is Either.Left -> view?.showError(either.l)
        }
    }

    private fun validateArguments(email: String): Boolean {
        return if (FieldValidatorInjector.Factory.emailValidator()(email)) true else {
            view?.displayEmailFailure()
            false
        }
    }
}
