/*
 * Binds a custom title row by setting the title view's text from the item's menuTypeATitleCustom
 * and applying the regular font to it. No click handling is set. The presenter is cast to
 * ProgramMainMenuPresenter, so any other presenter type throws ClassCastException.
 */
package io.buildup.newplayer.kotlin.ui.adapter.holder

import android.view.View
import android.widget.TextView
import buildup.kotlin.ui.holder.BetterViewHolder
import buildup.kotlin.ui.presenter.LifecycleSubscriber
import buildup.util.FontUtils
import io.buildup.newplayer.R
import io.buildup.newplayer.kotlin.ui.model.viewmodel.ProgramMainMenuATitleCustomViewModel
import io.buildup.newplayer.kotlin.ui.presenter.ProgramMainMenuPresenter

class ProgramMainMenuTitleCustomHolder(view: View): BetterViewHolder<ProgramMainMenuATitleCustomViewModel>(view){

    override fun invoke(item: ProgramMainMenuATitleCustomViewModel, presenter: LifecycleSubscriber) {

        val context = itemView.context
        val mPresenter = presenter as ProgramMainMenuPresenter


        val menuTypeATitleCustom = item.menuTypeATitleCustom




        itemView.apply {
            val title = itemView.findViewById<TextView>(R.id.title)
            // The title view is dereferenced without a null check, so the layout must contain a
            // view with id title.
            title.text = menuTypeATitleCustom.title
        }

        FontUtils.applyFontRegular(context,
                itemView.findViewById<TextView>(R.id.title))

    }



}
