/*
 * Loads the menu list through GetMenu and passes user actions on it to a view. refreshMenu shows
 * either a loading indicator or a pull-to-refresh indicator and awaits the use case. It then hides
 * the matching indicator and sends the view an error, an empty-menu state or mapped view models.
 * openUrl and onMenuMainClicked do no work of their own and only forward their arguments. The view
 * is reached through a nullable delegate, so every call on it is skipped when it is null.
 */
package io.buildup.newplayer.kotlin.ui.presenter

import buildup.kotlin.common.extensions.weak
import buildup.kotlin.domain.DomainError
import buildup.kotlin.ui.presenter.LifecycleSubscriber
import co.metalab.asyncawait.async
import io.buildup.newplayer.kotlin.domain.model.Menu
import io.buildup.newplayer.kotlin.domain.usecase.GetMenu
import io.buildup.newplayer.kotlin.ui.mapper.MenuToMenuMainViewModel
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MenuMainViewModel

class MenuPresenter(
    view: MenuPresenter.View,
    internal val getMenu: GetMenu
) : LifecycleSubscriber {

    // Variables
    internal val view: MenuPresenter.View? by weak(view)

    // Override functions
    override fun initialize() {
        super.initialize()
    }

    override fun update() {
        super.update()
    }

    // Public functions
    fun refreshMenu(isRefreshLoading: Boolean = false) {
        if (isRefreshLoading) {
            view?.showRefreshLoading()
            // Refresh clears the menu cache before fetching again. This call takes no key, unlike
            // the per-URL invalidation used for match details.
            getMenu.invalidateCache()
        } else {
            view?.showLoading()
        }
        async(this) {
            val result = await { getMenu() }
            // The hidden indicator always matches the one shown above, because both depend on the
            // same flag.
            if (isRefreshLoading) {
                view?.hideRefreshLoading()
            } else {
                view?.hideLoading()
            }
            result.fold(
                { view?.showError(it) },
                { showMenu(it) }
            )
        }
    }

    fun openUrl(url: String) {
        view?.openUrl(url)
    }

    /**
     * Defaults let callers pass only title and target. The view still receives all seven values,
     * with null or false for any that were left out.
     */
    fun onMenuMainClicked(
        url: String? = null,
        title: String,
        target: String?,
        type: String? = null,
        contentApiUrl: String? = null,
        isCustomMenu: Boolean = false,
        isEllipsisClicked: Boolean = false
    ) {
        view?.openMenuType(url, title, target, type, contentApiUrl, isCustomMenu, isEllipsisClicked)
    }

    // Internal functions
    internal fun showMenu(result: List<Menu>) {
        // An empty list leads to showEmptyMenu and the mapper never runs. Otherwise the whole list
        // is mapped in one call.
        if (result.isEmpty()) {
            view?.showEmptyMenu()
        } else {
            val dataModel = MenuToMenuMainViewModel()
            view?.showMenu(dataModel(result))
        }
    }

    // Interfaces
    interface View {
        // RefreshLayout
        fun showRefreshLoading()
        fun hideRefreshLoading()

        // Loading
        fun showLoading()
        fun hideLoading()

        // Content
        fun showMenu(menu: List<MenuMainViewModel>)
        fun showEmptyMenu()

        // Error
        fun showError(error: DomainError)

        // Open
        fun openUrl(url: String)
        fun openMenuType(
            url: String?,
            title: String,
            target: String?,
            type: String?,
            contentApiUrl: String?,
            isCustomMenu: Boolean,
            isEllipsisClicked: Boolean
        )
    }

}
