/*
 * Validates a registration form and, when every check passes, builds a User and hands it to the
 * RegisterUser use case asynchronously. Progress and outcome are reported through the View
 * callbacks. Validation runs every check and collects the failures into one list before reporting,
 * so the view gets one failure call per bad field rather than stopping at the first. The view is
 * held through a nullable delegate, and every callback is skipped when it reads null.
 */
package io.buildup.login.kotlin.ui.presenter

import buildup.kotlin.common.extensions.weak
import buildup.kotlin.common.injectors.FieldValidatorInjector
import buildup.kotlin.domain.DomainError
import buildup.kotlin.ui.presenter.LifecycleSubscriber
import buildup.kotlin.ui.validator.FieldValidator
import buildup.kotlin.ui.validator.ValidationErrors

import co.metalab.asyncawait.async

import io.buildup.login.kotlin.domain.model.User
import io.buildup.login.kotlin.domain.usecase.RegisterUser

import org.funktionale.either.Either

class RegisterPresenter(view: View,
                        private val registerUserUseCase: RegisterUser) : LifecycleSubscriber {

    interface View {

        fun showLoading()
        fun hideLoading()
        fun showError(error: DomainError)
        fun showRegisterUserSuccess()
        fun displayNameFailure()
        fun displaySurnameFailure()
        fun displayEmailFailure()
        fun displayMinimumLengthPasswordFailure()
        fun displayMinimumLengthRepeatPasswordFailure()
        fun displayDifferentPasswordsFailure()
    }

    /**
     * Reads may yield null, which is why each view call below uses a safe call; the constructor
     * parameter itself is not kept as a property.
     */
    private val view: View? by weak(view)

    companion object {
        // One minimum shared by both the password and its repeat.
        private const val MIN_LENGTH_PASSWORD = 6
    }

    /**
     * Entry point from the form. Phone, mailComunication and register are not validated and go
     * straight into the User.
     */
    fun registerUser(
            email: String,
            name: String,
            surname: String,
            phone: String,
            password: String,
            repeatPassword: String,
            mailComunication: Boolean,
            register: String) {

        if (validateArguments(
                email = email,
                name = name,
                surname = surname,
                password = password,
                repeatPassword = repeatPassword)) {

            // The e-mail address doubles as the user name
            registerUser(
                    User(
                            username = email,
                            email = email,
                            password = password,
                            name = name,
                            surname = surname,
                            phone = phone,
                            mailComunication = mailComunication,
                            register = register))

        } else {
            // No request is started here, so the view only receives the per-field failure calls
            // made during validation followed by this hideLoading.
            view?.hideLoading()
        }
    }

    /**
     * Loading is shown before the awaited use case call and hidden after it, so hideLoading runs
     * for both outcomes. The Either result then selects the success callback or showError with the
     * Left's DomainError.
     */
    private fun registerUser(user: User) = async(this) {
        view?.showLoading()
        val either = await { registerUserUseCase(user) }
        view?.hideLoading()

        when (either) {
            is Either.Right -> view?.showRegisterUserSuccess()
            is Either.Left -> view?.showError(either.l)
        }
    }

    private fun validateArguments(
            email: String,
            name: String,
            surname: String,
            password: String,
            repeatPassword: String): Boolean {

        // Every check below runs regardless of earlier failures and appends in check order: email,
        // name, surname, password length, repeat length, equality.
        val validationErrors = mutableListOf<ValidationErrors>()

        validate(
                validationErrors = validationErrors,
                input = email,
                fieldValidator = FieldValidatorInjector.Factory.emailValidator(),
                validationError = ValidationErrors.INVALID_EMAIL)

        validate(
                validationErrors = validationErrors,
                input = name,
                fieldValidator = FieldValidatorInjector.Factory.requiredValidator(),
                validationError = ValidationErrors.INVALID_NAME)

        validate(
                validationErrors = validationErrors,
                input = surname,
                fieldValidator = FieldValidatorInjector.Factory.requiredValidator(),
                validationError = ValidationErrors.INVALID_SURNAME)

        validate(
                validationErrors = validationErrors,
                input = password,
                fieldValidator = FieldValidatorInjector.Factory.minLengthValidator(MIN_LENGTH_PASSWORD),
                validationError = ValidationErrors.INVALID_MIN_LENGTH_PASSWORD)

        validate(
                validationErrors = validationErrors,
                input = repeatPassword,
                fieldValidator = FieldValidatorInjector.Factory.minLengthValidator(MIN_LENGTH_PASSWORD),
                validationError = ValidationErrors.INVALID_MIN_LENGTH_REPEAT_PASSWORD)

        // The password is the reference value and the repeat is the input checked against it. A
        // too-short password with a different repeat can add this third error after both length
        // errors, giving three view calls in that order.
        validate(
                validationErrors = validationErrors,
                input = repeatPassword,
                fieldValidator = FieldValidatorInjector.Factory.equalityValidator(password),
                validationError = ValidationErrors.INVALID_EQUALS_NEW_PASSWORDS)

        if (validationErrors.isEmpty()) {
            return true
        } else {
            // Makes one view callback per collected error, in the order the checks ran;
            // ValidationErrors values not listed here are ignored.
            validationErrors.forEach {
                when (it) {
                    ValidationErrors.INVALID_NAME -> view?.displayNameFailure()
                    ValidationErrors.INVALID_SURNAME -> view?.displaySurnameFailure()
                    ValidationErrors.INVALID_EMAIL -> view?.displayEmailFailure()
                    ValidationErrors.INVALID_MIN_LENGTH_PASSWORD -> view?.displayMinimumLengthPasswordFailure()
                    ValidationErrors.INVALID_MIN_LENGTH_REPEAT_PASSWORD -> view?.displayMinimumLengthRepeatPasswordFailure()
                    ValidationErrors.INVALID_EQUALS_NEW_PASSWORDS -> view?.displayDifferentPasswordsFailure()
                    else -> Unit
                }
            }
        }

        // Reached only when at least one error was collected.
        return false
    }

    /**
     * Mutates the caller's list in place. The validator is invoked as a function, and a false
     * result records the given error.
     */
    private fun validate(
            validationErrors: MutableList<ValidationErrors>,
            input: String,
            fieldValidator: FieldValidator,
            validationError: ValidationErrors) {

        if (!fieldValidator(input)) {
            validationErrors.add(validationError)
        }
    }
}
