/*
 * Binds one ModuleItemTyMPanelB view model to its row. The title TextView shows the item's text,
 * and a tap anywhere on the root layout hands every field of the item to
 * ModulePresenter.onModuleItemClicked. The title font is chosen by AppsName.isCadena100().
 */
package io.buildup.modules.kotlin.ui.adapter.holder

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import buildup.AppsName
import buildup.kotlin.ui.holder.BetterViewHolder
import buildup.kotlin.ui.presenter.LifecycleSubscriber
import buildup.util.FontUtils
import io.buildup.modules.R
import io.buildup.modules.kotlin.ui.model.viewmodel.ModuleItemTyMPanelBViewModel
import io.buildup.modules.kotlin.ui.presenter.ModulePresenter

class ModuleItemTyMPanelBHolder(view: View) :
  BetterViewHolder<ModuleItemTyMPanelBViewModel>(view) {
  override operator fun invoke(item: ModuleItemTyMPanelBViewModel, presenter: LifecycleSubscriber) {
    val context = itemView.context
    // The cast throws ClassCastException for any other LifecycleSubscriber, so this holder must
    // only be bound by an adapter whose presenter is a ModulePresenter.
    val modulePresenter = presenter as ModulePresenter
    val titleText = itemView.findViewById<TextView>(R.id.title)
    val moduleItemTyMPanelB = item.moduleItemTyMPanelB

    titleText.text = moduleItemTyMPanelB.text

    val root: RelativeLayout = itemView.findViewById(R.id.root)
    // setOnClickListener replaces any previous listener, so a recycled row reports only the item
    // from its latest bind, never one it showed before.
    root.setOnClickListener {
      modulePresenter.onModuleItemClicked(
        id = moduleItemTyMPanelB.id,
        text = moduleItemTyMPanelB.text,
        detailText = moduleItemTyMPanelB.detailText,
        image = moduleItemTyMPanelB.image,
        target = moduleItemTyMPanelB.target,
        media = moduleItemTyMPanelB.media,
        webUrl = moduleItemTyMPanelB.webUrl,
        targetApiUrl = moduleItemTyMPanelB.targetApiUrl
      )
    }

    if (!AppsName.isCadena100()) {
      FontUtils.applyFontRegular(context, titleText)
    } else {
      FontUtils.applyFontOpenSansRegular(context, titleText)
    }
  }
}
