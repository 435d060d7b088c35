/*
 * Validators are called like functions and return true when the input passes.
 */
package buildup.kotlin.ui.validator

/**
 * FieldValidator
 */
interface FieldValidator {
  operator fun invoke(input: String): Boolean
}
