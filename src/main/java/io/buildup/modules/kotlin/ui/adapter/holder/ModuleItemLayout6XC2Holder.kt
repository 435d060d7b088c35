/*
 * Binds one ModuleItemLayout6XC2ViewModel into a recycled item view. It sizes the root row, fills
 * two text views and an image from the wrapped item, sends taps and long presses to the
 * ModulePresenter, then picks fonts based on which app is running. Each invoke resets the text,
 * the image and the listeners, so a reused view reports the item bound last.
 */
package io.buildup.modules.kotlin.ui.adapter.holder

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.view.View
import buildup.AppsName
import buildup.injector.DimenInjector
import buildup.kotlin.common.extensions.loadUrl
import buildup.kotlin.ui.holder.BetterViewHolder
import buildup.kotlin.ui.presenter.LifecycleSubscriber
import buildup.util.DimenUtils
import buildup.util.FontUtils
import io.buildup.modules.R
import io.buildup.modules.kotlin.ui.model.viewmodel.ModuleItemLayout6XC2ViewModel
import io.buildup.modules.kotlin.ui.presenter.ModulePresenter

class ModuleItemLayout6XC2Holder(view: View) : BetterViewHolder<ModuleItemLayout6XC2ViewModel>(view) {

    override fun invoke(item: ModuleItemLayout6XC2ViewModel, presenter: LifecycleSubscriber) {

        val context = itemView.context

        // Smart cast; a presenter that is not a ModulePresenter throws ClassCastException before
        // any binding happens.
        presenter as ModulePresenter

        /* rows */

        val root = itemView.findViewById<RelativeLayout>(R.id.root)
        // Root width is the DimenInjector width less 48 dp converted to pixels, set on the
        // existing layout params.
        root.layoutParams.width = (DimenInjector.getWidth() - DimenUtils.dpToPixels(context, 48));

        /* cols */

        val text = itemView.findViewById<TextView>(R.id.text)
        val detailText = itemView.findViewById<TextView>(R.id.detail_text)

        val moduleItem = item.moduleItemLayout6XC2

        text.text = moduleItem.text
        detailText.text = moduleItem.detailText

        val image = itemView.findViewById<ImageView>(R.id.image)
        image.loadUrl(moduleItem.image)

        /* row */

        root.setOnClickListener {
            // The same nine fields are sent to both handlers, in an order that must match the
            // presenter's method parameters.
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
            // !! turns the nullable result into the Boolean the long-click listener must return;
            // null throws.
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

        if (AppsName.isCopeOrCadena100()) {
            // Font choice depends on the app: one branch uses semi-bold title with regular detail,
            // the other bold italic title with semi-bold detail.
            FontUtils.applyFontRegularSemiBold(context, text)
            FontUtils.applyFontRegular(context, detailText)
        } else if (AppsName.isTdJ()) {
            FontUtils.applyFontRegularBoldItalic(context, text)
            FontUtils.applyFontRegularSemiBold(context, detailText)
        }
    }
}
