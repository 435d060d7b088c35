package buildup.kotlin.ui.validator

/**
 * EqualityValueFieldValidator
 *
 * FieldValidator to validate the equality of two field values.
 *
 * @param valueOne Value that will be compared to the second value which is passed by the same
 * method [EqualityValueFieldValidator.invoke]
 *
 * @property valueOne
 */
class EqualityValueFieldValidator(val valueOne: String): FieldValidator {

  override operator fun invoke(input: String): Boolean {
    // Exact, case-sensitive comparison with no trimming, so "abc " does not equal "abc".
    return valueOne == input
  }
}
