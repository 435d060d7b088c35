// Replacement for the kotlin-android-extensions synthetic views of layout activity_change_password (the compiler
// plugin has no Kotlin 2 version): one findViewById accessor for each view the activity uses.
package kotlinx.android.synthetic.main.activity_change_password

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.view.View

import io.buildup.login.R

/**
 * Each getter runs findViewById on every read with no caching, so keep the view in a local where
 * it is used often. The type argument is inferred from the declared type.
 */
val Activity.relative_root: View get() = findViewById(R.id.relative_root)
val Activity.close: View get() = findViewById(R.id.close)
val Activity.toolbar_title: TextView get() = findViewById(R.id.toolbar_title)
val Activity.text_password: TextView get() = findViewById(R.id.text_password)
/**
 * The declared type is not nullable, so reading this before setContentView with a layout holding
 * the id throws instead of returning null.
 */
val Activity.edit_password: EditText get() = findViewById(R.id.edit_password)
val Activity.text_actual_password_error: TextView get() = findViewById(R.id.text_actual_password_error)
val Activity.text_new_password: TextView get() = findViewById(R.id.text_new_password)
val Activity.edit_new_password: EditText get() = findViewById(R.id.edit_new_password)
val Activity.text_new_password_error: TextView get() = findViewById(R.id.text_new_password_error)
val Activity.text_repeat_new_password: TextView get() = findViewById(R.id.text_repeat_new_password)
val Activity.edit_repeat_new_password: EditText get() = findViewById(R.id.edit_repeat_new_password)
val Activity.text_repeat_new_password_error: TextView get() = findViewById(R.id.text_repeat_new_password_error)
/**
 * A view of another class under this id fails with ClassCastException when read, not when the
 * layout is inflated.
 */
val Activity.button_save: Button get() = findViewById(R.id.button_save)
val Activity.progress: View get() = findViewById(R.id.progress)
