/*
 * Binds a title row of the menu-type list by showing the item's menuTypeATitle title and applying
 * the regular font. A tap on the root layout calls ProgramMainMenuTypePresenter.onMenuTypeClicked
 * with that title. Unlike the main-menu holders, this one requires a ProgramMainMenuTypePresenter,
 * and any other presenter makes the cast throw ClassCastException.
 */
package io.buildup.newplayer.kotlin.ui.adapter.holder

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import buildup.kotlin.ui.holder.BetterViewHolder
import buildup.kotlin.ui.presenter.LifecycleSubscriber
import buildup.util.FontUtils
import io.buildup.newplayer.R
import io.buildup.newplayer.kotlin.ui.model.viewmodel.ProgramMainMenuTypeATitleViewModel
import io.buildup.newplayer.kotlin.ui.presenter.ProgramMainMenuTypePresenter

class ProgramMainMenuTypeATitleHolder(view: View): BetterViewHolder<ProgramMainMenuTypeATitleViewModel>(view){

    override fun invoke(item: ProgramMainMenuTypeATitleViewModel, presenter: LifecycleSubscriber) {

        val context = itemView.context
        val mPresenter = presenter as ProgramMainMenuTypePresenter




        val menuSegmentTitle = item.menuTypeATitle

        itemView.apply {

            val title = itemView.findViewById<TextView>(R.id.title)
            title.text = menuSegmentTitle.title


            val root = itemView.findViewById<RelativeLayout>(R.id.root)


            // Only the title is passed, so two rows with the same title send identical calls.
            root.setOnClickListener {

                (presenter as ProgramMainMenuTypePresenter).onMenuTypeClicked(menuSegmentTitle.title)

            }

        }


        FontUtils.applyFontRegular(context,
                itemView.findViewById<TextView>(R.id.title))

    }



}
