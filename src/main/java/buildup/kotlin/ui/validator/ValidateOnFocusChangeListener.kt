package buildup.kotlin.ui.validator

import android.support.annotation.StringRes
import android.view.View
import android.widget.EditText
import android.widget.TextView

/**
 * ValidateOnFocusChangeListener
 *
 * OnFocusChangeListener is a class used to validate the data from a field from a form when the focus
 * of this field loose.
 *
 * @param textError TextView to show a message error.
 * @param fieldValidator [FieldValidator] to do validation.
 * @param errorStringRes  message error to display if the field is invalid.
 */
class ValidateOnFocusChangeListener(val textError: TextView, val fieldValidator: FieldValidator,
                                                   @StringRes val errorStringRes: Int): View.OnFocusChangeListener {

  override fun onFocusChange(v: View?, hasFocus: Boolean) {

    // Validate only when focus is lost, and only for EditText views; others are ignored.
    if (hasFocus or (v !is EditText)) return

    val text = v as EditText

    // check EditText content
    if (!fieldValidator(text.text.toString())) {
      textError.text = text.context.getString(errorStringRes)
      // On success the error is INVISIBLE, not GONE, so its space stays reserved and layout does
      // not shift.
      textError.visibility = View.VISIBLE
    } else
      textError.visibility = View.INVISIBLE
  }
}
