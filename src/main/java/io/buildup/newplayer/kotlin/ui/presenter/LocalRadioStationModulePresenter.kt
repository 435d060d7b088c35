/*
 * Loads the modules of a local radio station through the use case and drives the view's loading
 * indicators, error display and module list. preparePresenter must store a non-null key and target
 * before refreshModules runs, since both are unwrapped with !! there. The view comes from the weak
 * delegate, so each view call is skipped whenever it yields null.
 */
package io.buildup.newplayer.kotlin.ui.presenter

import buildup.kotlin.common.extensions.weak
import buildup.kotlin.domain.DomainError
import co.metalab.asyncawait.async
import io.buildup.modules.kotlin.ui.presenter.ModulePresenter
import io.buildup.newplayer.kotlin.domain.usecase.GetLocalRadioStationModuleByContentApiUrl
import org.funktionale.either.Either

class LocalRadioStationModulePresenter(view: View, private val getLocalRadioStationModuleByContentApiUrl: GetLocalRadioStationModuleByContentApiUrl) : ModulePresenter(view) {

    private val view: View? by weak(view)

    private var contentApiUrl: String? = null
    private var target: String? = null

    override fun refreshModules(isRefreshLoading: Boolean) {
        if (isRefreshLoading) {
            view?.showRefreshLoading()
            // A refresh clears the cached entry for this URL first, so the following invoke does
            // not return the old result.
            getLocalRadioStationModuleByContentApiUrl.invalidateCache(contentApiUrl!!)
        } else {
            view?.showLoading()
        }

        async {
            val result = await{ getLocalRadioStationModuleByContentApiUrl.invoke(contentApiUrl!!, target!!) }

            // Hides whichever indicator was shown above, chosen by the same flag.
            if (isRefreshLoading) {
                view?.hideRefreshLoading()
            } else {
                view?.hideLoading()
            }

            // Right carries the modules to show; Left carries a DomainError for the view.
            when (result) {
                is Either.Right -> showModules(result.r)
                is Either.Left -> view?.showError(result.l)
            }
        }
    }

    /**
     * Both values must be present: if either is null, nothing is stored and the view is closed.
     */
    fun preparePresenter(key: String?, target: String?) {
        if (key != null && target != null) {
            this.contentApiUrl = key
            this.target = target
        } else {
            view?.close()
        }
    }

    interface View : ModulePresenter.View {
        fun close()

        fun showError(error: DomainError)

        fun showLoading()

        fun hideLoading()

        fun showRefreshLoading()

        fun hideRefreshLoading()
    }
}
