// View accessors for layout fragment_timer, in the package the Kotlin Android Extensions plugin
// gave them (no Kotlin 2 compiler has that plugin): the views TimerFragment uses, over findViewById.
package kotlinx.android.synthetic.main.fragment_timer.view

import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import com.galvonix.alarmbutton.R
import com.shawnlin.numberpicker.NumberPicker

val View.minutes_picker get() = findViewById<NumberPicker>(R.id.minutes_picker)
val View.seconds_picker get() = findViewById<NumberPicker>(R.id.seconds_picker)
val View.button_timer get() = findViewById<Button>(R.id.button_timer)
val View.timer_title get() = findViewById<TextView>(R.id.timer_title)
val View.layout_timer_minutes get() = findViewById<RelativeLayout>(R.id.layout_timer_minutes)
val View.layout_timer_countdown get() = findViewById<RelativeLayout>(R.id.layout_timer_countdown)
val View.text_minutes_countdown get() = findViewById<TextView>(R.id.text_minutes_countdown)
val View.minutes_countdown get() = findViewById<TextView>(R.id.minutes_countdown)
val View.text_seconds_countdown get() = findViewById<TextView>(R.id.text_seconds_countdown)
val View.seconds_countdown get() = findViewById<TextView>(R.id.seconds_countdown)
