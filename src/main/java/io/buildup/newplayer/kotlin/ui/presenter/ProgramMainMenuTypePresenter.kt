/*
 * Loads one level of a nested program menu by title and picks the layout to show it in. A stack of
 * titles in the companion object is shared by every instance: preparePresenter and addTitle push
 * onto it and removeLastTitle pops from it. refreshMenu always fetches the menu for the first
 * title. With a single title it maps that whole menu; with more titles it finds a child item and
 * maps it using the stored type. Empty results, failed lookups and errors close the view.
 */
package io.buildup.newplayer.kotlin.ui.presenter

import buildup.kotlin.common.extensions.weak
import buildup.kotlin.ui.presenter.LifecycleSubscriber
import co.metalab.asyncawait.AsyncController
import co.metalab.asyncawait.async
import io.buildup.newplayer.kotlin.domain.model.Menu
import io.buildup.newplayer.kotlin.domain.usecase.GetProgramMainMenuByTitle
import io.buildup.newplayer.kotlin.ui.mapper.MenuToProgramMainMenuTypeItemViewModel
import io.buildup.newplayer.kotlin.ui.mapper.MenuToProgramMainMenuTypeViewModel
import io.buildup.newplayer.kotlin.ui.model.viewmodel.ProgramMainMenuTypeViewModel
import org.funktionale.either.Either

class ProgramMainMenuTypePresenter(view: View,
                               private val getProgramMainMenuByTitle: GetProgramMainMenuByTitle) : LifecycleSubscriber {

    companion object {
        // State shared by all presenter instances
        var type: String? = ""
        var titles: MutableList<String> = mutableListOf()
    }

    private var title: String? = null

    private val view: View? by weak(view)

    interface View {
        fun showLoading()
        fun hideLoading()
        fun showGridLayout(columns: Int)
        fun showMenuType(menu: List<ProgramMainMenuTypeViewModel>)
        fun openMenuTypeItem(title: String?, url: String?, contentApiUrl: String?, target: String?)
        fun openMenuType(title: String, hasBackgroundcolor: Boolean)
        fun showBackgroundColor()
        fun close()
    }


    fun addTitle(title: String) {
        titles.add(title)
    }

    fun preparePresenter(title: String?) {
        if (title != null) {
            this.title = title
            titles.add(title)
        } else {
            view?.close()
        }
    }

    fun refreshMenu() : AsyncController = async(this) {
            view?.showLoading()

            // This throws on an empty stack, so preparePresenter or addTitle must have pushed a
            // title first.
            val result = await { getProgramMainMenuByTitle(titles.first()) }

            view?.hideLoading()

            when (result) {
                is Either.Right -> selectMenu(result.r, titles.size > 1)
                is Either.Left -> {
                    view?.close()
                }
            }

    }



    private fun selectMenu(result: Menu?, hasChild: Boolean) {
        if (result != null && result.items != null && result.items!!.isNotEmpty()) {
            type = result.type
            if (!hasChild) {
                val mapper = MenuToProgramMainMenuTypeViewModel()
                val programMainMenuViewModel = mapper(result)
                if (mapper.hasBackgroundColor) view?.showBackgroundColor()
                showMenu(programMainMenuViewModel)
            } else {
                val menu = searchMenu(result)
                menu?.run {
                    val mapper = MenuToProgramMainMenuTypeItemViewModel(Companion.type)
                    val programMainMenuViewModel = mapper(this)
                    if (mapper.hasBackgroundColor) view?.showBackgroundColor()
                    // Only a column count above one switches the view to a grid.
                    if (mapper.recyclerNumberOfColumns > 1) {
                        view?.showGridLayout(mapper.recyclerNumberOfColumns)
                    }
                    showMenu(programMainMenuViewModel)
                } ?: view?.close()
            }
        } else {
            view?.close()
        }
    }


    private fun showMenu(result: List<ProgramMainMenuTypeViewModel>) {
        view?.showMenuType(result)
    }


    private fun searchMenu(result: Menu?) : Menu? {
        var menu: Menu? = null
        // Each pass searches only the top-level items of the fetched menu and overwrites the
        // previous match, so the returned item is the one matching the last title, or null if none
        // matches.
        for (i in 1..titles.lastIndex) {
            menu = result?.items?.firstOrNull { it.title == titles[i] }
        }
        return menu
    }

    fun removeLastTitle() {
        if (titles.isNotEmpty()) {
            // This pops the most recent title; with stack [Main, Sports], the next refresh shows
            // the whole Main menu.
            titles.removeAt(titles.lastIndex)
        }
    }

    fun onMenuTypeClicked(title: String, hasBackgroundcolor: Boolean=false) {
        view?.openMenuType(title = title, hasBackgroundcolor = hasBackgroundcolor)
    }

    fun onMenuTypeItemClicked(title: String?, url: String?, contentApiUrl: String?, target: String?) {
        view?.openMenuTypeItem(title = title, url = url, contentApiUrl = contentApiUrl, target = target)
    }


}
