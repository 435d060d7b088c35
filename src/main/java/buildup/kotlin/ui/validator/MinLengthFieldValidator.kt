package buildup.kotlin.ui.validator

import buildup.util.StringUtils

/**
 * MinLengthFieldValidator
 *
 * FieldValidator to validate the minimum length of field. (If at least min, return true else
 * false)
 * @param length
 */
class MinLengthFieldValidator(val length: Int): FieldValidator {

  override operator fun invoke(input: String): Boolean {
    // Empty input always fails, even when length is 0 or negative; "abc" passes for 3.
    return StringUtils.isNotEmptyOrNull(input) && input.length >= length
  }
}
