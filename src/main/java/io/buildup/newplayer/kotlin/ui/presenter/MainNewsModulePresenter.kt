/*
 * Loads modules through GetMainNewsModule for a ModulePresenter subclass, toggling either the
 * full-screen or the refresh indicator around the await. A Right result goes to the inherited
 * showModules and a Left result goes to the view's showError.
 */
package io.buildup.newplayer.kotlin.ui.presenter

import buildup.kotlin.common.extensions.weak
import buildup.kotlin.domain.DomainError
import co.metalab.asyncawait.async
import io.buildup.modules.kotlin.ui.presenter.ModulePresenter
import io.buildup.newplayer.kotlin.domain.usecase.GetMainNewsModule
import org.funktionale.either.Either

class MainNewsModulePresenter(
		view: View,
		private val getMainNewsModule: GetMainNewsModule
) : ModulePresenter(view) {
	interface View : ModulePresenter.View {
		fun showLoading()
		fun hideLoading()
		fun showRefreshLoading()
		fun hideRefreshLoading()
		fun showError(error: DomainError)
	}

	/**
	 * A second weak reference, typed as this presenter's View, gives access to the loading and
	 * error methods.
	 */
	private val view: MainNewsModulePresenter.View? by weak(view)

	override fun refreshModules(isRefreshLoading: Boolean) {
		if (isRefreshLoading) {
			view?.showRefreshLoading()
			// Invalidating before the fetch makes a refresh bypass the cached modules.
			getMainNewsModule.invalidateCache()
		} else {
			view?.showLoading()
		}

		async {
			val result = await { getMainNewsModule() }
			if (isRefreshLoading) {
				view?.hideRefreshLoading()
			} else {
				view?.hideLoading()
			}

			when (result) {
				is Either.Right -> showModules(result.r)
				is Either.Left -> view?.showError(result.l)
			}
		}
	}

}
