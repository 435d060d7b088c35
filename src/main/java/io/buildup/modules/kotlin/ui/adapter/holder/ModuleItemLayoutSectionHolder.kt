/*
 * Binds a section title row. It shows the text, or hides the whole row and zeroes its margins when
 * the text is null or empty. Then it applies a title font chosen by the AppsName checks. The root
 * must use GridLayoutManager.LayoutParams, or the margin cast fails.
 */
package io.buildup.modules.kotlin.ui.adapter.holder

import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import buildup.AppsName
import buildup.kotlin.common.extensions.hide
import buildup.kotlin.common.extensions.show
import buildup.kotlin.ui.holder.BetterViewHolder
import buildup.kotlin.ui.presenter.LifecycleSubscriber
import buildup.util.FontUtils
import io.buildup.modules.R
import io.buildup.modules.kotlin.ui.model.viewmodel.ModuleItemLayoutSectionViewModel
import io.buildup.modules.kotlin.ui.presenter.ModulePresenter

class ModuleItemLayoutSectionHolder(view: View) : BetterViewHolder<ModuleItemLayoutSectionViewModel>(view) {

    override fun invoke(item: ModuleItemLayoutSectionViewModel, presenter: LifecycleSubscriber) {
        val context = itemView.context
        val presenter = presenter as ModulePresenter

        val textView = itemView.findViewById<TextView>(R.id.title)
        val root = itemView.findViewById<RelativeLayout>(R.id.root)

        val moduleItemLayoutSection = item.moduleItemLayoutSection
        textView.text = moduleItemLayoutSection.text

        // Hiding the row alone would still leave its margins as gaps in the grid, so they are set
        // to zero as well. The else branch does not restore them.
        if(moduleItemLayoutSection.text.isNullOrEmpty()) {
            root.hide()
            (root.layoutParams as GridLayoutManager.LayoutParams).setMargins(0, 0, 0, 0)
        } else {
            root.show()
        }

        // Only one font call runs. If neither app check matches, the title keeps whatever font it
        // already has.
        if(AppsName.isCope()) {
            FontUtils.applyFontRegularSemiBold(context, textView)
        } else if (AppsName.isTdJOrCadena100()) {
            FontUtils.applyFontRegularBold(context, textView)
        }
    }
}
