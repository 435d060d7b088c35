/*
 * Loads a program's main menu for a view and turns the view's taps into navigation calls back on
 * that view. preparePresenter must run first with a non-null URL, because refreshProgramMainMenu
 * reads it with a non-null assertion; a null URL closes the view instead. A refresh shows a
 * loading indicator, awaits the use case inside async, hides the same indicator, then shows the
 * mapped menu, an empty state or the domain error. The view is read through the weak delegate, so
 * every view call is skipped once it is null.
 */
package io.buildup.newplayer.kotlin.ui.presenter

import buildup.kotlin.common.extensions.weak
import buildup.kotlin.domain.DomainError
import buildup.kotlin.ui.presenter.LifecycleSubscriber
import co.metalab.asyncawait.async
import io.buildup.newplayer.kotlin.domain.model.Menu
import io.buildup.newplayer.kotlin.domain.usecase.GetProgramMainMenu
import io.buildup.newplayer.kotlin.ui.mapper.MenuToProgramMainMenuViewModel
import io.buildup.newplayer.kotlin.ui.model.viewmodel.ProgramMainMenuViewModel
import org.funktionale.either.Either

class ProgramMainMenuPresenter(view: View,
                               private val getProgramMainMenu: GetProgramMainMenu) : LifecycleSubscriber {

    //region Variables
    private var contentApiUrl: String? = null

    private val view: View? by weak(view)
    //endregion

    interface View {
        fun showLoading()
        fun hideLoading()
        fun showRefreshLoading()
        fun hideRefreshLoading()
        fun showError(error: DomainError)
        fun showMenu(title: String, menu: List<ProgramMainMenuViewModel>)
        fun showEmptyMenu()
        fun openMenuTypeItem(title: String?, url: String?, contentApiUrl: String?, target: String?)
        fun openMenuType(title: String)
        fun close()
    }

    //region Public Methods
    fun preparePresenter(contentApiUrl: String?) {
        if (contentApiUrl != null) {
            this.contentApiUrl = contentApiUrl
        } else {
            view?.close()
        }
    }

    fun refreshProgramMainMenu(isRefreshLoading: Boolean = false) {
        // The flag picks the pull-to-refresh indicator over the full-screen one, and the same flag
        // later picks which indicator to hide.
        if (isRefreshLoading) {
            view?.showRefreshLoading()
        } else {
            view?.showLoading()
        }

        async(this) {
            val result = await { getProgramMainMenu(contentApiUrl!!) }
            if (isRefreshLoading) {
                view?.hideRefreshLoading()
            } else {
                view?.hideLoading()
            }
            when (result) {
                is Either.Right -> showMenu(result.r)
                is Either.Left -> {
                    view?.showError(result.l)
                }
            }
        }
    }

    private fun showMenu(result: Menu) {
        // Null or empty items give the empty state; otherwise the title is asserted non-null and
        // the menu is mapped to view models.
        if (!result.items.isNullOrEmpty()) {
            val mapper = MenuToProgramMainMenuViewModel()
            view?.showMenu(result.title!!, mapper.invoke(result))
        } else {
            view?.showEmptyMenu()
        }
    }

    fun onMenuTypeItemClicked(title: String?, url: String?, contentApiUrl: String?, target: String?) {
        view?.openMenuTypeItem(title = title, url = url, contentApiUrl = contentApiUrl, target = target)
    }

    fun onMenuTypeClicked(title: String) {
        view?.openMenuType(title = title)
    }
    //endregion
}
