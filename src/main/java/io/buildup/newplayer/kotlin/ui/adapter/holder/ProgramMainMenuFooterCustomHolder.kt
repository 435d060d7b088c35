/*
 * Binds a custom footer row of the main menu by filling its text and icon from the item's
 * menuTypeAFooterCustom. A tap on the root layout calls
 * ProgramMainMenuPresenter.onMenuTypeItemClicked with the footer's title, two empty strings, and
 * the menu_target_scheduler string as the last argument. The presenter must be a
 * ProgramMainMenuPresenter, or the cast throws ClassCastException.
 */
package io.buildup.newplayer.kotlin.ui.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import buildup.kotlin.ui.holder.BetterViewHolder
import buildup.kotlin.ui.presenter.LifecycleSubscriber
import buildup.util.FontUtils
import io.buildup.newplayer.R
import io.buildup.newplayer.kotlin.ui.model.viewmodel.ProgramMainMenuAFooterCustomViewModel
import io.buildup.newplayer.kotlin.ui.presenter.ProgramMainMenuPresenter

class ProgramMainMenuFooterCustomHolder(view: View): BetterViewHolder<ProgramMainMenuAFooterCustomViewModel>(view){

    override fun invoke(item: ProgramMainMenuAFooterCustomViewModel, presenter: LifecycleSubscriber) {

        val context = itemView.context
        val mPresenter = presenter as ProgramMainMenuPresenter
        // The target is resolved from resources once per bind, and the click lambda captures the
        // resolved string.
        val target = context.getString(R.string.menu_target_scheduler)



        val menuTypeAFooterCustom = item.menuTypeAFooterCustom


        itemView.apply {
            val text = itemView.findViewById<TextView>(R.id.text)
            text.text = menuTypeAFooterCustom.title

            val icon = itemView.findViewById<ImageView>(R.id.icon)

            // The icon field is passed to setImageResource, so it must hold a drawable resource
            // id.
            icon.setImageResource(menuTypeAFooterCustom.icon)


            val root = itemView.findViewById<RelativeLayout>(R.id.root)


            // Each bind sets a new listener that captures the current item's footer, which
            // replaces the one from any earlier bind.
            root.setOnClickListener {

                (presenter as ProgramMainMenuPresenter).onMenuTypeItemClicked(menuTypeAFooterCustom.title, "", "", target)

            }
        }



        // The text view is looked up again here because the local from the apply block is out of
        // scope.
        FontUtils.applyFontRegular(context,
                itemView.findViewById<TextView>(R.id.text))

    }



}
