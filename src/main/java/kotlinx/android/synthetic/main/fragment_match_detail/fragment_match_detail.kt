/*
 * Views of layout fragment_match_detail, in place of the accessors that the kotlinx.android.synthetic compiler
 * plugin (which no Kotlin 2 has) generated: each looks its view up by id, only those the code uses.
 */
package kotlinx.android.synthetic.main.fragment_match_detail

import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.widget.ProgressBar

import io.buildup.newplayer.utils.SyntheticViews
import io.buildup.newplayer.R

val Fragment.progress get() = SyntheticViews.find<ProgressBar>(this, R.id.progress)
val Fragment.recycler_view get() = SyntheticViews.find<RecyclerView>(this, R.id.recycler_view)
val Fragment.swiperefresh get() = SyntheticViews.find<SwipeRefreshLayout>(this, R.id.swiperefresh)
