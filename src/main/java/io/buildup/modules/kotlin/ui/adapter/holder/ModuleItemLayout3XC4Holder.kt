/*
 * Binds one item's view model to its row view. It fills the title, detail text, image and icon,
 * sizes the image box and hides the menu icon for the Cadena100 app, and connects row clicks, long
 * clicks and menu clicks to the presenter. Every click handler casts the given presenter to
 * ModulePresenter. Title and detail text are shown or hidden only after data is set, from whether
 * they ended up empty. Fonts are chosen last, per app.
 */
package io.buildup.modules.kotlin.ui.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import buildup.AppsName
import buildup.injector.DimenInjector
import buildup.kotlin.common.extensions.hide
import buildup.kotlin.common.extensions.loadAudioVideoPodcastIconResource
import buildup.kotlin.common.extensions.loadUrl
import buildup.kotlin.common.extensions.show
import buildup.kotlin.common.extensions.showHideMenuIconResource
import buildup.kotlin.ui.holder.BetterViewHolder
import buildup.kotlin.ui.presenter.LifecycleSubscriber
import buildup.util.DimenUtils
import buildup.util.FontUtils

import io.buildup.modules.R
import io.buildup.modules.kotlin.ui.model.viewmodel.ModuleItemLayout3XC4ViewModel
import io.buildup.modules.kotlin.ui.presenter.ModulePresenter

/**
 * All binding happens in invoke, and views are looked up by id on each call rather than kept in
 * fields.
 */
class ModuleItemLayout3XC4Holder(view:View): BetterViewHolder<ModuleItemLayout3XC4ViewModel>(view){

    override fun invoke(item: ModuleItemLayout3XC4ViewModel,presenter:LifecycleSubscriber) {

        val context = itemView.getContext();


        val text = itemView.findViewById<TextView>(R.id.text)
        val detailText = itemView.findViewById<TextView>(R.id.detail_text)
        //Start: Apply data to components
        val moduleItemLayout3XC4 = item.moduleItemLayout3XC4
        // Only apps other than Cadena100 fill the title, so for Cadena100 the title keeps whatever
        // content the view already holds.
        if(!AppsName.isCadena100()) {
            text.setText(moduleItemLayout3XC4.text);
        }
        detailText.setText(moduleItemLayout3XC4.detailText);
        val image = itemView.findViewById<ImageView>(R.id.image)
        image.loadUrl(moduleItemLayout3XC4.image)
        val icon = itemView.findViewById<ImageView>(R.id.icon)
        icon.loadAudioVideoPodcastIconResource(moduleItemLayout3XC4.icon)
        //Añadir estilos por aplicaciones y por items
        if(AppsName.isCadena100()){
            val spaceWidth: Int = DimenUtils.dpToPixels(context, 15)
            // Half the injected width minus 15dp: for a width of 1080 and 15dp equal to 45 px,
            // imageWidth is 540 - 45 = 495, and the height is 495 * 0.5625 = 278.4, truncated to
            // 278, a 16:9 box.
            val imageWidth = (DimenInjector.getWidth() / 2.0).toInt() - spaceWidth
            val layoutImage = itemView.findViewById<RelativeLayout>(R.id.layout_image)
            layoutImage.getLayoutParams().width = imageWidth
            layoutImage.getLayoutParams().height = (imageWidth * 0.5625f).toInt()
        }
        //Start: Apply actions to components
        if(!AppsName.isCadena100()) {//Si es diferente a Cadena100 visualizamos el icono menu
            val menu = itemView.findViewById<ImageView>(R.id.menu)
            // Whether the menu icon appears is left to showHideMenuIconResource, decided from the
            // item's target.
            menu.showHideMenuIconResource(moduleItemLayout3XC4.target)
        } else {//Si es Cadena 100 ocultamos el icono menu
            val menu = itemView.findViewById<View>(R.id.menu)
            menu.hide()
        }
        val root = itemView.findViewById<RelativeLayout>(R.id.root)
        // A tap passes all nine item fields to the presenter; the cast throws ClassCastException
        // if the presenter is not a ModulePresenter.
        root.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                (presenter as ModulePresenter).onModuleItemClicked(
                    moduleItemLayout3XC4.id,
                    moduleItemLayout3XC4.date,
                    moduleItemLayout3XC4.text,
                    moduleItemLayout3XC4.detailText,
                    moduleItemLayout3XC4.image,
                    moduleItemLayout3XC4.target,
                    moduleItemLayout3XC4.media,
                    moduleItemLayout3XC4.webUrl,
                    moduleItemLayout3XC4.targetApiUrl
                )
            }
        })
        root.setOnLongClickListener(object : View.OnLongClickListener{
            override fun onLongClick(view: View?): Boolean {
                // The returned Boolean tells Android whether the long click was consumed; a null
                // result from the presenter makes the !! throw NullPointerException.
                return (presenter as ModulePresenter).onModuleItemLongClicked(
                    moduleItemLayout3XC4.id,
                    moduleItemLayout3XC4.date,
                    moduleItemLayout3XC4.text,
                    moduleItemLayout3XC4.detailText,
                    moduleItemLayout3XC4.image,
                    moduleItemLayout3XC4.target,
                    moduleItemLayout3XC4.media,
                    moduleItemLayout3XC4.webUrl,
                    moduleItemLayout3XC4.targetApiUrl
                )!!
            }
        })
        // The menu icon triggers the same action as a long click
        val menu = itemView.findViewById<ImageView>(R.id.menu)
        menu.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The result is only checked for null, which throws just as the long-click !!
                // does; its true or false value is ignored because click listeners return nothing.
                val result = (presenter as ModulePresenter).onModuleItemLongClicked(
                    moduleItemLayout3XC4.id,
                    moduleItemLayout3XC4.date,
                    moduleItemLayout3XC4.text,
                    moduleItemLayout3XC4.detailText,
                    moduleItemLayout3XC4.image,
                    moduleItemLayout3XC4.target,
                    moduleItemLayout3XC4.media,
                    moduleItemLayout3XC4.webUrl,
                    moduleItemLayout3XC4.targetApiUrl
                )
                if (result == null) {
                    throw NullPointerException()
                }
            }
        })
        //End: Apply actions to components
        if (text.getText().toString().length > 0) text.show() else text.hide()
        // These checks run after binding, so an empty string from the model hides the view, and a
        // non-empty one shows it.
        if (detailText.getText().toString().length > 0) detailText.show() else detailText.hide()

        FontUtils.applyFontRegular(context, detailText)
        // Detail text always gets the regular font; the title gets regular for Cope or TdJ, light
        // for Cadena100, and is left unchanged for any other app.
        if(AppsName.isCopeOrTdJ()){
            FontUtils.applyFontRegular(context, text);
        } else if(AppsName.isCadena100()) {
            FontUtils.applyFontLight(context, text);
        }
    }

}
