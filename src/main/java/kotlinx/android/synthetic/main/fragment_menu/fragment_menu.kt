/*
 * Views of layout fragment_menu, in place of the accessors that the kotlinx.android.synthetic compiler
 * plugin (which no Kotlin 2 has) generated: each looks its view up by id, only those the code uses.
 */
package kotlinx.android.synthetic.main.fragment_menu

import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import io.buildup.newplayer.utils.SyntheticViews
import io.buildup.newplayer.R

val Fragment.email_message get() = SyntheticViews.find<TextView>(this, R.id.email_message)
val Fragment.image_menu_user get() = SyntheticViews.find<ImageView>(this, R.id.image_menu_user)
val Fragment.linear_top get() = SyntheticViews.find<LinearLayout>(this, R.id.linear_top)
val Fragment.progress get() = SyntheticViews.find<ProgressBar>(this, R.id.progress)
val Fragment.recycler_view get() = SyntheticViews.find<RecyclerView>(this, R.id.recycler_view)
val Fragment.swiperefresh get() = SyntheticViews.find<SwipeRefreshLayout>(this, R.id.swiperefresh)
val Fragment.username_login get() = SyntheticViews.find<TextView>(this, R.id.username_login)
