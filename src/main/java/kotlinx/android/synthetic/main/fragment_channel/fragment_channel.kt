/*
 * Views of layout fragment_channel, in place of the accessors that the kotlinx.android.synthetic compiler
 * plugin (which no Kotlin 2 has) generated: each looks its view up by id, only those the code uses.
 */
package kotlinx.android.synthetic.main.fragment_channel

import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ProgressBar

import io.buildup.newplayer.utils.SyntheticViews
import io.buildup.newplayer.R

val Fragment.decorator get() = SyntheticViews.find<View>(this, R.id.decorator)
val Fragment.progress get() = SyntheticViews.find<ProgressBar>(this, R.id.progress)
val Fragment.relative_retry get() = SyntheticViews.find<View>(this, R.id.relative_retry)
val Fragment.tabs get() = SyntheticViews.find<TabLayout>(this, R.id.tabs)
val Fragment.viewpager get() = SyntheticViews.find<ViewPager>(this, R.id.viewpager)
