/*
 * Loads the news taxonomy modules for one content API URL and passes them to the ModulePresenter
 * base through showModules. preparePresenter must store a non-null key first, because
 * refreshModules dereferences it with !!. A refresh call invalidates the use case's cache and
 * shows the refresh indicator, while a plain load shows the regular one; after the fetch the
 * matching indicator is hidden, then the modules or the DomainError are shown.
 */
package io.buildup.newplayer.kotlin.ui.presenter

import buildup.kotlin.common.extensions.weak
import buildup.kotlin.domain.DomainError
import co.metalab.asyncawait.async
import io.buildup.modules.kotlin.ui.presenter.ModulePresenter
import io.buildup.newplayer.kotlin.domain.usecase.GetNewsTaxonomyModuleByContentApiUrl
import org.funktionale.either.Either

class NewsTaxonomyModulePresenter(view: View,
                                  private val getNewsTaxonomyModuleByContentApiUrl: GetNewsTaxonomyModuleByContentApiUrl) : ModulePresenter(view) {

    interface View : ModulePresenter.View {
        fun showLoading()
        fun showError(error: DomainError)
        fun showRefreshLoading()
        fun hideLoading()
        fun hideRefreshLoading()
        fun close()
    }

    private val view by weak(view)

    private var contentApiUrl: String? = null

    /**
     * A null key closes the view and leaves contentApiUrl unset.
     */
    fun preparePresenter(key: String?) {
        if(key != null) contentApiUrl = key
        else this.view?.close()
    }

    override fun refreshModules(isRefreshLoading: Boolean) {
        if (isRefreshLoading) {
            view?.showRefreshLoading()
            getNewsTaxonomyModuleByContentApiUrl.invalidateCache(contentApiUrl!!)
        } else {
            view?.showLoading()
        }

        async() {
            val result = await { getNewsTaxonomyModuleByContentApiUrl.invoke(contentApiUrl!!) }
            // Hides the same indicator shown above, chosen by the same flag.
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
