/*
 * Loads one match detail for a content API URL and hands it to a view. preparePresenter must run
 * first with a non-null key, because refreshMatchDetail reads contentApiUrl with !!. A null key
 * closes the view instead. Each refresh shows one of two loading indicators, awaits the use case,
 * hides that same indicator, and then sends the result either to showError or through the mapper
 * to showMatchDetail.
 */
package io.buildup.newplayer.kotlin.ui.presenter

import buildup.kotlin.common.extensions.weak
import buildup.kotlin.domain.DomainError
import buildup.kotlin.ui.presenter.LifecycleSubscriber
import co.metalab.asyncawait.async
import io.buildup.newplayer.kotlin.domain.model.MatchDetail
import io.buildup.newplayer.kotlin.domain.usecase.GetMatchDetailByContentApiUrl
import io.buildup.newplayer.kotlin.ui.mapper.MatchDetailToMatchDetailTypeViewModel
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MatchDetailTypeViewModel

class MatchDetailPresenter(
    view: MatchDetailPresenter.View,
    internal val getMatchDetailByContentApiUrl: GetMatchDetailByContentApiUrl
) : LifecycleSubscriber {

    // Variables
    internal val view: MatchDetailPresenter.View? by weak(view)
    /**
     * Only preparePresenter sets this. It stays null if that call got a null key, and a refresh
     * would then throw at the !! below.
     */
    internal var contentApiUrl: String? = null

    // Override functions
    override fun initialize() {
        super.initialize()
    }

    override fun update() {
        super.update()
    }

    // Public functions
    fun preparePresenter(key: String?) {
        if (key != null) {
            this.contentApiUrl = key
        } else {
            view?.close()
        }
    }

    fun refreshMatchDetail(isRefreshLoading: Boolean = false) {
        if (isRefreshLoading) {
            view?.showRefreshLoading()
            // Only the pull-to-refresh path invalidates the cache for this URL, and it does so
            // before the fetch starts.
            getMatchDetailByContentApiUrl.invalidateCache(contentApiUrl!!)
        } else {
            view?.showLoading()
        }
        async(this) {
            // The use case runs inside await, and the rest of this block resumes once it returns a
            // result.
            val result = await { getMatchDetailByContentApiUrl(contentApiUrl!!) }
            // The same flag picks which indicator to hide, so every show call is matched by its
            // own hide before the result is handled.
            if (isRefreshLoading) {
                view?.hideRefreshLoading()
            } else {
                view?.hideLoading()
            }
            // The error side goes straight to the view. The success side is mapped to view models
            // first.
            result.fold(
                { view?.showError(it) },
                { showMatchDetail(it) }
            )
        }
    }

    // Internal functions
    internal fun showMatchDetail(result: MatchDetail) {
        val dataModel = MatchDetailToMatchDetailTypeViewModel()
        view?.showMatchDetail(dataModel(result))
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
        fun showMatchDetail(matchDetail: List<MatchDetailTypeViewModel>)

        // Error
        fun showError(error: DomainError)

        // Close
        fun close()
    }

}
