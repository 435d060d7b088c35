/*
 * Fills a presenter row of the type A menu with the title, description and icon from the view
 * model's MenuTypeAPresenter, and sends taps on the row to the presenter. The generic
 * LifecycleSubscriber is cast to MainNewsMenuTypePresenter, so this holder only works in lists
 * driven by that presenter.
 */
package io.buildup.newplayer.kotlin.ui.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import buildup.AppsName
import buildup.kotlin.common.extensions.loadUrl
import buildup.kotlin.ui.holder.BetterViewHolder
import buildup.kotlin.ui.presenter.LifecycleSubscriber
import buildup.util.FontUtils
import io.buildup.newplayer.R
import io.buildup.newplayer.kotlin.ui.model.MenuTypeAPresenter
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MainNewsMenuTypeAPresenterViewModel
import io.buildup.newplayer.kotlin.ui.presenter.MainNewsMenuTypePresenter

class MainNewsMenuTypeAPresenterHolder(view: View) :
    BetterViewHolder<MainNewsMenuTypeAPresenterViewModel>(view) {

  override fun invoke(
      item: MainNewsMenuTypeAPresenterViewModel, presenter: LifecycleSubscriber
  ) {
    val context = itemView.context
    // This is a smart cast: from here on presenter is typed as MainNewsMenuTypePresenter, and any
    // other subscriber makes binding throw ClassCastException.
    presenter as MainNewsMenuTypePresenter

    val title: TextView = itemView.findViewById(R.id.program)
    val description: TextView = itemView.findViewById(R.id.text_presenter)
    var menuTypeAPresenter: MenuTypeAPresenter = item.menuTypeAPresenter

    title.text = menuTypeAPresenter.title
    description.text = menuTypeAPresenter.description

    val image: ImageView = itemView.findViewById(R.id.image_presenter)
    image.loadUrl(menuTypeAPresenter.icon)

    // The listener is replaced on every bind, so a recycled row reports the item it currently
    // shows.
    itemView.findViewById<RelativeLayout>(R.id.root).setOnClickListener {
      presenter.onMenuTypeItemClicked(
          menuTypeAPresenter.title,
          menuTypeAPresenter.url,
          menuTypeAPresenter.contentApiUrl,
          menuTypeAPresenter.target
      )
    }

    // The title font depends on the app build that AppsName checks, while the description font is
    // the same in both cases.
    if (AppsName.isCadena100()) {
      FontUtils.applyFontOpenSansSemiBold(context, title)
    } else {
      FontUtils.applyFontRegularBold(context, title)
    }
    FontUtils.applyFontRegular(context, description)
  }
}
