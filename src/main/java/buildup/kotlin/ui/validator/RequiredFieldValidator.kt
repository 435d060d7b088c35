package buildup.kotlin.ui.validator

import buildup.util.StringUtils

/**
 * RequiredFieldValidator
 *
 * FieldValidator to field validation. (cannot be empty ("") and null)
 */
class RequiredFieldValidator: FieldValidator {
  override operator fun invoke(input: String): Boolean {
    // The input type is non-null, so a null never reaches this check.
    return StringUtils.isNotEmptyOrNull(input)
  }
}
