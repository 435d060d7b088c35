/*
 * Presents and edits a single user: loads it, updates its fields after local validation, or
 * removes it, reporting each outcome to a View. Every operation reads the shared myUserId, so
 * setMyUserId must run first. Each async operation shows a loading indicator, awaits a use case
 * that returns an Either, hides the indicator, then routes Left to an error callback and Right to
 * a success callback. Updates only reach the use case when email, name and surname all pass their
 * validators.
 */
package io.buildup.login.kotlin.ui.presenter

import buildup.kotlin.common.extensions.weak
import buildup.kotlin.common.injectors.FieldValidatorInjector
import buildup.kotlin.domain.DomainError
import buildup.kotlin.ui.presenter.LifecycleSubscriber
import buildup.kotlin.ui.validator.FieldValidator
import buildup.kotlin.ui.validator.ValidationErrors

import co.metalab.asyncawait.AsyncController
import co.metalab.asyncawait.async

import io.buildup.login.kotlin.domain.model.UpdateUser
import io.buildup.login.kotlin.domain.model.User
import io.buildup.login.kotlin.domain.usecase.GetUserById
import io.buildup.login.kotlin.domain.usecase.RemoveUserById
import io.buildup.login.kotlin.domain.usecase.UpdateUserById

import org.funktionale.either.Either

class MyUserPresenter(view: View,
                      private val getUserByIdUseCase: GetUserById,
                      private val updateMyUserUseCase: UpdateUserById,
                      private val removeUserByIdUseCase: RemoveUserById) : LifecycleSubscriber {

    /**
     * The view is held through the weak delegate and read as nullable, so every UI call uses ?.
     * and is skipped when it yields null.
     */
    private val view by weak(view)
    /**
     * lateinit: calling refresh, update or remove before setMyUserId throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var myUserId: String

    interface View {
        fun showMyUser(user: User)
        fun showUpdateUserSuccess()
        fun showRemoveUserSuccess()
        fun showMyUserError(error: DomainError)
        fun showDeleteMyUserError(error: DomainError)
        fun showError(error: DomainError)
        fun showLoading()
        fun hideLoading()
        fun showTitleLoading()
        fun hideTitleLoading()
        fun displayNameFailure()
        fun displaySurnameFailure()
        fun displayEmailFailure()
    }

    fun setMyUserId(userId: String) {
        myUserId = userId
    }

    fun refreshMyUser(): AsyncController =
        async<Unit> {
            view?.showTitleLoading()
            // await suspends this block until the use case returns; Left carries a DomainError and
            // Right the loaded User.
            val either = await { getUserByIdUseCase.invoke(myUserId) }
            view?.hideTitleLoading()
            when (either) {
                is Either.Left -> view?.showError(either.l)
                is Either.Right -> view?.showMyUser(either.r)
            }
        }

    /**
     * On failed validation no request is made and loading is hidden; the private overload shows
     * loading itself.
     */
    fun updateUser(email: String, name: String, surname: String, phone: String) {
        if (validateArguments(email, name, surname)) {
            updateUser(UpdateUser(email, name, surname, phone))
        } else {
            view?.hideLoading()
        }
    }

    private fun updateUser(user: UpdateUser): AsyncController =
        async<Unit> {
            view?.showLoading()
            val either = await { updateMyUserUseCase.invoke(user, myUserId) }
            view?.hideLoading()
            when (either) {
                is Either.Left -> view?.showError(either.l)
                is Either.Right -> view?.showUpdateUserSuccess()
            }
        }

    fun removeUser(): AsyncController =
        async<Unit> {
            view?.showTitleLoading()
            val either = await { removeUserByIdUseCase.invoke(myUserId) }
            view?.hideTitleLoading()
            // Removal failures go to showDeleteMyUserError rather than the generic showError used
            // by the other operations.
            when (either) {
                is Either.Left -> view?.showDeleteMyUserError(either.l)
                is Either.Right -> view?.showRemoveUserSuccess()
            }
        }

    private fun validateArguments(email: String,
                                  name: String,
                                  surname: String): Boolean {
        val validationErrors = mutableListOf<ValidationErrors>()

        validate(validationErrors, email, FieldValidatorInjector.Factory.emailValidator(), ValidationErrors.INVALID_EMAIL)
        validate(validationErrors, name, FieldValidatorInjector.Factory.requiredValidator(), ValidationErrors.INVALID_NAME)
        validate(validationErrors, surname, FieldValidatorInjector.Factory.requiredValidator(), ValidationErrors.INVALID_SURNAME)

        if (validationErrors.isNotEmpty()) {
            // Errors are reported in check order, for example a bad email and a blank name give
            // displayEmailFailure and then displayNameFailure.
            validationErrors.map {
                when (it) {
                    ValidationErrors.INVALID_NAME -> view?.displayNameFailure()
                    ValidationErrors.INVALID_SURNAME -> view?.displaySurnameFailure()
                    ValidationErrors.INVALID_EMAIL -> view?.displayEmailFailure()
                    else -> Unit
                }
            }
        }

        // True only when no validator added an error.
        return validationErrors.isEmpty()
    }

    private fun validate(validationErrors: MutableList<ValidationErrors>, input: String,
                         fieldValidator: FieldValidator, validationError: ValidationErrors) {
        // A validator returning false appends its error, so each field adds at most one entry per
        // call.
        if (!fieldValidator.invoke(input)) {
            validationErrors.add(validationError)
        }
    }
}
