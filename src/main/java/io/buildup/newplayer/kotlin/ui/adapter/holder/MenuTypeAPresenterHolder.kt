/*
 * Binds a presenter row of menu type A. The title goes into the program text, the description into
 * the presenter text, and the icon value is passed to loadUrl for the image. A click on the root
 * forwards title, url, content API url and target to MenuTypePresenter, which the cast requires.
 */
package io.buildup.newplayer.kotlin.ui.adapter.holder

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import buildup.AppsName
import buildup.kotlin.common.extensions.loadUrl
import buildup.kotlin.ui.holder.BetterViewHolder
import buildup.kotlin.ui.presenter.LifecycleSubscriber
import buildup.util.FontUtils

import io.buildup.newplayer.R
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MenuTypeAPresenterViewModel
import io.buildup.newplayer.kotlin.ui.presenter.MenuTypePresenter

import android.widget.ImageView

class MenuTypeAPresenterHolder(view: View) :
    BetterViewHolder<MenuTypeAPresenterViewModel>(view) {

    override fun invoke(item: MenuTypeAPresenterViewModel, presenter: LifecycleSubscriber) {
        val context = itemView.context
        presenter as MenuTypePresenter
        val program = itemView.findViewById<TextView>(R.id.program)
        val textPresenter = itemView.findViewById<TextView>(R.id.text_presenter)

        val menuTypeAPresenter = item.menuTypeAPresenter
        program.text = menuTypeAPresenter.title
        textPresenter.text = menuTypeAPresenter.description

        itemView.findViewById<ImageView>(R.id.image_presenter).loadUrl(menuTypeAPresenter.icon)

        itemView.findViewById<RelativeLayout>(R.id.root).setOnClickListener {
            // The arguments go in the order title, url, contentApiUrl, target. The footer custom
            // holder calls the same method with empty strings and a fixed target.
            presenter.onMenuTypeItemClicked(
                menuTypeAPresenter.title,
                menuTypeAPresenter.url,
                menuTypeAPresenter.contentApiUrl,
                menuTypeAPresenter.target
            )
        }

        // The program title gets the OpenSans semibold font only when AppsName.isCadena100() is
        // true, and the bold font otherwise. The description always gets the regular font.
        if (AppsName.isCadena100()) FontUtils.applyFontOpenSansSemiBold(context, program)
        else FontUtils.applyFontRegularBold(context, program)

        FontUtils.applyFontRegular(context, textPresenter)
    }
}
