/*
 * Factory that builds validators and hands them back typed as the FieldValidator interface, so
 * callers never name the concrete classes. It holds no state, and each call creates a new
 * instance.
 */
package buildup.kotlin.common.injectors

import buildup.kotlin.ui.validator.EmailFieldValidator
import buildup.kotlin.ui.validator.EqualityValueFieldValidator
import buildup.kotlin.ui.validator.FieldValidator
import buildup.kotlin.ui.validator.MinLengthFieldValidator
import buildup.kotlin.ui.validator.RequiredFieldValidator

class FieldValidatorInjector {

    companion object Factory {

        fun emailValidator(): FieldValidator {
            return EmailFieldValidator()
        }

        /**
         * The length is passed straight to the validator; no range check happens here.
         */
        fun minLengthValidator(length: Int): FieldValidator {
            return MinLengthFieldValidator(length)
        }

        fun equalityValidator(value: String): FieldValidator {
            return EqualityValueFieldValidator(value)
        }

        fun requiredValidator(): FieldValidator {
            return RequiredFieldValidator()
        }

    }
}
