/*
 * Exercises the focus listener that shows or hides an error label for an EditText, along with the
 * validator functions the injector builds. The listener acts only when focus is lost. It then
 * reads the field's text and runs the validator; on failure it shows the label with the given
 * string, and on success it makes the label INVISIBLE. The rule test pins down where each
 * validator draws its line.
 */
package buildup.kotlin.ui

import android.view.View
import android.widget.EditText
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import android.content.Context
import buildup.R
import buildup.kotlin.common.injectors.FieldValidatorInjector
import buildup.kotlin.ui.validator.ValidateOnFocusChangeListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Form fields checked when they lose focus, with the validators the forms get from
 * FieldValidatorInjector.
 */
@RunWith(RobolectricTestRunner::class)
class FieldValidatorsTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun aFieldShowsItsErrorWhenItLosesFocusWithAnInvalidValue() {
        val field = EditText(context)
        // The label starts as GONE, so the asserts can tell a label that was never touched (GONE)
        // from one hidden after a valid check (INVISIBLE).
        val error = TextView(context).apply { visibility = View.GONE }
        val listener = ValidateOnFocusChangeListener(error, FieldValidatorInjector.emailValidator(), R.string.error_data_generic)

        // An address with no dot in its domain fails this validator.
        field.setText("listener@radio")
        listener.onFocusChange(field, true)
        assertEquals(View.GONE, error.visibility)

        // Only the loss of focus triggers validation, so the same invalid text now shows the label
        // with the string given to the listener.
        listener.onFocusChange(field, false)
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals(context.getString(R.string.error_data_generic), error.text.toString())

        field.setText("listener@radio.example")
        listener.onFocusChange(field, false)
        assertEquals(View.INVISIBLE, error.visibility)

        // A plain TextView losing focus does not bring the label back.
        listener.onFocusChange(TextView(context), false)
        assertEquals(View.INVISIBLE, error.visibility)
    }

    @Test
    fun validatorRules() {
        val email = FieldValidatorInjector.emailValidator()
        assertTrue(email("a.b@radio.example"))
        assertFalse(email(""))
        assertFalse(email("a.b@"))
        assertFalse(email(" a.b@radio.example"))

        val minLength = FieldValidatorInjector.minLengthValidator(6)
        assertTrue(minLength("secret"))
        assertFalse(minLength("short"))
        // A minimum length of 0 still rejects the empty string.
        assertFalse(FieldValidatorInjector.minLengthValidator(0)(""))

        val required = FieldValidatorInjector.requiredValidator()
        // required accepts whitespace; only the empty string fails.
        assertTrue(required(" "))
        assertFalse(required(""))

        val equality = FieldValidatorInjector.equalityValidator("Secret1")
        assertTrue(equality("Secret1"))
        assertFalse(equality("secret1"))
        // equality is exact, so case and trailing spaces both count.
        assertFalse(equality("Secret1 "))
    }
}
