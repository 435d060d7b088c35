// Replacement for the kotlin-android-extensions synthetic views of layout activity_register (the compiler
// plugin has no Kotlin 2 version): one findViewById accessor for each view the activity uses.
package kotlinx.android.synthetic.main.activity_register

import android.app.Activity
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import android.view.View

import io.buildup.login.R

/**
 * Each accessor runs findViewById on every read, with no caching, so it works only after
 * setContentView has installed a layout that holds these ids. The declared types are non-null, so
 * a missing id makes Kotlin's null check on the platform-typed result throw. A view of another
 * class throws ClassCastException.
 */
val Activity.relative_root: View get() = findViewById(R.id.relative_root)
val Activity.close: View get() = findViewById(R.id.close)
val Activity.toolbar_title: TextView get() = findViewById(R.id.toolbar_title)
val Activity.text_name: TextView get() = findViewById(R.id.text_name)
/**
 * Typing it as EditText lets callers read and set the field's text directly.
 */
val Activity.edit_name: EditText get() = findViewById(R.id.edit_name)
val Activity.text_name_error: TextView get() = findViewById(R.id.text_name_error)
val Activity.text_surname: TextView get() = findViewById(R.id.text_surname)
val Activity.edit_surname: EditText get() = findViewById(R.id.edit_surname)
val Activity.text_surname_error: TextView get() = findViewById(R.id.text_surname_error)
val Activity.text_email: TextView get() = findViewById(R.id.text_email)
val Activity.edit_email: EditText get() = findViewById(R.id.edit_email)
val Activity.text_email_error: TextView get() = findViewById(R.id.text_email_error)
val Activity.text_phone: TextView get() = findViewById(R.id.text_phone)
val Activity.optional: TextView get() = findViewById(R.id.optional)
val Activity.edit_phone: EditText get() = findViewById(R.id.edit_phone)
val Activity.text_password: TextView get() = findViewById(R.id.text_password)
val Activity.edit_password: EditText get() = findViewById(R.id.edit_password)
val Activity.text_password_error: TextView get() = findViewById(R.id.text_password_error)
val Activity.text_repeat_password: TextView get() = findViewById(R.id.text_repeat_password)
val Activity.edit_repeat_password: EditText get() = findViewById(R.id.edit_repeat_password)
val Activity.text_repeat_password_error: TextView get() = findViewById(R.id.text_repeat_password_error)
/**
 * Typed as CompoundButton, so any checkable widget under this id fits, and callers read isChecked
 * or set a change listener without knowing the concrete class.
 */
val Activity.switch_accept_conditions: CompoundButton get() = findViewById(R.id.switch_accept_conditions)
val Activity.accept_conditions: TextView get() = findViewById(R.id.accept_conditions)
val Activity.switch_receive_newsletter: CompoundButton get() = findViewById(R.id.switch_receive_newsletter)
val Activity.receive_newsletter: TextView get() = findViewById(R.id.receive_newsletter)
val Activity.relative_button_create_account: View get() = findViewById(R.id.relative_button_create_account)
/**
 * Typed as Button, unlike relative_button_create_account above, which is a separate id exposed
 * only as a plain View.
 */
val Activity.button_create_account: Button get() = findViewById(R.id.button_create_account)
/**
 * Only a View, so callers can change its visibility but reach no ProgressBar members without a
 * cast.
 */
val Activity.progress: View get() = findViewById(R.id.progress)
