/*
 * Drives a nested menu screen from a title stack that every presenter instance shares.
 * preparePresenter pushes a title, refreshMenu fetches the menu named by the first title, and
 * selectMenu shows either that whole menu or, when more titles are stacked, the item matching a
 * later title. Clicks are forwarded to the view, which opens the next level, and removeLastTitle
 * pops the stack on the way back. A missing, empty or failed menu closes the view.
 */
package io.buildup.newplayer.kotlin.ui.presenter

import buildup.kotlin.common.extensions.weak
import buildup.kotlin.ui.presenter.LifecycleSubscriber
import co.metalab.asyncawait.async
import io.buildup.newplayer.kotlin.domain.model.Menu
import io.buildup.newplayer.kotlin.domain.usecase.GetMenuByTitle
import io.buildup.newplayer.kotlin.ui.mapper.MenuToMenuTypeItemViewModel
import io.buildup.newplayer.kotlin.ui.mapper.MenuToMenuTypeViewModel
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MenuTypeViewModel
import java.util.ArrayList
import org.funktionale.either.Either

class MenuTypePresenter constructor (view: View,
                                     private val getMenuByTitle: GetMenuByTitle): LifecycleSubscriber {
    /**
     * Read through the weak delegate, so it may be null; every call below uses ?. and is skipped
     * then.
     */
    private val view by weak(view)
    private var title: String? = null

    interface View {
        fun close()
        fun showMenuType(menu: List<MenuTypeViewModel>)
        fun showLoading()
        fun hideLoading()
        fun showGridLayout(columns: Int)
        fun showBackgroundColor()
        fun openMenuType(title: String, hasBackgroundcolor: Boolean)
        fun openMenuTypeItem(tite: String?, url: String?, contentApiUrl: String?, target: String?)
    }

    companion object {
        /**
         * Lives in the companion, so all presenter instances share it as one stack: index 0 names
         * the root menu to fetch and later entries name nested items. Example: after
         * preparePresenter("A") and preparePresenter("B"), titles is [A, B], refreshMenu fetches A
         * and selectMenu looks for B inside it.
         */
        var titles: MutableList<String> = ArrayList()
        /**
         * Type of the last menu shown, passed to MenuToMenuTypeItemViewModel on the nested path.
         */
        var type: String? = ""
    }

    /**
     * A null title closes the view and leaves the stack unchanged.
     */
    fun preparePresenter(title: String?) {
        if(title != null) {
            this.title = title
            titles.add(title)
        }
        else {
            this.view?.close()
        }
    }

    /**
     * Always fetches the root title, not this.title; hasChild is true once a nested title has been
     * pushed. Loading is hidden before the result is checked, so both branches end with it hidden.
     */
    fun refreshMenu() = async {
        view?.showLoading()
        val result = await { getMenuByTitle.invoke(titles.first()) }
        view?.hideLoading()
        when (result) {
            is Either.Right -> selectMenu(result.r, titles.size > 1)
            is Either.Left -> view?.close()
        }
    }

    internal fun selectMenu(result: Menu?, hasChild: Boolean) {
        // A null menu or a null or empty item list closes the view.
        if (result == null || result.items == null || result.items!!.isEmpty()) view?.close()
        else {
            type = result.type
            // At the root the whole menu is mapped, and grid columns are applied only on the
            // nested path.
            if (!hasChild) {
                val mapper = MenuToMenuTypeViewModel()
                val result = mapper(result)
                if (mapper.hasBackgroundColor) {
                    view?.showBackgroundColor()
                }
                showMenu(result)
            } else {
                val menuItem = searchMenu(result)
                if (menuItem != null) {
                    val mapper = MenuToMenuTypeItemViewModel(type)
                    val result = mapper(menuItem)
                    if (mapper.hasBackgroundColor) {
                        view?.showBackgroundColor()
                    }
                    // A count of 1 or less keeps the view's default layout.
                    if (mapper.recyclerNumberOfColumns > 1) {
                        view?.showGridLayout(mapper.recyclerNumberOfColumns)
                    }
                    showMenu(result)
                } else {
                    view?.close()
                }
            }
        }
    }

    private fun showMenu(result: List<MenuTypeViewModel>) {
        view?.showMenuType(result)
    }

    // Looks up, for every title after the first, the matching item of the menu; the last lookup wins.
    private fun searchMenu(result: Menu?): Menu? {
        var mItem: Menu? = null
        for (position: Int in 1..titles.size - 1) {
            if (result != null) {
                mItem = result.items?.firstOrNull { item -> item.title == titles.get(position) }
            }
        }
        return mItem
    }

    /**
     * Called when leaving a level, so the next refreshMenu sees one fewer title; does nothing on
     * an empty stack.
     */
    fun removeLastTitle() {
        if (titles.isNotEmpty()) titles.removeAt(titles.size - 1)
    }

    fun onMenuTypeClicked(title: String, hasBackgroundcolor: Boolean = false) {
        view?.openMenuType(title, hasBackgroundcolor)
    }

    fun onMenuTypeItemClicked(title: String?, url: String?, contentApiUrl: String?, target: String?) {
        view?.openMenuTypeItem(title, url, contentApiUrl, target)
    }

}
