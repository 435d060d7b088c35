/*
 * Drives a change-password screen. The public changePassword first checks the inputs locally, and
 * only when every check passes does it run the use case in an async block and report the outcome
 * to the view. The view is read through a nullable delegate, so each callback is a safe call and
 * is skipped when the delegate yields null. Validation failures reach the view as separate
 * callbacks. The loading indicator is hidden on both the validation-failure path and after the use
 * case returns.
 */
package io.buildup.login.kotlin.ui.presenter

import buildup.kotlin.common.extensions.weak
import buildup.kotlin.common.injectors.FieldValidatorInjector
import buildup.kotlin.domain.DomainError
import buildup.kotlin.ui.presenter.LifecycleSubscriber
import buildup.kotlin.ui.validator.FieldValidator
import buildup.kotlin.ui.validator.ValidationErrors

import co.metalab.asyncawait.async

import io.buildup.login.kotlin.domain.usecase.ChangePassword

import org.funktionale.either.Either

class ChangePasswordPresenter(view: View, private val changePasswordUseCase: ChangePassword) :
        LifecycleSubscriber {

    //region Companion
    companion object {
        /**
         * Both new-password fields must be at least this many characters long; shorter input fails
         * the min-length checks.
         */
        private const val MIN_LENGTH_PASSWORD: Int = 6
    }
    //endregion

    //region Variables
    private val view: View? by weak(view)

    /**
     * This is read inside the async change, so setMyUserId must run before a valid change is
     * attempted, or the lateinit access throws.
     */
    private lateinit var myUserId: String
    //endregion

    //region Public Methods
    fun setMyUserId(userId: String) {
        myUserId = userId
    }

    fun changePassword(email: String, actualStoredPassword: String, actualPassword: String,
                       newPassword: String, repeatNewPassword: String) {
        // Only the email and new password go into the request; the stored and entered current
        // passwords serve just for validation.
        if (validateArguments(actualStoredPassword,
                actualPassword, newPassword, repeatNewPassword)) {
            changePassword(io.buildup.login.kotlin.domain.model.ChangePassword(email, newPassword))
        } else {
            view?.hideLoading()
        }
    }
    //endregion

    //region Private Methods
    private fun changePassword(password: io.buildup.login.kotlin.domain.model.ChangePassword) = async {
        view?.showLoading()

        // await runs the use case in the background and resumes here; hideLoading comes before the
        // result is dispatched, so both branches leave the indicator cleared.
        val either = await { changePasswordUseCase.invoke(password, myUserId) }
        view?.hideLoading()
        when (either) {
            is Either.Right -> view?.changePasswordSuccess()
            is Either.Left -> view?.showError(either.l)
        }
    }

    private fun validateArguments(actualStoredPassword: String, actualPassword: String,
                                  password: String, repeatPassword: String): Boolean {
        // All four checks always run, so the view can get several failure callbacks at once. For
        // example, a 4-character new password repeated differently yields both min-length errors
        // plus the mismatch.
        val validationErrors = mutableListOf<ValidationErrors>()

        validate(validationErrors, actualPassword,
                FieldValidatorInjector.Factory.equalityValidator(actualStoredPassword),
                ValidationErrors.INVALID_STORED_PASSWORD)

        validate(validationErrors, password,
                FieldValidatorInjector.Factory.minLengthValidator(MIN_LENGTH_PASSWORD),
                ValidationErrors.INVALID_MIN_LENGTH_PASSWORD)

        validate(validationErrors, repeatPassword,
                FieldValidatorInjector.Factory.minLengthValidator(MIN_LENGTH_PASSWORD),
                ValidationErrors.INVALID_MIN_LENGTH_REPEAT_PASSWORD)

        validate(validationErrors, repeatPassword,
                FieldValidatorInjector.Factory.equalityValidator(password),
                ValidationErrors.INVALID_EQUALS_NEW_PASSWORDS)

        return if (!validationErrors.isNullOrEmpty()) {
            // map is used only for its side effects; the list of results it builds is discarded.
            validationErrors.map {
                when (it) {
                    ValidationErrors.INVALID_STORED_PASSWORD ->
                        view?.actualPasswordFailure()
                    ValidationErrors.INVALID_MIN_LENGTH_PASSWORD ->
                        view?.displayMinimumLengthPasswordFailure()
                    ValidationErrors.INVALID_MIN_LENGTH_REPEAT_PASSWORD ->
                        view?.displayMinimumLengthRepeatPasswordFailure()
                    ValidationErrors.INVALID_EQUALS_NEW_PASSWORDS ->
                        view?.displayDifferentPasswordsFailure()
                    else -> Unit
                }
            }
            false
        } else {
            true
        }
    }

    private fun validate(validationErrors: MutableList<ValidationErrors>, input: String,
                         fieldValidator: FieldValidator, validationError: ValidationErrors) {
        if (!fieldValidator.invoke(input)) {
            validationErrors.add(validationError)
        }
    }
    //endregion

    //region Interfaces
    interface View {
        fun showLoading()
        fun hideLoading()
        fun showError(error: DomainError)
        fun changePasswordSuccess()
        fun actualPasswordFailure()
        fun displayMinimumLengthPasswordFailure()
        fun displayMinimumLengthRepeatPasswordFailure()
        fun displayDifferentPasswordsFailure()
    }
    //endregion
}
