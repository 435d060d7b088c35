/*
 * Binds one ModuleItemLayout6X2CViewModel into a recycled item view. It sizes the root row, fills
 * three text views and an image from the wrapped item, sends taps and long presses to the
 * ModulePresenter, then sets fonts. All of this is redone on each invoke, so the listeners always
 * capture the item bound last.
 */
package io.buildup.modules.kotlin.ui.adapter.holder

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.view.View
import buildup.injector.DimenInjector
import buildup.kotlin.common.extensions.loadUrl
import buildup.kotlin.ui.holder.BetterViewHolder
import buildup.kotlin.ui.presenter.LifecycleSubscriber
import buildup.util.DimenUtils
import buildup.util.FontUtils
import io.buildup.modules.R
import io.buildup.modules.kotlin.ui.model.viewmodel.ModuleItemLayout6X2CViewModel
import io.buildup.modules.kotlin.ui.presenter.ModulePresenter

class ModuleItemLayout6X2CHolder(view: View) : BetterViewHolder<ModuleItemLayout6X2CViewModel>(view) {

    override fun invoke(item: ModuleItemLayout6X2CViewModel, presenter: LifecycleSubscriber) {

        val context = itemView.context

        // Smart cast so ModulePresenter methods can be called below; any other LifecycleSubscriber
        // throws ClassCastException here, before any view is changed.
        presenter as ModulePresenter

        /* rows */

        val root = itemView.findViewById<RelativeLayout>(R.id.root)
        // Width is the DimenInjector width minus 48 dp in pixels; for example, 1080 minus 96 gives
        // 984 px if 48 dp maps to 96.
        root.layoutParams.width = (DimenInjector.getWidth() - DimenUtils.dpToPixels(context, 48));

        /* cols */

        val text = itemView.findViewById<TextView>(R.id.text)
        val detailText = itemView.findViewById<TextView>(R.id.detail_text)
        val extraText = itemView.findViewById<TextView>(R.id.extra_text)

        val moduleItem = item.moduleItemLayout6X2C

        text.text = moduleItem.text
        detailText.text = moduleItem.detailText
        extraText.text = moduleItem.extraText

        val image = itemView.findViewById<ImageView>(R.id.image)
        image.loadUrl(moduleItem.image)

        /* row */

        root.setOnClickListener {
            // Forwards nine fields of the item captured at this bind, in a fixed order that must
            // match the presenter's parameters.
            presenter.onModuleItemClicked(
                    moduleItem.id,
                    moduleItem.date,
                    moduleItem.text,
                    moduleItem.detailText,
                    moduleItem.image,
                    moduleItem.target,
                    moduleItem.media,
                    moduleItem.webUrl,
                    moduleItem.targetApiUrl
            )
        }

        root.setOnLongClickListener {
            // The listener must return a Boolean, so the presenter's nullable result is forced
            // with !!, and a null result throws.
            presenter.onModuleItemLongClicked(
                    moduleItem.id,
                    moduleItem.date,
                    moduleItem.text,
                    moduleItem.detailText,
                    moduleItem.image,
                    moduleItem.target,
                    moduleItem.media,
                    moduleItem.webUrl,
                    moduleItem.targetApiUrl
            )!!
        }

        /* cols */

        FontUtils.applyFontRegular(context, detailText)
        // Main and extra text share semi-bold.
        FontUtils.applyFontRegularSemiBold(context, extraText, text)
    }
}
