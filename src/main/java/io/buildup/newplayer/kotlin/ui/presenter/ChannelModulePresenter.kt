/*
 * Fetches a channel's modules by content API URL and target for a ModulePresenter screen.
 * preparePresenter stores both values, or closes the view if either is null. refreshModules then
 * loads inside async/await, invalidating that URL's cache and using the refresh indicator when
 * refreshing. A Right result goes to showModules and a Left DomainError goes to showError.
 */
package io.buildup.newplayer.kotlin.ui.presenter

import buildup.kotlin.common.extensions.weak
import buildup.kotlin.domain.DomainError

import co.metalab.asyncawait.async

import io.buildup.modules.kotlin.ui.presenter.ModulePresenter
import io.buildup.newplayer.kotlin.domain.usecase.GetChannelModuleByContentApiUrl

import org.funktionale.either.Either

class ChannelModulePresenter(
        view: ChannelModulePresenter.View,
        private val getChannelModuleByContentApiUrl: GetChannelModuleByContentApiUrl) : ModulePresenter(view) {

    /**
     * Delegated through weak, which yields a nullable View, so each call uses ?. and is skipped
     * when the view is null.
     */
    private val view: View? by weak(view)

    private var contentApiUrl: String? = null
    private var target: String? = null

    override fun refreshModules(isRefreshLoading: Boolean) {
        if (isRefreshLoading) {
            view?.showRefreshLoading()
            getChannelModuleByContentApiUrl.invalidateCache(contentApiUrl!!)
        } else {
            view?.showLoading()
        }

        async {
            // preparePresenter must first have stored non-null values; otherwise the !! here, and
            // in invalidateCache above, throws.
            val result = await { getChannelModuleByContentApiUrl.invoke(contentApiUrl!!, target!!) }

            if (isRefreshLoading) view?.hideRefreshLoading() else view?.hideLoading()

            when (result) {
                is Either.Right -> showModules(result.r)
                is Either.Left -> view?.showError(result.l)
            }
        }
    }

    fun preparePresenter(key: String?, target: String?) {
        if (key == null || target == null) {
            view?.close()
        } else {
            this.contentApiUrl = key
            this.target = target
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
