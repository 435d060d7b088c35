/*
 * Binds an error row in the main menu list. It makes the retry layout visible and applies the
 * regular font to the three texts. It also wires the try-again text so that a tap hides that
 * layout and asks ProgramMainMenuPresenter to refresh the menu with false. The presenter given to
 * invoke must be a ProgramMainMenuPresenter, or the cast throws ClassCastException.
 */
package io.buildup.newplayer.kotlin.ui.adapter.holder

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import buildup.kotlin.ui.holder.BetterViewHolder
import buildup.kotlin.ui.presenter.LifecycleSubscriber
import buildup.util.FontUtils
import io.buildup.newplayer.R
import io.buildup.newplayer.kotlin.ui.model.viewmodel.ProgramMainMenuErrorViewModel
import io.buildup.newplayer.kotlin.ui.presenter.ProgramMainMenuPresenter

class ProgramMainMenuErrorHolder(view: View): BetterViewHolder<ProgramMainMenuErrorViewModel>(view){

    override fun invoke(item: ProgramMainMenuErrorViewModel, presenter: LifecycleSubscriber) {

        val context = itemView.context
        val mPresenter = presenter as ProgramMainMenuPresenter

        val titleError = itemView.findViewById<TextView>(R.id.title_error)
        val textError = itemView.findViewById<TextView>(R.id.text_error)
        val tryAgain = itemView.findViewById<TextView>(R.id.try_again)

        val relativeRetry = itemView.findViewById<RelativeLayout>(R.id.layout_retry)
        // The retry layout is made visible on every bind, so after a tap has hidden it, the next
        // bind shows it again; the safe call lets a layout without layout_retry still bind.
        relativeRetry?.visibility = View.VISIBLE


        // tryAgain is used without a null check, so the layout must contain a view with id
        // try_again.
        tryAgain.setOnClickListener {

            // The layout is hidden before the refresh is requested and stays hidden until invoke
            // runs again.
            relativeRetry?.visibility = View.GONE

            (presenter as ProgramMainMenuPresenter).refreshProgramMainMenu( false )
        }

        FontUtils.applyFontRegular(context,
                titleError,
                textError,
                tryAgain)

    }



}
