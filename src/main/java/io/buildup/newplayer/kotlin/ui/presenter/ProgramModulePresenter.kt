/*
 * Loads program modules for a content API URL and target, then hands them to the view with loading
 * indicators around the fetch. preparePresenter must store non-null values before refreshModules
 * runs, or its non-null assertions throw; null input closes the view instead. A refresh clears the
 * cached result first and uses the refresh indicator.
 */
package io.buildup.newplayer.kotlin.ui.presenter

import buildup.kotlin.common.extensions.weak
import buildup.kotlin.domain.DomainError
import co.metalab.asyncawait.async
import io.buildup.modules.kotlin.ui.presenter.ModulePresenter
import io.buildup.newplayer.kotlin.domain.usecase.GetProgramModuleByContentApiUrl
import org.funktionale.either.Either

class ProgramModulePresenter(
    view: View,
    private val getProgramModuleByContentApiUrl: GetProgramModuleByContentApiUrl
) : ModulePresenter(view) {

    interface View : ModulePresenter.View {
        fun showError(error: DomainError)
        fun showLoading()
        fun hideLoading()
        fun showRefreshLoading()
        fun hideRefreshLoading()
        fun close()
    }

    /**
     * Held weakly so the presenter does not keep the view alive, and each view call is skipped
     * once the view is gone.
     */
    private val view: View? by weak(view)

    private var contentApiUrl: String? = null
    private var target: String? = null

    fun preparePresenter(key: String?, target: String?) {
        if (key == null || target == null) {
            view?.close()
            return
        }
        this.contentApiUrl = key
        this.target = target
    }

    override fun refreshModules(isRefreshLoading: Boolean) {
        if (isRefreshLoading) {
            view?.showRefreshLoading()
            getProgramModuleByContentApiUrl.invalidateCache(contentApiUrl!!)
        } else {
            view?.showLoading()
        }
        async {
            val get = await { getProgramModuleByContentApiUrl(contentApiUrl!!, target!!) }
            // The indicator is hidden before branching, so it clears on both success and error.
            if (isRefreshLoading) view?.hideRefreshLoading() else view?.hideLoading()
            when (get) {
                is Either.Right -> showModules(get.r)
                is Either.Left -> view?.showError(get.l)
            }
        }
    }
}
