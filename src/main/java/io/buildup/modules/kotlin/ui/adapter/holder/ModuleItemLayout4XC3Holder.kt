/*
 * Binds one module item view model to a card, sizing the image, play icon and text from half the
 * injected screen width with per-app margins and aspect factors. The invoke method finds the child
 * views, computes a width and an image height, and sets the image and icon layout. Grid cells get
 * alternating side margins by position, while carousel cells get a fixed width and a fixed line
 * budget. Clicks and long clicks pass the item's fields to the presenter, which must be a
 * ModulePresenter.
 */
package io.buildup.modules.kotlin.ui.adapter.holder

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import buildup.AppsName
import buildup.injector.DimenInjector
import buildup.kotlin.common.extensions.hide
import buildup.kotlin.common.extensions.loadAudioVideoPodcastIconResource
import buildup.kotlin.common.extensions.loadUrl
import buildup.kotlin.common.extensions.show
import buildup.kotlin.ui.holder.BetterViewHolder
import buildup.kotlin.ui.presenter.LifecycleSubscriber
import buildup.util.DimenUtils
import buildup.util.FontUtils

import com.makeramen.roundedimageview.RoundedImageView

import io.buildup.modules.R
import io.buildup.modules.kotlin.ui.model.viewmodel.ModuleItemLayout4XC3ViewModel
import io.buildup.modules.kotlin.ui.presenter.ModulePresenter

class ModuleItemLayout4XC3Holder(view: View) : BetterViewHolder<ModuleItemLayout4XC3ViewModel>(view) {

    override operator fun invoke(item: ModuleItemLayout4XC3ViewModel, presenter: LifecycleSubscriber) {
        val context = itemView.context

        // The cast throws ClassCastException for any other presenter type.
        val modulePresenter = presenter as ModulePresenter

        val text = itemView.findViewById(R.id.text) as TextView
        val detailText = itemView.findViewById(R.id.detail_text) as TextView
        val linear_text = itemView.findViewById(R.id.linear_text) as LinearLayout
        val image = itemView.findViewById(R.id.image) as RoundedImageView
        val icon = itemView.findViewById(R.id.icon) as ImageView

        // Values are given in dp and converted to pixels for the current density, and Cadena100
        // uses the smaller dp values.
        val margin = DimenUtils.dpToPixels(context, if (!AppsName.isCadena100()) 24 else 10)
        val marginIconPlayer = DimenUtils.dpToPixels(context, 29)
        val marginCarousel = DimenUtils.dpToPixels(context, if (!AppsName.isCadena100()) 36 else 24)
        val proportionFactor = if (!AppsName.isCadena100()) {
            1.71 //cope
        } else {
            1.86 //cadena100
        }

        with(item.moduleItemLayout4XC3) {

            if (!AppsName.isCadena100()) {
                //Show title only in cope, disable it in cadena100
                text.text = this.text
            }
            detailText.text = this.detailText

            image.loadUrl(url = this.image)
            icon.loadAudioVideoPodcastIconResource(icon = this.icon)

            // Carousel cells subtract a wider margin than grid cells, so the card is narrower than
            // half the screen.
            val sizeWidth = if (!isFromCarousel) {
                DimenInjector.getWidth() / 2 - margin
            } else {
                DimenInjector.getWidth() / 2 - marginCarousel
            }

            // The image height is the width divided by the factor: with a 1080 px screen, a 72 px
            // margin and factor 1.71, the width is 540 - 72 = 468 and the height is about 273.7,
            // stored as 273.
            val proportionDestiny = sizeWidth / proportionFactor

            image.layoutParams.width = sizeWidth
            image.layoutParams.height = proportionDestiny.toInt()

            val layoutParamsIcon = icon.layoutParams as RelativeLayout.LayoutParams
            // The icon's top margin is the image height minus 29 dp (87 px at density 3, giving
            // 273 - 87 = 186), which places the icon near the image's bottom edge.
            layoutParamsIcon.setMargins(0, proportionDestiny.toInt() - marginIconPlayer, 0, 0)

            val root = itemView.findViewById(R.id.root) as RelativeLayout

            if (!isFromCarousel) {
                if (AppsName.isCopeOrCadena100()) {
                    // This cast requires the root to be laid out by a GridLayoutManager.
                    val params = root.layoutParams as GridLayoutManager.LayoutParams

                    // Even positions get the full left margin and half the right, and odd
                    // positions get the reverse, so with a margin of 72 the two columns are 36 +
                    // 36 = 72 px apart.
                    if (item.moduleItemLayout4XC3.position % 2 == 0) {
                        params.setMargins(margin, 0, margin / 2, 0)
                    } else {
                        params.setMargins(margin / 2, 0, margin, 0)
                    }

                }
            } else {

                if (AppsName.isCopeOrCadena100()) {
                    val params = root.layoutParams as RecyclerView.LayoutParams

                    detailText.ellipsize = TextUtils.TruncateAt.END

                    root.layoutParams.width = sizeWidth

                    // The post waits for layout so that lineCount is known, and the detail gets
                    // the rest of a 7-line budget, so a 2-line title leaves 5 detail lines.
                    text.post {
                        val lines = 7 - text.lineCount
                        detailText.minLines = lines
                        detailText.maxLines = lines
                    }

                    // The text block is 1.5 times the image height, so 273.7 gives 410 px.
                    linear_text.layoutParams.height = (proportionDestiny * 1.5).toInt()

                    // Only a right margin is set here: half the margin outside Cadena100 and the
                    // full margin inside it.
                    params.setMargins(0, 0, if (!AppsName.isCadena100()) margin / 2 else margin, 0)
                } else if (AppsName.isTdJ()) {
                    val params = root.layoutParams as FrameLayout.LayoutParams

                    detailText.ellipsize = TextUtils.TruncateAt.END

                    root.layoutParams.width = sizeWidth

                    text.post {
                        val lines = 7 - text.lineCount
                        detailText.minLines = lines
                        detailText.maxLines = lines
                    }

                    // This local shadows the outer margin with a quarter of it, which is applied
                    // equally on all four sides.
                    val margin = margin / 4
                    params.setMargins(margin, margin, margin, margin)
                }

            }

            root.setOnClickListener {
                modulePresenter.onModuleItemClicked(
                        id, date, this.text, this.detailText, this.image, target, media, webUrl, targetApiUrl)
            }

            root.setOnLongClickListener {
                // The !! throws if the presenter returns null, and the Boolean it returns tells
                // the view whether the long click was consumed.
                modulePresenter.onModuleItemLongClicked(
                        id, date, this.text, this.detailText, this.image, target, media, webUrl, targetApiUrl)!!
            }
        }

        // Visibility depends on the text the view holds after binding, so an empty title or detail
        // collapses its view.
        if (text.text.toString().length > 0) {
            text.show()
        } else {
            text.hide()
        }

        if (detailText.text.toString().length > 0) {
            detailText.show()
        } else {
            detailText.hide()
        }

        // The font pairing differs per app: semibold detail with regular title, or Open Sans
        // detail for Cadena100.
        if (!AppsName.isCadena100()) {
            FontUtils.applyFontRegularSemiBold(context, detailText)
            FontUtils.applyFontRegular(context, text)
        } else { //Cadena 100
            FontUtils.applyFontRegular(context, text)
            FontUtils.applyFontOpenSansRegular(context, detailText)
        }
    }
}
