/*
 * Binds an item row of the menu-type list by showing the item's title and applying the regular
 * font. A tap on the root layout forwards its title, url, contentApiUrl and target to
 * ProgramMainMenuTypePresenter.onMenuTypeItemClicked. The presenter must be a
 * ProgramMainMenuTypePresenter, or the cast throws ClassCastException.
 */
package io.buildup.newplayer.kotlin.ui.adapter.holder

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import buildup.kotlin.ui.holder.BetterViewHolder
import buildup.kotlin.ui.presenter.LifecycleSubscriber
import buildup.util.FontUtils
import io.buildup.newplayer.R
import io.buildup.newplayer.kotlin.ui.model.viewmodel.ProgramMainMenuTypeATitleItemViewModel
import io.buildup.newplayer.kotlin.ui.presenter.ProgramMainMenuTypePresenter

class ProgramMainMenuTypeATitleItemHolder(view: View): BetterViewHolder<ProgramMainMenuTypeATitleItemViewModel>(view){

    override fun invoke(item: ProgramMainMenuTypeATitleItemViewModel, presenter: LifecycleSubscriber) {

        val context = itemView.context
        val mPresenter = presenter as ProgramMainMenuTypePresenter




        val menuTypeATitleItem = item.menuTypeATitleItem

        itemView.apply {

            val title = itemView.findViewById<TextView>(R.id.title)
            title.text = menuTypeATitleItem.title


            val root = itemView.findViewById<RelativeLayout>(R.id.root)


            // The custom footer row sends empty strings and a fixed target, but this row forwards
            // all four values from the item captured at bind time.
            root.setOnClickListener {

                (presenter as ProgramMainMenuTypePresenter).onMenuTypeItemClicked(menuTypeATitleItem.title,
                        menuTypeATitleItem.url,
                        menuTypeATitleItem.contentApiUrl,
                        menuTypeATitleItem.target)

            }
        }

        // Only the title view gets the regular font.
        FontUtils.applyFontRegular(context,
                itemView.findViewById<TextView>(R.id.title))

    }



}
