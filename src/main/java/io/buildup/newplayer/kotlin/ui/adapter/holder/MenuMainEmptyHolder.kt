/*
 * Binds the empty-state menu row by hiding its text_empty view. The item and presenter are never
 * read.
 */
package io.buildup.newplayer.kotlin.ui.adapter.holder

import android.view.View
import android.widget.TextView

import buildup.kotlin.ui.holder.BetterViewHolder
import buildup.kotlin.ui.presenter.LifecycleSubscriber

import io.buildup.newplayer.R
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MenuMainEmptyViewModel

class MenuMainEmptyHolder(view : View) : BetterViewHolder<MenuMainEmptyViewModel>(view) {

    override fun invoke(item: MenuMainEmptyViewModel, presenter: LifecycleSubscriber) {
        val context = itemView.context

        val textEmpty = itemView.findViewById<TextView>(R.id.text_empty)
        textEmpty.visibility = View.GONE
    }

}
