// Replacement for the kotlin-android-extensions synthetic views of layout activity_my_user (the compiler
// plugin has no Kotlin 2 version): one findViewById accessor for each view the activity uses.
package kotlinx.android.synthetic.main.activity_my_user

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.view.View

import io.buildup.login.R

/**
 * Same names as accessors in other layout packages; which one applies depends on the package the
 * activity imports, and importing two such packages with wildcards makes a shared name ambiguous.
 */
val Activity.relative_root: View get() = findViewById(R.id.relative_root)
val Activity.close: View get() = findViewById(R.id.close)
val Activity.toolbar_title: TextView get() = findViewById(R.id.toolbar_title)
/**
 * Each read looks the view up again with findViewById, so store it in a local when it is shown and
 * hidden repeatedly.
 */
val Activity.toolbar_progress: View get() = findViewById(R.id.toolbar_progress)
val Activity.text_name: TextView get() = findViewById(R.id.text_name)
val Activity.edit_name: EditText get() = findViewById(R.id.edit_name)
val Activity.text_name_error: TextView get() = findViewById(R.id.text_name_error)
val Activity.text_surname: TextView get() = findViewById(R.id.text_surname)
val Activity.edit_surname: EditText get() = findViewById(R.id.edit_surname)
val Activity.text_surname_error: TextView get() = findViewById(R.id.text_surname_error)
val Activity.text_email: TextView get() = findViewById(R.id.text_email)
val Activity.edit_email: EditText get() = findViewById(R.id.edit_email)
val Activity.text_email_error: TextView get() = findViewById(R.id.text_email_error)
/**
 * The view class is the declared type, inferred as the type argument of findViewById, and a view
 * of another class under this id fails with ClassCastException on access.
 */
val Activity.text_phone: TextView get() = findViewById(R.id.text_phone)
val Activity.edit_phone: EditText get() = findViewById(R.id.edit_phone)
val Activity.button_save: Button get() = findViewById(R.id.button_save)
val Activity.button_change_password: Button get() = findViewById(R.id.button_change_password)
val Activity.go_delete_account: TextView get() = findViewById(R.id.go_delete_account)
/**
 * The non-null declared type means a read before the layout is set, or on an activity without this
 * id, throws rather than returning null.
 */
val Activity.progress: View get() = findViewById(R.id.progress)
