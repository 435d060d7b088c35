/*
 * Loads a news menu through GetMainNewsMenu inside an async block and drives a weakly held View:
 * loading indicators, error display, background colour and the converted list of view models.
 * preparePresenter should run before refreshMainNews, because a stored title makes the loaded menu
 * narrow to its matching sub-item. The menu type from each successful load is kept and passed to
 * the view-model converter. Click handlers only forward their arguments to the View.
 */
package io.buildup.newplayer.kotlin.ui.presenter

import buildup.kotlin.common.extensions.weak
import buildup.kotlin.domain.DomainError
import buildup.kotlin.domain.UnknownError
import buildup.kotlin.ui.presenter.LifecycleSubscriber
import co.metalab.asyncawait.async
import io.buildup.newplayer.kotlin.domain.model.Menu
import io.buildup.newplayer.kotlin.domain.usecase.GetMainNewsMenu
import io.buildup.newplayer.kotlin.ui.mapper.MenuToMainNewsMenuTypeViewModel
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MainNewsMenuTypeViewModel
import org.funktionale.either.Either

class MainNewsMenuTypePresenter(
		view: View,
		private val getMainNewsMenu: GetMainNewsMenu
) : LifecycleSubscriber {

	interface View {

		fun showLoading()
		fun hideLoading()
		fun showRefreshLoading()
		fun hideRefreshLoading()
		fun showError(error: DomainError)
		fun close()
		fun showMainNewsMenuType(menu: List<MainNewsMenuTypeViewModel>)
		fun showGridLayout(columns: Int)
		fun openMainNewsMenuType(title: String, hasBackgroundcolor: Boolean)
		fun openMainNewsMenuTypeItem(title: String?, url: String?, contentApiUrl: String?, target: String?)
		fun showBackgroundColor()

	}

	/**
	 * Held through a weak reference, so every call goes through ?. and does nothing once the view
	 * is gone.
	 */
	private val view by weak(view)

	private var title: String? = null
	private var type: String? = null

	/**
	 * A null argument keeps any earlier title rather than clearing it.
	 */
	fun preparePresenter(title: String?) {
		title?.let {
			this.title = it
		}
	}

	/**
	 * On a pull-to-refresh the use-case cache is invalidated first so the await fetches again; the
	 * matching indicator is hidden before the result is handled.
	 */
	fun refreshMainNews(isRefreshLoading: Boolean = false) = async {
		if (isRefreshLoading) {
			view?.showRefreshLoading()
			getMainNewsMenu.invalidateCache()
		} else {
			view?.showLoading()
		}
		val result = await { getMainNewsMenu() }
		if (isRefreshLoading) {
			view?.hideRefreshLoading()
		} else {
			view?.hideLoading()
		}

		when (result) {
			is Either.Right -> showMainNewsMenu(result.r)
			is Either.Left -> view?.showError(result.l)
		}
	}

	private fun showMainNewsMenu(menu: Menu?) {
		// A missing menu, null items or an empty list are all reported as UnknownError instead of
		// showing an empty list.
		if (menu == null || menu.items == null || menu.items!!.isEmpty()) {
			view?.showError(UnknownError())
			return
		}

		type = menu.type
		val converter = MenuToMainNewsMenuTypeViewModel(type)
		// With a title, the first item whose title matches is shown as the menu; if none matches,
		// the whole menu is shown.
		val showMenu = if (title == null) {
			menu
		} else {
			selectMenu(menu) ?: menu
		}
		val result = converter(showMenu)
		// The flag is checked only after converter has run on showMenu, and before the list
		// reaches the view.
		if (converter.hasBackgroundColor) view?.showBackgroundColor()
		showMainNewsMenu(result)
	}

	private fun selectMenu(menu: Menu): Menu? {
		return menu.items!!.firstOrNull { it.title == title }
	}

	private fun showMainNewsMenu(menu: List<MainNewsMenuTypeViewModel>) = view?.showMainNewsMenuType(menu)

	fun onMenuTypeClicked(title: String, hasBackgroundcolor: Boolean = false) {
		view?.openMainNewsMenuType(title, hasBackgroundcolor)
	}

	fun onMenuTypeItemClicked(title: String?, url: String?, contentApiUrl: String?, target: String?) {
		view?.openMainNewsMenuTypeItem(title, url, contentApiUrl, target)
	}
}
