/*
 * Views of layout fragment_local_radio_station_module, in place of the accessors that the kotlinx.android.synthetic compiler
 * plugin (which no Kotlin 2 has) generated: each looks its view up by id, only those the code uses.
 */
package kotlinx.android.synthetic.main.fragment_local_radio_station_module.view

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ProgressBar

import io.buildup.newplayer.R

val View.progress get() = findViewById<ProgressBar>(R.id.progress)
val View.recycler_view get() = findViewById<RecyclerView>(R.id.recycler_view)
val View.swiperefresh get() = findViewById<SwipeRefreshLayout>(R.id.swiperefresh)
