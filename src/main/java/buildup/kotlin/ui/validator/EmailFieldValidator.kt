package buildup.kotlin.ui.validator

import android.util.Patterns
import buildup.util.StringUtils

/**
 * EmailFieldValidator
 *
 * FieldValidator to field email validation (cannot be empty or null and must have a valid email
 * format).
 */
class EmailFieldValidator: FieldValidator {

  override operator fun invoke(input: String): Boolean {
    // Empty input fails before the pattern check; otherwise the whole string must match.
    return StringUtils.isNotEmptyOrNull(input) && Patterns.EMAIL_ADDRESS.matcher(input).matches()
  }
}
