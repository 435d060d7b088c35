// Replacement for the kotlin-android-extensions synthetic views of layout activity_login (the compiler
// plugin has no Kotlin 2 version): one findViewById accessor for each view the activity uses.
package kotlinx.android.synthetic.main.activity_login

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.view.View

import io.buildup.login.R

val Activity.relative_root: View get() = findViewById(R.id.relative_root)
val Activity.cancel: TextView get() = findViewById(R.id.cancel)
val Activity.text_email: TextView get() = findViewById(R.id.text_email)
val Activity.edit_email: EditText get() = findViewById(R.id.edit_email)
val Activity.text_email_error: TextView get() = findViewById(R.id.text_email_error)
val Activity.text_password: TextView get() = findViewById(R.id.text_password)
val Activity.edit_password: EditText get() = findViewById(R.id.edit_password)
val Activity.button_enter: Button get() = findViewById(R.id.button_enter)
val Activity.lost_password: TextView get() = findViewById(R.id.lost_password)
val Activity.go_register: TextView get() = findViewById(R.id.go_register)
val Activity.progress: View get() = findViewById(R.id.progress)
