/*
 * Drives a login screen: signIn checks the email, then runs the Login use case asynchronously and
 * reports loading, success or a DomainError to the View. The view comes from a delegated nullable
 * property, so each callback is skipped when it yields null.
 */
package io.buildup.login.kotlin.ui.presenter

import buildup.kotlin.common.extensions.weak
import buildup.kotlin.common.injectors.FieldValidatorInjector
import buildup.kotlin.domain.DomainError
import buildup.kotlin.ui.presenter.LifecycleSubscriber
import co.metalab.asyncawait.AsyncController
import co.metalab.asyncawait.async
import io.buildup.login.kotlin.domain.usecase.Login
import org.funktionale.either.Either
import io.buildup.login.kotlin.domain.model.Login as LoginModel

class LoginPresenter(view: View, private val loginUseCase: Login) : LifecycleSubscriber {

    private val view: View? by weak(view)

    fun signIn(email: String, token: String) {
        // Only the email is checked; on failure the view gets displayEmailFailure, then
        // hideLoading, and the use case is not called.
        if (validateArguments(email)) login(LoginModel(email, token)) else view?.hideLoading()
    }

    private fun login(login: LoginModel): AsyncController = async {
        view?.showLoading()
        // The use case runs off the UI thread; the view is updated once it returns
        val result = await { loginUseCase(login) }
        // Loading is hidden before branching, so it ends for both the Right and Left results.
        view?.hideLoading()
        when (result) {
            is Either.Right -> view?.loginSuccess()
            is Either.Left -> view?.showError(result.l)
        }
    }

    private fun validateArguments(email: String): Boolean {
        return if (FieldValidatorInjector.emailValidator()(email)) {
            true
        } else {
            view?.displayEmailFailure()
            false
        }
    }

    interface View {

        fun loginSuccess()
        fun showLoading()
        fun hideLoading()
        fun showError(error: DomainError)

        fun displayEmailFailure()

    }

}
