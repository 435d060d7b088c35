/*
 * Binds a menu row with a title, a remote icon and an ellipsis button, and routes its two taps to
 * the menu presenter. All data comes from item.menuTypeDTitleIcon, and the title font is chosen
 * afterwards from the app check.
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
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MainNewsMenuTypeDTitleIconViewModel
import io.buildup.newplayer.kotlin.ui.presenter.MainNewsMenuTypePresenter

class MainNewsMenuTypeDTitleIconHolder(view: View) : BetterViewHolder<MainNewsMenuTypeDTitleIconViewModel>(view) {

    /**
     * The presenter is cast without a check, so any other LifecycleSubscriber throws
     * ClassCastException. Listeners are set on every bind, so a recycled view always reports the
     * current item's fields.
     */
    override fun invoke(item: MainNewsMenuTypeDTitleIconViewModel, presenter: LifecycleSubscriber) {
        val ctx = itemView.context
        (presenter as MainNewsMenuTypePresenter).apply {
            item.menuTypeDTitleIcon.run {
                val ellipsisBtn = itemView.findViewById<View>(R.id.ellipsis)
                ellipsisBtn.visibility = if (hasItems) View.VISIBLE else View.GONE

                val textText = itemView.findViewById<TextView>(R.id.text)
                textText.text = title

                val iconImageView = itemView.findViewById<ImageView>(R.id.icon)
                iconImageView.loadUrl(item.menuTypeDTitleIcon.icon)

                val rootRelativeLayout = itemView.findViewById<RelativeLayout>(R.id.root)
                rootRelativeLayout.setOnClickListener {
                    presenter.onMenuTypeItemClicked(title, url, contentApiUrl, target)
                }

                // This is the same view as the ellipsis toggled above; while hasItems is false it
                // is GONE, so this listener never fires.
                val ellipsisImageView = itemView.findViewById<ImageView>(R.id.ellipsis)
                ellipsisImageView.setOnClickListener {
                    presenter.onMenuTypeClicked(title)
                }
            }
        }

        if (!AppsName.isCadena100())
            FontUtils.applyFontRegular(ctx, itemView.findViewById<TextView>(R.id.text))
        else
            FontUtils.applyFontRegularSemiBold(ctx, itemView.findViewById<TextView>(R.id.text))
    }
}
