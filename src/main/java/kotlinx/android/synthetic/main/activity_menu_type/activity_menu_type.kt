/*
 * Views of layout activity_menu_type, in place of the accessors that the kotlinx.android.synthetic compiler
 * plugin (which no Kotlin 2 has) generated: each looks its view up by id, only those the code uses.
 */
package kotlinx.android.synthetic.main.activity_menu_type

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import io.buildup.newplayer.R

val Activity.back get() = findViewById<ImageView>(R.id.back)
val Activity.progress get() = findViewById<ProgressBar>(R.id.progress)
val Activity.recycler_view get() = findViewById<RecyclerView>(R.id.recycler_view)
val Activity.toolbar_title get() = findViewById<TextView>(R.id.toolbar_title)
