/*
 * Binds a type B menu entry: it sets the title, picks a background from the isPrimary flag, and
 * forwards taps to MainNewsMenuTypePresenter with the entry's title, url, content API url and
 * target.
 */
package io.buildup.newplayer.kotlin.ui.adapter.holder

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import buildup.kotlin.ui.holder.BetterViewHolder
import buildup.kotlin.ui.presenter.LifecycleSubscriber
import buildup.util.FontUtils
import io.buildup.newplayer.R
import io.buildup.newplayer.kotlin.ui.model.MenuTypeBTitle
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MainNewsMenuTypeBTitleViewModel
import io.buildup.newplayer.kotlin.ui.presenter.MainNewsMenuTypePresenter

class MainNewsMenuTypeBTitleHolder(view: View) :
    BetterViewHolder<MainNewsMenuTypeBTitleViewModel>(view) {

  override fun invoke(item: MainNewsMenuTypeBTitleViewModel, presenter: LifecycleSubscriber) {
    val context = itemView.context
    presenter as MainNewsMenuTypePresenter
    val view: RelativeLayout = itemView.findViewById(R.id.root)

    var menuTypeBTitle: MenuTypeBTitle = item.menuTypeBTitle

    itemView.findViewById<TextView>(R.id.title).text = menuTypeBTitle.title

    // Both branches set a background on every bind, so a recycled row never keeps the previous
    // item's primary or secondary look.
    if (menuTypeBTitle.isPrimary) {
      view.setBackgroundColor(context.resources.getColor(R.color.primary_light))
    } else {
      view.setBackgroundResource(R.drawable.background_menu_type_secondary)
    }

    // The tap target is the same root view whose background was just set, so the whole coloured
    // area responds to clicks.
    view.setOnClickListener {
      presenter.onMenuTypeItemClicked(
          menuTypeBTitle.title,
          menuTypeBTitle.url,
          menuTypeBTitle.contentApiUrl,
          menuTypeBTitle.target
      )
    }

    FontUtils.applyFontRegular(context, itemView.findViewById<TextView>(R.id.title))
  }
}
